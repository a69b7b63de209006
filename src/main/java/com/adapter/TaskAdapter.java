/*
 * Shows a two-level list of point tasks that can expand and collapse, held in one flat list.
 * Header beans (SignInfoBean) and their child entries (DepartmentBean) sit in the same list, and
 * each bind tells them apart by type. The row's view ids come in as an array and the holder reads
 * them by index, so their order must match the fields. Expanding and collapsing are driven from
 * outside through the item-click listener, which calls addAllChild and deleteAllChild to insert
 * children after a header or remove them. A click also spins the arrow image unless a spin is
 * already running.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.Integral_User_Detail_Bear;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

import tv.vellalio.app.R;

public class TaskAdapter extends   RecyclerView.Adapter<TaskAdapter.MyViewHolder>{

    Context context;
     /**
      * A raw list mixing headers and children. Any other element type makes the child cast below
      * throw ClassCastException.
      */
     List list ;
      Integer layout;
      /**
       * MyViewHolder reads these view ids by index: 0 is the header text, 1 to 8 are the child and
       * arrow views in field order, and 9 is the row's LinearLayout. At least ten entries are
       * needed, or building a holder throws ArrayIndexOutOfBoundsException.
       */
      int []to;
    public TaskAdapter(Context context, List<Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean> list, Integer resource, int[] textViewResourceIds) {
          this.context=context;
         this.list = list;
         this.layout=resource;
         this.to=textViewResourceIds;
    }

    /**
     * Called on row taps with the row view and its layout position; the caller decides from these
     * whether to expand or collapse.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

     private OnItemClickListener onItemClickListener;
    /**
     * Must be set before rows are bound, because a bind attaches a click handler only when a
     * listener exists.
     */
    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.onItemClickListener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
   MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.integral_taskadapter_item,null,false));
        return  holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder,  int position) {
        // Header row: hides every child view and shows only the arrow image child_image_name3 and
        // the header text.
        if(list.get(position) instanceof Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean){

              holder.child_name1.setVisibility(View.GONE);
              holder.child_name2.setVisibility(View.GONE);
              holder.child_name3.setVisibility(View.GONE);
             holder.child_image_name1.setVisibility(View.GONE);
             holder.child_image_name2.setVisibility(View.GONE);
             holder.child_name4.setVisibility(View.GONE);
            holder.child_name5.setVisibility(View.GONE);
            holder.child_image_name3.setVisibility(View.VISIBLE);
            holder.parent_name.setVisibility(View.VISIBLE);

          Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean parent  =(Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean) list.get(position);

            holder.parent_name.setText(parent.getItem());//设置一级标签的值
        }else{
            // Child row: the header's views are hidden and the name and images are shown. Which of
            // child_name3 to child_name5 appear depends on the task type below.
            holder.child_image_name3.setVisibility(View.GONE);
            holder.parent_name.setVisibility(View.GONE);
            holder.child_name1.setVisibility(View.VISIBLE);
            holder.child_name2.setVisibility(View.VISIBLE);
            holder.child_image_name1.setVisibility(View.VISIBLE);
            holder.child_image_name2.setVisibility(View.VISIBLE);

            final Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean.DepartmentBean child =(Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean.DepartmentBean)list.get(position);

            holder.child_name1.setText(child.getName());//设置二级值
            //把图片加载到ImageView上
            Glide.with(context)
                    .load(child.getPic())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Sets the bitmap by hand once Glide has decoded it; until then the image
                    // keeps whatever it showed before.
                    holder.child_image_name1.setImageBitmap(resource);

                }
            });

            // Type "0" shows one badge image and type "1" shows progress text. Any other type
            // changes none of these three views, so they keep their state from the holder's
            // previous bind.
            if(child.getType().equals("0")){
                holder.child_name3.setVisibility(View.VISIBLE);
                holder.child_name4.setVisibility(View.GONE);
                holder.child_name5.setVisibility(View.GONE);
                boolean ismore = false ;
             Log.e("数据--》"+child.getNum(),child.getTotal());
             if(child.getNum().equals(child.getTotal())){
             ismore=true;
             }
                Log.e("两个数据是否相等--》",""+ismore);
                // Num and total are compared as strings, so "3" equals "3" but "03" does not.
                // Equal values pick the finished badge.
                if(child.getNum().equals(child.getTotal())){
                    holder.child_name3.setBackgroundResource(R.drawable.integral_finished);
                }else{
                     holder.child_name3.setBackgroundResource(R.drawable.integral_unfinished);
                }
            }else if(child.getType().equals("1")){
                  holder.child_name4.setVisibility(View.VISIBLE);
                  holder.child_name5.setVisibility(View.VISIBLE);
                  holder.child_name3.setVisibility(View.GONE);

                   // Example: total "5" and num "2" show "5/" and "2". When both are "5", the
                   // first text becomes a completed label and the second is hidden.
                   holder.child_name4.setText(child.getTotal()+"/");

              holder.child_name5.setText(child.getNum());
                if(child.getNum().equals(child.getTotal())){
                    holder.child_name4.setText("已完成");
                    holder.child_name5.setVisibility(View.GONE);
                }
            }

        }




        //子条目点击事件
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the layout position at the time of the click, not the position at bind
                    // time, so it stays correct after children are inserted or removed above this
                    // row.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);

                    // MyHotListener sets the flag while a spin runs, so taps during the 350 ms
                    // animation do not start another. The rotation goes to an absolute 180
                    // degrees, so a later spin of the same view leaves it at 180.
                    if (!isHotAniming) {

                        ViewPropertyAnimator.animate(holder.child_image_name3)
                                .rotation(180)
                                .setListener(new MyHotListener())
                                .setDuration(350)
                                .start();
                    }
                }
            });
        }


    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Only start and end change isHotAniming; cancel and repeat leave it as it is.
     */
    class MyHotListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
            isHotAniming = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            isHotAniming = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
    /**
     * One flag shared by all rows, so a running spin blocks spins on every row.
     */
    private boolean isHotAniming = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {

           private TextView  parent_name ;
            private TextView  child_name1 ;
            private TextView  child_name2 ;
            private ImageView child_name3 ;
           private final ImageView child_image_name1;
           private final ImageView child_image_name2 ;
           private final TextView  child_name4 ;
            private final TextView  child_name5 ;
            private final ImageView child_image_name3 ;
            private final LinearLayout integral_task_ll;


        public MyViewHolder(View itemView) {
            super(itemView);

               parent_name = (TextView)itemView.findViewById(to[0]);
               child_name1 = (TextView)itemView.findViewById(to[1]);
               child_name2 = (TextView)itemView.findViewById(to[2]);
                child_name3 = (ImageView) itemView.findViewById(to[3]);
                child_image_name1 = (ImageView)itemView.findViewById(to[4]);
                child_image_name2 = (ImageView)itemView.findViewById(to[5]);
                child_name4 = (TextView)itemView.findViewById(to[6]);
               child_name5 = (TextView)itemView.findViewById(to[7]);
               child_image_name3 = (ImageView) itemView.findViewById(to[8]);
            integral_task_ll = (LinearLayout)itemView.findViewById(to[9]);
        }
    }

    /**
     * 添加子条目
     */
    public void addAllChild(List<?> beans, int index) {
        // Inserts at index and shifts later items down; index must lie between 0 and the list
        // size. Example: a header at 2 with three children inserted at 3 moves the old item 3 to
        // 6.
        list.addAll(index,beans);
        notifyItemRangeInserted(index ,beans.size());
    }

    /**
     * 移除子条目
     */
    public void deleteAllChild(int index, int childCount) {
        // Removing at the same index repeatedly takes out consecutive items, because each removal
        // shifts the rest up. Index 3 with count 3 removes what sat at 3, 4 and 5. The list needs
        // at least index+childCount items.
        for(int i=0;i<childCount;i++){
            list.remove(index);
        }
        notifyItemRangeRemoved(index ,childCount);
    }
}
