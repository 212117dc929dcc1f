/*
 * Binds the include_question_text layout, a LinearLayout root with two TextViews looked up by id.
 * Every path to an instance ends in bind, which fails with an exception naming the first absent
 * view, so both fields are non-null on any returned binding.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class IncludeQuestionTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionBody;

  @NonNull
  public final TextView questionTitle;

  private IncludeQuestionTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView questionBody, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.questionBody = questionBody;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeQuestionTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeQuestionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root, not parent; parent still provides
    // layout params, and attaching happens separately below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_question_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeQuestionTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id local always holds the id of the view being searched, so breaking out on a null
    // result carries that id to the error path. For example, if question_body is missing, no
    // attempt is made for question_title and the message names question_body.
    missingId: {
      id = R.id.question_body;
      TextView questionBody = ViewBindings.findChildViewById(rootView, id);
      if (questionBody == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // Fields are passed in body-then-title order to match the constructor; swapping them would
      // compile but bind the wrong views.
      return new IncludeQuestionTextBinding((LinearLayout) rootView, questionBody, questionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
