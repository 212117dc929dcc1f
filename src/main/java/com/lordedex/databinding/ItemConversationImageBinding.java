/*
 * Binds the item_conversation_image layout, a RelativeLayout root with a TextView, three
 * ImageViews and a CheckBox found by id. It has the same id set as item_conversation except that
 * conversation_photo, an ImageView, takes the place of conversation_body. The inflate overloads
 * end in bind. bind resolves the children in order and throws at the first one absent, so each
 * field of a returned binding is non-null.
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

public final class ItemConversationImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView conversationAuthor;

  /**
   * Found by the conversation_photo id; this field is the one this binding has where
   * item_conversation has conversationBody.
   */
  @NonNull
  public final ImageView conversationPhoto;

  @NonNull
  public final ImageView deleteConversation;

  @NonNull
  public final ImageView pendingIcon;

  @NonNull
  public final CheckBox publishConversation;

  private ItemConversationImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView conversationAuthor, @NonNull ImageView conversationPhoto,
      @NonNull ImageView deleteConversation, @NonNull ImageView pendingIcon,
      @NonNull CheckBox publishConversation) {
    this.rootView = rootView;
    this.conversationAuthor = conversationAuthor;
    this.conversationPhoto = conversationPhoto;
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
  public static ItemConversationImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the call returns the layout root; a given parent still
    // sets layout params, and attachToParent true requires that parent to be non-null.
    View root = inflater.inflate(R.layout.item_conversation_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id local tracks the lookup in progress. If conversation_photo is absent, the second
    // lookup breaks with id equal to R.id.conversation_photo, the remaining three ids are not
    // searched, and the message after the block names conversation_photo.
    missingId: {
      id = R.id.conversation_author;
      TextView conversationAuthor = ViewBindings.findChildViewById(rootView, id);
      if (conversationAuthor == null) {
        break missingId;
      }

      id = R.id.conversation_photo;
      ImageView conversationPhoto = ViewBindings.findChildViewById(rootView, id);
      if (conversationPhoto == null) {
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
      // The found view is assigned as a CheckBox; a view of another type under this id fails here.
      CheckBox publishConversation = ViewBindings.findChildViewById(rootView, id);
      if (publishConversation == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemConversationImageBinding((RelativeLayout) rootView, conversationAuthor,
          conversationPhoto, deleteConversation, pendingIcon, publishConversation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
