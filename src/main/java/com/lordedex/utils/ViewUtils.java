/*
 * TextView helpers: show or hide a view depending on whether its text is empty, and parse HTML
 * across API levels.
 */
package com.lordedex.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
  public static void setTextOrGone(TextView tv, CharSequence txt) {
    setTextOrVisibility(tv, txt, View.GONE);
  }

  private static void setTextOrVisibility(TextView tv, CharSequence txt, int placeholder) {
    if (TextUtils.isEmpty(txt)) {
      tv.setVisibility(placeholder);
    } else {
      tv.setVisibility(View.VISIBLE);
    }
    // The text is set even when the view is hidden, so empty or null input also clears the old
    // text.
    tv.setText(txt);
  }

  /**
  * {@link Html#FROM_HTML_MODE_LEGACY} has been added in API level 24.
  */
  public static Spanned getHtmlSpanned(String htmlStr) {
    // Devices below API 24 use the one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(htmlStr);
    }
  }
}
