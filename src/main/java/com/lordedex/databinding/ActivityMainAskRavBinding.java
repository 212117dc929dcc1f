/*
 * Gives typed final fields for the nine required children of the activity_main_ask_rav layout: the
 * view pager, tabs, toolbar, app bar, search views, progress bar and new-question button. The root
 * must be a CoordinatorLayout, and getRoot returns it. inflate builds the layout and passes its
 * root to bind. bind looks the children up in a fixed order and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lordedex.R;
import com.lordedex.views.RtlViewPager;
import com.lordedex.views.search.SearchView;

public final class ActivityMainAskRavBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's root class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RtlViewPager container;

  @NonNull
  public final FloatingActionButton fabNewQuestion;

  @NonNull
  public final AppBarLayout htabAppbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout searchFragment;

  @NonNull
  public final View searchSpace;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, after it has checked that every view is present.
   */
  private ActivityMainAskRavBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RtlViewPager container, @NonNull FloatingActionButton fabNewQuestion,
      @NonNull AppBarLayout htabAppbar, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout searchFragment, @NonNull View searchSpace,
      @NonNull SearchView searchView, @NonNull TabLayout tabs, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.fabNewQuestion = fabNewQuestion;
    this.htabAppbar = htabAppbar;
    this.progressBar = progressBar;
    this.searchFragment = searchFragment;
    this.searchSpace = searchSpace;
    this.searchView = searchView;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainAskRavBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and nothing attached, the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainAskRavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, because LayoutInflater with true returns the parent
    // rather than the layout root that bind has to receive. The parent is still used to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_main_ask_rav, parent, false);
    // When attachToParent is true, parent must be non-null; the root is added only after it has
    // been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainAskRavBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, and only
    // reaching its end returns. For example, if container and fab_new_question are found but
    // htab_appbar is missing, id equals R.id.htab_appbar when the throw runs, and the later views
    // are never searched.
    missingId: {
      id = R.id.container;
      RtlViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fab_new_question;
      FloatingActionButton fabNewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (fabNewQuestion == null) {
        break missingId;
      }

      id = R.id.htab_appbar;
      AppBarLayout htabAppbar = ViewBindings.findChildViewById(rootView, id);
      if (htabAppbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment;
      FrameLayout searchFragment = ViewBindings.findChildViewById(rootView, id);
      if (searchFragment == null) {
        break missingId;
      }

      id = R.id.search_space;
      View searchSpace = ViewBindings.findChildViewById(rootView, id);
      if (searchSpace == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityMainAskRavBinding((CoordinatorLayout) rootView, container, fabNewQuestion,
          htabAppbar, progressBar, searchFragment, searchSpace, searchView, tabs, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
