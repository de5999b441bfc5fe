/*
 * Draws the coin store as a full-screen colorPrimary page with a close icon at the top right, a
 * title and five packs from 350 to 10000 coins. It holds no state: the caller decides when it
 * shows and what selectedCoin and close do.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * The coin packs. Each pack reports its SKU ("coins" + amount), the ids MainApp.setupBilling
 * credits.
 */
@Composable
fun SelectCoinsComposableContent(
    selectedCoin: (String) -> Unit,
    close: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorPrimary))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The row fills the width and arranges its content to the end, so the close icon sits at
        // the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // clickable is on the 30.dp image itself, so only the icon answers taps. The empty
            // content description hides it from screen readers.
            Image(
                painter = painterResource(id = R.drawable.ic_icon_x_white),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
                    .clickable(onClick = close),
                contentScale = ContentScale.Crop
            )
        }
        // The 16.dp below the title separates it from the first pack.
        Text(
            text = stringResource(R.string.buy_coins),
            modifier = Modifier.padding(bottom = 16.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
        // The lambda only adds the "coins" prefix, so this pack reports "coins350". Each amount
        // written here must match its purchase id exactly.
        Product("350", "0.99") { selectedCoin("coins$it") }
        Product("750", "1.99") { selectedCoin("coins$it") }
        Product("2000", "4.99") { selectedCoin("coins$it") }
        Product("4500", "9.99") { selectedCoin("coins$it") }
        Product("10000", "19.99") { selectedCoin("coins$it") }
    }
}
