/*
 * Turns holding a view for a set time into a click: on a press, the touch listener schedules a
 * delayed callback, a release cancels its effect, and when the delay ends the view vibrates
 * briefly and the given OnClickListener runs.
 */
package com.lordedex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

public class LongClick implements View.OnTouchListener {

    private long longClickDuration;
    private View.OnClickListener listener;
    private boolean isLongPress;
    private final Handler handler = new Handler();

    public LongClick(long longClickDuration, View.OnClickListener listener) {
        this.longClickDuration = longClickDuration;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isLongPress = true;
            // The Handler is bound to the thread that made this listener; an ACTION_UP or
            // ACTION_CANCEL clears isLongPress, and a new press drops the callback of the one before.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (isLongPress) {
                    Vibrator vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 100 ms before the listener runs.
                    vibrator.vibrate(100);
                    listener.onClick(v);
                }
            }, longClickDuration);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isLongPress = false;
        }
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still runs.
        return false;
    }
}
