/*
 * Sets up process-wide services when the app starts: it configures the background interstitial ad,
 * records an app launch for the newsletter library, opens the Room database and builds the two
 * repositories that other code reads from this object. A coroutine on the IO dispatcher then adds
 * the TextAudios and RedirectSettings config rows only when their lookups come back null, so
 * stored values are kept across launches. createDatabase must run before that coroutine starts,
 * because the coroutine dereferences configRepository with !!.
 */
package com.cyvofen.bibletrivia

import android.app.Application
import android.util.Log
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.room.models.GameConfig
import com.cyvofen.bibletrivia.room.repository.GameConfigRepository
import com.cyvofen.bibletrivia.room.repository.QuestionRepository
import com.salemwebnetwork.ads.BackgroundInterstitial
import com.salemwebnetwork.ads.Interstitial
import com.salemwebnetwork.allpassnewsletter.NewsletterUtils
import com.salemwebnetwork.billing_android_sdk.SalemBillingClient6
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BibleTriviaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate Method from Application")

        var backgroundInterstitial: BackgroundInterstitial =
            BackgroundInterstitial.getInstance(this)
        backgroundInterstitial.setAdUnitId(resources.getString(R.string.interstitial_ad_unit_id))
        // Each time the background callback fires, the interstitial activity count kept by
        // Interstitial is reset for this application.
        backgroundInterstitial.setBackgroundCallback { Interstitial.resetActivityCount(this@BibleTriviaApplication) }

        var newsletterUtils = NewsletterUtils(this)
        newsletterUtils.setAppLaunch()

        // The repositories are made here, before any screen reads them (Room opens the database
        // lazily, at its first query); only the seeding of defaults runs off the main thread.
        createDatabase()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var textAudios: GameConfig? = configRepository!!.getValue("TextAudios")
                var redirectSettings: GameConfig? = configRepository!!.getValue("RedirectSettings")
                if (textAudios == null) {
                    // A row is added only after a null lookup, so a value already stored, such as
                    // "YES", is not replaced by the default.
                    configRepository!!.addConfig(GameConfig(18, "TextAudios", "NO"))
                }
                if (redirectSettings == null) {
                    configRepository!!.addConfig(GameConfig(19, "RedirectSettings", "FALSE"))
                }


            } catch (e: Exception) {
                // Seeding default config values is best effort
            }
        }
    }

    private fun createDatabase() {
        appDatabase = AppDatabase.getDatabase(applicationContext)

        configRepository = GameConfigRepository(appDatabase.gameConfigDao())
        questionRepository = QuestionRepository(appDatabase.questionDao())
    }

    /**
     * Each read calls getInstance again instead of keeping the client in a field.
     */
    val salemBillingClient: SalemBillingClient6
        get() = SalemBillingClient6.getInstance(this@BibleTriviaApplication)

    companion object {
        const val TAG: String = "BibleTrivia_APP"
    }

    @Volatile
    private lateinit var appDatabase: AppDatabase

    @Volatile
    var configRepository: GameConfigRepository? = null

    @Volatile
    var questionRepository: QuestionRepository? = null
}
