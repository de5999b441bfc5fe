/*
 * Shows the settings screen by placing TriviaSettingsFragment straight into the activity's root
 * content view, without a layout of its own.
 */
package com.cyvofen.bibletrivia.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyvofen.bibletrivia.ui.fragment.TriviaSettingsFragment

/**
 * Hosts TriviaSettingsFragment, which finishes this activity with a fade when the user goes back.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace, not add, so android.R.id.content holds only this fragment.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TriviaSettingsFragment())
                .commit()
        }
    }
}
