/*
 * Gives subclassing fragments a billing view model built from the application's billing
 * repository, and binds that view model's lifecycle observer to the fragment's own lifecycle.
 */
package com.lordedex.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lordedex.inapppurchase.ui.MainBillingViewModel

abstract class BillingFragment: Fragment() {
    /**
     * Lazy, so requireActivity() runs only on first view model access, after the fragment is
     * attached.
     */
    private val mainBillingViewModelFactory by lazy {
        MainBillingViewModel.MainBillingViewModelFactory(
            (requireActivity().application as SiddurApplication).appContainer.billingRepository
        )
    }
    protected val mainBillingViewModel: MainBillingViewModel by viewModels { mainBillingViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(mainBillingViewModel.billingLifecycleObserver)
    }
}
