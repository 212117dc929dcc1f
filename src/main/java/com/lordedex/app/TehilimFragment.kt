/*
 * Shows the bundled Tehilim HTML page through WebFragment. Each time the fragment is created, it
 * logs a custom event and a screen_view analytics event.
 */
package com.lordedex.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.lordedex.R

class TehilimFragment : WebFragment() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = requireContext()
        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics?.logEvent("Tehilim",null)
        firebaseAnalytics?.let {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tehilim")
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "TehilimFragment")
            it.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
        // Replaces any passed arguments, so WebFragment.onViewCreated, reached through super
        // below, always loads this asset.
        arguments = Bundle().apply {
            putString("url", "file:///android_asset/tehillimforall.html")
      }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // This layout must still contain the progress, webView and error views that WebFragment
        // looks up.
        return inflater.inflate(R.layout.tehilim_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after WebFragment has configured the WebView and started loading.
        BaseMainFragment.onViewCreated(this@TehilimFragment, view)
    }

}
