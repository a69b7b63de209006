// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): one wheel of the options picker;
// dragging moves the items and the one in the middle, between the divider lines, is selected.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int OUTER_COLOR = 0xffa8a8a8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> items = Collections.emptyList();
    private int selected;
    private int selectedOnDown;
    private float offset;
    private float lastY;
    int centerColor;
    int dividerColor;
    OnItemSelectedListener listener;

    interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    WheelView(Context context, float textSizePx) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSizePx);
    }

    void setItems(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
        selected = 0;
        offset = 0;
        invalidate();
    }

    int getSelected() {
        return selected;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, paint);
        canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, paint);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selected + i;
            if (index >= 0 && index < items.size()) {
                paint.setColor(i == 0 ? centerColor : OUTER_COLOR);
                float y = centerY + i * height + offset - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float height = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                selectedOnDown = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > height / 2 && selected > 0) {
                    selected--;
                    offset -= height;
                }
                while (offset < -height / 2 && selected < items.size() - 1) {
                    selected++;
                    offset += height;
                }
                offset = Math.max(-height / 2, Math.min(height / 2, offset));
                invalidate();
                break;
            // Release puts the item straight back on the middle with no fling or settling
            // animation, unlike the library's wheel, which keeps rolling after a fling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (selected != selectedOnDown && listener != null) {
                    listener.onItemSelected(selected);
                }
                break;
        }
        return true;
    }
}
