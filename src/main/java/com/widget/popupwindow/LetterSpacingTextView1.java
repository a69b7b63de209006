/*
 * A text view whose letter spacing can be set in pixels instead of the platform's em units.
 */
package com.widget.popupwindow;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 可设置字间距的TextView
 */
public class LetterSpacingTextView1 extends AppCompatTextView {

    public LetterSpacingTextView1(Context context) {
        super(context);
    }

    public LetterSpacingTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param spacing 字间距, 单位px
     */
    public void setSpacing(float spacing) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Letter spacing is measured in ems, so pixels are divided by the text size: 4 px at a
            // 16 px text size gives 0.25. Below API 21 nothing happens and the spacing stays as it
            // was.
            setLetterSpacing(spacing / getTextSize());
        }
    }
}
