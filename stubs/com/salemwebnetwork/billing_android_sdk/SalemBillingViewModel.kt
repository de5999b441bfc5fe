// Stand-in for the Salem billing SDK's SalemBillingViewModel (com.salemwebnetwork.billing_android_sdk).
// Here it passes everything to the application's SalemBillingClient6 stand-in, which answers unpaid.
package com.salemwebnetwork.billing_android_sdk

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase

class SalemBillingViewModel(application: Application) : AndroidViewModel(application) {
    private val client = SalemBillingClient6.getInstance(application)

    val onAcknowledgePurchaseEvent: LiveData<Purchase?>
        get() = client.onAcknowledgePurchaseEvent

    fun launchBillingFlow(activity: Activity, sku: String) {
        client.launchBillingFlow(activity, sku)
    }

    fun consumePurchase(purchase: Purchase) {
        client.consumePurchase(purchase)
    }
}
