/*
 * Shows a list of spending records in a RecyclerView, one row per detail entry. The caller hands
 * in the list and the adapter reads it on every bind without changing it, so after changing the
 * list the caller must notify the adapter. Each bind turns the record's input time from seconds
 * into a date, loads the picture through ImageUtil with a placeholder, and fills in the name,
 * score and tracking text.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.SpendingPagerBean;
import com.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import tv.vellalio.app.R;

public class SpendPagerAdater extends RecyclerView.Adapter {
   public List<SpendingPagerBean.ReturnDataBean.DetailBean> list;
    public Context context;
    /**
     * The pattern is date only, so the time of day is dropped and two records from the same day
     * show the same text.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd ");

    public SpendPagerAdater(Context context,List<SpendingPagerBean.ReturnDataBean.DetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**
         * 扩展系统显示条目的文件*/
        SpendPagerAdaterHolder spendPagerAdaterHolder= new SpendPagerAdaterHolder(View.inflate(context,R.layout.spendpager_item,null));
        return spendPagerAdaterHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpendPagerAdaterHolder){
            final SpendPagerAdaterHolder holder1=(SpendPagerAdaterHolder)holder;
            // getInputtime is a string of seconds. parseLong throws on null or non-numeric text,
            // and the multiply by 1000 gives the milliseconds SimpleDateFormat expects:
            // "1500000000" becomes 1500000000000.
            holder1.spendpager_item_time.setText(format.format(Long.parseLong(list.get(position).getInputtime()) * 1000L));
            ImageUtil.loadImage(list.get(position).getPic(),holder1.spendpager_item_picture,R.drawable.new_image_x21m6);//图片
            holder1.spendpager_item_introduction.setText(list.get(position).getName());
            holder1.spendpager_item_sroc.setText(list.get(position).getScore());
            // An empty tracking string means nothing has shipped yet, so a fixed not-shipped label
            // is shown instead. A null value would throw here.
            if (list.get(position).getTracking().equals("")){
                holder1.spendpager_item_courier.setText("未发货");
            }else {
                holder1.spendpager_item_courier.setText(list.get(position).getTracking());
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Finds the row's child views once per inflated row, so later binds reuse them instead of
     * searching again.
     */
    public class SpendPagerAdaterHolder extends RecyclerView.ViewHolder{
        private final TextView spendpager_item_time;
        private final ImageView spendpager_item_picture;
        private final TextView spendpager_item_introduction;
        private final TextView spendpager_item_sroc;
        private final TextView spendpager_item_courier;
        private final TextView spendpager_item_courier_no;

        public SpendPagerAdaterHolder(View itemView) {
            super(itemView);
            spendpager_item_time=(TextView)itemView.findViewById(R.id.spendpager_item_time);
            spendpager_item_picture=(ImageView)itemView.findViewById(R.id.spendpager_item_picture);
            spendpager_item_introduction=(TextView)itemView.findViewById(R.id.spendpager_item_introduction);
            spendpager_item_sroc=(TextView)itemView.findViewById(R.id.spendpager_item_sroc);
            spendpager_item_courier=(TextView)itemView.findViewById(R.id.spendpager_item_courier);
            spendpager_item_courier_no=(TextView)itemView.findViewById(R.id.spendpager_item_courier_no);
        }
    }
}
