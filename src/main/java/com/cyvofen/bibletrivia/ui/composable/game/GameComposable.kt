/*
 * Draws the game screen from one state object collected from GameConfigViewModel: the coin bar,
 * category and title, a picture or audio clue, answer fields, option tiles, action buttons, help
 * buttons, reference and study link. Every tap calls back into the view model, which updates
 * uiState, and the new state recomposes the screen. Apart from the confetti and its canvas size,
 * nothing here keeps state of its own. Modals and confetti are drawn over the column in the order
 * they appear, so the download modal covers everything.
 */
package com.cyvofen.bibletrivia.ui.composable.game

import android.os.Build
import androidx.compose.animation.core.withInfiniteAnimationFrameMillis
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.room.models.Answer
import com.cyvofen.bibletrivia.room.models.Option
import com.cyvofen.bibletrivia.ui.composable.common.BackgroundImageComposable
import com.cyvofen.bibletrivia.ui.composable.common.LoadingDownloadModal
import com.cyvofen.bibletrivia.ui.composable.common.LoadingIconComposable
import com.cyvofen.bibletrivia.ui.composable.common.MessageModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.PerksModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.ResponsiveTextComposable
import com.cyvofen.bibletrivia.ui.composable.common.SelectCoinsComposable
import com.cyvofen.bibletrivia.ui.composable.common.SuccessBuyingModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.YesNoModalComposable
import com.cyvofen.bibletrivia.utils.ConfettiShape
import com.cyvofen.bibletrivia.utils.Confetto
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.utils.extensions.shake
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModel

/**
 * Hosts the game screen and layers its modals over it; later children of the Surface draw on top.
 * Purchases and the next question go back through the fragment, everything else straight to the
 * view model.
 */
