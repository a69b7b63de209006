/*
 * Lists watched videos with thumbnail, title and watch time, in two modes. In normal mode a row
 * tap opens VideoPlayActivity with the video id. In delete mode the row shows a checkbox, and a
 * tap toggles the checkbox, the bean's checked flag and historyCheckedCount together. The screen
 * switches mode with setHistoryDelete and reads or resets the count through the getter and setter.
 * Changes show only on the next bind, so the screen must notify the adapter after switching.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.VideoPlayActivity;
import com.bean.WatchHistoryBean;
import com.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import tv.vellalio.app.R;

public class WatchHistoryAdapter extends RecyclerView.Adapter<WatchHistoryAdapter.WatchHistoryViewHolder> {

    private Context context;
    private List<WatchHistoryBean.ReturnDataBean.VideoListBean> videoListBean;
    /**
     * Checked on every bind: true shows the checkbox and makes taps select, false hides it and
     * makes taps play.
     */
    private boolean isHistoryDelete = false;
    private int historyCheckedCount = 0;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public WatchHistoryAdapter(Context context, List<WatchHistoryBean.ReturnDataBean.VideoListBean> videoListBean) {
        this.context = context;
        this.videoListBean = videoListBean;
    }

    public int getHistoryCheckedCount() {
        return historyCheckedCount;
    }

    public void setHistoryCheckedCount(int historyCheckedCount) {
        this.historyCheckedCount = historyCheckedCount;
    }

    public boolean getHistoryDelete() {
        return isHistoryDelete;
    }

    public void setHistoryDelete(boolean historyDelete) {
        isHistoryDelete = historyDelete;
    }

    @Override
    public WatchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatchHistoryViewHolder
                (LayoutInflater.from(context).inflate(R.layout.rv_watch_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final WatchHistoryViewHolder holder, final int position) {

        // The count is kept across binds, as in SubscriptionAdapter: only row taps in delete mode
        // and the screen's setter change it.
        historyCheckedCount = getHistoryCheckedCount();
        ImageUtil.loadImage(videoListBean.get(position).getVideoThumb(), holder.imageWatchHistory, R.drawable.iv_image_loading_4_3);
        holder.textWatchHistory.setText(videoListBean.get(position).getVideoTitle());
        // WatchTime is seconds as a string. It is scaled to milliseconds ("120" becomes 120000)
        // and shown with date and time; non-numeric text throws.
        holder.watchTime.setText(format.format(Long.parseLong(videoListBean.get(position).getWatchTime()) * 1000L));
        holder.delete.setChecked(videoListBean.get(position).isChecked());

        if (isHistoryDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            // The checkbox does not take taps itself, so the row handler below is the one place
            // the selection and count change.
            holder.delete.setClickable(false);
            holder.delete.setChecked(videoListBean.get(position).isChecked());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: from a count of 0, tapping two unchecked rows gives 2; tapping one
                    // of them again gives 1 and clears its flag.
                    if (holder.delete.isChecked()) {
                        historyCheckedCount = historyCheckedCount - 1;
                        holder.delete.setChecked(false);
                        videoListBean.get(position).setChecked(false);
                    } else {
                        historyCheckedCount = historyCheckedCount + 1;
                        holder.delete.setChecked(true);
                        videoListBean.get(position).setChecked(true);
                    }
                }
            });
        } else {
            // Unchecks only the view. The beans keep their flags, so entering delete mode again
            // shows earlier picks unless the screen clears them.
            holder.delete.setChecked(false);
            holder.delete.setVisibility(View.GONE);
            // Replaces the delete-mode listener, so a holder reused after a mode switch plays the
            // video instead of toggling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            context.startActivity(new Intent(context, VideoPlayActivity.class)
                        .putExtra("videoId", videoListBean.get(position).getVid()));

                }
            });
        }
        // Tags the row with the adapter position it has at bind time.
        holder.itemView.setTag(holder.getAdapterPosition());

    }

    @Override
    public int getItemCount() {
        return videoListBean.size();
    }

    class WatchHistoryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageWatchHistory;
        TextView textWatchHistory;
        CheckBox delete;
        TextView watchTime;

        public WatchHistoryViewHolder(View itemView) {
            super(itemView);
            imageWatchHistory = (ImageView) (itemView.findViewById(R.id.imageWatchHistory));
            textWatchHistory = (TextView) (itemView.findViewById(R.id.textWatchHistory));
            delete = (CheckBox) itemView.findViewById(R.id.ck_watch_history_delete);
            watchTime = (TextView) itemView.findViewById(R.id.tv_watch_time);
        }
    }
}
