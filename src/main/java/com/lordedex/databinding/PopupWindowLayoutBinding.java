/*
 * Inflates the popup_window_layout layout and binds its FrameLayout root, a Button with ID close,
 * a LinearLayout with ID container and a ViewStub with ID stub. Both inflate overloads end in
 * bind, which looks them up in that order and throws a NullPointerException naming the first one
 * missing; otherwise the private constructor stores all four.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class PopupWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the stub as found at bind time; inflating a ViewStub removes it from its parent, so this
   * reference stays on the stub and does not point at the inflated content.
   */
  @NonNull
  public final ViewStub stub;

  private PopupWindowLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button close,
      @NonNull LinearLayout container, @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.stub = stub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // bind expects the stub still in place; once inflated, the stub has left the hierarchy and
      // this lookup no longer finds it.
      id = R.id.stub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      return new PopupWindowLayoutBinding((FrameLayout) rootView, close, container, stub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
