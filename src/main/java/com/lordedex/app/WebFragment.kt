/*
 * Base fragment that shows a local or remote page in a WebView. A JavaScript bridge lets the page
 * read the app's primary color and a fixed value. Once the page loads, the fragment restyles it to
 * match the app's theme. The dark-mode setting is read once when the view is created; it colors
 * the progress overlay and selects which CSS is injected. The overlay stays over the page until
 * the injected style is applied, then disappears after a short delay, and subclasses supply the
 * URL through the "url" argument.
 */
package com.lordedex.app

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lordedex.R
import com.lordedex.lib.ReaderUtils
import com.lordedex.utils.ColorUtils

open class WebFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.web_activity, container, false)
    }

    class JavaScriptInterface(val context: Context) {
        @JavascriptInterface
        fun getColorPrimary(): String {
            val color = ContextCompat.getColor(context, R.color.colorPrimary)
            // Masking drops the alpha byte, so 0xFF3F51B5 becomes "#3F51B5", a six-digit hex color
            // ready for CSS.
            return String.format("#%06X", 0xFFFFFF and color)
        }

        @JavascriptInterface
        fun getNusach(): Int {
            return 1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<FrameLayout>(R.id.progress)
        val webView = view.findViewById<WebView>(R.id.webView)
        val errorView = view.findViewById<TextView>(R.id.error)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(JavaScriptInterface(requireContext()), "AndroidBridge")
        // Captured by the client below, so a theme change takes effect only when the view is
        // recreated.
        val darkMode = ReaderUtils.getReaderAppController(requireContext()).darkMode()
        if (darkMode) {
            progress.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_color))
            val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            // indeterminateTintList exists only from API 21, so older devices keep the default
            // spinner color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.gold))
            }
        } else {
            progress.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val css: String
                if (darkMode) {
                    css = "h1, h2, h3, h4, p { color: #ffffff; }" +
                            " body { background: #232323;}" +
                            " #scrollToTopButton { background-color: #111111; color: #ffffff; }" +
                            " .chip { background-color: #333333; color: #999999; }" +
                            " .button, .chip.active-chip { background-color: #111111; color: #ffffff; }" +
                            " input { border-bottom: 2px solid #999999;  color: #ffffff; background-color: #232323;}" +
                            " input:focus { border-bottom: 2px solid #ffffff; color: #ffffff; }" +
                            " label { color: #999999; }" +
                            " input:focus + label, input:not(:placeholder-shown) + label { color: #ffffff; }" +
                            " #sendButton { background-color: #111111; }"
                } else {
                    val colorPrimary = ColorUtils.getColorAsHexString(webView.context, R.color.colorPrimary)
                    css = " .chip.active-chip, #sendButton { background-color: $colorPrimary;}" +
                            " input:focus { border-bottom: 2px solid $colorPrimary; }" +
                            " input:focus + label, input:not(:placeholder-shown) + label { color: $colorPrimary; }"
                }
                // The CSS is placed inside a single-quoted JavaScript string, so it must contain
                // no single quotes or line breaks. The style element is appended last in head, so
                // it wins over the page's own rules of equal specificity.
                webView.evaluateJavascript(
                        "var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);",
                        {
                            // The overlay is removed 300 ms after the script runs, giving the new
                            // style time to render before the page is revealed.
                            webView.postDelayed({
                                progress.visibility = View.GONE
                            }, 300)
                        })
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
                // Errors for the page or any of its subresources are only logged.
                Log.e("WebView", "Error loading web page: $error")
            }
        }
        // With no URL argument, the WebView stays empty and the overlay stays shown.
        arguments?.getString("url")?.let {
            webView.loadUrl(it)
        }
    }
}
