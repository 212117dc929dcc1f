/*
 * Inflates the new_question_error layout and binds its RelativeLayout root, an AppCompatButton
 * with ID contact_us and a TextView with ID error. Each inflate overload ends in bind, which looks
 * up contact_us first and error second, throwing a NullPointerException with the name of the first
 * ID not found; otherwise it builds the binding through the private constructor.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class NewQuestionErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton contactUs;

  @NonNull
  public final TextView error;

  private NewQuestionErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton contactUs, @NonNull TextView error) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.error = error;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewQuestionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewQuestionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new view, not the parent, becomes the root; attachToParent
    // true then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.new_question_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewQuestionErrorBinding bind(@NonNull View rootView) {
    int id;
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

      return new NewQuestionErrorBinding((RelativeLayout) rootView, contactUs, error);
    }
    // Only a break reaches here, and id holds the last ID tried, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
