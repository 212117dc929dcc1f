/*
 * Inflates the nav_header_main layout and binds its LinearLayout root and two TextViews by ID.
 * Both inflate overloads funnel into bind, which checks nav_header_date before nav_header_nusach
 * and throws a NullPointerException naming the first one not found.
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

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navHeaderDate;

  @NonNull
  public final TextView navHeaderNusach;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView navHeaderDate,
      @NonNull TextView navHeaderNusach) {
    this.rootView = rootView;
    this.navHeaderDate = navHeaderDate;
    this.navHeaderNusach = navHeaderNusach;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens separately, so the
    // returned binding wraps the header root itself.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this block skips construction; because id is reassigned before each lookup,
    // the message after it names the view that was missing.
    missingId: {
      id = R.id.nav_header_date;
      TextView navHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderDate == null) {
        break missingId;
      }

      id = R.id.nav_header_nusach;
      TextView navHeaderNusach = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderNusach == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a view whose root is another type throws
      // ClassCastException.
      return new NavHeaderMainBinding((LinearLayout) rootView, navHeaderDate, navHeaderNusach);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
