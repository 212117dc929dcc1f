/*
 * Binds the full_screen_image_layout, whose FrameLayout root holds an ImageView and a PhotoView
 * from the PhotoView library. bind looks up the two children and reuses the root as the container
 * field. If either lookup fails, it throws with the first missing id.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.lordedex.R;

public final class FullScreenImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout container;

  /**
   * The child with id photo_view must be a PhotoView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * bind hands container and rootView the same object, so getRoot() and container return the same
   * FrameLayout.
   */
  private FullScreenImageLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout container, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.full_screen_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Only back and photo_view can lead to the missing-id path. The container step never assigns
      // id, so it can never be reported as missing.
      return new FullScreenImageLayoutBinding((FrameLayout) rootView, back, container, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
