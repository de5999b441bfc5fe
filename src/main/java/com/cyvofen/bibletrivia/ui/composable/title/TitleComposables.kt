package com.cyvofen.bibletrivia.ui.composable.title

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

object TitleComposables {
    /**
     * Play button content: a 30dp arrow and then the label, with the label's 10dp start padding as
     * the only gap between them.
     */
    internal val lambda1:@Composable RowScope.()->Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_icon_arrow_right_purple),
            contentDescription = "Play icon",
            modifier = Modifier.size(30.dp)
        )
        Text(
            text = stringResource(R.string.play_now_button),
            modifier = Modifier.padding(start = 10.dp),
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    /**
     * Icon and label are both set to white, so they ignore the content color of the enclosing
     * container. The 4dp gap here is narrower than in lambda1.
     */
    internal val lambda2:@Composable RowScope.()->Unit = {

        Icon(imageVector = Icons.Filled.Settings,
            contentDescription = "",
            modifier = Modifier.size(26.dp),
            tint = Color.White)
        Text(
            text = stringResource(R.string.configuration),
            modifier = Modifier.padding(start = 4.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    /**
     * lambda3 and lambda4 share size, weight, font and colorPrimary. Change them together so the
     * two answers keep matching.
     */
    internal val lambda3:@Composable RowScope.()->Unit = {
        Text(
            text = stringResource(R.string.YES),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    internal val lambda4:@Composable RowScope.()->Unit = {
        Text(
            text = stringResource(R.string.NO),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    /**
     * Unlike lambda3 and lambda4, this label is black rather than colorPrimary.
     */
    internal val lambda5:@Composable RowScope.()->Unit = {
        Text(
            text = stringResource(R.string.OK),
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
}
