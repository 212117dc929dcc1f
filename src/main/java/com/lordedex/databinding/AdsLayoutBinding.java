/*
 * Binds the ads_layout layout, whose root LinearLayout is itself the adContainer view, so both
 * fields refer to one object. bind performs no child lookups; it only checks for null and casts
 * the root.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordedex.R;

public final class AdsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  private AdsLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ads_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsLayoutBinding bind(@NonNull View rootView) {
    // Guards against a null root even though the parameter is annotated non-null, because the
    // annotation does not enforce that at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as adContainer, so a root that is not a LinearLayout makes this cast throw
    // ClassCastException.
    LinearLayout adContainer = (LinearLayout) rootView;

    return new AdsLayoutBinding((LinearLayout) rootView, adContainer);
  }
}
