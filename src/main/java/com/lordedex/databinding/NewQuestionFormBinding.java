/*
 * Inflates the new_question_form layout and binds its RelativeLayout root with two EditTexts, two
 * CheckBoxes and a FloatingActionButton. Both inflate overloads end in bind, which looks the five
 * views up in a fixed order: field_content, field_subject, publish_it, send_form, urgent_question.
 * The first lookup that returns null stops bind with a NullPointerException naming that ID, so a
 * layout missing several of them reports only the earliest in that order.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordedex.R;

public final class NewQuestionFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields hold the views found at bind time and are final, so they keep pointing at this inflated
   * hierarchy; a re-inflated layout needs a new binding.
   */
  @NonNull
  public final EditText fieldContent;

  @NonNull
  public final EditText fieldSubject;

  @NonNull
  public final CheckBox publishIt;

  @NonNull
  public final FloatingActionButton sendForm;

  @NonNull
  public final CheckBox urgentQuestion;

  private NewQuestionFormBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText fieldContent, @NonNull EditText fieldSubject, @NonNull CheckBox publishIt,
      @NonNull FloatingActionButton sendForm, @NonNull CheckBox urgentQuestion) {
    this.rootView = rootView;
    this.fieldContent = fieldContent;
    this.fieldSubject = fieldSubject;
    this.publishIt = publishIt;
    this.sendForm = sendForm;
    this.urgentQuestion = urgentQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewQuestionFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewQuestionFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root layout parameters
    // for that parent while leaving the attach step to the lines below.
    View root = inflater.inflate(R.layout.new_question_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewQuestionFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break from this labeled block leaves the failing
    // ID there for the error path.
    missingId: {
      id = R.id.field_content;
      EditText fieldContent = ViewBindings.findChildViewById(rootView, id);
      if (fieldContent == null) {
        break missingId;
      }

      id = R.id.field_subject;
      EditText fieldSubject = ViewBindings.findChildViewById(rootView, id);
      if (fieldSubject == null) {
        break missingId;
      }

      id = R.id.publish_it;
      CheckBox publishIt = ViewBindings.findChildViewById(rootView, id);
      if (publishIt == null) {
        break missingId;
      }

      id = R.id.send_form;
      FloatingActionButton sendForm = ViewBindings.findChildViewById(rootView, id);
      if (sendForm == null) {
        break missingId;
      }

      id = R.id.urgent_question;
      CheckBox urgentQuestion = ViewBindings.findChildViewById(rootView, id);
      if (urgentQuestion == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; another root type fails with
      // ClassCastException here.
      return new NewQuestionFormBinding((RelativeLayout) rootView, fieldContent, fieldSubject,
          publishIt, sendForm, urgentQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
