/*
 * Search bar combining an animated icon, a text field, a clear button and a menu button, reporting
 * text edits, opening, closing and menu taps to one optional listener. Focus on the field drives
 * mSearchState: gaining focus makes it 2, losing focus drops it to 1, and only close(true) returns
 * it to 0. Every focus change then plays or resets the icon animation from that state. A click on
 * the icon either closes the search or focuses the field.
 */
package com.lordedex.views.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.lordedex.R;
import com.lordedex.utils.LocaleUtils;
import com.lordedex.views.search.anim.controller.JJChangeArrowController;

public class SearchView extends FrameLayout implements View.OnClickListener {

    private final AppCompatEditText mSearchEditText;
    private final View mClearSearch;
    private final JJSearchView jjSearchView;

    private long mAnimationDuration = 20;
    private int mSearchState = 0;//0 = closed, 1 = open but unfocused, 2 = open and focused.
    private OnChangesListener mOnChangesListener;
    private final View menu;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.search_view_layout, this);
        setClipToPadding(false);
        setBackgroundResource(R.color.colorPrimary);

        jjSearchView = findViewById(R.id.jjsearch_view);
        final JJChangeArrowController controller = new JJChangeArrowController();
        // Mirrors the arrow animation for right-to-left locales.
        controller.setMirror(LocaleUtils.isRtl());
        jjSearchView.setController(controller);

        jjSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller's back state is treated as open: the icon then closes the search,
                // and otherwise it focuses the field to open it.
                if (controller.getState() == JJChangeArrowController.STATE_BACK) {
                    close(true);
                } else {
                    mSearchEditText.requestFocus();
                }
            }
        });
        // The listeners above read this field and mClearSearch only when they fire, after the
        // constructor has assigned them.
        mSearchEditText = findViewById(R.id.textCurrentSearch);
        // Losing focus keeps the search open at state 1, so the icon stays in its open form;
        // toggleSearchView runs after the state update so the animation matches the new state.
        mSearchEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                addFocus();
            } else {
                removeFocus();
            }
            toggleSearchView();
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text; clearing the text,
                // including from close(true), also reaches the listener as an empty text change.
                if (s.length() == 0) {
                    mClearSearch.setVisibility(GONE);
                } else {
                    mClearSearch.setVisibility(VISIBLE);
                }
                if (mOnChangesListener != null) {
                    mOnChangesListener.onTextChanged(s);
                }
            }
        });

        mClearSearch = findViewById(R.id.buttonClearSearch);
        mClearSearch.setOnClickListener(this);
        mClearSearch.setVisibility(GONE);

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(view -> {
            if (mOnChangesListener != null) {
                mOnChangesListener.onMenuClick(view);
            }
        });
    }

    public void showMenu(boolean show){
        menu.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * States 1 and 2 both count as open and play the animation; state 0 resets it.
     */
    private void toggleSearchView() {
        if (mSearchState > 0) {
            jjSearchView.startAnim();
        } else {
            jjSearchView.resetAnim();
        }
    }

    /**
     * Only moves state 2 down to 1, so a closed search stays at 0; the keyboard is hidden either
     * way.
     */
    private void removeFocus() {
        if (mSearchState > 1) {
            mSearchState = 1;
        }
        hideKeyboard();
    }

    /**
     * onOpen fires on every focus gain, even when the search was already open.
     */
    private void addFocus() {
        mSearchState = 2;
        if (mOnChangesListener != null) {
            mOnChangesListener.onOpen();
        }
    }

    public boolean isOpen() {
        return mSearchState > 0;
    }

    /**
     * With totally set and the search open, the state goes to 0 first, then the icon resets, the
     * text is cleared and onClose fires. The final clearFocus triggers removeFocus, which leaves 0
     * untouched. With totally false it only drops focus, which moves state 2 to 1 and keeps the
     * search open.
     */
    public void close(boolean totally) {
        if (totally && mSearchState != 0) {
            mSearchState = 0;
            toggleSearchView();
            clearText();
            if (mOnChangesListener != null) {
                mOnChangesListener.onClose();
            }
        }
        mSearchEditText.clearFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonClearSearch) {
            clearText();
        }

    }

    /**
     * Skips an already empty field so no extra text-changed callback fires.
     */
    private void clearText() {
        if (mSearchEditText.getText().length() > 0) {
            mSearchEditText.getText().clear();
        }
    }

    public void showKeyboard() {
        // Does nothing in the layout editor preview or when no InputMethodManager is returned.
        if (isInEditMode()) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(mSearchEditText, 0);
        }
    }

    public void hideKeyboard() {
        if (isInEditMode()) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard for the window this view is attached to.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * The listener is optional; every callback is null-checked before use.
     */
    public void setOnChangesListener(OnChangesListener onChangesListener) {
        this.mOnChangesListener = onChangesListener;
    }

    public interface OnChangesListener {

        void onTextChanged(Editable newText);

        void onOpen();

        void onClose();

        void onMenuClick(View view);
    }

}
