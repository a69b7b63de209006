/*
 * Turns a list of values of any type into tag views for a BaseAdapter-driven layout, one inflated
 * text item per value showing that value's string form. Data only grows through onlyAddAll, which
 * appends and then asks the layout to redraw.
 */
package com.adapter.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

/**
 * FlowTagLayout 的标签适配器，每个数据一个标签
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mall_tag_item, parent, false);
        ((TextView) view.findViewById(R.id.mall_tag_textview)).setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * Appends without clearing, so repeated calls keep earlier tags and duplicates.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
