/*
 * Binds the item_answer layout, a LinearLayout root whose three TextViews are found by id. Either
 * inflate overload creates the view and calls bind. bind resolves the children one by one and
 * throws on the first one missing, so a returned binding holds three non-null views.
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

public final class ItemAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerAuthor;

  @NonNull
  public final TextView answerBody;

  @NonNull
  public final TextView answerTitle;

  private ItemAnswerBinding(@NonNull LinearLayout rootView, @NonNull TextView answerAuthor,
      @NonNull TextView answerBody, @NonNull TextView answerTitle) {
    this.rootView = rootView;
    this.answerAuthor = answerAuthor;
    this.answerBody = answerBody;
    this.answerTitle = answerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind needs; a supplied parent only
    // contributes layout params, and attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go author, body, title, each after setting id. If author and body exist but
    // answer_title does not, the third lookup breaks out with id equal to R.id.answer_title, and
    // the message after the block ends in that resource name.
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

      // Reached only when all three lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemAnswerBinding((LinearLayout) rootView, answerAuthor, answerBody, answerTitle);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