@Composable
fun MainScreen(
    gameViewModel: GameConfigViewModel,
    onPurchase: (String) -> Unit,
    onNextQuestion: () -> Unit
) {
    // Collects uiState as Compose state. Each new value from the view model recomposes this
    // screen, and every read below comes from that one snapshot.
    val states by gameViewModel.uiState.collectAsState()
    val colorPrimary = colorResource(R.color.colorPrimary)

    Surface(modifier = Modifier.fillMaxSize()) {
        BackgroundImageComposable(resId = R.drawable.main_background)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Passes the opposite of showCoins, so tapping the bar while the store is open closes
            // it.
            CoinsBar(coins = states.coins) {
                gameViewModel.coinsModal(!states.showCoins)
            }
            ResponsiveTextComposable(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                text = states.category,
                color = colorPrimary,
                textStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
            )
            // For an "Audio Clue" the title is the clue's text, shown under the play button.
            if (states.category != "Audio Clue") {
                ResponsiveTextComposable(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    text = states.title,
                    color = Color.DarkGray,
                    textStyle = TextStyle(fontSize = 18.sp),
                    maxLines = 2
                )
            }

            // The clue takes whatever height the rest leaves over.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                // The category must equal "Audio Clue" exactly. Any other value, including an
                // empty one, falls through to the picture clue.
                if (states.category == "Audio Clue") {
                    AudioClue(
                        playing = states.playAudio,
                        loading = states.showAudioTextLoading,
                        showText = states.showAudioText,
                        error = states.showAudioTextError,
                        text = states.audioText,
                        onPlay = { gameViewModel.playAudioHint() },
                        onStop = { gameViewModel.stopAudio() }
                    )
                } else {
                    PictureClue(image = states.image)
                }
            }

            // Taps are ignored once the answer is right, so the reward cannot be earned twice.
            AnswerFields(
                fields = states.answerFields,
                shake = states.shake,
                onTap = { if (!states.showSuccessAnswer) gameViewModel.dismarkAnswer(it) }
            )
            // The same guard as the answer fields: after a correct answer the tiles stay drawn but
            // ignore taps.
            OptionTiles(
                options = states.options,
                onTap = { if (!states.showSuccessAnswer) gameViewModel.selectOption(it) }
            )

            // states.shake drives both the shaking answer row and this button, so the two always
            // appear together.
            if (states.shake) {
                Button(
                    onClick = { gameViewModel.cleanSelectedChar() },
                    modifier = Modifier.padding(top = 4.dp).height(44.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorPrimary),
                    content = GameComposableSingletons.tryAgainLabel
                )
            }
            // Shown together with the confetti, since both depend on showSuccessAnswer.
            if (states.showSuccessAnswer) {
                Button(
                    onClick = onNextQuestion,
                    modifier = Modifier.padding(top = 4.dp).height(44.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorAccent)),
                    content = GameComposableSingletons.nextQuestionContent
                )
            }

            // Each help is only a request here. A passing check opens the perks modal through
            // helpModal, and the coins are spent later, when the player confirms there, through
            // useCoins.
            HelpButtons(
                onLetter = {
                    if (gameViewModel.coinsVerification("letter")) gameViewModel.helpModal("letter")
                },
                onRemove = {
                    if (gameViewModel.coinsVerification("remove") && gameViewModel.verifyAvailableOptions()) {
                        gameViewModel.helpModal("remove")
                    }
                },
                onReference = {
                    // referenceVerification returns true when the reference must not be opened.
                    if (gameViewModel.coinsVerification("reference") && !gameViewModel.referenceVerification()) {
                        gameViewModel.helpModal("reference")
                    }
                }
            )

            if (states.showReference) {
                Text(
                    text = states.reference,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    color = colorPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Constants.cabinFamilyFont,
                    textAlign = TextAlign.Center
                )
            }
            // A non-empty link shows the Bible study text; the link value itself is not displayed
            // here.
            if (states.link.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.bible_study),
                    modifier = Modifier
                        .padding(top = 4.dp, bottom = 16.dp)
                        .clickable { gameViewModel.openBibleStudy() },
                    color = colorPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Constants.cabinFamilyFont
                )
            }
        }

        // Drawn after the column and before the modals, so the confetti falls over the board but
        // under any open modal.
        ConfettiComposable(visible = states.showSuccessAnswer)

        // The purchase id comes from the store's packs, e.g. "coins350", and reaches the fragment
        // unchanged.
        SelectCoinsComposable(
            visible = states.showCoins,
            selectedCoin = { itemId -> onPurchase(itemId) },
            close = { gameViewModel.coinsModal(false) }
        )

        // As on the title screen, closing writes "NO" under "ShowBuyingSuccessful".
        SuccessBuyingModalComposable(
            visible = states.showSuccessBuying,
            onClose = {
                gameViewModel.updateConfigValue(key = "ShowBuyingSuccessful", value = "NO")
            }
        )

        // Reached through helpModal. Confirming calls useCoins, and closing only calls
        // closeModals.
        PerksModalComposable(
            visible = states.showHelp,
            type = states.helpCategory,
            onClose = { gameViewModel.closeModals() },
            onSelect = { gameViewModel.useCoins() }
        )

        // This modal and the yes/no modal both read states.message, so whichever is visible shows
        // the same text. Accepting the yes/no modal starts downloadAudio.
        MessageModalComposable(
            visible = states.showMessage,
            message = states.message,
            onClose = { gameViewModel.closeModals() }
        )

        YesNoModalComposable(
            visible = states.showYesNo,
            message = states.message,
            onAccept = { gameViewModel.downloadAudio() },
            onClose = { gameViewModel.closeModals() }
        )

        // Drawn last, so while audio downloads it covers every other layer.
        LoadingDownloadModal(visible = states.isDownloadingAudio, onlyOne = true)
    }
}

