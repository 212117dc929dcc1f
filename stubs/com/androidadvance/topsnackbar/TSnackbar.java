// Stand-in for com.androidadvance:topsnackbar: a Material Snackbar shown at the top of its parent.
package com.androidadvance.topsnackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public final class TSnackbar {
  public static final int LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE;

  private final Snackbar mSnackbar;

  private TSnackbar(Snackbar snackbar) {
    mSnackbar = snackbar;
  }

  public static TSnackbar make(View view, CharSequence text, int duration) {
    return new TSnackbar(Snackbar.make(view, text, duration));
  }

  /** The snackbar's view; it holds the R.id.snackbar_text TextView. */
  public View getView() {
    return mSnackbar.getView();
  }

  public void show() {
    ViewGroup.LayoutParams params = mSnackbar.getView().getLayoutParams();
    // Other parent layouts keep the Snackbar's bottom placement, whereas the library always shows
    // its bar at the top.
    if (params instanceof FrameLayout.LayoutParams) {
      ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    } else if (params instanceof CoordinatorLayout.LayoutParams) {
      ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
    mSnackbar.show();
  }

  public void dismiss() {
    mSnackbar.dismiss();
  }
}
