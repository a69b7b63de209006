/*
 * Adds nothing to AppCompatTextView beyond forwarding its three constructors, so everything it
 * shows comes from the attributes, text and drawables set on it.
 */
package com.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带图标(compound drawable)的TextView, 选中状态由图标的selector显示
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
