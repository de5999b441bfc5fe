/*
 * Builds a newsletter sign-up screen in Compose that shows a logo, a title, an info text, an email
 * field and two buttons, with a modal overlay drawn over them. Screen state comes from
 * NewsletterViewModel.uiState: while state.type is empty the form is usable, and once it is
 * non-empty the field and both buttons are disabled and DialogMessage shows a card chosen by type.
 * The email field forwards entered text to model.saveEmail. Subscribe hands control to the
 * caller's onValidate, Later navigates straight away, and the overlay either calls model.cancel on
 * "Error" or navigates after a two-second delay on "Succeed".
 */
package com.cyvofen.bibletrivia.ui.composable.newsletter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cached
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.ui.composable.common.CustomTextFieldComposable
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.extensions.fromHex
import com.cyvofen.bibletrivia.viewmodel.NewsletterViewModel
import com.cyvofen.bibletrivia.viewmodel.NewsletterViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wires the view model to the layout; the default model is built through
 * NewsletterViewModelFactory from the application context, which the cast requires to be a
 * BibleTriviaApplication, and onNavigate receives a navigation action id.
 */
@Composable
fun MainScreen(
    model: NewsletterViewModel = viewModel(
        factory = NewsletterViewModelFactory(LocalContext.current.applicationContext as BibleTriviaApplication)
    ),
    onNavigate: (next: Int) -> Unit,
    onValidate: () -> Unit
) {
    // Remembered so the same requester instance survives recomposition instead of being recreated
    // each time.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Reading through the delegate subscribes this composable to uiState, so each new emission
    // recomposes the screen with the latest message and type.
    val state by model.uiState.collectAsState()
    // This scope is bound to MainScreen's composition, so coroutines started from it, such as the
    // delayed redirect, are cancelled if the screen leaves composition first.
    val composableScope = rememberCoroutineScope()
    // Material Surface places its children in a Box, so DialogMessage, the second child, is drawn
    // on top of the form Column.
    Surface (
        modifier = Modifier.fillMaxSize(),
        color = colorResource(id = R.color.colorPrimary)
    ) {
        Column(modifier = Modifier
            .padding(
                start = 24.dp,
                end = 24.dp,
                top = 32.dp
            )
            .focusRequester(focusRequester)
                .pointerInput(Unit) {
                // A tap anywhere on the column outside the text field clears focus, which
                // dismisses the keyboard; the Unit key keeps this gesture handler from restarting
                // on recomposition.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                })
            }, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo_app),
                contentDescription = "Content logo",
                modifier = Modifier
                    .size(120.dp)
                    .padding(
                        top = 16.dp
                    )
            )
            Text(
                text = stringResource(id = R.string.subscribe_newsletter),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(
                        top = 8.dp
                    )
            )
            Text(
                text = stringResource(id = R.string.subscribe_newsletter_info),
                color = Color.White,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(
                        top = 12.dp,
                        bottom = 12.dp
                    )
            )
            // Input is locked whenever a dialog type is set, so the email cannot change while a
            // request is loading or a result is shown.
            CustomTextFieldComposable(
                enabled = state.type.isEmpty(),
                placeholder = stringResource(R.string.subscribe_email_placeholder),
                textColor = Color.White,
                background = colorResource(id = R.color.colorPrimary),
                innerPadding = 12,
                roundedCorner = 20,
                fontSize = 16,
            ) { email ->
                model.saveEmail(email)
            }
            // The row is 55dp tall, and its 8dp top padding leaves 47dp for the buttons that fill
            // it.
            Row(
                modifier = Modifier
                    .height(55.dp)
                    .fillMaxWidth()
                    .padding(
                        top = 8.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weights 1.0, 0.03 and 1.0 split the row width in that ratio: on a 306dp row each
                // button gets about 150.7dp (306 × 1 / 2.03) and the spacer about 4.5dp.
                ButtonLayout(
                    enabled = state.type.isEmpty(),
                    textButton = stringResource(R.string.button_later),
                    color = Color.White,
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1.0f)
                ) {
                    // Skips subscribing and goes directly to the title destination.
                    onNavigate(R.id.actionNewsToTitle)
                }
                Spacer(modifier = Modifier.weight(0.03f))
                ButtonLayout(
                    enabled = state.type.isEmpty(),
                    textButton = stringResource(R.string.button_subscribe),
                    color = Color.Green,
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1.0f)
                ) {
                    // Focus is cleared before validation so the keyboard closes before any dialog
                    // appears.
                    focusManager.clearFocus()
                    onValidate()
                }
            }
        }
        // actionCancel lets the model reset the error state, and actionRedirect runs the
        // navigation on the Main dispatcher in the screen's scope.
        DialogMessage(
            message = state.message,
            type = state.type,
            actionCancel = {
                model.cancel()
            },
            actionRedirect = {
                composableScope.launch(Dispatchers.Main) {
                    // The wait keeps the success message visible for two seconds before the screen
                    // is left.
                    delay(2000)
                    onNavigate(R.id.actionNewsToTitle)
                }
            }
        )
    }
}

