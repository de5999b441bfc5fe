/*
 * Shows a tappable box with the current hour and a menu of hours 1 to 12 that reports the chosen
 * hour to the caller. The incoming hour seeds a remembered zero-based index. The box shows the
 * label at that index, and tapping the box opens the menu. Picking an item calls onSelect with the
 * one-based hour, stores the new index and closes the menu.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.DropdownMenu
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
fun DropdownHourComposable(hour: Int, onSelect: (hour: Int) -> Unit) {
    // Labels sit at index hour minus one, so position 0 is "1" and position 11 is "12".
    val list = listOf("1","2","3","4","5","6","7","8","9","10","11","12")
    var expanded = remember {
        mutableStateOf(false)
    }

    // Converts the one-based hour to a list index, e.g. 7 becomes 6. hour must be in 1..12 for the
    // label lookup below to find an entry. Because of remember, a later change to hour from the
    // caller does not move the selection.
    var selectedIndex = remember {
        mutableStateOf( hour-1)
    }



    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally ){
        Box(modifier = Modifier.padding(bottom = 10.dp), contentAlignment = Alignment.TopStart){
            Text("Hour of the day", fontSize = 13.sp, fontFamily = Constants.cabinFamilyFont)
        }
        // A tap anywhere in this 74 by 40 box only opens the menu; only the items below change the
        // value.
        Column(modifier = Modifier
            .clip(RoundedCornerShape(6.dp, 6.dp, 6.dp, 6.dp))
            .width(74.dp).height(40.dp).clickable { expanded.value = true }
            .background(colorResource(id = R.color.colorPrimary)),  verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
            Text(text = list[selectedIndex.value], color = Color.White, fontSize = 20.sp, textAlign = TextAlign.Center)
        }
        // Tapping outside the menu closes it and keeps the current selection.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }, modifier = Modifier
            .width(100.dp)
            .background(Color.Gray)) {
            list.forEachIndexed() { index, s ->
                DropdownMenuItem(onClick = {
                    onSelect(index+1)
                    selectedIndex.value = index
                    expanded.value = false
                }) {
                    Text(text = s, color = Color.White)
                }

            }
        }
    }

}
