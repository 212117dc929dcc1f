package com.lordedex.views.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lordedex.views.search.anim.controller.JJChangeArrowController;

/**
 * Icon that animates between search and back through its controller.
 */
public class JJSearchView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private JJChangeArrowController mController = new JJChangeArrowController();
    private float mFraction;
    private ValueAnimator mAnimator;

    public JJSearchView(Context context) {
        this(context, null);
    }

    public JJSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JJSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp in pixels: 12 px at density 3.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setController(JJChangeArrowController controller) {
        // The new controller keeps its own state and mirroring; only the current fraction carries
        // over.
        mController = controller;
        invalidate();
    }

    /** Turns the search icon into the back arrow. */
    public void startAnim() {
        animateTo(JJChangeArrowController.STATE_BACK, 1f);
    }

    /** Turns the back arrow into the search icon. */
    public void resetAnim() {
        animateTo(JJChangeArrowController.STATE_SEARCH, 0f);
    }

    private void animateTo(int state, float fraction) {
        // The state switches at once while the fraction animates, so the controller sees the
        // target state throughout.
        mController.setState(state);
        // The new animation starts from the current fraction, so reversing midway has no jump:
        // resetting at 0.4 runs 0.4 to 0 over a full 300 ms.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mFraction, fraction).setDuration(300);
        mAnimator.addUpdateListener(a -> {
            mFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float px = getPaddingLeft(), py = getPaddingTop();
        // The controller draws from 0,0 of the content area; the width and height passed exclude
        // the padding.
        canvas.translate(px, py);
        mController.draw(canvas, mPaint, getWidth() - px - getPaddingRight(),
                getHeight() - py - getPaddingBottom(), mFraction);
    }
}
