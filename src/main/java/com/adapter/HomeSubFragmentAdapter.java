/*
 * Turns a list of news entries into RecyclerView rows, choosing one of several row layouts per
 * entry from its type code and thumbnail. getItemViewType maps each entry to an ITEM_TYPE ordinal,
 * onCreateViewHolder inflates the matching layout into its holder, and onBindViewHolder fills that
 * holder and picks it apart again with instanceof checks. Every holder shares the adapter's single
 * listener field and reports taps with the row's layout position. Binding also converts the
 * entry's update timestamp into a relative age label or a date.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.HomeBean;
import com.utils.ImageUtil;
import com.widget.FlexibleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.vellalio.app.R;

/**
 * Adapter over one shared list of entries; the list reference and click listener are its only
 * state, and each bind reads straight from the list by position.
 */
public class HomeSubFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Holds whatever list the constructor receives, so the empty ArrayList initializer is replaced
     * at once. Because the caller's own reference is kept, changes to that list show in the rows
     * once the adapter is notified.
     */
    private List<HomeBean.ReturnDataEntity.ListEntity> homeSublist = new ArrayList<>();

    /**
     * The context is kept only to get a LayoutInflater in onCreateViewHolder.
     */
    public HomeSubFragmentAdapter(Context context,List<HomeBean.ReturnDataEntity.ListEntity> homeSublist){
        this.mContext = context;
        this.homeSublist = homeSublist;
    }

    /**
     * Read at tap time by every holder's click handler, so a listener set after rows exist still
     * takes effect; while it is null, taps do nothing.
     */
    public OnItemClickListener listener;

    /**
     * Receives the tapped row view and its layout position, which indexes the same list this
     * adapter binds from.
     */
    public interface OnItemClickListener {
        void onClick(View view,int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Type codes "1" and "2" give NORMAL when the entry has a thumbnail and NOPIC when it is
     * empty. "3" and "5" both give TRIPIC, "4" gives DOUPIC, and any other code falls back to
     * NORMAL. For example, type "2" with an empty thumbnail returns NOPIC.ordinal(), which is 1.
     */
    @Override
    public int getItemViewType(int position) {
        return
                homeSublist.get(position).getHtype().equals("1")?(TextUtils.isEmpty(homeSublist.get(position).getHthumb())?ITEM_TYPE.NOPIC.ordinal():ITEM_TYPE.NORMAL.ordinal()):
                homeSublist.get(position).getHtype().equals("2")?(TextUtils.isEmpty(homeSublist.get(position).getHthumb())?ITEM_TYPE.NOPIC.ordinal():ITEM_TYPE.NORMAL.ordinal()):
                homeSublist.get(position).getHtype().equals("3")?ITEM_TYPE.TRIPIC.ordinal():
                homeSublist.get(position).getHtype().equals("4")?ITEM_TYPE.DOUPIC.ordinal():
                homeSublist.get(position).getHtype().equals("5")?ITEM_TYPE.TRIPIC.ordinal():
                ITEM_TYPE.NORMAL.ordinal();
    }

    /**
     * Matches the ordinal from getItemViewType against each ITEM_TYPE in turn and inflates that
     * type's layout into its own holder class, and an unmatched value gets the normal layout.
     * Inflating with the parent but attachToRoot false lets the layout's params apply while
     * leaving attachment to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_TYPE.NORMAL.ordinal()?
                new HomeNewsViewHolderNormal(LayoutInflater.from(mContext).inflate(R.layout.rv_home_news_item_normal,parent,false)):
                viewType == ITEM_TYPE.NOPIC.ordinal()?
                new HomeNewsViewHolderNoPic(LayoutInflater.from(mContext).inflate(R.layout.rv_home_news_item_nopic,parent,false)):
                viewType == ITEM_TYPE.BIGPIC.ordinal()?
                new HomeNewsViewHolderBigPic(LayoutInflater.from(mContext).inflate(R.layout.rv_home_news_item_bigpic,parent,false)):
                viewType == ITEM_TYPE.DOUPIC.ordinal()?
                new HomeNewsViewHolderDouPic(LayoutInflater.from(mContext).inflate(R.layout.rv_home_news_item_doupic,parent,false)):
                viewType == ITEM_TYPE.TRIPIC.ordinal()?
                new HomeNewsViewHolderTriPic(LayoutInflater.from(mContext).inflate(R.layout.rv_home_news_item_tripic,parent,false)):
                new HomeNewsViewHolderNormal(LayoutInflater.from(mContext).inflate(R.layout.rv_home_news_item_normal,parent,false));
    }

    /**
     * Computes the time label once, then fills whichever holder type was created for this
     * position. Holders are recycled across rows, so every visibility that can differ between
     * entries is set in both directions here; otherwise a hidden comment count or top marker from
     * an earlier row would carry over.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both times are in whole seconds, so the server's update time is compared without
        // conversion; only the Date for the fallback format needs the value multiplied by 1000
        // into milliseconds.
        long current_time = System.currentTimeMillis()/1000;
        // The update time must be a numeric string of epoch seconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException and the bind fails.
        long origin_time = Long.parseLong(homeSublist.get(position).getHupdatetime());
        // Falls back to the plain date; recent items get a relative label instead
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.valueOf(homeSublist.get(position).getHupdatetime())*1000));
        // Buckets are checked from smallest to largest, so the first bound the age falls under
        // wins. A timestamp in the future gives a negative age and lands in the first bucket.
        if ((current_time - origin_time) < 60){
            time = "刚刚";
        }else if ((current_time - origin_time) < 120){
            time = "1分钟前";
        }else if ((current_time - origin_time) < 180){
            time = "2分钟前";
        }else if ((current_time - origin_time) < 240){
            time = "3分钟前";
        }else if ((current_time - origin_time) < 300){
            time = "4分钟前";
        }else if ((current_time - origin_time) < 360){
            time = "5分钟前";
        }else if ((current_time - origin_time) < 1200){
            // Ages from 360 up to 1199 seconds all share this ten-minute label; for example, 400
            // seconds (about six and a half minutes) skips every earlier bound and stops here.
            time = "10分钟前";
        }else if ((current_time - origin_time) < 1800){
            time = "20分钟前";
        }else if ((current_time - origin_time) < 3600){
            time = "30分钟前";
        }else if ((current_time - origin_time) < 7200){
            time = "1小时前";
        }else if ((current_time - origin_time) < 10800){
            time = "2小时前";
        }else if ((current_time - origin_time) < 14400){
            time = "3小时前";
        }else if ((current_time - origin_time) < 18000){
            time = "4小时前";
        }else if ((current_time - origin_time) < 36000){
            time = "5小时前";
        }else if ((current_time - origin_time) < 54000){
            time = "10小时前";
        }else if ((current_time - origin_time) < 72000){
            time = "15小时前";
        }else if ((current_time - origin_time) < 86400){
            time = "20小时前";
        }else if ((current_time - origin_time) < 172800){
            // Ages from 86400 to 172799 seconds, one to just under two days, get the one-day
            // label. Past 345600 seconds (four days) no branch matches and the yyyy-MM-dd date
            // stays.
            time = "1天前";
        }else if ((current_time - origin_time) < 259200){
            time = "2天前";
        }else if ((current_time - origin_time) < 345600){
            time = "3天前";
        }
       // The instanceof chain must cover the same holder classes onCreateViewHolder builds; a new
       // row type needs a branch here too, or its views are never filled.
       if (holder instanceof HomeNewsViewHolderNormal){
           // Normal rows show the thumbnail with a loading placeholder, and the play marker is
           // shown only for type "2" entries. An empty detail is replaced with fixed placeholder
           // text.
           ImageUtil.loadImage(homeSublist.get(position).getHthumb(),((HomeNewsViewHolderNormal) holder).iv_home_news_normal_preview,R.drawable.iv_image_loading_4_3);
           ((HomeNewsViewHolderNormal) holder).iv_home_news_normal_play_tips.setVisibility("2".equals(homeSublist.get(position).getHtype())?View.VISIBLE:View.GONE);
           ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_name.setText(homeSublist.get(position).getHtitle());
           ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_detail.setText(TextUtils.isEmpty(homeSublist.get(position).getHcontent())?"暂无简介":homeSublist.get(position).getHcontent());
           ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_source.setText(homeSublist.get(position).getHfrom());
           ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_time.setText(time);
           // A non-zero count is shown with a fixed suffix appended, for example 12 becomes "12评";
           // zero hides the view entirely. The same rule repeats in every branch below.
           if (homeSublist.get(position).getHcommentNum() != 0){
               ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_comment.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_comment.setText(homeSublist.get(position).getHcommentNum()+"评");
           }else if (homeSublist.get(position).getHcommentNum() == 0){
               ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_comment.setVisibility(View.GONE);
           }
           // A top-flag of "1" shows the marker with its fixed text and hides the time, so the two
           // never show together; any other value restores the time. Each holder type below
           // repeats this swap on its own views.
           if (homeSublist.get(position).getHistop().equals("1")){
               ((HomeNewsViewHolderNormal) holder).iv_home_news_normal_showheaderd1.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_time.setVisibility(View.GONE);
               ((HomeNewsViewHolderNormal) holder).iv_home_news_normal_showheaderd1.setText("置顶");
           }else {
               ((HomeNewsViewHolderNormal) holder).iv_home_news_normal_showheaderd1.setVisibility(View.GONE);
               ((HomeNewsViewHolderNormal) holder).tv_home_news_normal_time.setVisibility(View.VISIBLE);
           }

       }else if (holder instanceof HomeNewsViewHolderNoPic){
           ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_name.setText(homeSublist.get(position).getHtitle());
           ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_detail.setText(TextUtils.isEmpty(homeSublist.get(position).getHcontent())?"暂无简介":homeSublist.get(position).getHcontent());
           ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_source.setText(homeSublist.get(position).getHfrom());
           ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_time.setText(time);
           if (homeSublist.get(position).getHcommentNum() != 0){
               ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_comment.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_comment.setText(homeSublist.get(position).getHcommentNum()+"评");
           }else if (homeSublist.get(position).getHcommentNum() == 0){
               ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_comment.setVisibility(View.GONE);
           }
           if (homeSublist.get(position).getHistop().equals("1")){
               ((HomeNewsViewHolderNoPic) holder).iv_home_news_nopic_showheaderds2.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_time.setVisibility(View.GONE);
               ((HomeNewsViewHolderNoPic) holder).iv_home_news_nopic_showheaderds2.setText("置顶");
           }else {
               ((HomeNewsViewHolderNoPic) holder).iv_home_news_nopic_showheaderds2.setVisibility(View.GONE);
               ((HomeNewsViewHolderNoPic) holder).tv_home_news_nopic_time.setVisibility(View.VISIBLE);
           }

       }else if (holder instanceof HomeNewsViewHolderBigPic){
           // Big-picture rows have no detail text; only thumbnail, title, source, time, comment
           // count and top marker are bound.
           ImageUtil.loadImage(homeSublist.get(position).getHthumb(),((HomeNewsViewHolderBigPic) holder).iv_home_news_bigpic_preview,R.drawable.iv_image_loading_4_3);
           ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_name.setText(homeSublist.get(position).getHtitle());
           ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_source.setText(homeSublist.get(position).getHfrom());
           ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_time.setText(time);
           if (homeSublist.get(position).getHcommentNum() != 0){
               ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_comment.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_comment.setText(homeSublist.get(position).getHcommentNum()+"评");
           }else if (homeSublist.get(position).getHcommentNum() == 0){
               ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_comment.setVisibility(View.GONE);
           }
           if (homeSublist.get(position).getHistop().equals("1")){
               ((HomeNewsViewHolderBigPic) holder).iv_home_news_bigpic_showheaderds3.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_time.setVisibility(View.GONE);
               ((HomeNewsViewHolderBigPic) holder).iv_home_news_bigpic_showheaderds3.setText("置顶");
           }else {
               ((HomeNewsViewHolderBigPic) holder).iv_home_news_bigpic_showheaderds3.setVisibility(View.GONE);
               ((HomeNewsViewHolderBigPic) holder).tv_home_news_bigpic_time.setVisibility(View.VISIBLE);
           }
       }else if (holder instanceof HomeNewsViewHolderDouPic){
           // For two-picture rows the content field holds comma-separated image addresses rather
           // than text, and only the first and last are used. With a single address, or an empty
           // content string that splits into one empty element, both previews load the same value.
           String[] pics = homeSublist.get(position).getHcontent().split(",");
           // Unlike the other branches, these two loads pass no placeholder drawable.
           ImageUtil.loadImage(pics[0],((HomeNewsViewHolderDouPic) holder).iv_home_news_dou_preview_1);
           ImageUtil.loadImage(pics[pics.length - 1],((HomeNewsViewHolderDouPic) holder).iv_home_news_dou_preview_2);
           ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_name.setText(homeSublist.get(position).getHtitle());
           ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_source.setText(homeSublist.get(position).getHfrom());
           ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_time.setText(time);
           if (homeSublist.get(position).getHcommentNum() != 0){
               ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_comment.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_comment.setText(homeSublist.get(position).getHcommentNum()+"评");
           }else if (homeSublist.get(position).getHcommentNum() == 0){
               ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_comment.setVisibility(View.GONE);
           }
           if (homeSublist.get(position).getHistop().equals("1")){
               ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_time.setVisibility(View.GONE);
               ((HomeNewsViewHolderDouPic) holder).iv_home_news_dou_showheaderd4.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderDouPic) holder).iv_home_news_dou_showheaderd4.setText("置顶");
           }else {
               ((HomeNewsViewHolderDouPic) holder).iv_home_news_dou_showheaderd4.setVisibility(View.GONE);
               ((HomeNewsViewHolderDouPic) holder).tv_home_news_dou_time.setVisibility(View.VISIBLE);
           }

       }else if (holder instanceof HomeNewsViewHolderTriPic){
           // Three-picture rows also read image addresses from the content field, split on commas.
           String[] pics = homeSublist.get(position).getHcontent().split(",");
           // Images load only when the split gives exactly three parts; with any other count the
           // three previews are not touched for this bind.
           if (pics.length == 3){
               ImageUtil.loadImage(pics[0],((HomeNewsViewHolderTriPic) holder).iv_home_news_tri_preview_1,R.drawable.iv_image_loading_4_3);
               ImageUtil.loadImage(pics[1],((HomeNewsViewHolderTriPic) holder).iv_home_news_tri_preview_2,R.drawable.iv_image_loading_4_3);
               ImageUtil.loadImage(pics[2],((HomeNewsViewHolderTriPic) holder).iv_home_news_tri_preview_3,R.drawable.iv_image_loading_4_3);
           }
           ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_name.setText(homeSublist.get(position).getHtitle());
           ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_source.setText(homeSublist.get(position).getHfrom());
           ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_time.setText(time);
           if (homeSublist.get(position).getHcommentNum() != 0){
               ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_comment.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_comment.setText(homeSublist.get(position).getHcommentNum()+"评");
           }else if (homeSublist.get(position).getHcommentNum() == 0){
               ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_comment.setVisibility(View.GONE);
           }
           if (homeSublist.get(position).getHistop().equals("1")){
               ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_time.setVisibility(View.GONE);
               ((HomeNewsViewHolderTriPic) holder).iv_home_news_tri_showheaderd5.setVisibility(View.VISIBLE);
               ((HomeNewsViewHolderTriPic) holder).iv_home_news_tri_showheaderd5.setText("置顶");
           }else {
               ((HomeNewsViewHolderTriPic) holder).iv_home_news_tri_showheaderd5.setVisibility(View.GONE);
               ((HomeNewsViewHolderTriPic) holder).tv_home_news_tri_time.setVisibility(View.VISIBLE);
           }

       }
    }

    /**
     * The row count is the list size at the moment RecyclerView asks, so the list must not change
     * size without a matching notify call.
     */
    @Override
    public int getItemCount() {
        return homeSublist.size();
    }

    /**
     * Row kinds are passed to RecyclerView as ordinals, so NORMAL is 0 through TRIPIC at 4.
     * Creation and binding both compare against ordinal() and stay consistent if the order
     * changes. No branch of getItemViewType returns BIGPIC.
     */
    public enum ITEM_TYPE{
        NORMAL,NOPIC,BIGPIC,DOUPIC,TRIPIC
    }

    /**
     * Looks up each child view once at creation so binds only set values. The classify image is
     * found but no bind uses it.
     */
    private class HomeNewsViewHolderNormal extends RecyclerView.ViewHolder{

        private ImageView iv_home_news_normal_classify;
        private ImageView iv_home_news_normal_preview;
        private ImageView iv_home_news_normal_play_tips;
        private TextView iv_home_news_normal_showheaderd1;
        private TextView tv_home_news_normal_name;
        private TextView tv_home_news_normal_detail;
        private TextView tv_home_news_normal_source;
        private TextView tv_home_news_normal_time;
        private TextView tv_home_news_normal_comment;

        HomeNewsViewHolderNormal(View itemView){
            super(itemView);
            tv_home_news_normal_name = (TextView) itemView.findViewById(R.id.tv_home_news_normal_name);
            tv_home_news_normal_detail = (TextView) itemView.findViewById(R.id.tv_home_news_normal_detail);
            iv_home_news_normal_showheaderd1 = (TextView) itemView.findViewById(R.id.iv_home_news_normal_showheaderd1);
            tv_home_news_normal_source = (TextView) itemView.findViewById(R.id.tv_home_news_normal_source);
            tv_home_news_normal_comment = (TextView)itemView.findViewById(R.id.tv_home_news_normal_comment);
            tv_home_news_normal_time = (TextView) itemView.findViewById(R.id.tv_home_news_normal_time);
            iv_home_news_normal_classify = (ImageView) itemView.findViewById(R.id.iv_home_news_normal_classify);
            iv_home_news_normal_preview = (ImageView) itemView.findViewById(R.id.iv_home_news_normal_preview);
            iv_home_news_normal_play_tips = (ImageView) itemView.findViewById(R.id.iv_home_news_normal_play_tips);
            // One click handler is attached per holder at creation and outlives rebinding; it
            // reads the position at tap time rather than keeping the position it was bound with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // getLayoutPosition gives the row's position in the current layout, which
                        // can differ from the adapter position while an update is still pending.
                        listener.onClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

    /**
     * Holder for rows without a thumbnail; it keeps a detail text view but no preview image.
     */
    private class HomeNewsViewHolderNoPic extends RecyclerView.ViewHolder{

        private ImageView iv_home_news_nopic_classify;
        private TextView iv_home_news_nopic_showheaderds2;
        private TextView tv_home_news_nopic_name;
        private TextView tv_home_news_nopic_detail;
        private TextView tv_home_news_nopic_source;
        private TextView tv_home_news_nopic_time;
        private TextView tv_home_news_nopic_comment;

        HomeNewsViewHolderNoPic(View itemView){
            super(itemView);
            tv_home_news_nopic_name = (TextView) itemView.findViewById(R.id.tv_home_news_nopic_name);
            tv_home_news_nopic_detail = (TextView) itemView.findViewById(R.id.tv_home_news_nopic_detail);
            iv_home_news_nopic_showheaderds2 = (TextView) itemView.findViewById(R.id.iv_home_news_nopic_showheaderds2);
            tv_home_news_nopic_source = (TextView) itemView.findViewById(R.id.tv_home_news_nopic_source);
            tv_home_news_nopic_comment = (TextView) itemView.findViewById(R.id.tv_home_news_nopic_comment);
            tv_home_news_nopic_time = (TextView) itemView.findViewById(R.id.tv_home_news_nopic_time);
            iv_home_news_nopic_classify = (ImageView) itemView.findViewById(R.id.iv_home_news_nopic_classify);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

    /**
     * Holder for the big-picture layout, whose preview is a FlexibleImageView; the lookups here
     * assign the title field more than once.
     */
    private class HomeNewsViewHolderBigPic extends RecyclerView.ViewHolder{

        private ImageView iv_home_news_bigpic_classify;
        private FlexibleImageView iv_home_news_bigpic_preview;
        private TextView iv_home_news_bigpic_showheaderds3;
        private TextView tv_home_news_bigpic_name;
        private TextView tv_home_news_bigpic_source;
        private TextView tv_home_news_bigpic_comment;
        private TextView tv_home_news_bigpic_time;

        HomeNewsViewHolderBigPic(View itemView){
            super(itemView);
            tv_home_news_bigpic_name = (TextView) itemView.findViewById(R.id.tv_home_news_bigpic_name);
            iv_home_news_bigpic_showheaderds3 = (TextView) itemView.findViewById(R.id.iv_home_news_bigpic_showheaderds3);
            tv_home_news_bigpic_name = (TextView) itemView.findViewById(R.id.tv_home_news_bigpic_name);
            tv_home_news_bigpic_name = (TextView) itemView.findViewById(R.id.tv_home_news_bigpic_name);
            tv_home_news_bigpic_name = (TextView) itemView.findViewById(R.id.tv_home_news_bigpic_name);
            iv_home_news_bigpic_classify = (ImageView) itemView.findViewById(R.id.iv_home_news_bigpic_classify);
            iv_home_news_bigpic_preview = (FlexibleImageView) itemView.findViewById(R.id.iv_home_news_bigpic_preview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

    /**
     * Holder for rows showing two preview images side by side, both FlexibleImageView instances
     * filled from the split content field.
     */
    private  class HomeNewsViewHolderDouPic extends RecyclerView.ViewHolder{

        private ImageView iv_home_news_dou_classify;
        private FlexibleImageView iv_home_news_dou_preview_1;
        private FlexibleImageView iv_home_news_dou_preview_2;
        private TextView iv_home_news_dou_showheaderd4;
        private TextView tv_home_news_dou_name;
        private TextView tv_home_news_dou_source;
        private TextView tv_home_news_dou_comment;
        private TextView tv_home_news_dou_time;

        HomeNewsViewHolderDouPic(View itemView){
            super(itemView);
            tv_home_news_dou_name = (TextView) itemView.findViewById(R.id.tv_home_news_dou_name);
            iv_home_news_dou_showheaderd4 = (TextView) itemView.findViewById(R.id.iv_home_news_dou_showheaderd4);
            tv_home_news_dou_source = (TextView) itemView.findViewById(R.id.tv_home_news_dou_source);
            tv_home_news_dou_comment = (TextView) itemView.findViewById(R.id.tv_home_news_dou_comment);
            tv_home_news_dou_time = (TextView) itemView.findViewById(R.id.tv_home_news_dou_time);
            iv_home_news_dou_classify = (ImageView) itemView.findViewById(R.id.iv_home_news_dou_classify);
            iv_home_news_dou_preview_1 = (FlexibleImageView) itemView.findViewById(R.id.iv_home_news_dou_preview_1);
            iv_home_news_dou_preview_2 = (FlexibleImageView) itemView.findViewById(R.id.iv_home_news_dou_preview_2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

    /**
     * Holder for rows with three previews, which the bind fills only when the content field splits
     * into exactly three addresses.
     */
    private class HomeNewsViewHolderTriPic extends RecyclerView.ViewHolder{

        private ImageView iv_home_news_tri_classify;
        private FlexibleImageView iv_home_news_tri_preview_1;
        private FlexibleImageView iv_home_news_tri_preview_2;
        private FlexibleImageView iv_home_news_tri_preview_3;
        private TextView iv_home_news_tri_showheaderd5;
        private TextView tv_home_news_tri_name;
        private TextView tv_home_news_tri_source;
        private TextView tv_home_news_tri_comment;
        private TextView tv_home_news_tri_time;

        HomeNewsViewHolderTriPic(View itemView){
            super(itemView);
            tv_home_news_tri_name = (TextView) itemView.findViewById(R.id.tv_home_news_tri_name);
            iv_home_news_tri_showheaderd5 = (TextView) itemView.findViewById(R.id.iv_home_news_tri_showheaderd5);
            tv_home_news_tri_source = (TextView) itemView.findViewById(R.id.tv_home_news_tri_source);
            tv_home_news_tri_comment = (TextView) itemView.findViewById(R.id.tv_home_news_tri_comment);
            tv_home_news_tri_time = (TextView) itemView.findViewById(R.id.tv_home_news_tri_time);
            iv_home_news_tri_classify = (ImageView) itemView.findViewById(R.id.iv_home_news_tri_classify);
            iv_home_news_tri_preview_1 = (FlexibleImageView) itemView.findViewById(R.id.iv_home_news_tri_preview_1);
            iv_home_news_tri_preview_2 = (FlexibleImageView) itemView.findViewById(R.id.iv_home_news_tri_preview_2);
            iv_home_news_tri_preview_3 = (FlexibleImageView) itemView.findViewById(R.id.iv_home_news_tri_preview_3);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

}
