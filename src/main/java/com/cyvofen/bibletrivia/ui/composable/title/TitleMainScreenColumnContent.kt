package com.cyvofen.bibletrivia.ui.composable.title

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.viewmodel.TitleViewModel

/**
 * Composable content of the "How to Play" column on the title screen.
 *
 * It includes a text component for the instructions on how to play the game, and action buttons
 * for contacting support, adjusting privacy controls, and closing the information view.
 *
 * @param sendContactEmail A lambda function to handle sending a contact email.
 * @param titleViewModel The TitleViewModel instance for handling various actions like opening privacy controls.
 * @param showHowTopPlay A mutable state indicating whether the "How to Play" view is displayed.
 */
class TitleMainScreenColumnContent(
    private val sendContactEmail: () -> Unit,
    private val titleViewModel: TitleViewModel, // TitleViewModel instance for handling ViewModel interactions.
    private val showHowTopPlay: MutableState<Boolean>, // Whether the "How to Play" view is shown.
) {
    /**
     * Renders the content of the column.
     *
     * It includes the instructions on how to play the game and action buttons for contacting
     * support, adjusting privacy controls, and closing the information view.
     */
    @Composable
    operator fun invoke() {
        // Column layout for the main content
        Column(
            modifier = Modifier.padding(
                18.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Text displaying the instructions on how to play the game
            Text(
                text = stringResource(R.string.howto_play_text),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Justify
            )
            // Space to push the buttons to the bottom of the column
            Spacer(modifier = Modifier.weight(1f))

            // The callback is passed unchanged as the click handler, so each tap calls it again.
            ButtonHowToPlay(
                stringResource(R.string.contact_us_button),
                PaddingValues(bottom = 10.dp),
                sendContactEmail
            )

            ButtonHowToPlay(
                stringResource(R.string.privacy_controls_button),
                PaddingValues(bottom = 10.dp)
            ) {
                // Only forwards the tap to the ViewModel; whatever privacy screen opens is decided
                // there, not by this composable.
                titleViewModel.openPrivacyControls()
            }

            // Bottom padding is 0 here and 10 dp on the buttons above it, so the gap between
            // buttons is 10 dp and the last button sits only the column's 18 dp from the bottom
            // edge.
            ButtonHowToPlay(
                stringResource(R.string.close_button),
                PaddingValues(bottom = 0.dp)
            ) {
                // The caller owns this state, so writing false here recomposes whoever reads it
                // and hides this view; nothing else in this class resets it.
                showHowTopPlay.value = false
            }
        }
    }
}
