// Stand-in for AigeStudio DatePicker (cn.aigestudio.datepicker): draws the background of a
// decorated day; override either form.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class DPDecor {

    /** data is the day as "yyyy-M-d". */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String data) {
        drawDecorBG(canvas, rect, paint);
    }

    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
