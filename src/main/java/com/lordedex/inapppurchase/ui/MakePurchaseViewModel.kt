/*
 * Exposes the repository's flows as LiveData for the purchase sheet: the offered SKU's title,
 * description and price, whether it can be bought, and whether any in-app premium SKU is owned.
 * buySku hands the activity to the repository to open Play's purchase screen for that SKU.
 */
package com.lordedex.inapppurchase.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.lordedex.inapppurchase.repo.BillingRepository
import kotlinx.coroutines.flow.combine

/**
 * The purchase sheet's state: it offers the current premium SKU, and any premium SKU, old or new,
 * counts as bought.
 */
class MakePurchaseViewModel(private val billingRepository: BillingRepository) : ViewModel() {

    class SkuDetails(billingRepository: BillingRepository, sku: String) {
        val title: LiveData<String> = billingRepository.getSkuTitle(sku).asLiveData()
        val description: LiveData<String> = billingRepository.getSkuDescription(sku).asLiveData()
        val price: LiveData<String> = billingRepository.getSkuPrice(sku).asLiveData()
    }

    /**
     * Created with the view model, so the sheet gets the same LiveData objects back after a
     * configuration change.
     */
    val skuDetails = SkuDetails(billingRepository, SKU)

    fun canBuySku(): LiveData<Boolean> = billingRepository.canPurchase(SKU).asLiveData()

    /**
     * Builds a new combined LiveData on each call; true when any of INAPP_SKUS reports purchased.
     */
    fun isPremium(): LiveData<Boolean> =
        combine(BillingRepository.INAPP_SKUS.map { billingRepository.isPurchased(it) }) { purchased ->
            purchased.any { it }
        }.asLiveData()

    fun buySku(activity: Activity) = billingRepository.buySku(activity, SKU)

    class MakePurchaseViewModelFactory(private val billingRepository: BillingRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MakePurchaseViewModel(billingRepository) as T
    }

    companion object {
        private const val SKU = BillingRepository.SKU_DIAMOND_V2_PREMIUM
    }
}
