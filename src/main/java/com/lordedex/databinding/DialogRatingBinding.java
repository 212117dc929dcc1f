/*
 * Binds the dialog_rating layout, a RelativeLayout root with seventeen required child views: text
 * views, buttons, button rows, an EditText, an ImageView and a RatingBar. The views fall into two
 * id groups, one prefixed dialog_rate_google_play and one prefixed dialog_rating, and a single
 * object exposes both. inflate builds the tree and defers to bind. bind resolves each child in a
 * fixed order and either returns a fully populated object or throws, naming the first id it could
 * not find.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All view fields are public and final. Each is set once from bind's lookups and never
   * reassigned, so callers read them directly but cannot swap a view.
   */
  @NonNull
  public final TextView dialogRateGooglePlayBody;

  @NonNull
  public final Button dialogRateGooglePlayButtonNegative;

  @NonNull
  public final Button dialogRateGooglePlayButtonPositive;

  @NonNull
  public final LinearLayout dialogRateGooglePlayButtons;

  @NonNull
  public final TextView dialogRateGooglePlayTitle;

  /**
   * The feedback cancel and submit views are typed as TextView, not Button, so only TextView
   * methods are available on them without a cast.
   */
  @NonNull
  public final TextView dialogRatingButtonFeedbackCancel;

  @NonNull
  public final TextView dialogRatingButtonFeedbackSubmit;

  @NonNull
  public final Button dialogRatingButtonNegative;

  @NonNull
  public final Button dialogRatingButtonPositive;

  @NonNull
  public final LinearLayout dialogRatingButtons;

  @NonNull
  public final EditText dialogRatingFeedback;

  @NonNull
  public final LinearLayout dialogRatingFeedbackButtons;

  @NonNull
  public final TextView dialogRatingFeedbackTitle;

  @NonNull
  public final TextView dialogRatingHeader;

  @NonNull
  public final ImageView dialogRatingIcon;

  @NonNull
  public final RatingBar dialogRatingRatingBar;

  @NonNull
  public final TextView dialogRatingTitle;

  /**
   * Takes the root plus the seventeen children in the same order as the field declarations. bind
   * passes them by position, so reordering parameters without updating that call would swap
   * same-typed views such as the two pairs of negative and positive Buttons with no compile error.
   */
  private DialogRatingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogRateGooglePlayBody,
      @NonNull Button dialogRateGooglePlayButtonNegative,
      @NonNull Button dialogRateGooglePlayButtonPositive,
      @NonNull LinearLayout dialogRateGooglePlayButtons,
      @NonNull TextView dialogRateGooglePlayTitle,
      @NonNull TextView dialogRatingButtonFeedbackCancel,
      @NonNull TextView dialogRatingButtonFeedbackSubmit,
      @NonNull Button dialogRatingButtonNegative, @NonNull Button dialogRatingButtonPositive,
      @NonNull LinearLayout dialogRatingButtons, @NonNull EditText dialogRatingFeedback,
      @NonNull LinearLayout dialogRatingFeedbackButtons,
      @NonNull TextView dialogRatingFeedbackTitle, @NonNull TextView dialogRatingHeader,
      @NonNull ImageView dialogRatingIcon, @NonNull RatingBar dialogRatingRatingBar,
      @NonNull TextView dialogRatingTitle) {
    this.rootView = rootView;
    this.dialogRateGooglePlayBody = dialogRateGooglePlayBody;
    this.dialogRateGooglePlayButtonNegative = dialogRateGooglePlayButtonNegative;
    this.dialogRateGooglePlayButtonPositive = dialogRateGooglePlayButtonPositive;
    this.dialogRateGooglePlayButtons = dialogRateGooglePlayButtons;
    this.dialogRateGooglePlayTitle = dialogRateGooglePlayTitle;
    this.dialogRatingButtonFeedbackCancel = dialogRatingButtonFeedbackCancel;
    this.dialogRatingButtonFeedbackSubmit = dialogRatingButtonFeedbackSubmit;
    this.dialogRatingButtonNegative = dialogRatingButtonNegative;
    this.dialogRatingButtonPositive = dialogRatingButtonPositive;
    this.dialogRatingButtons = dialogRatingButtons;
    this.dialogRatingFeedback = dialogRatingFeedback;
    this.dialogRatingFeedbackButtons = dialogRatingFeedbackButtons;
    this.dialogRatingFeedbackTitle = dialogRatingFeedbackTitle;
    this.dialogRatingHeader = dialogRatingHeader;
    this.dialogRatingIcon = dialogRatingIcon;
    this.dialogRatingRatingBar = dialogRatingRatingBar;
    this.dialogRatingTitle = dialogRatingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent provide layout parameters without adding the
    // view. The explicit addView afterwards runs only for attachToParent set to true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // The labeled block lets every failed lookup share one exit: each null result breaks out past
    // the return to the throw below. id is reassigned before each lookup, so at that exit it holds
    // the id that failed.
    int id;
    missingId: {
      // Lookups run in this order, and the first null result ends the search. For example, a
      // layout lacking both dialog_rating_icon and dialog_rating_title reports only
      // dialog_rating_icon.
      id = R.id.dialog_rate_google_play_body;
      TextView dialogRateGooglePlayBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateGooglePlayBody == null) {
        break missingId;
      }

      id = R.id.dialog_rate_google_play_button_negative;
      Button dialogRateGooglePlayButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateGooglePlayButtonNegative == null) {
        break missingId;
      }

      id = R.id.dialog_rate_google_play_button_positive;
      Button dialogRateGooglePlayButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateGooglePlayButtonPositive == null) {
        break missingId;
      }

      id = R.id.dialog_rate_google_play_buttons;
      // findChildViewById is generic, so the LinearLayout type comes from the assignment target. A
      // child with this id but of another class fails here with ClassCastException instead of
      // being treated as missing.
      LinearLayout dialogRateGooglePlayButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateGooglePlayButtons == null) {
        break missingId;
      }

      id = R.id.dialog_rate_google_play_title;
      TextView dialogRateGooglePlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateGooglePlayTitle == null) {
        break missingId;
      }

      id = R.id.dialog_rating_button_feedback_cancel;
      TextView dialogRatingButtonFeedbackCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonFeedbackCancel == null) {
        break missingId;
      }

      id = R.id.dialog_rating_button_feedback_submit;
      TextView dialogRatingButtonFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_rating_button_negative;
      Button dialogRatingButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonNegative == null) {
        break missingId;
      }

      id = R.id.dialog_rating_button_positive;
      Button dialogRatingButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonPositive == null) {
        break missingId;
      }

      id = R.id.dialog_rating_buttons;
      LinearLayout dialogRatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtons == null) {
        break missingId;
      }

      id = R.id.dialog_rating_feedback;
      EditText dialogRatingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingFeedback == null) {
        break missingId;
      }

      id = R.id.dialog_rating_feedback_buttons;
      LinearLayout dialogRatingFeedbackButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingFeedbackButtons == null) {
        break missingId;
      }

      id = R.id.dialog_rating_feedback_title;
      TextView dialogRatingFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.dialog_rating_header;
      TextView dialogRatingHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingHeader == null) {
        break missingId;
      }

      id = R.id.dialog_rating_icon;
      ImageView dialogRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingIcon == null) {
        break missingId;
      }

      id = R.id.dialog_rating_rating_bar;
      RatingBar dialogRatingRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingRatingBar == null) {
        break missingId;
      }

      id = R.id.dialog_rating_title;
      TextView dialogRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingTitle == null) {
        break missingId;
      }

      // All seventeen lookups succeeded at this point. The root is cast to RelativeLayout, which
      // throws ClassCastException if bind was given a view of another type.
      return new DialogRatingBinding((RelativeLayout) rootView, dialogRateGooglePlayBody,
          dialogRateGooglePlayButtonNegative, dialogRateGooglePlayButtonPositive,
          dialogRateGooglePlayButtons, dialogRateGooglePlayTitle,
          dialogRatingButtonFeedbackCancel, dialogRatingButtonFeedbackSubmit,
          dialogRatingButtonNegative, dialogRatingButtonPositive, dialogRatingButtons,
          dialogRatingFeedback, dialogRatingFeedbackButtons, dialogRatingFeedbackTitle,
          dialogRatingHeader, dialogRatingIcon, dialogRatingRatingBar, dialogRatingTitle);
    }
    // This is reached only through a break. getResourceName turns the failed id into
    // package:id/name form for the message, for example ending in id/dialog_rating_feedback when
    // the EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partially filled object; any missing child ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
