/*
 * Holds typed references to the deep_link_activity layout: its LinearLayout root, a Button and a
 * TextView. Callers get an instance only through inflate or bind, and bind checks that both
 * children exist before calling the private constructor.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class DeepLinkActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView deepLinkText;

  private DeepLinkActivityBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull TextView deepLinkText) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.deepLinkText = deepLinkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeepLinkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepLinkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so parent only supplies layout parameters. It is added to
    // parent afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.deep_link_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepLinkActivityBinding bind(@NonNull View rootView) {
    // A break leaves the labeled block and skips the return, so control reaches the throw only
    // when a lookup returned null. At that point id still holds the id of that failed lookup.
    int id;
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.deep_link_text;
      TextView deepLinkText = ViewBindings.findChildViewById(rootView, id);
      if (deepLinkText == null) {
        break missingId;
      }

      return new DeepLinkActivityBinding((LinearLayout) rootView, buttonOk, deepLinkText);
    }
    // getResourceName yields the package:type/entry form; for example, a missing deep_link_text
    // gives a message ending in id/deep_link_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
