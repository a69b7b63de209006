// Stand-in for AigeStudio DatePicker (cn.aigestudio.datepicker): one month as a calendar with its
// title and week row. The DPDecor draws behind the days DPCManager marks, today can be shown in
// colour, and in SINGLE mode a tap selects a day.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /** Heights of the title and of the week row, in cell widths. */
    private static final float TITLE = 1f, WEEK_ROW = 0.7f;
    private static final int TEXT_COLOR = 0xff333333, HIGHLIGHT_COLOR = 0xff3f98ff;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint();
    private final Rect cell = new Rect();
    private int year;
    /** 1 to 12. */
    private int month;
    private DPMode mode = DPMode.NONE;
    private boolean todayDisplay = true;
    private DPDecor decor;
    private String selected;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setTodayDisplay(boolean todayDisplay) {
        this.todayDisplay = todayDisplay;
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    private Calendar firstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    /** Column of the 1st, Sunday first. */
    private int firstColumn() {
        return firstDay().get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return firstDay().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = (firstColumn() + daysInMonth() + 6) / 7;
        setMeasuredDimension(width, (int) (width / 7f * (TITLE + WEEK_ROW + rows)));
    }

    private void drawCenteredText(Canvas canvas, String text, float x, float centerY) {
        canvas.drawText(text, x, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(cellWidth * 0.4f);
        drawCenteredText(canvas, year + "年" + month + "月", getWidth() / 2f, cellWidth * TITLE / 2);
        paint.setColor(Color.GRAY);
        paint.setTextSize(cellWidth * 0.3f);
        for (int i = 0; i < 7; i++) {
            drawCenteredText(canvas, WEEK[i], cellWidth * (i + 0.5f), cellWidth * (TITLE + WEEK_ROW / 2));
        }
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        float top = cellWidth * (TITLE + WEEK_ROW);
        int first = firstColumn();
        int days = daysInMonth();
        paint.setTextSize(cellWidth * 0.35f);
        for (int day = 1; day <= days; day++) {
            int column = (first + day - 1) % 7;
            int row = (first + day - 1) / 7;
            cell.set((int) (column * cellWidth), (int) (top + row * cellWidth),
                    (int) ((column + 1) * cellWidth), (int) (top + (row + 1) * cellWidth));
            String date = year + "-" + month + "-" + day;
            boolean isSelected = date.equals(selected);
            if (isSelected) {
                paint.setColor(HIGHLIGHT_COLOR);
                canvas.drawCircle(cell.centerX(), cell.centerY(), cellWidth / 3, paint);
            }
            if (decor != null && DPCManager.getInstance().isDecorBG(date)) {
                decorPaint.reset();
                decorPaint.setAntiAlias(true);
                decor.drawDecorBG(canvas, cell, decorPaint, date);
            }
            paint.setColor(isSelected ? Color.WHITE : todayDisplay && date.equals(today) ? HIGHLIGHT_COLOR : TEXT_COLOR);
            drawCenteredText(canvas, String.valueOf(day), cell.centerX(), cell.centerY());
        }
    }

    /**
     * Taps act only on ACTION_UP and only mark a day. A swipe never changes the month, whereas the
     * library's month view slides to neighbouring months.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != DPMode.SINGLE) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cellWidth = getWidth() / 7f;
            int row = (int) Math.floor((event.getY() - cellWidth * (TITLE + WEEK_ROW)) / cellWidth);
            int index = row * 7 + Math.min(6, (int) (event.getX() / cellWidth)) - firstColumn();
            if (row >= 0 && index >= 0 && index < daysInMonth()) {
                selected = year + "-" + month + "-" + (index + 1);
                invalidate();
            }
        }
        return true;
    }
}