/**
 * Wraps a Material Button with 20 percent rounded corners and the given background color, and
 * centers its 12sp label across the full button width; enabled defaults to true.
 */
@Composable
fun ButtonLayout(
    enabled: Boolean = true,
    textButton: String,
    color: Color,
    modifier: Modifier,
    click: () -> Unit
) {
    Button (
        onClick = click,
        enabled = enabled,
        shape = RoundedCornerShape(20),
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
        modifier = modifier
    ) {
        Text(
            text = textButton,
            fontSize = 12.sp,
            fontFamily = Constants.cabinFamilyFont,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * Shows a full-screen overlay whenever type is non-empty; "Loading", "Error" and "Succeed" each
 * get their own icon, and any other non-empty type shows only the message text.
 */
@Composable
fun DialogMessage(
    message: String,
    type: String,
    actionCancel: () -> Unit,
    actionRedirect: () -> Unit,
) {
    /**
     * Configuration for cycling animation
     */
    val infiniteTransition = rememberInfiniteTransition()
    // angle runs linearly from 0 to 360 over 2000ms and then restarts; because 360 and 0 degrees
    // look identical, the restart is seamless. The transition is created outside
    // AnimatedVisibility, so it runs for as long as DialogMessage is in composition.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing)
        )
    )

    // Appears by fading in from 40 percent alpha, and fades out over 250ms once type becomes empty
    // again.
    AnimatedVisibility(
        visible = type.isNotEmpty(),
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(animationSpec = tween(durationMillis = 250))
    ) {
        // This full-size column, with a half-transparent background, covers the form and centers
        // the card on screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.fromHex("000000", 0.5f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The card is a fixed 230dp square with corners rounded at 5 percent of its size.
            Column(
                modifier = Modifier
                    .width(230.dp)
                    .height(230.dp)
                    .clip(RoundedCornerShape(5))
                    .background(Color.fromHex(hex = "bdbdbd", alpha = 1.00f)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Matching is exact and case-sensitive, so a type string that differs in spelling
                // or case produces no icon.
                when(type){
                    "Loading" -> {
                        // angle is read inside the graphicsLayer block, so each animation frame
                        // updates only the layer's rotation and does not recompose the icon.
                        Icon(
                            imageVector = Icons.Default.Cached,
                            contentDescription = "Loading icon",
                            modifier = Modifier
                                .size(75.dp)
                                .graphicsLayer { rotationZ = angle },
                            tint = Color.fromHex("595959")
                        )
                    }
                    "Error" -> {
                        Icon(
                            imageVector = Icons.Default.ErrorOutline,
                            contentDescription = "Error icon",
                            modifier = Modifier.size(75.dp),
                            tint = Color.fromHex("595959")
                        )
                    }
                    "Succeed" -> {
                        Icon(
                            imageVector = Icons.Default.CheckCircleOutline,
                            contentDescription = "Succeed icon",
                            modifier = Modifier.size(75.dp),
                            tint = Color.fromHex("595959")
                        )
                    }
                }
                // The message is shown for every type, including "Loading", beneath whichever icon
                // was chosen.
                Text(
                    text = message,
                    color = Color.fromHex(hex = "595959"),
                    fontSize = 14.sp,
                    fontFamily = Constants.cabinFamilyFont,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 8.dp
                        )
                )
                // A second match on type picks the card's action: "Error" gets a dismiss button
                // and "Succeed" starts the redirect.
                when(type){
                    "Error" -> {
                        // The 24dp top padding sits inside the 60dp height, so the visible button
                        // is 36dp tall.
                        Button(
                            onClick = actionCancel,
                            modifier = Modifier
                                .height(60.dp)
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    top = 24.dp
                                ),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
                        ) {
                            // The label is provided by NewsLetterComposables.okLabel, which
                            // receives the button's RowScope.
                            NewsLetterComposables.okLabel(this)
                        }
                    }
                    "Succeed" -> {
                        // Runs once when the success content enters composition, not from a click
                        // and not again on recomposition. The delayed navigation is started by the
                        // caller's actionRedirect.
                        LaunchedEffect(Unit) { actionRedirect() }
                    }
                    else -> {

                    }
                }
            }
        }
    }
}

/**
 * Renders DialogMessage alone in its "Error" state, with the message "Test" and no-op actions, for
 * the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun Preview() {
    DialogMessage(
        "Test",
        "Error",
        {},
        {}
    )
}
