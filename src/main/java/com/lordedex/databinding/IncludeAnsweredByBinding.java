/*
 * Binds the include_answered_by layout, a LinearLayout root holding a TextView and an ImageView
 * found by id. Inflating runs through bind, which looks up the two children in a fixed order and
 * throws as soon as one is absent. Since the constructor is private, every instance comes from
 * bind with both fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class IncludeAnsweredByBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionAnsweredBy;

  @NonNull
  public final ImageView questionAuthorPhoto;

  private IncludeAnsweredByBinding(@NonNull LinearLayout rootView,
      @NonNull TextView questionAnsweredBy, @NonNull ImageView questionAuthorPhoto) {
    this.rootView = rootView;
    this.questionAnsweredBy = questionAnsweredBy;
    this.questionAuthorPhoto = questionAuthorPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAnsweredByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAnsweredByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the call yields the layout root that bind casts; parent,
    // when given, still sets layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_answered_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAnsweredByBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order and each sets id before searching. If question_answered_by is found but
    // question_author_photo is not, the break happens with id equal to R.id.question_author_photo,
    // and the message below ends in that resource name.
    missingId: {
      id = R.id.question_answered_by;
      TextView questionAnsweredBy = ViewBindings.findChildViewById(rootView, id);
      if (questionAnsweredBy == null) {
        break missingId;
      }

      id = R.id.question_author_photo;
      ImageView questionAuthorPhoto = ViewBindings.findChildViewById(rootView, id);
      if (questionAuthorPhoto == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new IncludeAnsweredByBinding((LinearLayout) rootView, questionAnsweredBy,
          questionAuthorPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
