/*
 * Shows a labeled AM/PM toggle made of two side-by-side segments, and highlights whichever one
 * matches a locally remembered selection. A tap on either segment writes that value into the
 * state, which recolors both halves. It then passes the same string to the caller through
 * onSelect.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

@Composable
fun HourTypeComposable(
    onSelect : (String)->Unit,
    initialValue: String
)
{
    // initialValue only seeds this state on first composition, because remember has no key. A
    // different initialValue passed later leaves the shown selection unchanged. A value other than
    // "AM" or "PM" leaves both halves gray until the user taps one.
    val selectedValue = remember {
        mutableStateOf(initialValue)
    }
    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.padding(bottom = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "Time of the day",
                fontFamily = Constants.cabinFamilyFont,
                fontSize = 13.sp
            )
        }
        // The two 48dp segments touch with no spacing, so they read as one 96dp control with only
        // its outer corners rounded. Because clip comes before clickable, the ripple is also cut
        // to each segment's rounded shape.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Left half of the toggle: rounded on the start side only
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 6.dp))
                    .width(48.dp)
                    .height(40.dp)
                    .clickable {
                        // The state is set before the callback, so the highlight switches even if
                        // the caller ignores onSelect. Tapping the half that is already selected
                        // still calls onSelect("AM") again.
                        selectedValue.value = "AM"
                        onSelect("AM")
                    }
                    .background(if (selectedValue.value == "AM") colorResource(R.color.colorPrimary) else Color.Gray),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally ) {
                // The text color pairs with the background: white on colorPrimary when selected,
                // black on gray otherwise.
                Text(
                    text = "AM",
                    color = if(selectedValue.value == "AM") Color.White else Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center

                )
            }
            // Right half of the toggle: rounded on the end side only
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 6.dp, bottomEnd = 6.dp, bottomStart = 0.dp))
                    .width(48.dp)
                    .height(40.dp)
                    .clickable {
                        // Mirrors the AM handler, with the same order: state first, then the
                        // callback.
                        selectedValue.value = "PM"
                        onSelect("PM")
                    }
                    .background(if (selectedValue.value == "PM") colorResource(R.color.colorPrimary) else Color.Gray),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally ) {
                Text(
                    text = "PM"
                    , color = if(selectedValue.value == "PM") Color.White else Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center

                )
            }
        }
    }
}
