/*
 * Keeps the message modal's OK label as one stored composable lambda. It is handed to a button as
 * its content, so the label is built once and shared by every use instead of being written out
 * again.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

object MessageModalComposableSingletons {
  /**
   * The colour is fixed to Color.Black rather than read from resources, so it ignores colour
   * resource overrides. The RowScope receiver means it runs only as a Row's content.
   */
  internal val okLabel: @Composable RowScope.() -> Unit = {
            Text(
              text = stringResource(id = R.string.OK),
              color = Color.Black,
              fontSize = 17.sp,
              fontWeight = FontWeight.Bold,
              fontFamily = Constants.cabinFamilyFont,
            )
        }
}
