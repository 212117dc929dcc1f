/*
 * Drives the Tehilim web tab of the main activity and the standalone WebActivity through
 * Robolectric's WebView shadow. The shadow never loads pages, so the tests fire the WebViewClient
 * callbacks by hand and then read what the code did in response. tehilimStyleScript runs the whole
 * path: it stores the dark-mode preference, launches, switches tabs, finishes the page load,
 * completes the JavaScript callback and lets delayed work run. It returns the last script the
 * fragment evaluated, and the tests check that script for colour rules. The WebActivity test uses
 * a dynamic proxy to tell a main-frame request from a subresource request.
 */
package com.lordedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.lordedex.R;
import com.lordedex.lib.ReaderApplication;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String TEHILIM_URL = "file:///android_asset/tehillimforall.html";

    /** Opens Tehilim from the launcher's bottom nav, finishes its page load and returns the script it injected. */
    private String tehilimStyleScript(boolean darkMode) throws Exception {
        // The preference is committed before the launch so the fragment reads the requested mode
        // when it builds the page.
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(ReaderApplication.PREF_DARK_MODE, darkMode).commit();
        Activity activity = MainActivityTest.launch();
        ((BottomNavigationView) activity.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.tehilimFragment);
        // Running the main looper lets the tab switch's fragment transaction complete, so the
        // WebView exists before findViewById is called.
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(TEHILIM_URL, shadow.getLastLoadedUrl());
        // The page script calls the interface registered under the name AndroidBridge, so the
        // colour it returns here is the one the page will use.
        assertEquals("#1A3A6B", ((WebFragment.JavaScriptInterface) shadow.getJavascriptInterface("AndroidBridge")).getColorPrimary());
        // Calling onPageFinished is what makes the fragment evaluate its styling script in this
        // setup.
        shadow.getWebViewClient().onPageFinished(webView, TEHILIM_URL);
        // The evaluation callback is completed with null. Advancing the clock 300 ms then runs the
        // delayed work, and the progress view is expected to be gone only after that.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void tehilimPageLoadsTheAssetWithTheBridge() throws Exception {
        try (InputStream in = ApplicationProvider.getApplicationContext().getAssets().open("tehillimforall.html")) {
            // The \A delimiter matches only at the start of input, so the single next() token is
            // the whole file.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The asset must call both bridge getters, or the colour and nusach the fragment
            // supplies would never reach the page.
            assertTrue(page.contains("AndroidBridge.getColorPrimary()") && page.contains("AndroidBridge.getNusach()"));
        }
        String light = tehilimStyleScript(false);
        // The script is passed as the failure message so a mismatch prints what was injected.
        assertTrue(light, light.contains(".chip.active-chip, #sendButton { background-color: #1A3A6B;}"));
    }

    @Test
    public void darkModeRestylesTehilim() throws Exception {
        String dark = tehilimStyleScript(true);
        assertTrue(dark, dark.contains(" body { background: #232323;}"));
    }

    @Test
    public void tehilimPageFinishingAfterLeavingTheScreenIsStyled() throws Exception {
        Activity activity = MainActivityTest.launch();
        BottomNavigationView nav = activity.findViewById(R.id.nav_bottom_view);
        nav.setSelectedItemId(R.id.tehilimFragment);
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.webView);
        nav.setSelectedItemId(R.id.mainFragment);
        ShadowLooper.idleMainLooper();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, TEHILIM_URL);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("#1A3A6B"));
    }

    /** A request for the page itself (main frame) or for one of its resources. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns mainFrame, so isForMainFrame reports the kind of
        // request asked for.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void webActivityShowsTheUrlAndTheErrorOnAFailedLoad() {
        String url = "https://example.org/page";
        // The address reaches WebActivity through the "url" extra, and the assertion below shows
        // it is loaded as given.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class).putExtra("url", url);
        Activity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        View error = activity.findViewById(R.id.error);
        assertEquals(View.GONE, error.getVisibility());
        WebResourceError failed = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed subresource must leave the error view hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), failed); // an image, say
        assertEquals(View.GONE, error.getVisibility());
        // Only a main-frame failure shows the error view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), failed);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Even after an error, finishing the page still hides the progress view.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
