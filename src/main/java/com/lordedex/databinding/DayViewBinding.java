/*
 * Wraps the day_view layout, a ConstraintLayout with three TextViews, and exposes each child as a
 * public final field. inflate creates the tree and delegates to bind, which finds the three
 * children in a fixed order and builds the wrapper only if all of them are present.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class DayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayCodeTv;

  @NonNull
  public final TextView hebDateTv;

  @NonNull
  public final TextView lDateTv;

  private DayViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayCodeTv,
      @NonNull TextView hebDateTv, @NonNull TextView lDateTv) {
    this.rootView = rootView;
    this.dayCodeTv = dayCodeTv;
    this.hebDateTv = hebDateTv;
    this.lDateTv = lDateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout parameters. Attaching
    // happens only after inflation, and attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayViewBinding bind(@NonNull View rootView) {
    // id holds the id currently being searched, so after a break it names the first missing child.
    // For example, if dayCodeTv exists but hebDateTv does not, the message names hebDateTv and
    // lDateTv is never looked up.
    int id;
    missingId: {
      id = R.id.dayCodeTv;
      TextView dayCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (dayCodeTv == null) {
        break missingId;
      }

      id = R.id.hebDateTv;
      TextView hebDateTv = ViewBindings.findChildViewById(rootView, id);
      if (hebDateTv == null) {
        break missingId;
      }

      id = R.id.lDateTv;
      TextView lDateTv = ViewBindings.findChildViewById(rootView, id);
      if (lDateTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; passing bind a root of another
      // type raises ClassCastException.
      return new DayViewBinding((ConstraintLayout) rootView, dayCodeTv, hebDateTv, lDateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
