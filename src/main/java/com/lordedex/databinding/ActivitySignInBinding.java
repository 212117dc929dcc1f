/*
 * Binds the views of the activity_sign_in layout to typed, final fields, so one object gives typed
 * access to every input field and button in it. Instances come from either inflate overload, which
 * both inflate the layout and delegate to bind, or from calling bind on an existing root. bind
 * searches for eleven required children by id, in order, and stops with a NullPointerException at
 * the first one that is absent. As a result, a returned binding never holds a null field. The root
 * must be a RelativeLayout.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ActivitySignInBinding implements ViewBinding {
  /**
   * Holds the root view handed to bind, cast to RelativeLayout, and getRoot exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText accessCode;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final EditText fieldDescription;

  @NonNull
  public final EditText fieldEmail;

  @NonNull
  public final EditText fieldName;

  @NonNull
  public final EditText fieldPassword;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutEmailPassword;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, after all eleven children have been located.
   */
  private ActivitySignInBinding(@NonNull RelativeLayout rootView, @NonNull EditText accessCode,
      @NonNull Button buttonSignIn, @NonNull Button buttonSignUp,
      @NonNull EditText fieldDescription, @NonNull EditText fieldEmail,
      @NonNull EditText fieldName, @NonNull EditText fieldPassword, @NonNull ImageView icon,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayout layoutEmailPassword,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.accessCode = accessCode;
    this.buttonSignIn = buttonSignIn;
    this.buttonSignUp = buttonSignUp;
    this.fieldDescription = fieldDescription;
    this.fieldEmail = fieldEmail;
    this.fieldName = fieldName;
    this.fieldPassword = fieldPassword;
    this.icon = icon;
    this.layoutButtons = layoutButtons;
    this.layoutEmailPassword = layoutEmailPassword;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with a null parent and attachment off.
   */
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so that the root's layout parameters can be built.
   * The actual attachment happens through addView, and only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search lets the break leave id naming the view that was absent. For
    // example, if field_password, the seventh of eleven, is missing, the lookups for icon,
    // layout_buttons, layout_email_password and text are skipped.
    missingId: {
      id = R.id.access_code;
      EditText accessCode = ViewBindings.findChildViewById(rootView, id);
      if (accessCode == null) {
        break missingId;
      }

      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.button_sign_up;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.field_description;
      EditText fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.field_email;
      EditText fieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (fieldEmail == null) {
        break missingId;
      }

      id = R.id.field_name;
      EditText fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.field_password;
      EditText fieldPassword = ViewBindings.findChildViewById(rootView, id);
      if (fieldPassword == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_email_password;
      LinearLayout layoutEmailPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailPassword == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. The cast throws ClassCastException
      // unless the root is a RelativeLayout.
      return new ActivitySignInBinding((RelativeLayout) rootView, accessCode, buttonSignIn,
          buttonSignUp, fieldDescription, fieldEmail, fieldName, fieldPassword, icon, layoutButtons,
          layoutEmailPassword, text);
    }
    // Resolves the integer id to its resource name, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
