/*
 * Shows a perk confirmation card that slides up from below and takes its icon, title and coin
 * price from the type string. Taps go back to the caller through two callbacks. The composable
 * keeps no state of its own: the caller flips visible and decides what onSelect and onClose do.
 * Inside, the card column and a close-icon row share one top-start Box, so the icon is drawn over
 * the card's top-right corner instead of being laid out beside it.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * Known types are "letter", "reference" and "remove". Any other value falls back to the bomb icon,
 * an empty title and a price of "0". A callback runs only when its control is tapped.
 */
@Composable
fun PerksModalComposable(
    visible: Boolean,
    type: String,
    onClose: () -> Unit,
    onSelect: () -> Unit
) {
    // Each offset lambda returns the content's full height. The card therefore starts or ends
    // shifted down by exactly its own height, over 500 ms each way. While visible stays false,
    // nothing inside is composed.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            animationSpec = tween(
                durationMillis = 500
            )
        ) { it },
        exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = 500
            )
        ) { it }
    ) {
        // The transparent colour lets whatever sits behind this full-size surface stay visible
        // around the card.
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = Color.Transparent
        ) {
            // The 24 dp side inset keeps the card off the screen edges. Centre alignment places it
            // in the middle of the available height.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 24.dp, end = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                // Both children are placed at the top-left, and later children draw on top. The
                // close Row must stay after the card Column, or the card would cover the icon.
                Box(contentAlignment = Alignment.TopStart) {
                    // The card has only 10 dp of top padding and no bottom padding. This lets the
                    // full-width Use button sit flush against the card's lower edge.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = Color.White,
                                shape = RoundedCornerShape(10.dp)
                            )
                            .background(
                                color = colorResource(R.color.colorPrimary),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .padding(
                                top = 10.dp
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // "remove" and any unrecognised type share the bomb drawable, so an
                        // unexpected type still shows an icon.
                        val perkIcon = when (type) {
                            "letter" -> R.drawable.ic_icon_reveal_letters_white
                            "reference" -> R.drawable.ic_icon_bible_reference_white
                            "remove" -> R.drawable.ic_icon_bomb_white
                            else -> R.drawable.ic_icon_bomb_white
                        }
                        Image(
                            painter = painterResource(id = perkIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(50.dp),
                            contentScale = ContentScale.Crop
                        )

                        // An unrecognised type yields an empty title. The Text keeps its padding,
                        // so a small gap remains.
                        val perkTitle = when (type) {
                            "letter" -> stringResource(R.string.show_char)
                            "reference" -> stringResource(R.string.show_reference)
                            "remove" -> stringResource(R.string.remove_char)
                            else -> ""
                        }
                        Text(
                            text = perkTitle,
                            modifier = Modifier
                                .padding(start = 10.dp, end = 10.dp, bottom = 2.dp),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontFamily = Constants.cabinFamilyFont,
                            textAlign = TextAlign.Center
                        )

                        // The price is only displayed text. No coin balance is read or changed in
                        // this function, so any deduction depends on the caller's onSelect.
                        Row(
                            modifier = Modifier
                                .padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Coin cost of each perk
                            val pricing = when (type) {
                                "letter" -> "-60"
                                "reference" -> "-20"
                                "remove" -> "-90"
                                else -> "0"
                            }
                            // For example, type "letter" shows "-60" in bold, 10 dp to the left of
                            // the coin icon.
                            Text(
                                text = pricing,
                                modifier = Modifier
                                    .padding(end = 10.dp),
                                color = Color.White,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = Constants.cabinFamilyFont
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_icon_coins),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(28.dp)
                            )
                        }
                        // Tapping calls onSelect directly; it does not hide the card, so the
                        // caller must set visible to false. Only the bottom corners are clipped
                        // round, keeping the top edge square where it meets the card body.
                        Button(
                            onClick = onSelect,
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(R.color.colorAccent)
                            ),
                            modifier = Modifier.fillMaxWidth()
                                .clip(
                                    RoundedCornerShape(
                                        bottomEnd = 13.dp,
                                        bottomStart = 13.dp
                                    )
                                )
                        ) {
                            Text(
                                text = "USE",
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = Constants.cabinFamilyFont
                            )
                        }
                    }
                    // Full width with End arrangement pushes the 30 dp close icon to the right
                    // edge. It is inset 5 dp from the top and right, over the card's corner.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = 5.dp,
                                end = 5.dp
                            ),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This icon is the only close control in the card. Tapping it just calls
                        // onClose, and hiding the card is left to the caller.
                        Image(
                            painter = painterResource(id = R.drawable.ic_icon_x_white),
                            contentDescription = "",
                            modifier = Modifier.size(30.dp)
                                .clickable(
                                    onClick = onClose
                                ),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}

/**
 * Previews the "reference" variant: the Bible-reference icon, its title string and "-20". The
 * callbacks do nothing.
 */
@Preview
@Composable
fun PreviewPerksModalComposable() {
    PerksModalComposable(
        visible = true,
        type = "reference",
        onClose = {},
        onSelect = {}
    )
}
