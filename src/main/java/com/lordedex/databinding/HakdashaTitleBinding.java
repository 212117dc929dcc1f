/*
 * Wraps the hakdasha_title layout, whose single root view is a TextView, and exposes that view
 * through getRoot. A view created by either inflate overload goes through bind, the same path used
 * for a view the caller already has.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordedex.R;

public final class HakdashaTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HakdashaTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HakdashaTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HakdashaTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root instead of parent; any attaching happens
    // through addView next, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.hakdasha_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HakdashaTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a TextView.
    return new HakdashaTitleBinding((TextView) rootView);
  }
}
