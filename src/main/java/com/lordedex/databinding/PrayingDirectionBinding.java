/*
 * Inflates the praying_direction layout and binds its LinearLayout root, an ImageView with ID
 * prayingDirection_arrow and a TextView with ID title. The directionContainer field is the root
 * itself rather than a child, so it and getRoot return the same object. bind looks up the arrow
 * first and the title second, throwing a NullPointerException with the first missing ID's name,
 * and builds the binding only when both are found.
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

public final class PrayingDirectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout directionContainer;

  @NonNull
  public final ImageView prayingDirectionArrow;

  @NonNull
  public final TextView title;

  private PrayingDirectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout directionContainer, @NonNull ImageView prayingDirectionArrow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.directionContainer = directionContainer;
    this.prayingDirectionArrow = prayingDirectionArrow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrayingDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrayingDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.praying_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root whether or not it was attached to parent.
    return bind(root);
  }

  @NonNull
  public static PrayingDirectionBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another type fails with ClassCastException before
    // either ID is checked.
    LinearLayout directionContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.prayingDirection_arrow;
      ImageView prayingDirectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (prayingDirectionArrow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PrayingDirectionBinding((LinearLayout) rootView, directionContainer,
          prayingDirectionArrow, title);
    }
    // Reached only by a break; id is still the ID whose lookup returned null, arrow or title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
