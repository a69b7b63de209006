/*
 * Shows a list of points-shop items in a RecyclerView, using the integral_recylist_holder2 row
 * layout for each title, score and thumbnail. Tapping a row starts ShoppingDetailsActivity with
 * the item's cid. onCreateViewHolder inflates the row and onBindViewHolder fills it from the list
 * entry at the bound position.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.ShoppingDetailsActivity;
import com.bean.IntegralShopping_list_Bean;
import com.utils.ImageUtil;

import java.util.List;

import tv.vellalio.app.R;

public class IntegralShopping_List_Adapter2 extends RecyclerView.Adapter {

    public List<IntegralShopping_list_Bean.ReturnDataBean> list;
    private Context context;
    /**
     * Overwritten by each onCreateViewHolder call, so it holds only the last holder created.
     */
    private IntegralShopping_list_holder holder;

    public IntegralShopping_List_Adapter2(Context context, List<IntegralShopping_list_Bean.ReturnDataBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        holder = new IntegralShopping_list_holder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.integral_recylist_holder2,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any holder that is not this adapter's inner type is skipped.
        if (holder instanceof IntegralShopping_list_holder) {
            IntegralShopping_list_holder holder1 = (IntegralShopping_list_holder) holder;
            holder1.integra_name.setText(list.get(position).getTitle());
            holder1.integra_num.setText(list.get(position).getScore());
            // The drawable serves as the placeholder image while the thumbnail loads.
            ImageUtil.loadImage(list.get(position).getThumb(), holder1.integra_pic,
                    R.drawable.new_image_x21m6);
            // position is the final bind-time index, so the click resolves the entry at that index
            // in the current list.
            holder1.linearLayoutf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail activity reads the item's cid from the "CommodityId" extra.
                    context.startActivity(new Intent(context, ShoppingDetailsActivity.class).
                            putExtra("CommodityId", list.get(position).getCid()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; the row count equals its size.
        return list.size();
    }

    /**
     * Caches the row's image, two text views and clickable container when the row is inflated.
     */
    class IntegralShopping_list_holder extends RecyclerView.ViewHolder {
        private final ImageView integra_pic;
        private final TextView integra_name;
        private final TextView integra_num;
        private final LinearLayout linearLayoutf;

        public IntegralShopping_list_holder(View itemView) {
            super(itemView);
            integra_pic = (ImageView) itemView.findViewById(R.id.integal_shopping_pic_holder);
            integra_name = (TextView) itemView.findViewById(R.id.integal_shopping_name_holder);
            integra_num = (TextView) itemView.findViewById(R.id.integal_shopping_m_holder);
            linearLayoutf = (LinearLayout) itemView.findViewById(R.id.integal_linearlayout);
        }
    }

}
