/*
 * Binds the views of the activity_passwordless layout to typed, final fields, so callers can reach
 * them without repeated lookups. Both inflate overloads inflate the layout and then pass its root
 * to bind, and bind can also be called on a root that is already inflated. bind looks up every
 * child view it needs by id and throws as soon as one is absent. A binding object therefore exists
 * only when every field refers to a real view. The root itself must be a RelativeLayout, because
 * bind casts it.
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

public final class ActivityPasswordlessBinding implements ViewBinding {
  /**
   * This is the same view that bind received, cast to RelativeLayout, and getRoot exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final EditText fieldEmail;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout passwordlessButtons;

  @NonNull
  public final LinearLayout passwordlessFields;

  @NonNull
  public final Button passwordlessSendEmailButton;

  @NonNull
  public final Button passwordlessSignInButton;

  @NonNull
  public final LinearLayout signedInButtons;

  @NonNull
  public final TextView status;

  /**
   * Only bind calls this constructor, and only after all ten lookups have succeeded, so no
   * argument here is null.
   */
  private ActivityPasswordlessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull Button doneButton, @NonNull EditText fieldEmail, @NonNull ImageView icon,
      @NonNull LinearLayout passwordlessButtons, @NonNull LinearLayout passwordlessFields,
      @NonNull Button passwordlessSendEmailButton, @NonNull Button passwordlessSignInButton,
      @NonNull LinearLayout signedInButtons, @NonNull TextView status) {
    this.rootView = rootView;
    this.back = back;
    this.doneButton = doneButton;
    this.fieldEmail = fieldEmail;
    this.icon = icon;
    this.passwordlessButtons = passwordlessButtons;
    this.passwordlessFields = passwordlessFields;
    this.passwordlessSendEmailButton = passwordlessSendEmailButton;
    this.passwordlessSignInButton = passwordlessSignInButton;
    this.signedInButtons = signedInButtons;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityPasswordlessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to build the root's layout parameters.
   * Attaching is done afterwards by addView. If attachToParent is true, parent must be non-null or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityPasswordlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_passwordless, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordlessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id still naming the
    // view that is absent. Lookups stop at the first failure. For example, if back is found but
    // done_button is not, the remaining eight ids are never searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.field_email;
      EditText fieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (fieldEmail == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.passwordless_buttons;
      LinearLayout passwordlessButtons = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessButtons == null) {
        break missingId;
      }

      id = R.id.passwordless_fields;
      LinearLayout passwordlessFields = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessFields == null) {
        break missingId;
      }

      id = R.id.passwordless_send_email_button;
      Button passwordlessSendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessSendEmailButton == null) {
        break missingId;
      }

      id = R.id.passwordless_sign_in_button;
      Button passwordlessSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessSignInButton == null) {
        break missingId;
      }

      id = R.id.signed_in_buttons;
      LinearLayout signedInButtons = ViewBindings.findChildViewById(rootView, id);
      if (signedInButtons == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // This line is reached only when all ten children were found. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityPasswordlessBinding((RelativeLayout) rootView, back, doneButton,
          fieldEmail, icon, passwordlessButtons, passwordlessFields, passwordlessSendEmailButton,
          passwordlessSignInButton, signedInButtons, status);
    }
    // Converts the numeric id into its resource name, in package:type/entry form, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
