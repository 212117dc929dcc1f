/*
 * Wraps the hakdasha_body layout, whose root is itself a TextView, so the binding holds only that
 * root and returns it from getRoot. Callers either inflate the layout through an inflate overload,
 * which hands the new view to bind, or pass an already inflated view straight to bind.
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

public final class HakdashaBodyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HakdashaBodyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HakdashaBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HakdashaBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent, while a given parent
    // still supplies layout params; attaching is then done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hakdasha_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HakdashaBodyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child lookups; the root must be a TextView or this cast throws
    // ClassCastException.
    return new HakdashaBodyBinding((TextView) rootView);
  }
}
