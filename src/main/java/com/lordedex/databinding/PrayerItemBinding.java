/*
 * Inflates the prayer_item layout and binds its FrameLayout root together with a TextView that
 * uses the platform ID android.R.id.text1 rather than an app ID. The cardlistItem field is the
 * root itself, cast in bind, so it and getRoot return the same object. A missing text1 makes bind
 * throw a NullPointerException naming that ID.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class PrayerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardlistItem;

  @NonNull
  public final TextView text1;

  private PrayerItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardlistItem,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.cardlistItem = cardlistItem;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prayer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrayerItemBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a FrameLayout fails with ClassCastException
    // even when text1 exists.
    FrameLayout cardlistItem = (FrameLayout) rootView;

    int id;
    missingId: {
      // This ID comes from android.R, so getResourceName below reports it under the android
      // package.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new PrayerItemBinding((FrameLayout) rootView, cardlistItem, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
