/*
 * Wraps the day_info layout, a FrameLayout holding one TextView, in an object with typed
 * references to both. Both inflate overloads build the view tree and pass it to bind, which looks
 * up the required child and either returns the wrapper or throws when the child is absent.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class DayInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView infoTitle;

  /**
   * The constructor is private, so every instance comes from bind after the child lookup has
   * succeeded.
   */
  private DayInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters without adding the
    // view. The view is added afterwards only when asked, so passing true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.day_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      return new DayInfoBinding((FrameLayout) rootView, infoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
