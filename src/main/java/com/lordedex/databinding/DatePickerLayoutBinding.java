/*
 * Binds date_picker_layout, whose root is itself the DatePicker, so bind looks up no children and
 * only checks the root and casts it.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordedex.R;

public final class DatePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final DatePicker rootView;

  /**
   * Refers to the same object as rootView, since both come from the root that bind casts.
   */
  @NonNull
  public final DatePicker datePicker;

  private DatePickerLayoutBinding(@NonNull DatePicker rootView, @NonNull DatePicker datePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public DatePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerLayoutBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message rootView, because no child
    // lookup exists that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a DatePicker.
    DatePicker datePicker = (DatePicker) rootView;

    return new DatePickerLayoutBinding((DatePicker) rootView, datePicker);
  }
}
