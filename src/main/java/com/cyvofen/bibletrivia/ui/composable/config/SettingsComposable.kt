package com.cyvofen.bibletrivia.ui.composable.config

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
 * RowScope label reading the close string; as a top-level val it is one lambda instance, so every
 * caller passes the same content object.
 */
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.close),
        color = colorResource(R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont
    )
}

/**
 * Styled identically to lambda1 except the string; edit both together so labels stay matched.
 */
internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.save),
        color = colorResource(R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont
    )
}
