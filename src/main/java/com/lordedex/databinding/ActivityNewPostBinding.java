/*
 * Wraps the activity_new_post layout, whose root is itself a ViewFlipper; the container field and
 * getRoot() return the same view. bind looks up no children, so it has no missing-id path and
 * fails only on a null or wrongly typed root.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordedex.R;

public final class ActivityNewPostBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ViewFlipper container;

  private ActivityNewPostBinding(@NonNull ViewFlipper rootView, @NonNull ViewFlipper container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the flipper itself reaches bind. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPostBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would return a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ViewFlipper throws ClassCastException here.
    ViewFlipper container = (ViewFlipper) rootView;
    return new ActivityNewPostBinding((ViewFlipper) rootView, container);
  }
}
