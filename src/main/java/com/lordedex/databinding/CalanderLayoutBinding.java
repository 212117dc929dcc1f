/*
 * Wraps the views of the calander_layout resource in one object with a typed, non-null field for
 * each view, so callers reach every view without looking it up again. Callers enter through either
 * inflate overload, which inflates the layout and hands its root to bind, or call bind directly on
 * a view tree they already hold. bind looks up each required id under the root in a fixed order
 * and stops at the first one that is absent, so a returned binding has every field set. The root
 * must be a ConstraintLayout, because it is cast to that type both for getRoot and for
 * calendarScreen.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordedex.R;

public final class CalanderLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as the public calendarScreen
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView calendarGrid;

  @NonNull
  public final ConstraintLayout calendarScreen;

  /**
   * day1 to day7 are seven separate TextViews, each resolved from its own id in bind; nothing in
   * this class relates one to another.
   */
  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day4;

  @NonNull
  public final TextView day5;

  @NonNull
  public final TextView day6;

  @NonNull
  public final TextView day7;

  @NonNull
  public final RecyclerView dayInfoRv;

  @NonNull
  public final FloatingActionButton fabNewEvent;

  @NonNull
  public final AppBarLayout htabAppbar;

  @NonNull
  public final TextView monthName;

  @NonNull
  public final ConstraintLayout monthPanel;

  @NonNull
  public final ImageView nextMonthBtn;

  @NonNull
  public final ImageView prevMonthBtn;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button todayBtn;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, after every view has been found; it stores the
   * references and does no checks of its own.
   */
  private CalanderLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull RecyclerView calendarGrid, @NonNull ConstraintLayout calendarScreen,
      @NonNull TextView day1, @NonNull TextView day2, @NonNull TextView day3,
      @NonNull TextView day4, @NonNull TextView day5, @NonNull TextView day6,
      @NonNull TextView day7, @NonNull RecyclerView dayInfoRv,
      @NonNull FloatingActionButton fabNewEvent, @NonNull AppBarLayout htabAppbar,
      @NonNull TextView monthName, @NonNull ConstraintLayout monthPanel,
      @NonNull ImageView nextMonthBtn, @NonNull ImageView prevMonthBtn,
      @NonNull TextView selectedDate, @NonNull TextView title, @NonNull Button todayBtn,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.calendarGrid = calendarGrid;
    this.calendarScreen = calendarScreen;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.dayInfoRv = dayInfoRv;
    this.fabNewEvent = fabNewEvent;
    this.htabAppbar = htabAppbar;
    this.monthName = monthName;
    this.monthPanel = monthPanel;
    this.nextMonthBtn = nextMonthBtn;
    this.prevMonthBtn = prevMonthBtn;
    this.selectedDate = selectedDate;
    this.title = title;
    this.todayBtn = todayBtn;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root that was inflated or passed to bind, typed as ConstraintLayout rather than
   * plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the layout is inflated with no parent, so it gets no
   * layout params from one and is attached nowhere.
   */
  @NonNull
  public static CalanderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalanderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build layout params from
    // parent without adding the view, so one path serves both the attached and the detached case.
    View root = inflater.inflate(R.layout.calander_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static CalanderLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, reporting its id.
    int id;
    // Each step stores its id in the shared id variable before the lookup, so after a break, id
    // names the view that was absent. Only the first absent id in this order is reported: if both
    // backBtn and toolbar were missing, the error would name backBtn.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.calendarGrid;
      RecyclerView calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      // The root itself is the calendarScreen view, so it is cast instead of searched for and can
      // never be the missing view; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout calendarScreen = (ConstraintLayout) rootView;

      id = R.id.day1;
      TextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day2;
      TextView day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day3;
      TextView day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day4;
      TextView day4 = ViewBindings.findChildViewById(rootView, id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day5;
      TextView day5 = ViewBindings.findChildViewById(rootView, id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day6;
      TextView day6 = ViewBindings.findChildViewById(rootView, id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.day7;
      TextView day7 = ViewBindings.findChildViewById(rootView, id);
      if (day7 == null) {
        break missingId;
      }

      id = R.id.dayInfoRv;
      RecyclerView dayInfoRv = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoRv == null) {
        break missingId;
      }

      // Some field names differ from their ids: fab_new_event becomes fabNewEvent and htab_appbar
      // becomes htabAppbar.
      id = R.id.fab_new_event;
      FloatingActionButton fabNewEvent = ViewBindings.findChildViewById(rootView, id);
      if (fabNewEvent == null) {
        break missingId;
      }

      id = R.id.htab_appbar;
      AppBarLayout htabAppbar = ViewBindings.findChildViewById(rootView, id);
      if (htabAppbar == null) {
        break missingId;
      }

      id = R.id.monthName;
      TextView monthName = ViewBindings.findChildViewById(rootView, id);
      if (monthName == null) {
        break missingId;
      }

      id = R.id.monthPanel;
      ConstraintLayout monthPanel = ViewBindings.findChildViewById(rootView, id);
      if (monthPanel == null) {
        break missingId;
      }

      id = R.id.nextMonthBtn;
      ImageView nextMonthBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthBtn == null) {
        break missingId;
      }

      id = R.id.prevMonthBtn;
      ImageView prevMonthBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevMonthBtn == null) {
        break missingId;
      }

      id = R.id.selectedDate;
      TextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.todayBtn;
      Button todayBtn = ViewBindings.findChildViewById(rootView, id);
      if (todayBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have succeeded; the root is passed twice, once as
      // rootView and once as calendarScreen.
      return new CalanderLayoutBinding((ConstraintLayout) rootView, backBtn, calendarGrid,
          calendarScreen, day1, day2, day3, day4, day5, day6, day7, dayInfoRv, fabNewEvent,
          htabAppbar, monthName, monthPanel, nextMonthBtn, prevMonthBtn, selectedDate, title,
          todayBtn, toolbar);
    }
    // id still holds the lookup that failed, and getResourceName gives its full name. For example,
    // a missing todayBtn produces "Missing required view with ID: com.lordedex:id/todayBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind never hands out a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
