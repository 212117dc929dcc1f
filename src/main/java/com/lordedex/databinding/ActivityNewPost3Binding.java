/*
 * Gives typed fields for the activity_new_post_3 layout: a RelativeLayout root with a contact
 * button, an error text and an icon. inflate passes the layout root to bind. bind checks the three
 * views in order and throws, naming the first id it cannot find.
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

public final class ActivityNewPost3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton contactUs;

  @NonNull
  public final TextView error;

  @NonNull
  public final ImageView icon;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private ActivityNewPost3Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton contactUs, @NonNull TextView error, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.error = error;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPost3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPost3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root that bind needs. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_new_post_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPost3Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Each null lookup breaks out with id left on that view. For example, if contact_us is found
    // but error is not, id is R.id.error and the icon is never looked up.
    missingId: {
      id = R.id.contact_us;
      AppCompatButton contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityNewPost3Binding((RelativeLayout) rootView, contactUs, error, icon);
    }
    // Converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
