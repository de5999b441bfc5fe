/*
 * Shows a rounded card where the user picks an hour and an hour type, then confirms or dismisses.
 * The caller supplies the starting hour and type plus two MutableState holders. The hour dropdown
 * and the type selector write each new choice into those holders as it is made. Close only calls
 * onClose. Agree reads the holders and passes their values to onSave, swapping in the starting
 * hour or type for any holder still at -1 or the empty string. The caller owns the holders, so it
 * decides whether they are reset between openings.
 */
package com.cyvofen.bibletrivia.ui.composable.config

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
import androidx.compose.runtime.MutableState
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
import com.cyvofen.bibletrivia.ui.composable.common.DropdownHourComposable
import com.cyvofen.bibletrivia.ui.composable.common.HourTypeComposable
import com.cyvofen.bibletrivia.utils.Constants

/**
 * hour and type seed the two pickers and also serve as the fallbacks on save, while hourTime and
 * typeTime collect the pending picks. If a holder starts at anything other than -1 or the empty
 * string, Agree reports that value even when its picker was never touched.
 */
@Composable
internal fun HourPickerContent(
    hour: Int,
    type: String,
    hourTime: MutableState<Int>,
    typeTime: MutableState<String>,
    onClose: () -> Unit,
    onSave: (hour: Int, type: String) -> Unit
){

    // Fills the space it is given and centres the card, leaving 19dp side margins and a 10dp
    // bottom margin.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The border and the background share one colour and the same 9dp rounded shape, so the
        // outline merges with the fill. The top padding is the only inner spacing above the title.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp, colorResource(id = R.color.colorGray),
                    RoundedCornerShape(9.dp)
                )
                .background(
                    color = colorResource(id = R.color.colorGray),
                    shape = RoundedCornerShape(9.dp)
                )
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(id = R.string.app_name),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center
            )

            Text(
                text = stringResource(id = R.string.select_hour_alarm),
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 5.dp),
                color = Color.Black,
                fontSize = 13.sp,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center
            )

            // A full-width rule separates the heading texts from the picker row, with 7dp of space
            // below it.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 7.dp),
                color = Color.Gray,
                thickness = 1.dp,
                startIndent = 0.dp
            )

            // SpaceEvenly places the dropdown and the type selector with equal gaps around them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The dropdown receives hour rather than hourTime, so the pick travels only
                // outward, through this callback.
                DropdownHourComposable(hour = hour) {
                    // Each selection overwrites the pending hour, and this code does no range
                    // check on it.
                    hourTime.value = it
                }
                // Works like the dropdown: it is seeded from type and reports each selection into
                // typeTime.
                HourTypeComposable(
                    onSelect = {
                        typeTime.value = it
                    }, initialValue = type
                )
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                color = Color.Gray,
                thickness = 1.dp,
                startIndent = 0.dp
            )

            // The fixed 50dp height sets the height of the buttons and of the vertical separator
            // between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Closing leaves hourTime and typeTime untouched, so any pending picks stay in the
                // holders for the caller to handle.
                Button(
                    onClick = {
                        onClose()
                    },
                    modifier = Modifier.weight(1f),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                ) {
                    Text(
                        text = stringResource(id = R.string.close),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                }

                // With a 0.1 weight against 1 for each button, the separator takes a thin slot and
                // the two buttons split the rest evenly. fillMaxHeight stretches it to the row's
                // height.
                Divider(
                    modifier = Modifier
                        .width(1.dp)
                        .weight(0.1f)
                        .fillMaxHeight()
                        .padding(start = 7.dp, end = 7.dp),
                    color = Color.Gray,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )

                // Worked example: hour is 7, type is T, hourTime is still -1 and typeTime was set
                // to U, so onSave(7, U) is called. A pick equal to -1 or the empty string cannot
                // be told apart from no pick.
                Button(
                    onClick = {
                        // Fall back to the initial values when nothing was picked
                        onSave(
                            if (hourTime.value != -1) hourTime.value
                            else hour,
                            if (typeTime.value != "") typeTime.value else type
                        )
                    },
                    modifier = Modifier.weight(1f),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                ) {
                    Text(
                        text = stringResource(id = R.string.agree),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
