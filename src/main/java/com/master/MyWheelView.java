/*
 * Draws a vertical wheel five rows tall whose middle row is the selected index, painting adapter
 * rows directly onto the canvas rather than adding them as children. Drags, flings and
 * programmatic scrolls all feed pixel deltas into scrollContent, which moves scrollOffset and
 * shifts currentItem one row each time the offset passes half a row, notifying change listeners at
 * every step. A Scroller drives flings and animated moves through computeScroll, and when a scroll
 * ends justify starts a short scroll back to offset zero. A tap without movement reports the
 * tapped row's index to click listeners.
 */
package com.master;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 竖直显示5项, 中间一项为选中项; 可拖动、惯性滑动、点击某项滚到该项
 */
public class MyWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private MyWheelViewAdapter viewAdapter;
    private int currentItem;
    private final int itemHeight;
    /** 内容相对选中位置的偏移, 正值表示向下拖动(露出前面的项) */
    private int scrollOffset;
    private float downY;
    private float lastY;
    private boolean moved;
    /**
     * Scroller position at the previous frame; it is reset to 0 before each startScroll or fling,
     * because they all start at 0 and computeScroll passes only the difference since the last
     * frame.
     */
    private int lastScrollerY;
    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final Paint centerPaint = new Paint();
    /**
     * Row views kept by drawing slot and passed back as convertView on the next draw; cleared when
     * the adapter changes.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<MyOnWheelClickedListener> clickingListeners = new ArrayList<>();
    /**
     * Registered with the current adapter so that a data change triggers a redraw.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp rows; at density 2.0 that is 80 px, which makes the view 400 px tall.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        // Paint for the band behind the selected row.
        centerPaint.setColor(0x221E88E5);
    }

    public void setViewAdapter(MyWheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Unregisters from the old adapter so that its data changes no longer redraw this
            // view.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(dataObserver);
        itemViews.clear();
        // Stops any running scroll so it cannot go on against the new item count; currentItem is
        // then set directly, so change listeners are not called.
        scroller.forceFinished(true);
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        // An out-of-range index, or a call made before an adapter is set, is ignored.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        if (animated) {
            lastScrollerY = 0;
            // The distance covers the rows between the indexes plus the current offset: with
            // current 2, index 5, 80 px rows and offset 10, it is -250 px, and scrollContent steps
            // through items 3, 4 and 5 and ends at offset 0.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollOffset, 300);
            invalidate();
        } else {
            // The offset is cleared so that the new row sits exactly centred, and changeCurrent
            // notifies listeners only if the index differs.
            scrollOffset = 0;
            changeCurrent(index);
            invalidate();
        }
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(MyOnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void changeCurrent(int index) {
        // Skipping a no-op means listeners see only real changes; they run synchronously, inside
        // the scroll step.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (MyOnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** 按像素移动内容, 越过半项时切换选中项, 两端最多拉出半项 */
    private void scrollContent(int dy) {
        scrollOffset += dy;
        int half = itemHeight / 2;
        // With 80 px rows (half 40), current item 3 and dy +100, the offset becomes 100, then 20
        // at item 2, and the loop stops.
        while (scrollOffset > half && currentItem > 0) {
            scrollOffset -= itemHeight;
            changeCurrent(currentItem - 1);
        }
        while (scrollOffset < -half && currentItem < itemsCount() - 1) {
            scrollOffset += itemHeight;
            changeCurrent(currentItem + 1);
        }
        // At either end the offset is clamped to half a row, so the list can be pulled at most
        // half a row past its first or last item.
        if (currentItem <= 0 && scrollOffset > half) {
            scrollOffset = half;
        }
        if (currentItem >= itemsCount() - 1 && scrollOffset < -half) {
            scrollOffset = -half;
        }
        invalidate();
    }

    /** 回到整项位置 */
    private void justify() {
        // Scrolls by -scrollOffset over 200 ms; since the offset stays within half a row, snapping
        // back never changes the selected row.
        if (scrollOffset != 0) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, -scrollOffset, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing, and each frame feeds only the delta since the
        // last frame. justify starts a new scroll only for a non-zero offset, so the chain ends
        // once the wheel rests on a row.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollContent(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                justify();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            // Without an adapter, touches are not consumed.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so that touching the wheel catches it, and asks the parent
                // not to intercept, so a scrolling container cannot steal the drag.
                scroller.forceFinished(true);
                downY = lastY = y;
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop still counts as a tap; the first real move scrolls by
                // the whole distance from downY, because lastY still equals downY.
                if (!moved && Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    scrollContent((int) (y - lastY));
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // With a 400 px view and 80 px rows the centre row's top is 160; a tap at y=50
                    // gives floor(-1.375) = -2, two rows above the current one, where an int cast
                    // would have given -1.
                    int index = currentItem + (int) Math.floor((y - (getHeight() - itemHeight) / 2f) / itemHeight);
                    if (index >= 0 && index < itemsCount()) {
                        for (MyOnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    lastScrollerY = 0;
                    // Velocity is in px/s; the bounds limit travel to the list's length in pixels
                    // in each direction.
                    scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0,
                            -itemHeight * itemsCount(), itemHeight * itemsCount());
                    invalidate();
                }
                // If no scroll was started here or by a click listener, the wheel snaps at once;
                // otherwise computeScroll snaps it when the scroll ends.
                if (scroller.isFinished()) {
                    justify();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the parent's spec; height is always five rows, whatever the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // With 400 px height and 80 px rows, the band runs from 160 to 240.
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawRect(0, centerTop, width, centerTop + itemHeight, centerPaint);
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // range is 3, so seven rows are drawn, one past each visible edge, so that rows shifted in
        // by scrollOffset are already there.
        int range = VISIBLE_ITEMS / 2 + 1;
        int slot = 0;
        // slot counts position in the window, not adapter index, so the same seven views are
        // recycled as currentItem moves.
        for (int i = currentItem - range; i <= currentItem + range; i++, slot++) {
            View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
            // Indexes before the first item or past the last one draw blank rows, which lets the
            // first and last items reach the centre.
            View view = i >= 0 && i < count ? viewAdapter.getItem(i, convertView, null)
                    : viewAdapter.getEmptyItem(convertView, null);
            if (slot < itemViews.size()) {
                itemViews.set(slot, view);
            } else {
                itemViews.add(view);
            }
            // The row views are not attached to a parent, so each one is measured and laid out by
            // hand before drawing.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row top is centerTop + (i - currentItem) * itemHeight + scrollOffset; with current
            // 5, i 4, offset 20 and 80 px rows, that is 160 - 80 + 20 = 100.
            canvas.translate(0, centerTop + (i - currentItem) * itemHeight + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
