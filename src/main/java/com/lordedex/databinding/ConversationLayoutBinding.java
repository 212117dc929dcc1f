/*
 * Gives typed access to the eleven views of the conversation_layout layout, which sit under a
 * RelativeLayout root and include an EditText, a CheckBox, an ImageButton and a RecyclerView. Both
 * inflate overloads inflate the layout and forward its root to bind, which may also be called on
 * an existing view tree. bind finds each id in a fixed order and stops with an error at the first
 * absent one, so any binding it returns holds eleven non-null views.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ConversationLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout; no public field refers to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView buttonCamera;

  /**
   * buttonResponse is typed as ImageButton while buttonCamera is a plain ImageView; changing
   * either view's class in the layout needs the matching type here and in bind.
   */
  @NonNull
  public final ImageButton buttonResponse;

  @NonNull
  public final ImageView donate;

  @NonNull
  public final EditText fieldConversationText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final CheckBox publishIt;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final RecyclerView recyclerConversations;

  @NonNull
  public final LinearLayout responseForm;

  /**
   * Private; bind is its only caller, and calls it only after every lookup has returned a view.
   */
  private ConversationLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView buttonCamera, @NonNull ImageButton buttonResponse,
      @NonNull ImageView donate, @NonNull EditText fieldConversationText, @NonNull ImageView icon,
      @NonNull ImageView menu, @NonNull CheckBox publishIt, @NonNull TextView questionTitle,
      @NonNull RecyclerView recyclerConversations, @NonNull LinearLayout responseForm) {
    this.rootView = rootView;
    this.back = back;
    this.buttonCamera = buttonCamera;
    this.buttonResponse = buttonResponse;
    this.donate = donate;
    this.fieldConversationText = fieldConversationText;
    this.icon = icon;
    this.menu = menu;
    this.publishIt = publishIt;
    this.questionTitle = questionTitle;
    this.recyclerConversations = recyclerConversations;
    this.responseForm = responseForm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent and no attaching.
   */
  @NonNull
  public static ConversationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching follows separately and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.conversation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, reporting its id.
    int id;
    // id is updated before each lookup so that it names the view in question when a break leaves
    // the block; back comes first, so a layout missing both back and response_form reports back.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_camera;
      ImageView buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.button_response;
      ImageButton buttonResponse = ViewBindings.findChildViewById(rootView, id);
      if (buttonResponse == null) {
        break missingId;
      }

      id = R.id.donate;
      ImageView donate = ViewBindings.findChildViewById(rootView, id);
      if (donate == null) {
        break missingId;
      }

      // Snake_case ids map to camelCase fields, for example field_conversation_text to
      // fieldConversationText.
      id = R.id.field_conversation_text;
      EditText fieldConversationText = ViewBindings.findChildViewById(rootView, id);
      if (fieldConversationText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.publish_it;
      CheckBox publishIt = ViewBindings.findChildViewById(rootView, id);
      if (publishIt == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.recycler_conversations;
      RecyclerView recyclerConversations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerConversations == null) {
        break missingId;
      }

      id = R.id.response_form;
      LinearLayout responseForm = ViewBindings.findChildViewById(rootView, id);
      if (responseForm == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eleven lookups succeed, so a root of the wrong
      // type throws ClassCastException here rather than the missing-view error.
      return new ConversationLayoutBinding((RelativeLayout) rootView, back, buttonCamera,
          buttonResponse, donate, fieldConversationText, icon, menu, publishIt, questionTitle,
          recyclerConversations, responseForm);
    }
    // For example, a missing publish_it checkbox produces "Missing required view with ID:
    // com.lordedex:id/publish_it".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
