/*
 * dp2px multiplies by the system display density and adds 0.5 before truncating, so 10 dp at
 * density 1.5 gives 15 px.
 */
package com.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.widget.TextView;

public class DisplayUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 给文字加下划线
     */
    public static void setTextViewUnderLine(TextView textView) {
        // setFlags replaces the paint's whole flag set, so only underline and anti-alias remain
        // on.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
