/*
 * Shows the user's collected items (thumbnail, title, time) and switches on isCollectDelete
 * between two modes when rows are bound. In delete mode a row tap flips its checkbox, the item's
 * checked flag and collectCheckedCount together. In normal mode a tap opens the video, news or
 * gallery screen, chosen by the item's type id. The owning screen flips the mode and reads or
 * resets the count through the accessors. The mode change reaches only rows that are bound
 * afterwards.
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

import com.activity.GalleryActivity;
import com.activity.GeneralNewsActivity;
import com.activity.VideoPlayActivity;
import com.bean.CollectionBean;
import com.utils.ImageUtil;

import java.util.List;

import tv.vellalio.app.R;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> {

    private Context context;
    private List<CollectionBean.ReturnDataBean.CollectionListBean> collectionListBean;
    /**
     * Selects the branch onBindViewHolder takes. Rows already on screen keep their old listeners
     * until they are bound again.
     */
    private boolean isCollectDelete = false;
    /**
     * Goes up or down by one on each delete-mode row tap. Nothing here clamps it to zero or to the
     * list size, so the screen resets it through setCollectCheckedCount.
     */
    private int collectCheckedCount = 0;

    /**
     * The caller's list is kept by reference. Delete-mode taps write each item's checked flag into
     * it, so the caller can see which items are marked.
     */
    public CollectAdapter(Context context, List<CollectionBean.ReturnDataBean.CollectionListBean> collectionListBeen) {
        this.context = context;
        this.collectionListBean = collectionListBeen;
    }

    public boolean isCollectDelete() {
        return isCollectDelete;
    }

    public void setCollectDelete(boolean collectDelete) {
        isCollectDelete = collectDelete;
    }

    public int getCollectCheckedCount() {
        return collectCheckedCount;
    }

    public void setCollectCheckedCount(int collectCheckedCount) {
        this.collectCheckedCount = collectCheckedCount;
    }


    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_collect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CollectViewHolder holder, final int position) {
        // The count is kept across binds, as in SubscriptionAdapter: only row taps in delete mode
        // and the screen's setter change it.
        collectCheckedCount = getCollectCheckedCount();
        // The loading placeholder shows until the thumbnail arrives.
        ImageUtil.loadImage(collectionListBean.get(position).getCollectionThumb(), holder.imageCollect, R.drawable.iv_image_loading_4_3);
        holder.textCollect.setText(collectionListBean.get(position).getCollectionTitle());
        holder.collectionTime.setText(collectionListBean.get(position).getCollectionTime());
        if (isCollectDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            // The checkbox is made unclickable so it cannot take the tap itself. Only the row
            // listener toggles it, which keeps the box, the bean flag and the count in step.
            holder.delete.setClickable(false);
            // Holders are reused, so the box is restored from the bean rather than left in the
            // state of the previous item.
            holder.delete.setChecked(collectionListBean.get(position).isChecked());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current box state decides the direction. For example, with a count of 2,
                    // tapping an unchecked row makes it 3 and marks the bean; tapping it again
                    // brings the count back to 2.
                    if (holder.delete.isChecked()) {
                        collectCheckedCount--;
                        holder.delete.setChecked(false);
                        collectionListBean.get(position).setChecked(false);
                    } else {
                        collectCheckedCount++;
                        holder.delete.setChecked(true);
                        collectionListBean.get(position).setChecked(true);
                    }
                }
            });
        } else {
            // Leaving delete mode unchecks and hides the box only. The beans' checked flags are
            // not cleared here.
            holder.delete.setChecked(false);
            holder.delete.setVisibility(View.GONE);
            // Type id "2" opens the video player and "1" opens a news article. Any other id is
            // treated as a gallery.
            if (collectionListBean.get(position).getCollectionTypeid().equals("2")) {
                // Only video rows show the video badge. The other branches hide it so a reused
                // holder does not keep it.
                holder.imageVideo.setVisibility(View.VISIBLE);
                holder.type.setText("视频");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item's aid is what the player receives as "videoId".
                        context.startActivity(new Intent(context, VideoPlayActivity.class)
                                .putExtra("videoId", collectionListBean.get(position).getCollectionAid())
                        );
                    }
                });
            } else if (collectionListBean.get(position).getCollectionTypeid().equals("1")) {
                holder.type.setText("资讯");
                holder.imageVideo.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The news screen gets the item's URL, share URL, id, category, title,
                        // thumbnail, tags and content under the "H"-prefixed keys.
                        context.startActivity(new Intent(context, GeneralNewsActivity.class)
                                .putExtra("Hurl", collectionListBean.get(position).getCollectionUrl())
                                .putExtra("Hshareurl", collectionListBean.get(position).getCollectionShareurl())
                                .putExtra("Hoid", collectionListBean.get(position).getCollectionAid())
                                .putExtra("Hcatid", collectionListBean.get(position).getCollectionCatid())
                                .putExtra("Htitle", collectionListBean.get(position).getCollectionTitle())
                                .putExtra("Hthumb", collectionListBean.get(position).getCollectionThumb())
                                .putExtra("Htags", collectionListBean.get(position).getCollectionHtags())
                                .putExtra("Hcontent", collectionListBean.get(position).getCollectionContent()));
                        Log.e("传递的数据:", collectionListBean.get(position).getCollectionContent());
                    }
                });
            } else {
                //此处为图集
                holder.type.setText("图集");
                holder.imageVideo.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The gallery receives the aid as "picId", plus the share URL, category,
                        // title and thumbnail.
                        context.startActivity(new Intent(context, GalleryActivity.class).putExtra("picId", collectionListBean.get(position).getCollectionAid())
                                .putExtra("Hshareurl", collectionListBean.get(position).getCollectionShareurl())
                                .putExtra("Hcatid", collectionListBean.get(position).getCollectionCatid())
                                .putExtra("Htitle", collectionListBean.get(position).getCollectionTitle())
                                .putExtra("Hthumb", collectionListBean.get(position).getCollectionThumb()));
                    }
                });
            }
        }
        holder.itemView.setTag(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // There is one row per collected item.
        return collectionListBean.size();
    }

    /**
     * Caches the row's child views once per inflated layout so binding does no lookups.
     */
    class CollectViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        ImageView imageVideo;
        ImageView imageCollect;
        TextView textCollect;
        TextView collectionTime;
        CheckBox delete;

        public CollectViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.tv_collection_type);
            imageVideo = (ImageView) itemView.findViewById(R.id.iv_collection_video);
            imageCollect = (ImageView) itemView.findViewById(R.id.imageCollect);
            textCollect = (TextView) itemView.findViewById(R.id.textCollect);
            collectionTime = (TextView) itemView.findViewById(R.id.tv_collection_time);
            delete = (CheckBox) itemView.findViewById(R.id.ck_collect_delete);
        }
    }
}
