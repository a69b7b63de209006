/*
 * Lists the top-level categories and highlights the one at selectedPosition with a white
 * background and red text, while other rows use the mall background and dark text. A click only
 * reports the row's position to the registered listener; the highlight moves when the caller
 * passes that position to refreshItem, which rebinds every row.
 */
package com.adapter.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.mall.CategoryBean;

import java.util.List;

import tv.vellalio.app.R;

/**
 * 商城分类左侧的一级分类列表，选中的一项高亮
 */
public class CategoryLeftAdapter extends RecyclerView.Adapter<CategoryLeftAdapter.LeftViewHolder> {

    private Context context;
    private List<CategoryBean.CategoriesBeanX> list;
    /**
     * Starts at 0, so the first row is highlighted before any call to refreshItem.
     */
    private int selectedPosition;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CategoryLeftAdapter(Context context, List<CategoryBean.CategoriesBeanX> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 高亮选中的一项
     */
    public void refreshItem(int position) {
        // Rebinding all rows clears the old highlight and draws the new one without tracking which
        // row held it before.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(context).inflate(R.layout.mall_category_left_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LeftViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getName());
        boolean selected = position == selectedPosition;
        // Both colors are set on every bind, because a recycled holder otherwise keeps the colors
        // of the row it showed before.
        holder.textView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.mall_bg));
        holder.textView.setTextColor(context.getResources().getColor(selected ? R.color.mall_red : R.color.black2));
        // Clicking does not change the highlight by itself; the listener has to call refreshItem
        // for that.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it stays correct after the list
                    // changes; it can be NO_POSITION while a layout is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class LeftViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        LeftViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.mall_category_left_textview);
        }
    }
}
