/*
 * Inflates the pages_adapter layout, whose root is itself a ViewPager2, and exposes that view
 * twice: through getRoot and through pagesViewPager. bind looks nothing up by ID; it only rejects
 * a null view and casts.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lordedex.R;

public final class PagesAdapterBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 pagesViewPager;

  private PagesAdapterBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 pagesViewPager) {
    this.rootView = rootView;
    this.pagesViewPager = pagesViewPager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static PagesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pages_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagesAdapterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pagesViewPager is the root itself, not a child, so both fields hold the same ViewPager2, and
    // a root of any other type fails this cast with ClassCastException.
    ViewPager2 pagesViewPager = (ViewPager2) rootView;

    return new PagesAdapterBinding((ViewPager2) rootView, pagesViewPager);
  }
}
