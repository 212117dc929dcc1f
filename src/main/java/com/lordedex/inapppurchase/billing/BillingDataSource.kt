/*
 * Wraps one Play Billing client and mirrors each known SKU's details and purchase state in its own
 * state flow. The constructor connects, and a successful setup loads in-app details, then
 * subscription details, then the purchases Play holds, all in one coroutine on the given scope.
 * Each purchase read or reported sets its SKUs' state, and a new one is consumed or acknowledged,
 * after which its SKUs are emitted on newPurchases. launchBillingFlow raises an in-process flag
 * that onPurchasesUpdated lowers, and onResume reconnects or refreshes only while that flag is
 * down.
 */
package com.lordedex.inapppurchase.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Google Play Billing for the app's known SKUs: their details, their purchase state and the
 * purchase flow. Where Play is missing the connection ends with BILLING_UNAVAILABLE and every SKU
 * stays unpurchased.
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    knownInappSkus: Array<String>?,
    knownSubscriptionSkus: Array<String>?,
    autoConsumeSkus: Array<String>?
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * PURCHASED means bought but not yet acknowledged; only PURCHASED_AND_ACKNOWLEDGED counts as
     * owned in isPurchased, and only UNPURCHASED allows buying in canPurchase.
     */
    private enum class SkuState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

    private val inappSkus = knownInappSkus?.toList() ?: emptyList()
    private val subscriptionSkus = knownSubscriptionSkus?.toList() ?: emptyList()
    private val autoConsumeSkus = autoConsumeSkus?.toSet() ?: emptySet()
    /**
     * One flow per known SKU, built once; SKUs that Play reports outside these lists are skipped
     * by the ?. lookups, and callers of the getValue methods must pass a known SKU or it throws.
     */
    private val skuStates = (inappSkus + subscriptionSkus).associateWith { MutableStateFlow(SkuState.UNPURCHASED) }
    private val skuDetails = (inappSkus + subscriptionSkus).associateWith { MutableStateFlow<SkuDetails?>(null) }
    /**
     * tryEmit from the Play callbacks never suspends; the one extra slot holds an emission for a
     * slow collector, and with no collector the emission is not kept.
     */
    private val newPurchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    private val billingFlowInProcessFlow = MutableStateFlow(false)
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /** The SKUs of each purchase once it is acknowledged (or consumed). */
    val newPurchases: Flow<List<String>> = newPurchaseFlow
    val billingFlowInProcess: Flow<Boolean> = billingFlowInProcessFlow

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // The three steps run in order in one coroutine, so purchases are read only after both
            // detail queries finish.
            defaultScope.launch {
                querySkuDetails(SkuType.INAPP, inappSkus)
                querySkuDetails(SkuType.SUBS, subscriptionSkus)
                refreshPurchases()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // onResume connects again.
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    override fun onResume(owner: LifecycleOwner) {
        // While Play's purchase screen is up its result comes through onPurchasesUpdated, so no
        // refresh or reconnect starts here.
        if (billingFlowInProcessFlow.value) return
        if (billingClient.isReady) {
            defaultScope.launch { refreshPurchases() }
        } else {
            billingClient.startConnection(this)
        }
    }

    private suspend fun querySkuDetails(type: String, skus: List<String>) {
        if (skus.isEmpty()) return
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
        // suspendCoroutine turns the callback into a return value; the Pair splits into the result
        // and a list that may be null.
        val (result, list) = suspendCoroutine<Pair<BillingResult, List<SkuDetails>?>> { continuation ->
            billingClient.querySkuDetailsAsync(params) { r, l -> continuation.resume(r to l) }
        }
        if (result.responseCode == BillingResponseCode.OK) {
            list?.forEach { skuDetails[it.sku]?.value = it }
        } else {
            Log.e(TAG, "querySkuDetails: ${result.responseCode} ${result.debugMessage}")
        }
    }

    /** Reads the purchases Play holds; SKUs without one become unpurchased. */
    suspend fun refreshPurchases() {
        // Each type is queried alone and passes only its own SKUs, so an empty subscription answer
        // resets subscription SKUs and leaves in-app states untouched; a failed query changes no
        // state.
        for ((type, skus) in listOf(SkuType.INAPP to inappSkus, SkuType.SUBS to subscriptionSkus)) {
            if (skus.isEmpty()) continue
            val (result, purchases) = suspendCoroutine<Pair<BillingResult, List<Purchase>>> { continuation ->
                billingClient.queryPurchasesAsync(type) { r, l -> continuation.resume(r to l) }
            }
            if (result.responseCode == BillingResponseCode.OK) {
                processPurchases(purchases, skus)
            } else {
                Log.e(TAG, "refreshPurchases: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    /**
     * Example: with in-app SKUs a and b and one unacknowledged PURCHASED purchase of a, a becomes
     * PURCHASED and is acknowledged and b becomes UNPURCHASED; once the acknowledgement succeeds a
     * turns PURCHASED_AND_ACKNOWLEDGED and newPurchases emits [a].
     */
    private fun processPurchases(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        val purchasedSkus = HashSet<String>()
        for (purchase in purchases) {
            purchasedSkus.addAll(purchase.skus)
            // Any state other than pending or purchased counts as unpurchased.
            val state = when (purchase.purchaseState) {
                Purchase.PurchaseState.PENDING -> SkuState.PENDING
                Purchase.PurchaseState.PURCHASED ->
                    if (purchase.isAcknowledged) SkuState.PURCHASED_AND_ACKNOWLEDGED else SkuState.PURCHASED
                else -> SkuState.UNPURCHASED
            }
            purchase.skus.forEach { skuStates[it]?.value = state }
            if (state == SkuState.PURCHASED) {
                // A purchase mixing auto-consume and other SKUs is acknowledged, not consumed;
                // pending and already acknowledged purchases trigger neither.
                if (purchase.skus.all { it in autoConsumeSkus }) consume(purchase) else acknowledge(purchase)
            }
        }
        skusToUpdate?.filterNot { it in purchasedSkus }?.forEach { skuStates[it]?.value = SkuState.UNPURCHASED }
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingResponseCode.OK) {
                purchase.skus.forEach { skuStates[it]?.value = SkuState.PURCHASED_AND_ACKNOWLEDGED }
                newPurchaseFlow.tryEmit(purchase.skus)
            }
        }
    }

    private fun consume(purchase: Purchase) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params) { result, _ ->
            if (result.responseCode == BillingResponseCode.OK) {
                // A consumed purchase is no longer owned, so its SKUs return to UNPURCHASED and
                // can be bought again.
                purchase.skus.forEach { skuStates[it]?.value = SkuState.UNPURCHASED }
                newPurchaseFlow.tryEmit(purchase.skus)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            // With null, SKUs absent from this list keep their current states.
            processPurchases(purchases, null)
        } else {
            Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
        // Cleared on every result, success, cancel or error, so onResume can refresh again.
        billingFlowInProcessFlow.value = false
    }

    /** Starts Play's purchase screen; it needs the SKU's details, which only Play supplies. */
    fun launchBillingFlow(activity: Activity, sku: String) {
        val details = skuDetails[sku]?.value
        if (details == null) {
            Log.e(TAG, "No SkuDetails for $sku")
            return
        }
        val result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode == BillingResponseCode.OK) {
            // Set only when Play's screen actually opened.
            billingFlowInProcessFlow.value = true
        } else {
            Log.e(TAG, "launchBillingFlow: ${result.responseCode} ${result.debugMessage}")
        }
    }

    fun isPurchased(sku: String): Flow<Boolean> =
        skuStates.getValue(sku).map { it == SkuState.PURCHASED_AND_ACKNOWLEDGED }

    /**
     * False until the details load, and while a purchase is pending or owned.
     */
    fun canPurchase(sku: String): Flow<Boolean> =
        skuDetails.getValue(sku).combine(skuStates.getValue(sku)) { details, state ->
            details != null && state == SkuState.UNPURCHASED
        }

    /**
     * mapNotNull skips the null start value, so these flows emit nothing until the details arrive.
     */
    fun getSkuTitle(sku: String): Flow<String> = skuDetails.getValue(sku).mapNotNull { it?.title }
    fun getSkuPrice(sku: String): Flow<String> = skuDetails.getValue(sku).mapNotNull { it?.price }
    fun getSkuDescription(sku: String): Flow<String> = skuDetails.getValue(sku).mapNotNull { it?.description }

    companion object {
        private const val TAG = "BillingDataSource"

        @Volatile
        private var instance: BillingDataSource? = null

        /**
         * Double-checked locking on the volatile field: the first call's arguments build the one
         * instance, and later calls return it with their arguments ignored.
         */
        @JvmStatic
        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInappSkus: Array<String>?,
            knownSubscriptionSkus: Array<String>?,
            autoConsumeSkus: Array<String>?
        ): BillingDataSource = instance ?: synchronized(this) {
            instance ?: BillingDataSource(
                application, defaultScope, knownInappSkus, knownSubscriptionSkus, autoConsumeSkus
            ).also { instance = it }
        }
    }
}
