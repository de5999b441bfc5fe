package com.cyvofen.bibletrivia

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import com.cyvofen.bibletrivia.ui.composable.newsletter.DialogMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The newsletter screen's success dialog starts its delayed redirect once, however often it is drawn again. */
@RunWith(RobolectricTestRunner::class)
class NewsletterDialogTest {
    private val compose = createComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)

    @Test
    fun successRedirectsOnceAcrossRecompositions() {
        var redirects = 0
        var message by mutableStateOf("Subscribed")
        compose.setContent { DialogMessage(message, "Succeed", actionCancel = {}, actionRedirect = { redirects++ }) }
        compose.waitForIdle()
        message = "Subscribed again"
        compose.waitForIdle()
        assertEquals(1, redirects)
    }
}
