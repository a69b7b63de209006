/*
 * A ViewGroup that builds its children from a ListAdapter, rebuilding them whenever the adapter
 * reports a change. It wraps them into rows in onMeasure and places them by the same rule in
 * onLayout. Tag clicks toggle the selected state according to the check mode and report every
 * selected index to the listener.
 */
package com.widget.mall.FlowTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：标签从左到右排，一行放不下时换行。
 * 标签由 ListAdapter 提供；选中的标签 setSelected(true)，选中的位置交给 OnTagSelectListener。
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * 0 不可选，1 单选，2 多选
     */
    private int mTagCheckMode = 0;
    private ListAdapter mAdapter;
    private OnTagSelectListener mOnTagSelectListener;
    /**
     * 8dp converted to pixels once, then used for both the horizontal and vertical gaps.
     */
    private final int spacing;

    /**
     * Reacts to notifyDataSetChanged only; onInvalidated keeps the default behavior of doing
     * nothing.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTagCheckedMode(int tagMode) {
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering the old adapter stops its changes from rebuilding this layout.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // The adapter must be non-null, since it is registered with at once.
        mAdapter.registerDataSetObserver(mDataSetObserver);
        reloadData();
    }

    private void reloadData() {
        // Every change discards all children, along with their selected state. getView receives a
        // null convertView, so no views are reused.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The captured position equals the child index because children are added in adapter
            // order.
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            });
        }
    }

    private void onTagClick(View tag, int position) {
        // Mode 0 ignores clicks, mode 1 is single select, and any other value acts as
        // multi-select.
        if (mTagCheckMode == 0) {
            return;
        }
        // The new state is read before clearing, so in single mode tapping the selected tag leaves
        // none selected, while tapping another selects only that one.
        boolean select = !tag.isSelected();
        if (mTagCheckMode == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tag.setSelected(select);
        if (mOnTagSelectListener != null) {
            // The list is rebuilt from all children in index order; for example, children 0 and 2
            // selected give [0,2], and the list is empty once the last one is cleared.
            List<Integer> selectedList = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selectedList.add(i);
                }
            }
            mOnTagSelectListener.onItemSelect(this, selectedList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available for tags inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A row wraps only when it already has a tag, so a tag wider than the row still sits
            // alone on its own line. For example, with maxWidth 300, spacing 16 and widths
            // 120,120,100: 120, then 256, then 372 > 300 starts a new row.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                // The finished row's height plus one gap is added to the total.
                height += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = child.getMeasuredHeight();
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within an AT_MOST limit and uses the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // This matches onMeasure's wrap test when the final width equals the width spec size,
            // because left already includes the trailing gap.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            // The advance includes the gap, which is why the wrap test needs no separate spacing
            // term.
            left += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
