/*
 * Renders a stateless confirmation card: a bold app-name title, a message, a horizontal rule, and
 * a row with a red Yes button and a red No button. The composable holds no state and performs no
 * reset itself. Yes invokes onReset and No invokes onClose, so the caller decides what each answer
 * does and whether the card stays on screen. Text and colours come from Android resources, and the
 * font comes from Constants.cabinFamilyFont, so changes there restyle every label here.
 */
package com.cyvofen.bibletrivia.ui.composable.title

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * Neither callback is called during composition, only from a button click, so the same card can be
 * recomposed any number of times without triggering a reset.
 */
@Composable
fun ResetDialogContent(
    onReset:() -> Unit,
    onClose:() -> Unit
) {
    // The outer box fills all the space its host gives it and centres the card, leaving 19dp on
    // each side and 10dp below.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The modifier order matters: the border and the rounded gray background are drawn before
        // the 10dp top padding is applied, so the gray fill also covers that padding gap above the
        // title.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, colorResource(id = R.color.colorGray), shape = RoundedCornerShape(9.dp))
                .background(
                    colorResource(id = R.color.colorGray),
                    RoundedCornerShape(9.dp)
                )
                .padding(top = 10.dp)
        ) {
            // The heading is the app name resource at 15sp bold, which sets it apart from the 13sp
            // message below.
            Text(
                text = stringResource(R.string.app_name),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center
            )
            // The 15dp bottom padding, together with the divider's own 5dp top padding, gives
            // about 20dp between the message and the rule.
            Text(
                text = stringResource(R.string.reset_coins),
                color = Color.Black,
                fontSize = 13.sp,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp)
            )
            // This rule runs the full width of the card and separates the message from the button
            // row.
            Divider(
                modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                color = Color.Gray,
                startIndent = 0.dp,
                thickness = 1.dp
            )
            // The row is fixed at 50dp high. The weights 1, 0.1 and 1 add up to 2.1, so each
            // button gets about 47.6% of the width the row receives, and the separator gets about
            // 4.8%.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.height(50.dp)
            ) {
                // A transparent background and null elevation leave only the red label visible, so
                // the button blends into the gray card.
                Button(
                    onClick = { onReset() },
                    modifier = Modifier.weight(1f),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                    content = {
                        Text(
                            text = stringResource(R.string.yes),
                            fontSize = 14.sp,
                            fontFamily = Constants.cabinFamilyFont,
                            color = colorResource(id = R.color.colorRed),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 7.dp, end = 7.dp, top = 0.dp, bottom = 10.dp)
                        )
                    }
                )
                // This separator splits the two buttons and is sized through its 0.1 weight and
                // fillMaxHeight of the 50dp row.
                Divider(
                    modifier = Modifier
                        .width(1.dp)
                        .weight(0.1f)
                        .fillMaxHeight()
                        .padding(start = 7.dp, end = 7.dp, top = 0.dp, bottom = 0.dp),
                    color = Color.Gray,
                    startIndent = 0.dp,
                    thickness = 1.dp
                )
                // Styled the same as Yes, but it calls onClose, so dismissing never touches the
                // reset path.
                Button(
                    onClick = { onClose() },
                    modifier = Modifier.weight(1f),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                    content = {
                        Text(
                            text = stringResource(R.string.no),
                            fontSize = 14.sp,
                            fontFamily = Constants.cabinFamilyFont,
                            color = colorResource(id = R.color.colorRed),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 7.dp, end = 7.dp, top = 0.dp, bottom = 10.dp)
                        )
                    }
                )
            }
        }
    }
}
