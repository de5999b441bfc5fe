/*
 * Keeps the yes/no modal's No and Yes labels as stored composable lambdas, both in colorPrimary
 * with 17.sp bold cabin type. They are given to the modal's buttons as content.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

object YesNoModalComposableSingletons {
  /**
   * The text comes from R.string.NO at composition time, so it follows the device language.
   */
  internal val noLabel: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.NO),
        color = colorResource(id = R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont,
      )
    }


  /**
   * This label matches noLabel in everything but the string, so neither answer looks preferred.
   */
  internal val yesLabel: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.YES),
        color = colorResource(id = R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont,
      )
    }
}
