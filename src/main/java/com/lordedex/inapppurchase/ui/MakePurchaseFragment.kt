/*
 * Shows a non-cancelable dialog that offers one in-app product and starts checkout when its card
 * is tapped. The product title, description and price come from a view model built on the app's
 * billing repository. LiveData observers enable the card only while buying is possible and close
 * the dialog once the user is premium. Remote config JSON can replace the heading and button text
 * per language, and each step logs an analytics event tagged with the PRODUCT and FORCE_PAYMENT
 * arguments, so the fragment needs arguments.
 */
package com.lordedex.inapppurchase.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lordedex.R
import com.lordedex.app.SiddurApplication
import org.json.JSONObject

class MakePurchaseFragment : DialogFragment() {

    /**
     * Built lazily because requireActivity only works once the fragment is attached; it is first
     * read when the view model is created in onViewCreated.
     */
    private val makePurchaseViewModelFactory by lazy {
        val application = requireActivity().application as SiddurApplication
        val appContainer = application.appContainer
        MakePurchaseViewModel.MakePurchaseViewModelFactory(appContainer.billingRepository)
    }

    private val makePurchaseViewModel: MakePurchaseViewModel by viewModels { makePurchaseViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside and the system back key no longer dismiss the dialog, so the only ways out
        // are the close button, the back key handler in onCreateDialog, and a completed purchase.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_make_purchase, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.closeBtn).setOnClickListener { close() }
        val inAppPurchase =
            view.findViewById<CardView>(R.id.inAppPurchase).apply {
                setOnClickListener { makePurchase() }
            }

        val title = view.findViewById<AppCompatTextView>(R.id.sku_title)
        val description = view.findViewById<AppCompatTextView>(R.id.sku_description)
        val price = view.findViewById<AppCompatTextView>(R.id.sku_price)

        // The card is both disabled and made non-clickable from the same flag, so taps are ignored
        // while buying is not possible.
        canBuySku().observe(this) {
            inAppPurchase.isEnabled = it
            inAppPurchase.isClickable = it
        }

        makePurchaseViewModel.skuDetails.apply {
            this.title.observe(this@MakePurchaseFragment) {
                title.text = it
            }
            this.description.observe(this@MakePurchaseFragment) {
                description.text = it
            }
            this.price.observe(this@MakePurchaseFragment) {
                price.text = it
            }
        }

        // If the user is already premium when the dialog opens, this fires at once and the dialog
        // closes with a "purchase" event.
        makePurchaseViewModel.isPremium().observe(this) {
            if (it) {
                reportToAnalytics("purchase")
                dismiss()
            }
        }

        updateTitle(view)
        updateButton(view)

        reportToAnalytics("add_to_cart")
    }

    private fun updateButton(view: View) {
        val jsonText = Firebase.remoteConfig.getString("in_app_purchase_buy_button")
        // An empty string means remote config has no value, and the layout's default text stays.
        // With language "en" the key read is "title_en"; bad JSON or a missing key throws, which
        // is caught, and the default text is kept.
        if (jsonText != "") {
            try {
                val json = JSONObject(jsonText)
                view.findViewById<TextView>(R.id.go_premium).text = json.getString("title_"+getString(R.string.language))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun updateTitle(view: View) {
        val jsonText = Firebase.remoteConfig.getString("in_app_purchase_params")
        if(jsonText != "") {
            try {
                val json = JSONObject(jsonText)
                view.findViewById<TextView>(R.id.title).text = json.getString("name_"+getString(R.string.language))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun makePurchase() {
        reportToAnalytics("begin_checkout")
        makePurchaseViewModel.buySku(requireActivity())
    }

    /**
     * requireArguments throws if the fragment was created without arguments, so every event needs
     * them.
     */
    private fun reportToAnalytics(event: String) {
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            event,
            bundleOf(
                "item_id" to requireArguments().getString(PRODUCT),
                "payment_type" to "In-App",
                "force_payment" to requireArguments().getBoolean(FORCE_PAYMENT)
            )
        )
    }

    private fun canBuySku() = makePurchaseViewModel.canBuySku()

    private fun close() {
        dismiss()
        reportToAnalytics("remove_from_cart")
        // When payment was forced, the activity also goes back, so the screen that required the
        // purchase is left as well.
        if (requireArguments().getBoolean(FORCE_PAYMENT)) requireActivity().onBackPressedDispatcher.onBackPressed()

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The back key is consumed and routed through close() so it logs the cart removal; all
            // other keys fall through to the default handling.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close()
                    true
                } else {
                    false
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the dialog window exists; it makes the dialog full width while
        // its height wraps the content.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        const val PRODUCT = "PRODUCT"
        const val FORCE_PAYMENT = "FORCE_PAYMENT"
        const val TAG = "MakePurchaseFragment"
    }
}
