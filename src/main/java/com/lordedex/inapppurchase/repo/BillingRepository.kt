/*
 * Wraps a BillingDataSource so screens can buy SKUs, query purchase state and read product
 * details, and turns newly bought premium SKUs into string-resource messages on a shared flow. It
 * also keeps two counters per product in the "billing" SharedPreferences: free uses left and uses
 * left before payment is forced. Each counter starts from a default, can be overridden by a Remote
 * Config JSON entry, and is then overridden by any stored value. Free-use counts are mirrored into
 * one StateFlow per product, so observers see each decrement.
 */
package com.lordedex.inapppurchase.repo

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleObserver
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lordedex.R
import com.lordedex.inapppurchase.billing.BillingDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class BillingRepository(
    private val context: Context,
    private val billingDataSource: BillingDataSource,
    private val products: List<String>,
    private val defaultScope: CoroutineScope,
) {
    private val messageFlow = MutableSharedFlow<Int>()
    /**
     * Keys are fixed at construction to the given products; a name outside that list still gets
     * its counter written to prefs, but no flow is updated.
     */
    val productStateMap: MutableMap<String, MutableStateFlow<Int>> = HashMap()
    private val prefs = context.getSharedPreferences("billing", Context.MODE_PRIVATE)

    init {
        products.forEach {
            // This placeholder is replaced at once by refreshProductsState, which reads the
            // resolved remaining count.
            productStateMap[it] = MutableStateFlow(10)
        }
        refreshProductsState()
        postMessagesFromBillingFlow()
    }

    fun refreshProductsState() {
        productStateMap.forEach {
            // third of the Triple is the resolved count, so calling this again after a Remote
            // Config update or a prefs change re-syncs every flow.
            it.value.value = timesForFree(it.key).third
        }
    }

    private fun postMessagesFromBillingFlow() {
        defaultScope.launch {
            // Any exception thrown while collecting ends collection silently, and the logs below
            // then run.
            runCatching {
                billingDataSource.newPurchases.collect { newBillingEntitlements ->
                    newBillingEntitlements.forEach {
                        when (it) {
                            // Only these three premium SKUs produce a message; any other purchased
                            // SKU is ignored.
                            SKU_DIAMOND_V2_PREMIUM,
                            SKU_DIAMOND_PREMIUM,
                            SKU_SILVER_PREMIUM, -> {
                                messageFlow.emit(R.string.message_premium)
                            }
                        }
                    }
                }
            }

            Log.d(TAG, "Collection complete")
            Log.d(TAG, "Collection Coroutine Scope Exited")
        }
    }

    fun buySku(activity: Activity, sku: String) {
        billingDataSource.launchBillingFlow(activity, sku)
    }

    fun isPurchased(sku: String) = billingDataSource.isPurchased(sku)
    fun canPurchase(sku: String) = billingDataSource.canPurchase(sku)

    suspend fun refreshPurchases() {
        billingDataSource.refreshPurchases()
    }

    fun getBillingLifecycleObserver(): LifecycleObserver {
        return billingDataSource
    }

    fun getSkuTitle(sku: String) = billingDataSource.getSkuTitle(sku)
    fun getSkuPrice(sku: String) = billingDataSource.getSkuPrice(sku)
    fun getSkuDescription(sku: String) = billingDataSource.getSkuDescription(sku)

    // Event-like flow that doesn't replay when observers come and go
    val messages: Flow<Int>
        get() = messageFlow

    suspend fun sendMessage(@StringRes stringId: Int) {
        messageFlow.emit(stringId)
    }

    fun getBillingFlowInProcess() = billingDataSource.billingFlowInProcess

    fun debugConsumePremium() {
        CoroutineScope(Dispatchers.Main).launch {
        }
    }

    /**
     * Decrements only while the count is above zero. For example, a resolved count of 5 stores 4
     * under the resolved key, removes the old key and pushes 4 to the flow. At 0, nothing is
     * written and the flow is left unchanged.
     */
    fun consumeProduct(name: String) {
        timesForFree(name).run {
            var newTimesForFree = third.toInt()
            if (newTimesForFree > 0) {
                newTimesForFree--
                prefs.edit().putInt(first, newTimesForFree).remove(second).apply()
                Log.d(TAG, "consumeProduct newLeftTimesForFree $newTimesForFree")
                productStateMap[name]?.value = newTimesForFree
            }
        }
    }

    /**
     * With consume false, this only reads the count. With consume true and a count of 3, it stores
     * and returns 2. A count of 0 is returned as is.
     */
    fun timesUntilForce(name: String, consume: Boolean): Int {
        timesUntilForce(name).run {
            var newLeftTimesUntilForce = third
            if (newLeftTimesUntilForce > 0 && consume) {
                newLeftTimesUntilForce--
                prefs.edit().putInt(first, newLeftTimesUntilForce).remove(second).apply()
                Log.d(TAG, "consumeTimesUntilForce newLeftTimesUntilForce $newLeftTimesUntilForce")
            }
            return newLeftTimesUntilForce
        }
    }

    /**
     * Returns (prefs key, old key, count). The count comes from the default, then the remote
     * "times_for_free", then any stored value under the final key. If the JSON fails after the
     * count is read, the remote count is kept with the default key.
     */
    private fun timesForFree(productId: String) = run {
        var timesForFreeKey = TIMES_FOR_FREE + productId
        var oldTimesForFreeKey = "old_" + timesForFreeKey
        var timesForFree: Int = DEFAULT_TIMES_FOR_FREE
        try {
            val timesForFreeJsonData = Firebase.remoteConfig.getString(timesForFreeKey)
            if (timesForFreeJsonData.isNotBlank()) {
                val timesForFreeJson = JSONObject(timesForFreeJsonData)
                timesForFree = timesForFreeJson.getInt("times_for_free")
                Log.d(TAG, "timesForFree from remote $timesForFree")
                timesForFreeKey = timesForFreeJson.getString("local_key")
                try {
                    // old_local_key is optional; without it the key stays "old_" plus the default
                    // key.
                    oldTimesForFreeKey = timesForFreeJson.getString("old_local_key")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A stored value takes priority over both the remote value and the default, so remote
        // changes do not reset a count already saved locally.
        timesForFree = prefs.getInt(timesForFreeKey, timesForFree)
        Triple(timesForFreeKey, oldTimesForFreeKey, timesForFree)
    }

    /**
     * Same resolution as timesForFree, but reads "times_until_force" and uses its own key prefix
     * and default.
     */
    private fun timesUntilForce(productId: String) = run {
        var timesUntilForceKey = TIMES_UNTIL_FORCE_PAYMENT + productId
        var oldTimesUntilForceKey = "old_" + timesUntilForceKey
        var timesUntilForce: Int = DEFAULT_FORCE_PAYMENT_AFTER_X_TIMES
        try {
            val timesUntilForceJsonData = Firebase.remoteConfig.getString(timesUntilForceKey)
            if (timesUntilForceJsonData.isNotBlank()) {
                val timesUntilForceJson = JSONObject(timesUntilForceJsonData)
                timesUntilForce = timesUntilForceJson.getInt("times_until_force")
                Log.d(TAG, "timesUntilForce from remote $timesUntilForce")
                timesUntilForceKey = timesUntilForceJson.getString("local_key")
                try {
                    oldTimesUntilForceKey = timesUntilForceJson.getString("old_local_key")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        timesUntilForce = prefs.getInt(timesUntilForceKey, timesUntilForce)
        Triple(timesUntilForceKey, oldTimesUntilForceKey, timesUntilForce)
    }

    companion object {
        const val TIMES_FOR_FREE = "times_for_free_"
        const val TIMES_UNTIL_FORCE_PAYMENT = "times_until_force_payment_"
        /**
         * Used when Remote Config has no entry for the product and nothing is stored.
         */
        private const val DEFAULT_TIMES_FOR_FREE = 10
        private const val DEFAULT_FORCE_PAYMENT_AFTER_X_TIMES = 3

        const val SKU_DIAMOND_V2_PREMIUM = "diamond2_membership"
        const val SKU_DIAMOND_PREMIUM = "diamond_membership"
        const val SKU_SILVER_PREMIUM = "silver_membership"
        const val MAIN_MENU_PRODUCT = "MainMenu"
        const val CALENDAR_PRODUCT = "calendar"
        val TAG = BillingRepository::class.simpleName

        // Premium in-app SKUs
        val INAPP_SKUS = arrayOf(
            SKU_DIAMOND_V2_PREMIUM,
            SKU_DIAMOND_PREMIUM,
            SKU_SILVER_PREMIUM,
        )

        /**
         * Products that get free-use counters and state flows.
         */
        val PRODUCTS = listOf(
            CALENDAR_PRODUCT,
        )
    }
}
