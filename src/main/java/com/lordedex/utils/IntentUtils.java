/*
 * Builds and starts intents that leave the app: Play Store pages and searches, through the market
 * scheme or the web site, browser links, an email to the publisher, and launching another
 * installed app. The builder methods only return intents, while sendEmail, safelyStartActivity and
 * launchOrPlayStore also start them. contactMe puts getAppNameAndVersion into the subject and then
 * hands off to sendEmail.
 */
package com.lordedex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.lordedex.R;

public class IntentUtils {

    public static Intent getGooglePlaySearchIntent(String searchArg, boolean publisher) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        StringBuilder url = new StringBuilder("market://search?q=");
        if (publisher) {
            url.append("pub:");
        }
        i.setData(Uri.parse(url.append('\"').append(searchArg).append('\"').toString()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    /**
     * The market scheme only resolves when a store app is installed; getGooglePlaySiteIntent
     * builds the https form of the same page.
     */
    public static Intent getGooglePlayIntent(String packageName) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        String url = "market://details?id=" + packageName;
        i.setData(Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    public static Intent getGooglePlaySiteIntent(String packageName) {
        return getBrowsableIntent("https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static Intent getGooglePlaySiteSearchIntent(String urlEncodedSearchKeywords) {
        return getBrowsableIntent("https://play.google.com/store/search?c=apps&q=" + urlEncodedSearchKeywords);
    }

    /**
     * CATEGORY_BROWSABLE limits resolution to activities that accept links, such as browsers.
     */
    public static Intent getBrowsableIntent(String _url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(_url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    public static void contactMe(Context context) {
        IntentUtils.sendEmail(context, context.getString(R.string.publisher_email),
                getAppNameAndVersion(context) + " " + context.getString(R.string.nusach), "");
    }

    public static void sendEmail(Context context, String target, String subject, String text) {
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, which is set on
        // both intents below.
        Context appContext = context.getApplicationContext();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:" + target));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The ACTION_SEND fallback runs only when the mailto intent could not be started, and any
        // exception counts, not just a missing handler.
        boolean error = false;
        try {
            appContext.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
        }
        if (error) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("message/rfc822");

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{target});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            try {
                try {
                    // The chooser offers every app that accepts message/rfc822, and all failures
                    // here are swallowed, so a failed start never reaches the caller.
                    appContext.startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    // no mail app available, nothing more to try
                } catch (AndroidRuntimeException ex) {
                    appContext.startActivity(
                            Intent.createChooser(intent, "Send mail...")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (Exception ex) {
                // the retry failed as well, give up silently
            }
        }
    }

    /**
     * Returns the label followed by the version: label App with versionName 2.0 gives App (v2.0).
     * An empty label leaves " (v2.0)" with a leading space, and a failed package lookup gives an
     * empty string.
     */
    public static final String getAppNameAndVersion(Context context) {
        StringBuilder res = new StringBuilder();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.applicationInfo != null) {
                CharSequence name = info.applicationInfo.loadLabel(pm);
                if (!TextUtils.isEmpty(name)) {
                    res.append(name);
                }
                res.append(" (v").append(info.versionName).append(')');
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    /**
     * The flag is added to the caller's own intent, and only when the context is not an Activity;
     * when no activity handles the intent it returns false instead of throwing.
     */
    public static boolean safelyStartActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean launchOrPlayStore(Context c, String packageName) {
        // Create a new intent to launch the other app
        Intent i = null;
        try {
            // getLaunchIntentForPackage gives null when the package is not installed or has no
            // launcher activity, which sends control to the store intent.
            i = c.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (i == null) {
            // Create a new intent to launch Google Play
            try {
                // app not installed, open its store page
                i = IntentUtils.getGooglePlayIntent(packageName);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        // Both the launch intent and the store intent are started as a new task, so c need not be
        // an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
        return true;
    }
}
