/*
 * Drives an expandable list of task groups. Group rows show the group name and an up or down arrow
 * for the expansion state. Child rows show a task's name, its image (loaded through Glide), its
 * score, and either a finished/unfinished icon or a progress text. groupList and childList are
 * parallel by group index. Both kinds of row reuse views through holders stored in the view tag.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.Integral_User_Detail_Bear;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import tv.vellalio.app.R;

public class IntegralExpandAdapter extends BaseExpandableListAdapter {
    private final Context ct;
    private final List<String> groupList;
    /**
     * childList.get(g) holds the children of groupList.get(g). A group with no entry here makes
     * getChildrenCount throw.
     */
    private final List<List<Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean.DepartmentBean>> childList;

    public IntegralExpandAdapter(Context ct, List<String> groupList, List<List<Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean.DepartmentBean>> childList) {
        this.ct = ct;
        this.groupList = groupList;
        this.childList = childList;
    }

    /**
     * Only delegates, as does onGroupCollapsed.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public View getGroup(int groupPosition) {
        // getGroup and getChild hand callers no data. The view methods read the lists directly
        // instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, and every child id is 0. hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupHolder;
        // A view is inflated only when the list offers none to reuse. Its holder is saved in the
        // tag for later binds.
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = View.inflate(ct, R.layout.item_integral_group, null);
            groupHolder.integalTaskLinearLayout = (LinearLayout) convertView.findViewById(R.id.integal_Task_linearLayout);
            groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            groupHolder.ivGroupIsOpen = (ImageView) convertView.findViewById(R.id.iv_group_isOpen);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.tvGroupName.setText(groupList.get(groupPosition));
        // The list passes the current expansion state on every call, so the arrow is set fresh
        // each time.
        if (isExpanded) {
            groupHolder.ivGroupIsOpen.setImageResource(R.drawable.integral_arrows_up);
        } else {
            groupHolder.ivGroupIsOpen.setImageResource(R.drawable.integral_arrows_below);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = View.inflate(ct, R.layout.item_integral_child, null);
            childHolder.tvChildLeft = (TextView) convertView.findViewById(R.id.tv_child_left);
            childHolder.tvChildCenter = (TextView) convertView.findViewById(R.id.tv_child_center);
            childHolder.ivChildLeft = (ImageView) convertView.findViewById(R.id.iv_child_left);
            childHolder.tvChildLeft = (TextView) convertView.findViewById(R.id.tv_child_left);
            childHolder.ivChildCenter = (ImageView) convertView.findViewById(R.id.iv_child_center);
            childHolder.tvChildCenter = (TextView) convertView.findViewById(R.id.tv_child_center);
            childHolder.ivChildRight = (ImageView) convertView.findViewById(R.id.iv_child_right);
            childHolder.tvChildRight = (TextView) convertView.findViewById(R.id.tv_child_right);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // Stamps which child this row now shows. The Glide callback checks the stamp before using
        // its bitmap.
        childHolder.groupPosition = groupPosition;
        childHolder.childPosition = childPosition;
        // Any exception while binding, such as a missing child or a null type, is printed. The row
        // is then returned only partly updated.
        try {
            Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean.DepartmentBean child = childList.get(groupPosition).get(childPosition);
            childHolder.tvChildLeft.setText(child.getName());
            // The image loads asynchronously, and the bitmap is set only when it is ready, not
            // during this call, and only if the row still shows this child; until then a reused
            // row shows no image rather than its previous child's.
            childHolder.ivChildLeft.setImageBitmap(null);
            Glide.with(ct).load(child.getPic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // For example, a row bound to (0,2) and then reused for (1,0) before the load
                    // finishes gets the (0,2) callback, which sees group 1 and drops the bitmap.
                    if (childHolder.groupPosition == groupPosition && childHolder.childPosition == childPosition)
                        childHolder.ivChildLeft.setImageBitmap(resource);
                }
            });
            childHolder.tvChildCenter.setText(child.getScore());
            // Type "0" shows the status icon and hides the text, and type "1" does the reverse.
            // Other types leave both visibilities as they were.
            if (child.getType().equals("0")) {
                childHolder.tvChildRight.setVisibility(View.GONE);
                childHolder.ivChildRight.setVisibility(View.VISIBLE);
                // Completion compares num and total as strings, so "3" and "3" count as finished
                // but "03" and "3" do not.
                if (child.getNum().equals(child.getTotal())) {
                    childHolder.ivChildRight.setBackgroundResource(R.drawable.integral_finished);
                } else {
                    childHolder.ivChildRight.setBackgroundResource(R.drawable.integral_unfinished);
                }
            } else if (child.getType().equals("1")) {
                childHolder.ivChildRight.setVisibility(View.GONE);
                childHolder.tvChildRight.setVisibility(View.VISIBLE);
                if (child.getNum().equals(child.getTotal())) {
                    childHolder.tvChildRight.setText("已完成");
                }else {
                    // The progress text is total first, then num. For example, total "5" and num
                    // "2" give "5/2".
                    childHolder.tvChildRight.setText(child.getTotal() + "/" + child.getNum());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list delivers child clicks.
        return true;
    }

    public static class GroupViewHolder {
        LinearLayout integalTaskLinearLayout;
        TextView tvGroupName;
        ImageView ivGroupIsOpen;
    }

    public static class ChildViewHolder {
        ImageView ivChildLeft;
        TextView tvChildLeft;
        ImageView ivChildCenter;
        TextView tvChildCenter;
        ImageView ivChildRight;
        TextView tvChildRight;
        /**
         * Written by getChildView on each bind and read by the asynchronous image callback.
         */
        public int groupPosition;
        public int childPosition;
    }
}
