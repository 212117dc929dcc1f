/*
 * Binds the views of the activity_question_detail layout to typed, final fields that are reached
 * through a single binding object. The two inflate overloads inflate the layout and hand its root
 * to bind, and bind can also be applied directly to an existing root. bind finds each of ten
 * required children by id in a fixed order and throws a NullPointerException naming the first one
 * it cannot find. A binding is built only when all ten were found, with the root cast to
 * RelativeLayout.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ActivityQuestionDetailBinding implements ViewBinding {
  /**
   * This holds the root passed to bind, cast to RelativeLayout, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answerAuthor;

  @NonNull
  public final TextView answerBody;

  @NonNull
  public final TextView answerTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button donate;

  @NonNull
  public final LinearLayout donateContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView questionBody;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, and only after every lookup has succeeded.
   */
  private ActivityQuestionDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView answerAuthor, @NonNull TextView answerBody, @NonNull TextView answerTitle,
      @NonNull ImageView back, @NonNull Button donate, @NonNull LinearLayout donateContainer,
      @NonNull ImageView icon, @NonNull TextView questionBody, @NonNull TextView questionTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.answerAuthor = answerAuthor;
    this.answerBody = answerBody;
    this.answerTitle = answerTitle;
    this.back = back;
    this.donate = donate;
    this.donateContainer = donateContainer;
    this.icon = icon;
    this.questionBody = questionBody;
    this.questionTitle = questionTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and no attachment.
   */
  @NonNull
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies the root's layout parameters during inflation. It is joined to
   * the parent by addView, and only when attachToParent is true, in which case a null parent makes
   * addView throw.
   */
  @NonNull
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each search, so when a lookup returns null and breaks out, id
    // identifies the view that is absent. For example, if donate_container, the sixth id, is not
    // found, icon, question_body, question_title and title are never searched.
    missingId: {
      id = R.id.answer_author;
      TextView answerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (answerAuthor == null) {
        break missingId;
      }

      id = R.id.answer_body;
      TextView answerBody = ViewBindings.findChildViewById(rootView, id);
      if (answerBody == null) {
        break missingId;
      }

      id = R.id.answer_title;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.donate;
      Button donate = ViewBindings.findChildViewById(rootView, id);
      if (donate == null) {
        break missingId;
      }

      id = R.id.donate_container;
      LinearLayout donateContainer = ViewBindings.findChildViewById(rootView, id);
      if (donateContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line runs only when all ten views were found. A root that is not a RelativeLayout
      // makes the cast throw ClassCastException.
      return new ActivityQuestionDetailBinding((RelativeLayout) rootView, answerAuthor, answerBody,
          answerTitle, back, donate, donateContainer, icon, questionBody, questionTitle, title);
    }
    // Gives the error message the readable resource name of the missing id rather than its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
