/*
 * Binds the item_post layout, a LinearLayout root holding two TextViews looked up by id.
 * postContainer is the root itself rather than a child. The inflate overloads create the view and
 * pass it to bind, which throws, naming the missing view, unless both text views are found.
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

public final class ItemPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView postBody;

  /**
   * Same object as the root returned by getRoot; bind takes it from the root instead of searching
   * by id.
   */
  @NonNull
  public final LinearLayout postContainer;

  @NonNull
  public final TextView postTitle;

  private ItemPostBinding(@NonNull LinearLayout rootView, @NonNull TextView postBody,
      @NonNull LinearLayout postContainer, @NonNull TextView postTitle) {
    this.rootView = rootView;
    this.postBody = postBody;
    this.postContainer = postContainer;
    this.postTitle = postTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root instead of parent; parent contributes only
    // layout params, and a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break carries the id of the view that was not found to
    // the message below. For example, if post_body exists but post_title does not, id equals
    // R.id.post_title at the break.
    missingId: {
      id = R.id.post_body;
      TextView postBody = ViewBindings.findChildViewById(rootView, id);
      if (postBody == null) {
        break missingId;
      }

      // The container needs no lookup and cannot be missing, so it sits between the two searches
      // without touching id.
      LinearLayout postContainer = (LinearLayout) rootView;

      id = R.id.post_title;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as postContainer; the cast throws
      // ClassCastException if it is not a LinearLayout.
      return new ItemPostBinding((LinearLayout) rootView, postBody, postContainer, postTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
