/*
 * Supplies drag-only rules to ItemTouchHelper. Drags go in four directions under a
 * GridLayoutManager and only vertically otherwise. Swipes are off, and long-press does not start a
 * drag, so a drag begins only when code calls startDrag. Each accepted move is passed to the
 * adapter when it implements OnItemMoveListener.
 */
package com.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 网格拖拽排序: 长按拖拽由 Adapter 调用 ItemTouchHelper.startDrag 发起,
 * 只能在同类型条目间移动, 移动时通知实现了 OnItemMoveListener 的 Adapter
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so no swipe starts and onSwiped is not reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false keeps the dragged item in place while it hovers over an item of another
        // view type.
        if (source.getItemViewType() != target.getItemViewType())
            return false;
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // true tells ItemTouchHelper the move took place, even when the adapter does not implement
        // the listener.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // false turns off long-press drags; drags start only through an explicit startDrag call.
        return false;
    }
}
