// Stand-in for com.github.chrisbanes:PhotoView: an ImageView that zooms with a pinch.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
  private float mScale = 1f;
  private final ScaleGestureDetector mScaleDetector;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attr) {
    this(context, attr, 0);
  }

  public PhotoView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
    setScaleType(ScaleType.FIT_CENTER);
    mScaleDetector = new ScaleGestureDetector(context,
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            setScale(mScale * detector.getScaleFactor());
            return true;
          }
        });
  }

  /** Zooms the whole view between 1x and 3x. */
  public void setScale(float scale) {
    // Clamps to 1x–3x and scales the whole view; real PhotoView zooms the drawable's matrix and
    // also pans and double-tap zooms.
    mScale = Math.max(1f, Math.min(3f, scale));
    setScaleX(mScale);
    setScaleY(mScale);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    mScaleDetector.onTouchEvent(event);
    return mScaleDetector.isInProgress() || super.onTouchEvent(event);
  }
}
