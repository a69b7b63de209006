/*
 * Shows two channel groups in one RecyclerView as a flat sequence: a header row, the "mine" list,
 * a second header row, then the "other" list. getItemViewType maps a position onto that layout,
 * and every list access subtracts the rows above it. A click moves a channel between the two
 * lists, editing the very lists passed to the constructor, then reports the move to RecyclerView.
 * A long press on a "mine" row starts a drag through the ItemTouchHelper, and onItemMove swaps
 * entries within "mine" as the drag moves.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.ChannelEntity;
import com.utils.ImageUtil;
import com.utils.ItemDragHelperCallback;

import java.util.Collections;
import java.util.List;

import tv.vellalio.app.R;

/**
 * 兴趣频道: 我的兴趣(可长按拖动排序, 点击移出) + 其他兴趣(点击加入)
 * 位置: 0 我的标题, 1..mine.size 我的条目, mine.size+1 其他标题, 之后为其他条目
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {
    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private Context mContext;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Held by reference from the constructor; the adapter removes and adds entries in place, so
     * the caller sees the new order.
     */
    private List<ChannelEntity> mMyChannelItems;
    private List<ChannelEntity> mOtherChannelItems;
    private OnMyChannelItemClickListener mChannelItemClickListener;

    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);
    }

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> mChannelItems, List<ChannelEntity> mOtherChannelItems) {
        this.mContext = context;
        this.mItemTouchHelper = helper;
        this.mMyChannelItems = mChannelItems;
        this.mOtherChannelItems = mOtherChannelItems;
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        this.mChannelItemClickListener = listener;
    }

    /**
     * Example with three "mine" items: position 0 is the first header, 1 to 3 are "mine", 4 is the
     * second header and 5 onward are "other".
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        } else if (position <= mMyChannelItems.size()) {
            return TYPE_MY;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // The 2 counts the two header rows, which are shown even when both lists are empty.
        return mMyChannelItems.size() + mOtherChannelItems.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Header rows get no listeners, so only channel rows react to clicks and long presses.
        if (viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.rv_channel_header, parent, false));
        }
        final ChannelViewHolder holder = new ChannelViewHolder(inflater.inflate(R.layout.rv_channel_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than at bind time, because rows shift after every
                // move; NO_POSITION means the row is being removed or the layout is not yet
                // updated.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (getItemViewType(position) == TYPE_MY) {
                    if (mChannelItemClickListener != null) {
                        // The listener receives the index within "mine" before the item is removed
                        // from it.
                        mChannelItemClickListener.onItemClick(v, position - 1);
                    }
                    //移到其他兴趣的首位
                    ChannelEntity item = mMyChannelItems.remove(position - 1);
                    mOtherChannelItems.add(0, item);
                    // Trace with three "mine" items, clicking position 2: mine drops to 2 entries,
                    // the second header now sits at 3, and the moved item becomes the first
                    // "other" row at 2 + 2 = 4.
                    notifyItemMoved(position, mMyChannelItems.size() + 2);
                    //条目类型已变, 重新绑定
                    notifyItemChanged(mMyChannelItems.size() + 2);
                } else {
                    //移到我的兴趣的末尾
                    ChannelEntity item = mOtherChannelItems.remove(position - mMyChannelItems.size() - 2);
                    mMyChannelItems.add(item);
                    // Trace with two "mine" items, clicking position 5: "other" index 5 - 2 - 2 =
                    // 1 is appended, mine grows to 3, and the row moves to position 3, pushing the
                    // second header to 4.
                    notifyItemMoved(position, mMyChannelItems.size());
                    notifyItemChanged(mMyChannelItems.size());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A position above 0 excludes both the first header and NO_POSITION (-1);
                // returning false for other rows leaves the long press unconsumed.
                if (holder.getAdapterPosition() > 0 && getItemViewType(holder.getAdapterPosition()) == TYPE_MY) {
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MY_HEADER) {
            ((HeaderViewHolder) holder).title.setText("我的兴趣");
            ((HeaderViewHolder) holder).tips.setText("点击移除, 长按拖动排序");
        } else if (viewType == TYPE_OTHER_HEADER) {
            ((HeaderViewHolder) holder).title.setText("其他兴趣");
            ((HeaderViewHolder) holder).tips.setText("点击添加");
        } else {
            // Example with two "mine" items: position 1 reads mine[0], position 5 reads other[5 -
            // 2 - 2] = other[1].
            ChannelEntity item = viewType == TYPE_MY
                    ? mMyChannelItems.get(position - 1)
                    : mOtherChannelItems.get(position - mMyChannelItems.size() - 2);
            ((ChannelViewHolder) holder).name.setText(item.getName());
            ImageUtil.loadImage(item.getImg(), ((ChannelViewHolder) holder).img, R.drawable.iv_image_loading_4_3);
        }
    }

    /**
     * 拖动排序, ItemDragHelperCallback 只在同类型条目间调用, 这里只有我的兴趣可以拖动
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves that start or end on a header or an "other" row are ignored, so a dragged item
        // never leaves "mine".
        if (getItemViewType(fromPosition) != TYPE_MY || getItemViewType(toPosition) != TYPE_MY) {
            return;
        }
        // Positions are one higher than list indexes because of the header at position 0.
        Collections.swap(mMyChannelItems, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Both headers use this holder; onBindViewHolder sets their text by view type.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView tips;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_channel_header_title);
            tips = (TextView) itemView.findViewById(R.id.tv_channel_header_tips);
        }
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;

        ChannelViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_channel_item_img);
            name = (TextView) itemView.findViewById(R.id.tv_channel_item_name);
        }
    }
}
