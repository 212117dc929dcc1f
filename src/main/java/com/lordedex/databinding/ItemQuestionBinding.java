/*
 * Binds the item_question layout, whose root is a CardView containing two TextViews, a
 * LinearLayout and an ImageView found by id. itemQuestionContainer is the root itself rather than
 * a child. The inflate overloads inflate the layout and call bind. bind searches the four children
 * in a fixed order and throws at the first one absent, so any returned binding has all fields
 * non-null.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView answerDate;

  /**
   * The root CardView itself, the same object getRoot returns.
   */
  @NonNull
  public final CardView itemQuestionContainer;

  @NonNull
  public final TextView questionNumDisplayed;

  /**
   * Found by the star_layout id and assigned as a LinearLayout; a view of another type under that
   * id fails in bind.
   */
  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final ImageView status;

  private ItemQuestionBinding(@NonNull CardView rootView, @NonNull TextView answerDate,
      @NonNull CardView itemQuestionContainer, @NonNull TextView questionNumDisplayed,
      @NonNull LinearLayout starLayout, @NonNull ImageView status) {
    this.rootView = rootView;
    this.answerDate = answerDate;
    this.itemQuestionContainer = itemQuestionContainer;
    this.questionNumDisplayed = questionNumDisplayed;
    this.starLayout = starLayout;
    this.status = status;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the inflated CardView rather than parent; parent still
    // provides layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each search sets id first. If answer_date, question_num_displayed and star_layout resolve
    // but status does not, the fourth search breaks with id equal to R.id.status and the message
    // below names it.
    missingId: {
      id = R.id.answer_date;
      TextView answerDate = ViewBindings.findChildViewById(rootView, id);
      if (answerDate == null) {
        break missingId;
      }

      // Taken from the root, not by lookup, so id is left unchanged and this step cannot fail the
      // missing-view check.
      CardView itemQuestionContainer = (CardView) rootView;

      id = R.id.question_num_displayed;
      TextView questionNumDisplayed = ViewBindings.findChildViewById(rootView, id);
      if (questionNumDisplayed == null) {
        break missingId;
      }

      id = R.id.star_layout;
      LinearLayout starLayout = ViewBindings.findChildViewById(rootView, id);
      if (starLayout == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is passed both as the root and as itemQuestionContainer; it must be a CardView or
      // the cast throws ClassCastException.
      return new ItemQuestionBinding((CardView) rootView, answerDate, itemQuestionContainer,
          questionNumDisplayed, starLayout, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
