/*
 * Binds the content_main layout, whose LinearLayout root also serves as the contentMain field, and
 * looks up its two RecyclerViews beneath it. Both inflate overloads end in bind, which either
 * returns a complete binding or throws, naming the first id that is absent.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root once for each of the two.
   */
  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final RecyclerView currentPrayers;

  @NonNull
  public final RecyclerView todayZmanim;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentMain,
      @NonNull RecyclerView currentPrayers, @NonNull RecyclerView todayZmanim) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.currentPrayers = currentPrayers;
    this.todayZmanim = todayZmanim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, reporting its id.
    int id;
    missingId: {
      // Taken from the root itself rather than searched for, so it can never be the missing view;
      // a root of another type throws ClassCastException here, before any lookup runs.
      LinearLayout contentMain = (LinearLayout) rootView;

      // current_prayers is checked before today_zmanim, so if both are absent only current_prayers
      // appears in the error.
      id = R.id.current_prayers;
      RecyclerView currentPrayers = ViewBindings.findChildViewById(rootView, id);
      if (currentPrayers == null) {
        break missingId;
      }

      id = R.id.today_zmanim;
      RecyclerView todayZmanim = ViewBindings.findChildViewById(rootView, id);
      if (todayZmanim == null) {
        break missingId;
      }

      return new ContentMainBinding((LinearLayout) rootView, contentMain, currentPrayers,
          todayZmanim);
    }
    // For example, a missing today_zmanim list produces "Missing required view with ID:
    // com.lordedex:id/today_zmanim".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