@Composable
fun CoinsBar(coins: String, onBuy: () -> Unit) {
    // Same top inset as the title screen's top buttons.
    val topPadding = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) 48.dp else 24.dp
    // The bar spans the width in colorPrimary, and Arrangement.End pushes the coin group to the
    // right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.colorPrimary))
            .padding(start = 24.dp, top = topPadding, end = 24.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The coin icon, the count and the plus icon form one tap target that calls onBuy.
        Row(
            modifier = Modifier.clickable(onClick = onBuy),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The empty content description hides this icon from screen readers; the plus icon
            // carries the "Buy coins" label instead.
            Image(
                painter = painterResource(id = R.drawable.ic_icon_coins),
                contentDescription = "",
                modifier = Modifier.padding(end = 10.dp)
            )
            // coins is already a String, so the count is shown exactly as the view model formatted
            // it.
            Text(
                text = coins,
                modifier = Modifier.padding(end = 10.dp),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont
            )
            Image(
                painter = painterResource(id = R.drawable.ic_icon_add_coins_white),
                contentDescription = "Buy coins"
            )
        }
    }
}

/**
 * The picture is read from assets/images/<image>.png; nothing is drawn until it decodes.
 */
@Composable
fun PictureClue(image: String) {
    val context = LocalContext.current
    // Keyed on the image name: the asset is loaded once per clue and reused across recompositions,
    // and a new name loads a new picture.
    val bitmap = remember(image) { GeneralMethods.getImageFromAssets(context, image) }
    if (bitmap != null) {
        // Fit scales the whole picture into the clue box without cropping and keeps its aspect
        // ratio.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "Clue picture",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun AudioClue(
    playing: Boolean,
    loading: Boolean,
    showText: Boolean,
    error: Boolean,
    text: String,
    onPlay: () -> Unit,
    onStop: () -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The handler is chosen from playing, so the same button stops a playing clue and starts a
        // stopped one.
        Button(
            onClick = if (playing) onStop else onPlay,
            modifier = Modifier.size(64.dp),
            shape = RoundedCornerShape(32.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorPrimary))
        ) {
            Icon(
                imageVector = if (playing) Icons.Filled.Stop else Icons.Filled.PlayArrow,
                contentDescription = if (playing) "Stop audio clue" else "Play audio clue",
                tint = Color.White
            )
        }
        // The spinner replaces the text while loading. error only turns the text red, so an error
        // message still needs showText.
        if (loading) {
            LoadingIconComposable(size = 30, color = colorResource(R.color.colorPrimary))
        } else if (showText) {
            Text(
                text = text,
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                color = if (error) colorResource(R.color.colorRed) else Color.DarkGray,
                fontSize = 16.sp,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * One field per answer letter. Only a filled field that was not bought with coins can be tapped.
 * The view model changes the fields in place and keeps the same list, so this must never be
 * skipped.
 */
@NonSkippableComposable
@Composable
fun AnswerFields(fields: List<Answer>, shake: Boolean, onTap: (Answer) -> Unit) {
    // shake is applied to the whole row, so all fields move together.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
            .shake(shake),
        horizontalArrangement = Arrangement.Center
    ) {
        // Fields are composed by position without keys, so the order of the view model's list is
        // the on-screen order.
        for (field in fields) {
            Box(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(2.dp)
                    .size(34.dp)
                    .background(
                        if (field.lock) colorResource(R.color.colorAccent) else Color.White,
                        RoundedCornerShape(6.dp)
                    )
                    .clickable(enabled = field.option.isNotEmpty() && !field.lock) { onTap(field) },
                contentAlignment = Alignment.Center
            ) {
                // An empty option marks an unfilled field: it draws as a blank box and, through
                // the clickable condition above, ignores taps.
                if (field.option.isNotEmpty()) {
                    LetterText(field.option, colorResource(R.color.colorPrimary))
                }
            }
        }
    }
}

/**
 * The 14 tiles in two rows of seven. A used or removed tile stays as an empty place, so only
 * free tiles show their letter. Never skipped, for the same reason as AnswerFields.
 */
@NonSkippableComposable
@Composable
fun OptionTiles(options: List<Option>, onTap: (Option) -> Unit) {
    Column(modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp)) {
        // chunked(7) makes rows of at most seven. 14 options give two full rows, but 10 would give
        // rows of 7 and 3, and weight(1f) would stretch those three tiles across the whole second
        // row.
        for (row in options.chunked(7)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                for (option in row) {
                    // A tile is free only when it is neither selected nor removed. Any other tile
                    // is grey, blank and not clickable.
                    val free = !option.selected && !option.removed
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(2.dp)
                            .height(38.dp)
                            .background(
                                if (free) colorResource(R.color.colorPrimary) else Color.LightGray,
                                RoundedCornerShape(6.dp)
                            )
                            .clickable(enabled = free) { onTap(option) },
                        contentAlignment = Alignment.Center
                    ) {
                        if (free) {
                            LetterText(option.option, Color.White)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared by the answer fields and the option tiles, so letters look the same in both; only the
 * colour differs.
 */
@Composable
fun LetterText(letter: String, color: Color) {
    Text(
        text = letter,
        color = color,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont
    )
}

/**
 * The three help buttons; each names its help in its content description.
 */
@Composable
fun HelpButtons(onLetter: () -> Unit, onRemove: () -> Unit, onReference: () -> Unit) {
    // SpaceEvenly puts equal gaps around the three 80.dp buttons. Together they need 240.dp plus
    // the 32.dp of side padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The descriptions come from string resources, so they follow the device language.
        HelpButton(R.drawable.ic_icon_reveal_letters_white, stringResource(R.string.show_char), onLetter)
        HelpButton(R.drawable.ic_icon_bomb_white, stringResource(R.string.remove_char), onRemove)
        HelpButton(R.drawable.ic_icon_bible_reference_white, stringResource(R.string.show_reference), onReference)
    }
}

@Composable
fun HelpButton(icon: Int, description: String, onClick: () -> Unit) {
    // Fixed at 80 by 44.dp, so the button does not grow with its icon.
    Button(
        onClick = onClick,
        modifier = Modifier.size(width = 80.dp, height = 44.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorPrimary))
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = description,
            modifier = Modifier.size(28.dp)
        )
    }
}

/**
 * Confetti over the whole screen while the answer is right. Each confetto moves one step per
 * frame; the frames are infinite-animation frames, so a UI test's clock does not wait on them.
 */
@Composable
fun ConfettiComposable(visible: Boolean) {
    // Returning early removes all the state below from composition, so hiding and showing again
    // starts with fresh confetti and a new loop.
    if (!visible) return
    // Zero until the canvas reports its size through onSizeChanged.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Recreated whenever size changes: empty while the size is unknown, then 80 new confetti once
    // it arrives, and new ones again after any resize.
    val confetti = remember(size) {
        if (size == IntSize.Zero) emptyList()
        else List(80) { Confetto.create(size, Constants.SkittlesRainbow, ConfettiShape.Mixed) }
    }
    // Restarted whenever the confetti list is replaced, so the loop always steps the current list.
    // With the empty list it only waits on frames.
    LaunchedEffect(confetti) {
        // The first frame only sets the baseline, so the first step gets the time between two
        // frames. Frames at 1000 and 1016 ms give 16, not the whole clock value.
        var last = withInfiniteAnimationFrameMillis { it }
        while (true) {
            withInfiniteAnimationFrameMillis { now ->
                confetti.forEach { it.next(size, now - last, 1f) }
                last = now
            }
        }
    }
    // onSizeChanged feeds the canvas size back into size, which in turn produces the confetti
    // drawn here.
    Canvas(modifier = Modifier.fillMaxSize().onSizeChanged { size = it }) {
        drawIntoCanvas { canvas -> confetti.forEach { it.draw(canvas) } }
    }
}
