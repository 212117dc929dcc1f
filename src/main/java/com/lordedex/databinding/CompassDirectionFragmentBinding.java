/*
 * Holds typed references to the thirteen named views of the compass_direction_fragment layout,
 * which sit under a ConstraintLayout root. Either inflate overload inflates that layout and passes
 * its root to bind, and bind can also be called on an existing view tree. bind resolves the ids in
 * a fixed order and throws at the first one it cannot find, so a binding that is returned has
 * every field non-null. No field refers to the root itself; the root is reached only through
 * getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lordedex.R;

public final class CompassDirectionFragmentBinding implements ViewBinding {
  /**
   * Private, exposed only through getRoot; unlike the root of the calendar binding, no public
   * field refers to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView directionInstruction;

  @NonNull
  public final AppBarLayout htabAppbar;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final ImageView ivNeedle;

  @NonNull
  public final ImageView kotel;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView locationError;

  @NonNull
  public final TextView timeInJerusalem;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvLocation;

  /**
   * view and view2 are typed as plain View, so bind accepts a view of any class under those ids,
   * and callers get only View methods on them.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind, once every lookup has returned a view.
   */
  private CompassDirectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView directionInstruction, @NonNull AppBarLayout htabAppbar,
      @NonNull ImageView ivCompass, @NonNull ImageView ivNeedle, @NonNull ImageView kotel,
      @NonNull LinearLayout locationContainer, @NonNull TextView locationError,
      @NonNull TextView timeInJerusalem, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDirection, @NonNull TextView tvLocation, @NonNull View view,
      @NonNull View view2) {
    this.rootView = rootView;
    this.directionInstruction = directionInstruction;
    this.htabAppbar = htabAppbar;
    this.ivCompass = ivCompass;
    this.ivNeedle = ivNeedle;
    this.kotel = kotel;
    this.locationContainer = locationContainer;
    this.locationError = locationError;
    this.timeInJerusalem = timeInJerusalem;
    this.toolbar = toolbar;
    this.tvDirection = tvDirection;
    this.tvLocation = tvLocation;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
   * attached.
   */
  @NonNull
  public static CompassDirectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; the view is attached by hand afterwards,
   * and only when asked, in which case parent must be non-null.
   */
  @NonNull
  public static CompassDirectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compass_direction_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompassDirectionFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, reporting its id.
    int id;
    // Each step writes its id before the lookup, so id names the view being sought when a break
    // leaves the block. If several views are missing, the earliest in this order is reported,
    // starting with direction_instruction.
    missingId: {
      // Snake_case ids map to camelCase fields, for example direction_instruction to
      // directionInstruction and time_in_jerusalem to timeInJerusalem.
      id = R.id.direction_instruction;
      TextView directionInstruction = ViewBindings.findChildViewById(rootView, id);
      if (directionInstruction == null) {
        break missingId;
      }

      id = R.id.htab_appbar;
      AppBarLayout htabAppbar = ViewBindings.findChildViewById(rootView, id);
      if (htabAppbar == null) {
        break missingId;
      }

      id = R.id.ivCompass;
      ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.ivNeedle;
      ImageView ivNeedle = ViewBindings.findChildViewById(rootView, id);
      if (ivNeedle == null) {
        break missingId;
      }

      id = R.id.kotel;
      ImageView kotel = ViewBindings.findChildViewById(rootView, id);
      if (kotel == null) {
        break missingId;
      }

      id = R.id.location_container;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.location_error;
      TextView locationError = ViewBindings.findChildViewById(rootView, id);
      if (locationError == null) {
        break missingId;
      }

      id = R.id.time_in_jerusalem;
      TextView timeInJerusalem = ViewBindings.findChildViewById(rootView, id);
      if (timeInJerusalem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDirection;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // The lookup is cast to nothing narrower than View, so whatever view carries this id passes.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the ConstraintLayout cast happens only
      // here, after the lookups, so a root of the wrong type throws ClassCastException rather than
      // the missing-view error.
      return new CompassDirectionFragmentBinding((ConstraintLayout) rootView, directionInstruction,
          htabAppbar, ivCompass, ivNeedle, kotel, locationContainer, locationError, timeInJerusalem,
          toolbar, tvDirection, tvLocation, view, view2);
    }
    // id is the lookup that failed. For example, a missing tvLocation produces "Missing required
    // view with ID: com.lordedex:id/tvLocation".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
