/*
 * Holds the two button labels of the alarm modal as stored composable lambdas that are passed as
 * button content. Because each is a val, the same lambda instance is reused on every
 * recomposition.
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

/**
 * Both labels share the primary colour, 17.sp bold and the cabin font, so a style change to one
 * should be made to the other to keep the two actions matching.
 */
object AlarmModalComposableSingletons {
  /**
   * The text comes from R.string.close at composition time, so it follows the device language.
   */
  internal val closeLabel: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.close),
        color = colorResource(id = R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont,
      )
    }


  /**
   * The RowScope receiver matches the content type of a material Button, so the lambda can be
   * passed to one directly.
   */
  internal val goToSettingsLabel: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.go_to_settings),
        color = colorResource(id = R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont,
      )
    }
}
