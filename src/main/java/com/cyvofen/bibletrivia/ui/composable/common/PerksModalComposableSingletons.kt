/*
 * Supplies the perks modal's OK label as a stored composable lambda. Unlike the other labels, it
 * wraps its text in a centred Column and gives the text a fixed height, so the label sets its own
 * height instead of following its font size.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

object PerksModalComposableSingletons {
  /**
   * The Column wraps its single Text, so the vertical centring only shows if a parent gives it
   * more than the Text's 70.dp. TextAlign.Center centres the word across the Text's width.
   */
  internal val okLabel: @Composable RowScope.() -> Unit = { Column(modifier = Modifier,
      verticalArrangement = Arrangement.Center, horizontalAlignment =
        Alignment.CenterHorizontally) {
        // The height is applied before the padding, so the 70.dp box includes the 19.dp top inset
        // and leaves 70 − 19 = 51.dp for the text. Swapping the order would make the box 89.dp
        // tall.
        Text(
          text = stringResource(id = R.string.OK),
          modifier = Modifier.height(70.dp).padding(top = 19.dp),
          color = Color.Black,
          fontSize = 17.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = Constants.cabinFamilyFont,
          textAlign = TextAlign.Center,
        )
        }
      }
}
