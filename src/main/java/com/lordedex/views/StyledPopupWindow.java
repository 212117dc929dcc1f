/*
 * Base popup that wraps a subclass layout in a shared frame with a close button. Tapping close
 * hands the subclass's getNewValues() result to the registered listener and dismisses the popup.
 * The constructor inflates the frame and fills its stub from getLayoutRes(). It then posts
 * onViewCreated to the current thread's looper, so subclasses bind views after their own
 * constructors have set their fields.
 */
package com.lordedex.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;

import com.lordedex.R;

public abstract class StyledPopupWindow extends PopupWindow {
    protected OnValueChangeListener mOnValueChangeListener;

    public StyledPopupWindow(Context context) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.popup_width));
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.popup_height));
        View view = View.inflate(context, R.layout.popup_window_layout, null);
        LinearLayout container = view.findViewById(R.id.container);
        ViewCompat.setElevation(container, 10);
        Button close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before this button is tapped.
                mOnValueChangeListener.onValueChange(getNewValues());
                dismiss();
            }
        });
        ViewStub stub = view.findViewById(R.id.stub);
        // getLayoutRes is called while the base constructor runs, before subclass fields are
        // assigned, so implementations must return a value that does not depend on them.
        stub.setLayoutResource(getLayoutRes());
        final View inflated = stub.inflate();
        setContentView(view);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onViewCreated(inflated);
            }
        });
    }

    protected abstract int getLayoutRes();

    protected abstract void onViewCreated(View view);

    protected abstract String[] getNewValues();

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.mOnValueChangeListener = onValueChangeListener;
    }

    public interface OnValueChangeListener {
        void onValueChange(String[] newValues);
    }
}
