// Stand-in for the Salem billing SDK's SalemBillingClient6 (com.salemwebnetwork.billing_android_sdk).
// There is no Play billing service here, so it answers unpaid: launchBillingFlow buys nothing and
// no purchase is ever acknowledged on its own. Only a test posts one, with postAcknowledgedPurchase.
// A consumed purchase is cleared from the acknowledged-purchase event.
package com.salemwebnetwork.billing_android_sdk

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase

class SalemBillingClient6 private constructor(private val application: Application) : DefaultLifecycleObserver {

    private val acknowledgedPurchase = MutableLiveData<Purchase?>()

    val onAcknowledgePurchaseEvent: LiveData<Purchase?>
        get() = acknowledgedPurchase

    fun launchBillingFlow(activity: Activity, sku: String) {
        Log.i(TAG, "No billing service here: $sku is not bought")
    }

    fun consumePurchase(purchase: Purchase) {
        if (acknowledgedPurchase.value == purchase) {
            acknowledgedPurchase.postValue(null)
        }
    }

    /** For tests only: acts as if the billing service acknowledged this purchase. */
    fun postAcknowledgedPurchase(purchase: Purchase) {
        acknowledgedPurchase.postValue(purchase)
    }

    companion object {
        private const val TAG = "SalemBilling"

        @Volatile
        private var instance: SalemBillingClient6? = null

        // One client per Application object.
        fun getInstance(application: Application): SalemBillingClient6 = synchronized(this) {
            instance?.takeIf { it.application === application }
                ?: SalemBillingClient6(application).also { instance = it }
        }
    }
}
