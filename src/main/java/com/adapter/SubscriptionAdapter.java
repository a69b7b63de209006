/*
 * Lists a user's subscriptions with their title and time, and supports a delete mode in which each
 * row carries a checkbox. The screen turns the mode on or off with setSubDelete and reads how many
 * rows are marked through getSubCheckedCount. A mode change shows only on the next bind, so the
 * screen must notify the adapter after switching. In delete mode a row tap flips the bean's
 * checked flag and the visible checkbox together and moves the count by one, so the beans keep the
 * selection when rows are recycled.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.SubscribeBean;

import java.text.SimpleDateFormat;
import java.util.List;

import tv.vellalio.app.R;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SubscribeBean.ReturnDataBean.SubListBean> subListBean;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * When true, rows show the checkbox and a tap toggles selection. When false, the checkbox is
     * hidden and unchecked.
     */
    private boolean isSubDelete = false;
    /**
     * Rows marked for deletion. Each tap in delete mode moves it up or down by one, and the screen
     * can reset it through the setter.
     */
    private int subCheckedCount = 0;


    public SubscriptionAdapter(Context context, List<SubscribeBean.ReturnDataBean.SubListBean> subListBeen) {
        this.context = context;
        subListBean = subListBeen;
    }

    public int getSubCheckedCount() {
        return subCheckedCount;
    }

    public void setSubCheckedCount(int subCheckedCount) {
        this.subCheckedCount = subCheckedCount;
    }
    public boolean isSubDelete() {
        return isSubDelete;
    }

    public void setSubDelete(boolean subDelete) {
        isSubDelete = subDelete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attention_live_person_list_item, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        subCheckedCount = getSubCheckedCount();
        Log.d("///////////////////",""+subCheckedCount);
        ((SubscriptionViewHolder) holder).subTitle.setText(subListBean.get(position).getSubscibe());
        ((SubscriptionViewHolder) holder).subTime.setText(format.format(Long.parseLong(subListBean.get(position).getAdddate()) * 1000L));

        ((SubscriptionViewHolder) holder).delete.setChecked(subListBean.get(position).isCheked());

        if (isSubDelete) {
            ((SubscriptionViewHolder) holder).delete.setVisibility(View.VISIBLE);
            ((SubscriptionViewHolder) holder).delete.setClickable(false);
            ((SubscriptionViewHolder) holder).delete.setChecked(subListBean.get(position).isCheked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the checkbox rather than the bean; both were set to the same
                    // value at bind time. Example: with a count of 2, tapping a checked row
                    // unchecks it and leaves 1.
                    if (((SubscriptionViewHolder) holder).delete.isChecked()) {
                        subCheckedCount = subCheckedCount - 1;
                        ((SubscriptionViewHolder) holder).delete.setChecked(false);
                        subListBean.get(position).setCheked(false);
                    } else {
                        subCheckedCount = subCheckedCount + 1;
                        ((SubscriptionViewHolder) holder).delete.setChecked(true);
                        subListBean.get(position).setCheked(true);
                    }
                }
            });
        } else {
            ((SubscriptionViewHolder) holder).delete.setChecked(false);
            ((SubscriptionViewHolder) holder).delete.setVisibility(View.GONE);
            // Outside delete mode a tap does nothing, so the delete-mode listener is taken off.
            holder.itemView.setOnClickListener(null);
        }
        // Tags the row with the adapter position it has at bind time.
        holder.itemView.setTag(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return subListBean.size();
    }

    class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        TextView subTime;
        TextView subTitle;
        CheckBox delete;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            subTime = (TextView) itemView.findViewById(R.id.tv_subscription_time);
            subTitle = (TextView) itemView.findViewById(R.id.tv_subscription_title);
            delete = (CheckBox) itemView.findViewById(R.id.ck_sub_delete);
        }
    }

}
