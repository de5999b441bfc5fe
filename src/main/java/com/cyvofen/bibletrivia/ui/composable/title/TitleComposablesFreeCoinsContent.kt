/*
 * Shows a message in a centered popup-style card with a button that reports dismissal to the
 * caller. The caller builds the class with the message text and a close callback, then calls
 * Content from a composable scope. The card stacks the app name, the message, a divider and a
 * single-button row. The button content comes from TitleComposables.okLabel, and the class keeps
 * no state of its own.
 */
package com.cyvofen.bibletrivia.ui.composable.title

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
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
 * Both values are fixed at construction, so showing a different message means building a new
 * instance.
 */
internal class TitleComposablesFreeCoinsContent(private val message: String, private val onClose: () -> Unit) {
    @Composable
    fun Content() {
        // The Box fills its parent and centers the card; the 10.dp bottom padding shrinks the
        // centering area, so the card sits 5.dp above true center.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 19.dp, end = 19.dp, bottom = 10.dp)
        ) {
            // Border and fill use the same color and the same 9.dp shape, so the corners match.
            // Padding comes after background, so the gray also covers the 10.dp top inset.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        colorResource(id = R.color.colorGray),
                        RoundedCornerShape(9.dp)
                    )
                    .background(
                        colorResource(id = R.color.colorGray),
                        RoundedCornerShape(9.dp)
                    )
                    .padding(top = 10.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.app_name),
                    color = Color.Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Constants.cabinFamilyFont,
                    textAlign = TextAlign.Center
                )
                // The message is shown exactly as passed in. Its 15.dp bottom padding plus the
                // divider's 5.dp top padding gives a 20.dp gap above the line.
                Text(
                    text = message,
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontFamily = Constants.cabinFamilyFont,
                    textAlign = TextAlign.Center
                )
                Divider(
                    color = Color.Gray, thickness = 1.dp, modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                )
                // Because this is a Row, the button can use weight(1f); as the only child, it
                // fills the whole 50.dp-high row.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.height(50.dp)
                ) {
                    // A tap only calls onClose; removing the card is up to the caller. The
                    // transparent background lets the gray card show through.
                    Button(
                        onClick = onClose,
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.Transparent
                        ),
                        content = TitleComposables.okLabel
                    )
                }
            }
        }
    }
}
