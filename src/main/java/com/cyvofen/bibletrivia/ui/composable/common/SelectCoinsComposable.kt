/*
 * A panel that slides up to let the user pick a coin amount, plus a row composable for one coin
 * offer. SelectCoinsComposable animates a full-size card in from below when visible becomes true
 * and back out when it turns false, and passes both callbacks unchanged into
 * SelectCoinsComposableContent. Product puts an icon, the coin amount and a price button on one
 * line above a white divider. Pressing the button reports the coin string back through clicked.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

@Composable
fun SelectCoinsComposable(
    visible: Boolean,
    selectedCoin: (String) -> Unit,
    close: () -> Unit
) {
    // The offset lambdas return the full height, so the card enters from just below its own bounds
    // and leaves the same way, taking 500 ms each way.
    AnimatedVisibility(
        visible, enter = slideInVertically(tween(500)) { it },
        exit = slideOutVertically(tween(500)) { it }
    ) {

        // Padding comes before clip, so the 12 dp rounded corners are cut on the inset area rather
        // than on the full screen.
        Card(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    16.dp,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        40.dp
                    } else {
                        16.dp
                    },
                    16.dp,
                    16.dp
                )
                .clip(RoundedCornerShape(12.dp)),
            elevation = 0.dp
        ) {
            // This wrapper never calls close itself. Whether and when either callback fires
            // depends on the content composable.
            SelectCoinsComposableContent(selectedCoin, close)
        }
    }
}

@Composable
fun Product(
    coin: String,
    price: String,
    clicked: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(painterResource(R.drawable.ic_icon_coins), contentDescription = "",
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.CenterVertically))

            Text(text = coin, color = Color.White,
                fontFamily = Constants.cabinFamilyFont,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 8.dp, bottom = 3.dp))
            // Weight 1f takes all the width the icon, text and fixed 120 dp button leave over,
            // which pushes the button to the row's right edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )


            // The click passes back the coin string, not the price, so callers identify the chosen
            // offer by its amount text.
            Button(
                onClick = { clicked(coin) },
                modifier = Modifier
                    .height(40.dp)
                    .width(120.dp)
                    .align(Alignment.CenterVertically),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.colorAccent)
                ),
                contentPadding = PaddingValues(4.dp, 4.dp, 4.dp, 4.dp)
            ) {

                // The first dollar sign is a literal and the second starts the template, so a
                // price of "0.99" shows as "$0.99".
                Text(
                    text = "$${price}",
                    fontFamily = Constants.cabinFamilyFont,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

            }
        }
        // A 1 dp white rule under each row separates stacked products.
        Divider(color = Color.White, thickness = 1.dp)
    }

}

/**
 * The preview runs at API level 35, so the SDK branch above takes the 40 dp top padding.
 */
@Preview(
    apiLevel = 35,
    backgroundColor = 0xFFFFFFF
)
@Composable
fun Preview() {

    // Visible is true, so the preview shows the panel at once, and both callbacks do nothing.
    SelectCoinsComposable(
        visible = true,
        selectedCoin = {

        },
        close = {
        }
    )
}
