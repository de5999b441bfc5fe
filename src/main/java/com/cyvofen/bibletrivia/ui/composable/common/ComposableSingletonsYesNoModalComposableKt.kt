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

object ComposableSingletonsYesNoModalComposableKt {
  /**
   * lambda1 is the NO label and lambda2 is the YES label. Callers pairing getLambda_1 and
   * getLambda_2 with actions must keep that order, or the buttons will swap meanings.
   */
  private val lambda1: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.NO),
        color = colorResource(id = R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont,
      )
    }


  private val lambda2: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.YES),
        color = colorResource(id = R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont,
      )
    }


  internal fun getLambda_1(): @Composable RowScope.() -> Unit = lambda1

  internal fun getLambda_2(): @Composable RowScope.() -> Unit = lambda2
}
