/*
 * Binds the views of the answer_question_activity layout, whose root is a ScrollView, to typed,
 * final fields. Each inflate overload inflates the layout and passes its root to bind, and bind
 * may also be given an already inflated root. bind searches for ten required children by id, in a
 * fixed order, and throws a NullPointerException naming the first one it cannot find. A binding is
 * constructed only when every lookup succeeds, so none of its fields is null.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class AnswerQuestionActivityBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, cast to ScrollView rather than RelativeLayout, and getRoot
   * returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText answerBody;

  @NonNull
  public final LinearLayout answerForm;

  @NonNull
  public final TextView answeredAt;

  @NonNull
  public final ImageButton buttonAnswer;

  @NonNull
  public final TextView nusach;

  @NonNull
  public final CheckBox publishIt;

  @NonNull
  public final TextView questionBody;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final TextView questionedAt;

  @NonNull
  public final TextView urgentQuestion;

  /**
   * Called only from bind, and only after all ten children were found.
   */
  private AnswerQuestionActivityBinding(@NonNull ScrollView rootView,
      @NonNull EditText answerBody, @NonNull LinearLayout answerForm,
      @NonNull TextView answeredAt, @NonNull ImageButton buttonAnswer, @NonNull TextView nusach,
      @NonNull CheckBox publishIt, @NonNull TextView questionBody,
      @NonNull TextView questionTitle, @NonNull TextView questionedAt,
      @NonNull TextView urgentQuestion) {
    this.rootView = rootView;
    this.answerBody = answerBody;
    this.answerForm = answerForm;
    this.answeredAt = answeredAt;
    this.buttonAnswer = buttonAnswer;
    this.nusach = nusach;
    this.publishIt = publishIt;
    this.questionBody = questionBody;
    this.questionTitle = questionTitle;
    this.questionedAt = questionedAt;
    this.urgentQuestion = urgentQuestion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attachment.
   */
  @NonNull
  public static AnswerQuestionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only gives the inflater a container for building the root's layout
   * parameters. Attaching happens afterwards through addView, and only when attachToParent is
   * true, which then needs a non-null parent or addView throws.
   */
  @NonNull
  public static AnswerQuestionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.answer_question_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerQuestionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so after a break it still holds the id of the view that
    // was absent. For instance, if publish_it, the sixth id, is missing, question_body,
    // question_title, questioned_at and urgent_question are not searched.
    missingId: {
      id = R.id.answer_body;
      EditText answerBody = ViewBindings.findChildViewById(rootView, id);
      if (answerBody == null) {
        break missingId;
      }

      id = R.id.answer_form;
      LinearLayout answerForm = ViewBindings.findChildViewById(rootView, id);
      if (answerForm == null) {
        break missingId;
      }

      id = R.id.answered_at;
      TextView answeredAt = ViewBindings.findChildViewById(rootView, id);
      if (answeredAt == null) {
        break missingId;
      }

      id = R.id.button_answer;
      ImageButton buttonAnswer = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnswer == null) {
        break missingId;
      }

      id = R.id.nusach;
      TextView nusach = ViewBindings.findChildViewById(rootView, id);
      if (nusach == null) {
        break missingId;
      }

      id = R.id.publish_it;
      CheckBox publishIt = ViewBindings.findChildViewById(rootView, id);
      if (publishIt == null) {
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

      id = R.id.questioned_at;
      TextView questionedAt = ViewBindings.findChildViewById(rootView, id);
      if (questionedAt == null) {
        break missingId;
      }

      id = R.id.urgent_question;
      TextView urgentQuestion = ViewBindings.findChildViewById(rootView, id);
      if (urgentQuestion == null) {
        break missingId;
      }

      // This line is reached only if all ten lookups found a view. The cast throws
      // ClassCastException when the root is not a ScrollView.
      return new AnswerQuestionActivityBinding((ScrollView) rootView, answerBody, answerForm,
          answeredAt, buttonAnswer, nusach, publishIt, questionBody, questionTitle, questionedAt,
          urgentQuestion);
    }
    // Converts the stored id to its resource name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
