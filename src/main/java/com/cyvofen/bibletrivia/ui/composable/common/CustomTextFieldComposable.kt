/*
 * Renders a multi-line text input whose placeholder is a separate Text layer drawn beneath the
 * editable text. Typed text is held in local remembered state, seeded from value once; each edit
 * updates that state first and then passes the new text to onValueChange. Focus changes clear or
 * restore the placeholder. The placeholder layer also carries the background colour, corner shape,
 * padding and height styling, so the visible box depends on it even when its text is blank.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.utils.Constants

/**
 * roundedCorner is passed to the Int overload of RoundedCornerShape, which reads it as a
 * percentage of the shape's size rather than as dp.
 */
@Composable
fun CustomTextFieldComposable(
    enabled: Boolean = true, placeholder: String = "",
    value: String = "", background: Color = Color.White, placeholderColor: Color = Color.Black,
    textColor: Color = Color.Black, fontSize: Int = 12, roundedCorner: Int = 0, innerPadding: Int = 0,
    height: Int = 0, onValueChange: (String) -> Unit
) {

    // Because remember has no key, later changes to the value argument are not picked up; the
    // field keeps showing what the user typed.
    var valueText by remember { mutableStateOf(value) }
    // Same seeding rule, hidden while a value is given; the focus handler below toggles this copy
    // rather than the parameter.
    var placeholderText by remember { mutableStateOf(if (value.isEmpty()) placeholder else "") }
    BasicTextField(
        modifier = Modifier
            .onFocusChanged { focusState ->
                // Hide the placeholder while focused, restore it when left empty
                if (focusState.isFocused) {
                    placeholderText = ""
                } else {
                    // The placeholder is restored only if nothing was typed; for example, after
                    // typing "abc" and leaving the field, it stays hidden.
                    if (valueText.isEmpty())
                        placeholderText = placeholder
                }
            }, value = valueText, onValueChange = {
            valueText = it
            onValueChange(valueText)
        }, enabled = enabled,
        readOnly = false,
        textStyle = TextStyle(
            color = textColor,
            fontSize = fontSize.sp
        ),
        singleLine = false,
        interactionSource = null,
        decorationBox = {
            Text(
                text = placeholderText, modifier = Modifier
                    .fillMaxWidth()
                    .background(background, RoundedCornerShape(roundedCorner))
                    .padding(innerPadding.dp)
                    .height(height.dp),
                color = placeholderColor,
                fontFamily = Constants.cabinFamilyFont
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(innerPadding.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This is the actual editable text, drawn after the placeholder so it sits on top.
                // The Row repeats innerPadding so typed text lines up with the placeholder text.
                it()
            }
        }
    )
}
