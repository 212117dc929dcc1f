/*
 * Inflates the one_picker_layout layout and wraps its LinearLayout root, binding no child views.
 * Because nothing is looked up by ID, bind can fail only on a null view or on a root that is not a
 * LinearLayout.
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

public final class OnePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OnePickerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.one_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnePickerLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this check is the only guard; it throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OnePickerLayoutBinding((LinearLayout) rootView);
  }
}
