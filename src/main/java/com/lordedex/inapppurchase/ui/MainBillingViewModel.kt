package com.lordedex.inapppurchase.ui

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.lordedex.inapppurchase.repo.BillingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Billing state for the screens: premium, free uses left per product and the repository's messages.
 */
class MainBillingViewModel(private val billingRepository: BillingRepository) : ViewModel() {

    val billingLifecycleObserver: LifecycleObserver
        get() = billingRepository.getBillingLifecycleObserver()

    val messages: LiveData<Int> = billingRepository.messages.asLiveData()

    /**
     * Premium means at least one of the in-app SKUs has been bought and acknowledged.
     */
    private val isPremium: Flow<Boolean> =
        combine(BillingRepository.INAPP_SKUS.map { billingRepository.isPurchased(it) }) { purchased ->
            purchased.any { it }
        }

    fun isPremiumLiveData(): LiveData<Boolean> = isPremium.asLiveData()

    /** False once the product's free uses are spent and no premium SKU is bought. */
    fun canUseProduct(name: String): LiveData<Boolean> =
        combine(billingRepository.productStateMap[name] ?: flowOf(0), isPremium) { timesForFree, premium ->
            premium || timesForFree > 0
        }.asLiveData()

    /** Counts one more showing of the purchase sheet; true once it may no longer be closed. */
    fun forcePayment(name: String) = billingRepository.timesUntilForce(name, true) == 0

    /**
     * Spends one free use of the product.
     */
    fun consumeProduct(name: String) = billingRepository.consumeProduct(name)

    class MainBillingViewModelFactory(private val billingRepository: BillingRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainBillingViewModel(billingRepository) as T
    }
}
