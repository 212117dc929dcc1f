package com.lordedex.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ask-the-rabbi tabs' pager.
 */
public class RtlViewPager extends ViewPager {

    /**
     * Adds no behaviour to ViewPager; the two constructors serve creation from code and from XML.
     */
    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
