/*
 * Standalone screen that loads the URL from the "url" intent extra into a JavaScript-enabled
 * WebView. It hides the progress overlay when the page finishes and shows the error text when the
 * main page fails.
 */
package com.lordedex.app

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.lordedex.R

class WebActivity : LocalizationActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.web_activity)
		val progress = findViewById<FrameLayout>(R.id.progress)
		val webView = findViewById<WebView>(R.id.webView)
		val errorView = findViewById<TextView>(R.id.error)
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
		// DOM storage lets loaded pages use localStorage and sessionStorage.
		webView.settings.javaScriptEnabled = true
		webView.settings.domStorageEnabled = true
		webView.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				progress.visibility = View.GONE
			}
			override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
				// The error view appears only when the page itself fails, not one of its subresources.
				if (request?.isForMainFrame == true) errorView.visibility = View.VISIBLE
			}
		}
		val urlToLoad = intent.getStringExtra("url")
		// Without the extra, nothing is loaded and the progress overlay stays visible.
		if(urlToLoad != null) {
			webView.loadUrl(urlToLoad)
		}
	}
}
