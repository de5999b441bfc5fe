/*
 * Provides one reusable OK label: bold 12sp text in Constants.cabinFamilyFont, inset 10dp from the
 * start of its row.
 */
package com.cyvofen.bibletrivia.ui.composable.newsletter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

object NewsLetterComposables {

    /**
     * The RowScope receiver lets it fill a Button's content slot directly; code outside that
     * lambda must pass a RowScope in, as in okLabel(this).
     */
    internal val okLabel: @Composable RowScope.()->Unit = {
        Text( text = stringResource(id = R.string.OK),
            modifier = Modifier.padding(start = 10.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
}
