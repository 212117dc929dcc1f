/*
 * Inflates the new_question_sent layout and binds its RelativeLayout root, an AppCompatButton with
 * ID done and a TextView with ID processing_your_request. Both inflate overloads lead to bind,
 * which finds done and then processing_your_request; the first one missing ends bind with a
 * NullPointerException naming it, and when both are found the private constructor stores them.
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

public final class NewQuestionSentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton done;

  @NonNull
  public final TextView processingYourRequest;

  private NewQuestionSentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton done,
      @NonNull TextView processingYourRequest) {
    this.rootView = rootView;
    this.done = done;
    this.processingYourRequest = processingYourRequest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewQuestionSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no container layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewQuestionSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_question_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewQuestionSentBinding bind(@NonNull View rootView) {
    int id;
    // Any break here skips construction and falls through to the error path, with id set to the ID
    // that was not found.
    missingId: {
      id = R.id.done;
      AppCompatButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.processing_your_request;
      TextView processingYourRequest = ViewBindings.findChildViewById(rootView, id);
      if (processingYourRequest == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a root of another type fails here with
      // ClassCastException.
      return new NewQuestionSentBinding((RelativeLayout) rootView, done, processingYourRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
