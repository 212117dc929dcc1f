/*
 * Binds the item_conversation layout, a RelativeLayout root containing two TextViews, two
 * ImageViews and a CheckBox, each found by id. The inflate overloads create the view tree and pass
 * it to bind. bind checks the five children in a fixed order and throws at the first missing one,
 * so any returned binding has all five fields set. getRoot gives the RelativeLayout for adding to
 * a parent.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ItemConversationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView conversationAuthor;

  @NonNull
  public final TextView conversationBody;

  @NonNull
  public final ImageView deleteConversation;

  /**
   * ImageView found by the camel-case id pendingIcon, unlike the snake_case ids of the other
   * children.
   */
  @NonNull
  public final ImageView pendingIcon;

  /**
   * A CheckBox, not an ImageView; bind assigns the found view to this type, so a view of another
   * type under this id fails there.
   */
  @NonNull
  public final CheckBox publishConversation;

  private ItemConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView conversationAuthor, @NonNull TextView conversationBody,
      @NonNull ImageView deleteConversation, @NonNull ImageView pendingIcon,
      @NonNull CheckBox publishConversation) {
    this.rootView = rootView;
    this.conversationAuthor = conversationAuthor;
    this.conversationBody = conversationBody;
    this.deleteConversation = deleteConversation;
    this.pendingIcon = pendingIcon;
    this.publishConversation = publishConversation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the inflated root, not parent, which bind then
    // casts; parent supplies layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was not
    // found. Example: if conversation_author, conversation_body and delete_conversation all
    // resolve but pendingIcon does not, the fourth lookup breaks with id equal to
    // R.id.pendingIcon, publish_conversation is never searched, and the message names pendingIcon.
    missingId: {
      id = R.id.conversation_author;
      TextView conversationAuthor = ViewBindings.findChildViewById(rootView, id);
      if (conversationAuthor == null) {
        break missingId;
      }

      id = R.id.conversation_body;
      TextView conversationBody = ViewBindings.findChildViewById(rootView, id);
      if (conversationBody == null) {
        break missingId;
      }

      id = R.id.delete_conversation;
      ImageView deleteConversation = ViewBindings.findChildViewById(rootView, id);
      if (deleteConversation == null) {
        break missingId;
      }

      id = R.id.pendingIcon;
      ImageView pendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (pendingIcon == null) {
        break missingId;
      }

      id = R.id.publish_conversation;
      CheckBox publishConversation = ViewBindings.findChildViewById(rootView, id);
      if (publishConversation == null) {
        break missingId;
      }

      // Only reached when all five lookups succeed; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new ItemConversationBinding((RelativeLayout) rootView, conversationAuthor,
          conversationBody, deleteConversation, pendingIcon, publishConversation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
