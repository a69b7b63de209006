/*
 * Binds a list of followed anchors into rows showing avatar, name, follower count, live state,
 * update badge and a delete checkbox. The externally set isAttentionDelete flag chooses the mode
 * at bind time. In delete mode a row tap toggles the item's checked flag and moves
 * attentionCheckedCount by one. Otherwise a row tap opens the anchor's detail page, or shows a
 * toast when there is no anchor. The checked state lives on each list item, so it survives row
 * recycling, and the screen reads or resets the count through the getter and setter.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.LivePersonDetailActivity;
import com.activity.LiveVideoPlayActivity;
import com.bean.AttentionBean;
import com.utils.ImageUtil;
import com.utils.ShowToast;
import com.widget.CircleTextImageView;

import java.text.DecimalFormat;
import java.util.List;

import tv.vellalio.app.R;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.AttentionViewHolder>{
    private Context context;
    /**
     * Held as given; getItemCount and every bind read this list directly.
     */
    private List<AttentionBean.ReturnDataBean.FocusListBean> focusListBean;
    /**
     * Takes effect only when rows are bound again, so the caller has to refresh the list after
     * changing it.
     */
    private boolean isAttentionDelete = false;
    /**
     * Counts rows checked in delete mode; only row taps and the setter change it.
     */
    private int attentionCheckedCount = 0;
    public AttentionAdapter(Context context, List<AttentionBean.ReturnDataBean.FocusListBean> focusListBean) {
        this.context = context;
        this.focusListBean = focusListBean;
    }

    public boolean isAttentionDelete() {
        return isAttentionDelete;
    }
    public void setAttentionDelete(boolean attentionDelete) {
        isAttentionDelete = attentionDelete;
    }
    public int getAttentionCheckedCount() {
        return attentionCheckedCount;
    }
    public void setAttentionCheckedCount(int attentionCheckedCount) {
        this.attentionCheckedCount = attentionCheckedCount;
    }

    @Override
    public AttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建的ViewHolder对象能起到缓存作用
        return new AttentionViewHolder(LayoutInflater.from(context).inflate(R.layout.attention_live_person_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AttentionViewHolder holder, final int position) {
        // The counter is kept across binds, as in SubscriptionAdapter: only row taps in delete mode
        // and the screen's setter change it.
        attentionCheckedCount = getAttentionCheckedCount();
        ImageUtil.loadAvatarImage(focusListBean.get(position).getFocusThumb(),holder.livePersonHead,R.drawable.iv_image_loading_1_1);
        holder.livePersonName.setText(focusListBean.get(position).getFocusAnchor());
        // The live icon opens playback with the live id only while the anchor is live; otherwise
        // it shows a waiting toast.
        holder.livePersonIsLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("值为??-->",focusListBean.get(position).getFocusLiveid());
                if (focusListBean.get(position).isFocusIsOnlive()){
                    context.startActivity(new Intent(context, LiveVideoPlayActivity.class).putExtra("liveId",focusListBean.get(position).getFocusLiveid()));
                } else {
                    ShowToast.shortToast("请等待主播的到来");
                }

            }
        });
        holder.livePersonIsLive.setSelected(focusListBean.get(position).isFocusIsOnlive());


        holder.hasVideo.setSelected(true);

        // focusViews is numeric text, and null shows empty text. Above 9999 it is shown in units
        // of ten thousand with one decimal: "12345" gives 1.2345, formatted "1.2", shown as
        // "粉丝:1.2万", while "99999" rounds to "10.0".
        if (focusListBean.get(position).getFocusViews() == null){
            holder.livePersonFans.setText("");
        } else  if (Integer.parseInt(focusListBean.get(position).getFocusViews())>9999){

            DecimalFormat df = new DecimalFormat(".0");
            String count= df.format(Integer.parseInt(focusListBean.get(position).getFocusViews()) / 10000.0f);
            holder.livePersonFans.setText("粉丝:"+count+"万");
        } else {
            holder.livePersonFans.setText("粉丝:"+focusListBean.get(position).getFocusViews());
        }
        // The update badge is shown only when the update count is not "0", and hidden otherwise,
        // since a recycled row may still show another anchor's badge. The hasVideo visibility set
        // here is then decided again by the check below.
        if (!focusListBean.get(position).getFocusVideoUpdate().equals("0") ) {
            holder.hasVideo.setVisibility(ImageView.VISIBLE);
            holder.updateCount.setVisibility(TextView.VISIBLE);
            holder.updateCount.setText(focusListBean.get(position).getFocusVideoUpdate());
        } else {
            holder.updateCount.setVisibility(TextView.GONE);
        }
        // This check decides the video icon's final visibility, overriding whatever the badge
        // branch set.
        if ( !focusListBean.get(position).getFocusHasVideo().equals("0")){
            holder.hasVideo.setVisibility(ImageView.VISIBLE);
        } else {
            holder.hasVideo.setVisibility(ImageView.GONE);
        }

        if (focusListBean.get(position).isFocusIsOnlive()){
            holder.livePersonIsLive.setImageResource(R.drawable.home2_on);
        }else  {
            holder.livePersonIsLive.setImageResource(R.drawable.home2_off);
        }
        // The box is restored from the item's flag, so a recycled row does not keep another row's
        // check.
        holder.delete.setChecked(focusListBean.get(position).isChecked());
        if (isAttentionDelete){
            holder.delete.setVisibility(View.VISIBLE);
            // The box itself takes no clicks, so the row listener is the only toggle and keeps the
            // box, the item flag and the count in step.
            holder.delete.setClickable(false);
            holder.delete.setChecked(focusListBean.get(position).isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap moves the count by one; for example, checking two rows and
                    // unchecking one leaves 1.
                    if (holder.delete.isChecked()){
                        attentionCheckedCount--;
                        holder.delete.setChecked(false);
                        focusListBean.get(position).setChecked(false);
                    }else {
                        attentionCheckedCount ++;
                        holder.delete.setChecked(true);
                        focusListBean.get(position).setChecked(true);
                    }

                }
            });
        } else {
            // Leaving delete mode clears only the visible box; the item's flag is kept and shown
            // again when delete mode returns.
            holder.delete.setChecked(false);
            holder.delete.setVisibility(View.GONE);
            // Rows with an anchor open its detail page with the anchor id; others only show a
            // toast.
            if (focusListBean.get(position).isFocusHasanchor()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, LivePersonDetailActivity.class)
                                .putExtra("anchorId", focusListBean.get(position).getFocusAnchorid()));
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowToast.shortToast("此主播比较懒，什么也没留下呢");
                        }
                    });

            }

        }
    }

    @Override
    public int getItemCount() {
        return focusListBean.size();
    }

    class AttentionViewHolder extends RecyclerView.ViewHolder{
        ImageView livePersonHead;
        TextView livePersonName;
        TextView livePersonFans;
        ImageView livePersonIsLive;
        CircleTextImageView updateCount;
        ImageView hasVideo;
        CheckBox delete;
         /**
          * Views are looked up once per holder, so later binds reuse these references instead of
          * searching the row again.
          */
         AttentionViewHolder(View itemView) {
            super(itemView);
             livePersonHead = (ImageView) itemView.findViewById(R.id.iv_live_person_head_attention);
             livePersonName = (TextView) itemView.findViewById(R.id.tv_live_person_name_attention);
             livePersonFans = (TextView) itemView.findViewById(R.id.tv_live_person_fans_attention);
             livePersonIsLive = (ImageView) itemView.findViewById(R.id.tv_live_person_is_live_attention);
             updateCount = (CircleTextImageView) itemView.findViewById(R.id.ctiv_live_person_update_count);
             hasVideo = (ImageView) itemView.findViewById(R.id.tv_live_person_is_live_subscribe);
             delete = (CheckBox) itemView.findViewById(R.id.ck_attention_delete);
        }
    }
}
