/*
 * Main activity that connects Firebase callbacks and in-app billing. onCreate registers an in-app
 * message click listener, reads any dynamic link from the launching intent and requests the
 * messaging token. It then launches a coroutine on the main dispatcher that fetches the billing
 * client, builds both view models and calls setupBilling. Completed coin purchases observed there
 * are consumed and credited through the game config view model. buyCoins does nothing until that
 * coroutine has set the billing view model.
 */
package com.cyvofen.bibletrivia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.ktx.inAppMessaging
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModel
import com.salemwebnetwork.billing_android_sdk.SalemBillingClient6
import com.salemwebnetwork.billing_android_sdk.SalemBillingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainApp : AppCompatActivity(){
    /**
     * Assigned inside the lifecycleScope coroutine rather than directly in onCreate, which is why
     * buyCoins checks isInitialized first.
     */
    private lateinit var billingViewModel: SalemBillingViewModel
    private lateinit var salemBillingClient: SalemBillingClient6
    /**
     * Assigned in the same coroutine and used by redirectToSettings and the purchase observer.
     */
    private lateinit var gameViewModel: GameConfigViewModel
    private lateinit var inAppClickListener: FirebaseInAppMessagingClickListener


    /**
     * Only stores a config flag through the game config view model; no screen is opened here.
     */
    private fun redirectToSettings(){
        gameViewModel.updateConfigValue("RedirectSettings","TRUE")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)


        // Removed in onDestroy, so a recreated activity does not leave its old listener behind.
        inAppClickListener = FirebaseInAppMessagingClickListener {_: InAppMessage, action: Action ->
                Log.d("DLK", "YEAH 8")
                // Only one action URL is handled; clicks on any other message action just log and
                // do nothing.
                when(action.actionUrl){
                    "https://app-links.example/fMNh" -> {
                        redirectToSettings()
                    }
                }
            }
        // The listener object is kept in a field so that removeClickListener can be given the same
        // reference later.
        Firebase.inAppMessaging.addClickListener(inAppClickListener)


        //Deep Links
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                if (pendingDynamicLinkData != null) {
                    Log.d("DLK", "YEAH 1")
                    val deepLink = pendingDynamicLinkData.link
                    if (deepLink != null){
                        Log.d("DLK", "YEAH 2")
                        // Only the permission query parameter is read; if it is absent the value
                        // is null and no branch matches.
                        val linkValue = deepLink.getQueryParameter("permission")
                        when (linkValue) {
                            "notifications" -> {
                                Log.d("DLK", "YEAH")
                                // Sets the Deep_Push entry in the Config shared values before
                                // starting the settings screen.
                                GeneralMethods.setSharedValue("Config", "Deep_Push","true",this)
                                val intentSettings = Intent(
                                    this,
                                    SettingsActivity::class.java
                                )
                                startActivity(intentSettings)
                            }
                        }
                    }
                }
            }
            .addOnFailureListener(this) { e -> Log.w("WAR", "getDynamicLink:onFailure", e) }

        // Get token
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // On failure the exception is logged and the callback returns without reading the
                // result.
                Log.w("DEBUG_DEV", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }


            // Get new FCM registration token
            val token = task.result
        }



        // Dispatched to run after onCreate returns, so the lateinit fields stay unset until this
        // block runs; the application object supplies the shared billing client.
        lifecycleScope.launch(Dispatchers.Main) {
            salemBillingClient = (this@MainApp.application as BibleTriviaApplication).salemBillingClient
            billingViewModel = SalemBillingViewModel(this@MainApp.application as BibleTriviaApplication)
            gameViewModel = GameConfigViewModel(this@MainApp.application as BibleTriviaApplication)
            // Called last because setupBilling uses the billing client and both view models
            // assigned just above.
            setupBilling()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        Firebase.inAppMessaging.removeClickListener(inAppClickListener)
    }

    fun buyCoins(sku:String){
        // A call made before the onCreate coroutine has built the billing view model is silently
        // ignored.
        if (::billingViewModel.isInitialized){
            billingViewModel.launchBillingFlow(this, sku)
        }
    }

    private fun setupBilling() {
        // The billing client is added as an observer of this activity's lifecycle, so it receives
        // the activity's lifecycle events.
        lifecycle.addObserver(salemBillingClient)

        // Getting the value of on acknowledge purchase event
        billingViewModel.onAcknowledgePurchaseEvent.observe(this){
            it?.let { purchase ->
                Log.d("DEBUG_DEV", "AP: ${purchase.orderId}")

                // Only the first SKU is checked; a purchase whose SKU is not listed below is
                // neither consumed nor credited.
                when(purchase.skus[0]){
                    "coins350" -> {
                        // Each branch consumes the purchase, credits the coin count named in its
                        // SKU (coins750 adds 750) and sets ShowBuyingSuccessful to YES.
                        billingViewModel.consumePurchase(purchase)
                        gameViewModel.addCoins(350)
                        gameViewModel.updateConfigValue("ShowBuyingSuccessful","YES")
                    }

                    "coins750" -> {
                        billingViewModel.consumePurchase(purchase)
                        gameViewModel.addCoins(750)
                        gameViewModel.updateConfigValue("ShowBuyingSuccessful","YES")
                    }

                    "coins2000" -> {
                        billingViewModel.consumePurchase(purchase)
                        gameViewModel.addCoins(2000)
                        gameViewModel.updateConfigValue("ShowBuyingSuccessful","YES")
                    }

                    "coins4500" -> {
                        billingViewModel.consumePurchase(purchase)
                        gameViewModel.addCoins(4500)
                        gameViewModel.updateConfigValue("ShowBuyingSuccessful","YES")
                    }

                    "coins10000" -> {
                        billingViewModel.consumePurchase(purchase)
                        gameViewModel.addCoins(10000)
                        gameViewModel.updateConfigValue("ShowBuyingSuccessful","YES")
                    }
                }
            }
        }
    }
}
