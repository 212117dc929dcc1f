/*
 * Binds the fragment_all_questions layout: a FrameLayout root holding a Button, a LinearLayout
 * field named emptyView and a RecyclerView. Both inflate overloads end in bind, which requires all
 * three children and otherwise throws with the first missing id.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class FragmentAllQuestionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * bind only locates this RecyclerView and does not configure it; any adapter is attached by
   * whoever holds the binding.
   */
  @NonNull
  public final RecyclerView messagesList;

  private FragmentAllQuestionsBinding(@NonNull FrameLayout rootView, @NonNull Button buttonSignIn,
      @NonNull LinearLayout emptyView, @NonNull RecyclerView messagesList) {
    this.rootView = rootView;
    this.buttonSignIn = buttonSignIn;
    this.emptyView = emptyView;
    this.messagesList = messagesList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only contributes layout parameters. It
    // is added to parent afterwards when attachToParent is true, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_all_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllQuestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      // If button_sign_in is present but emptyView is not, control breaks here with id still equal
      // to R.id.emptyView. The exception then names emptyView, and messages_list is never looked
      // up.
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.messages_list;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      // Reaching this line means all three lookups returned views. The cast requires the root to
      // be a FrameLayout, otherwise ClassCastException is thrown.
      return new FragmentAllQuestionsBinding((FrameLayout) rootView, buttonSignIn, emptyView,
          messagesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
