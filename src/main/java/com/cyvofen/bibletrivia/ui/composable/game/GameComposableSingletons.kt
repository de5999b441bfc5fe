/*
 * Holds shared composable lambdas that fill a RowScope slot on the game screens, such as button
 * content. Each one is a val on an object, so every access returns the same lambda instance and no
 * new one is made for each call. tryAgainLabel shows only white 18sp text. nextQuestionContent
 * shows a 30dp arrow image followed by 24sp text. Both use the cabin font and bold weight.
 */
package com.cyvofen.bibletrivia.ui.composable.game

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

object GameComposableSingletons {

    /**
     * The 10dp start padding keeps a gap from anything placed before this text in the same row.
     */
    val tryAgainLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.try_again),
            modifier = Modifier.padding(start = 10.dp),
            color = Color.White,
            fontSize = 18.sp, fontWeight =
            FontWeight.Bold, fontFamily = Constants.cabinFamilyFont
        )
    }



    /**
     * Color.Unspecified leaves the text colour to the style or the surrounding content colour,
     * unlike the fixed white in tryAgainLabel.
     */
    val nextQuestionContent: @Composable RowScope.() -> Unit = {
        Image(
            painterResource(id = R.drawable.ic_icon_arrow_right_purple),
            "Play icon",
            modifier = Modifier.size(30.dp)
        )
        Text(
            stringResource(id = R.string.next_question),
            modifier = Modifier.padding(start = 10.dp),
            color = Color.Unspecified,
            fontSize = 24.sp, fontWeight =
            FontWeight.Bold, fontFamily = Constants.cabinFamilyFont
        )
    }

}
