package com.lordedex.views.search.anim.controller;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the search icon (state 0) turning into a back arrow (state 1) as the fraction goes from 0
 * to 1. Mirrored, the arrow points right, for right-to-left layouts.
 */
public class JJChangeArrowController {
    public static final int STATE_SEARCH = 0;
    public static final int STATE_BACK = 1;

    private int mState = STATE_SEARCH;
    private boolean mMirror;

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public void draw(Canvas canvas, Paint paint, float width, float height, float fraction) {
        // r is a quarter of the shorter side: a 96×48 box gives r = 12 around the centre 48,24.
        float cx = width / 2, cy = height / 2, r = Math.min(width, height) / 4;
        canvas.save();
        // Mirroring about the centre keeps the icon in place and only flips its direction.
        if (mMirror) canvas.scale(-1, 1, cx, cy);
        // The lens shrinks away while the handle slides into the arrow's shaft.
        if (fraction < 1) canvas.drawCircle(cx - r / 3, cy - r / 3, r * 0.7f * (1 - fraction), paint);
        float hx = cx + r * 0.16f, hy = cy + r * 0.16f;
        // The shaft start moves from just past the centre at 0 to (cx - r, cy) at 1, and its end
        // from (cx + r, cy + r) to (cx + r, cy): the diagonal handle becomes a level shaft.
        float sx = hx + (cx - r - hx) * fraction, sy = hy + (cy - hy) * fraction;
        float ex = cx + r, ey = cy + r * (1 - fraction);
        canvas.drawLine(sx, sy, ex, ey, paint);
        // The two head strokes grow from the shaft's start point, which is the arrow's tip.
        if (fraction > 0) {
            float head = r * 0.7f * fraction;
            canvas.drawLine(sx, sy, sx + head, sy - head, paint);
            canvas.drawLine(sx, sy, sx + head, sy + head, paint);
        }
        canvas.restore();
    }
}
