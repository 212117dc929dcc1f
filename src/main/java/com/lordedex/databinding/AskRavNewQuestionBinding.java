/*
 * Binds the views of the ask_rav_new_question layout to typed, final fields. The root
 * RelativeLayout itself is also exposed as askRavContainer. Both inflate overloads inflate the
 * layout and delegate to bind. bind casts the root and then looks up five more children by id,
 * throwing a NullPointerException that names the first one it cannot find.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class AskRavNewQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout askRavContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ViewFlipper container;

  @NonNull
  public final EditText dummyFocus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Called only by bind after every lookup has succeeded. rootView and askRavContainer receive the
   * same object.
   */
  private AskRavNewQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout askRavContainer, @NonNull ImageView back,
      @NonNull ViewFlipper container, @NonNull EditText dummyFocus, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.askRavContainer = askRavContainer;
    this.back = back;
    this.container = container;
    this.dummyFocus = dummyFocus;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskRavNewQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout parameters. addView attaches the root, and
   * only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static AskRavNewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ask_rav_new_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskRavNewQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Because askRavContainer is taken from the root rather than searched for, this cast runs
      // first. A root that is not a RelativeLayout therefore throws ClassCastException before any
      // id is checked.
      RelativeLayout askRavContainer = (RelativeLayout) rootView;

      // id is set before each search, so a break leaves it naming the absent view. For example, if
      // container is missing, dummy_focus, icon and title are never searched.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      ViewFlipper container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dummy_focus;
      EditText dummyFocus = ViewBindings.findChildViewById(rootView, id);
      if (dummyFocus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AskRavNewQuestionBinding((RelativeLayout) rootView, askRavContainer, back,
          container, dummyFocus, icon, title);
    }
    // Turns the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
