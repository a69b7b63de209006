/*
 * Shows a fixed ten-row game filter. Tapping a row flips its selected state, turns its add icon to
 * 45 degrees or back, and appends or removes "name," in checkGame. Each tap then calls
 * listener.doCheckGame, so the screen can read the current selection through getCheckGame. Binding
 * sets no row content, so row names come from the inflated layout.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.widget.DrawableTextView;

import tv.vellalio.app.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Context context;
    /**
     * Notified after every tap, whether it selected or deselected a row.
     */
    private CheckGameCallBack listener;
    /**
     * Scratch value holding the tapped row's selection state from before the tap.
     */
    private boolean isCheck;
    private RotateAnimation mFlipAnimation;
    /**
     * Comma-terminated list of selected names in tap order, for example "A,B,".
     */
    private String checkGame = "";

    public FilterAdapter(Context context, CheckGameCallBack listener) {
        this.context = context;
        this.listener = listener;
    }

    public String getCheckGame() {
        return checkGame;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, int position) {

        holder.filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row keeps its own choice in its selected state.
                isCheck = holder.filter.isSelected();
                holder.filter.setSelected(!isCheck);
                // A false previous state means the row has just become selected.
                if (!isCheck) {

                    // Rotates about the icon's centre. A zero duration with fillAfter makes the
                    // icon jump to 45 degrees and stay there.
                    mFlipAnimation = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    mFlipAnimation.setInterpolator(new LinearInterpolator());
                    mFlipAnimation.setDuration(0);
                    mFlipAnimation.setFillAfter(true);
                    // Clearing first drops the earlier filled rotation before the new one is
                    // applied.
                    holder.filterAdd.clearAnimation();
                    holder.filterAdd.startAnimation(mFlipAnimation);
                    // For example, an empty list becomes "A," after the first tap on row "A".
                    checkGame += holder.filterName.getText().toString() + ",";

                } else {

                    // The mirror of the select case: the icon jumps back to 0 degrees and stays.
                    mFlipAnimation = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    mFlipAnimation.setInterpolator(new LinearInterpolator());
                    mFlipAnimation.setDuration(0);
                    mFlipAnimation.setFillAfter(true);
                    holder.filterAdd.clearAnimation();
                    holder.filterAdd.startAnimation(mFlipAnimation);

                    // remove this game's "name," entry from the selection list
                    if (checkGame.contains(holder.filterName.getText().toString() + ",")) {
                        // Only the first match is cut out. For example, "A,B," minus "A," gives
                        // dex 0 and len 2, leaving "B,".
                        int dex = checkGame.indexOf(holder.filterName.getText().toString() + ",");
                        int len = (holder.filterName.getText().toString() + ",").length();
                        checkGame = checkGame.substring(0, dex) + checkGame.substring(dex + len, checkGame.length());
                    }


                }
                listener.doCheckGame();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at ten, whatever data exists.
        return 10;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        DrawableTextView filterName;
        ImageView filterAdd;
        ImageView filterPic;
        LinearLayout filter;

        FilterViewHolder(View itemView) {
            super(itemView);
            filterName = (DrawableTextView) itemView.findViewById(R.id.tv_filter_name);
            filterAdd = (ImageView) itemView.findViewById(R.id.iv_filter_add);
            filterPic = (ImageView) itemView.findViewById(R.id.iv_filter_pic);
            filter = (LinearLayout) itemView.findViewById(R.id.ll_filter);
        }
    }

    /**
     * Implemented by the screen to react after each selection change.
     */
    public interface  CheckGameCallBack{
        void doCheckGame();
    }
}
