package com.widget.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.utils.DisplayUtil;

/**
 * 圆点页码指示器: 每页一个圆点, 当前页用选中颜色
 */
public class FlycoPageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius = DisplayUtil.dp2px(3);
    private final int gap = DisplayUtil.dp2px(8);
    private int selectColor = 0xFFFFFFFF;
    private int unselectColor = 0x88FFFFFF;
    private int count;
    private int currentItem;

    public FlycoPageIndicator(Context context) {
        this(context, null);
    }

    public FlycoPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlycoPageIndicator setIndicatorSelectColor(int selectColor, int unselectColor) {
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
        invalidate();
        return this;
    }

    @Override
    public void setViewPager(ViewPager view) {
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        count = view.getAdapter() == null ? 0 : view.getAdapter().getCount();
        view.removeOnPageChangeListener(this);
        view.addOnPageChangeListener(this);
        requestLayout();
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * gap + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, 2 * radius + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentItem ? selectColor : unselectColor);
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), getPaddingTop() + radius, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
