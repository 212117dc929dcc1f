/*
 * Gives typed fields for the activity_new_post_2 layout: a RelativeLayout root holding a button,
 * an icon and a text view. inflate passes the layout root to bind. bind looks up the three views
 * in order and throws, naming the first one that is missing.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ActivityNewPost2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView processingYourRequest;

  /**
   * Private, so only bind, after its checks, can create an instance.
   */
  private ActivityNewPost2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton button2, @NonNull ImageView icon,
      @NonNull TextView processingYourRequest) {
    this.rootView = rootView;
    this.button2 = button2;
    this.icon = icon;
    this.processingYourRequest = processingYourRequest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPost2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPost2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the layout root rather than the parent. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_new_post_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPost2Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // A failed lookup breaks out with id set to that view. For example, if button2 and icon are
    // found but processing_your_request is not, id is R.id.processing_your_request at the throw.
    missingId: {
      id = R.id.button2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.processing_your_request;
      TextView processingYourRequest = ViewBindings.findChildViewById(rootView, id);
      if (processingYourRequest == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityNewPost2Binding((RelativeLayout) rootView, button2, icon,
          processingYourRequest);
    }
    // The message names the missing view by its resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
