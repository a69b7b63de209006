/*
 * Lists system notices with their title, description and date, marks unread ones with a label, and
 * opens a detail screen on tap. Read state comes from one of two sources. For a signed-in user (a
 * non-empty "userId" preference), the server's watched flag decides. Otherwise a comma-separated
 * list of notice ids kept in the "Localnid" preference decides. A tap starts
 * SystemInfoDetailActivity with the notice id and hides the label at once; for a guest it also
 * appends the id to that list, so later binds treat the notice as read.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.SystemInfoDetailActivity;
import com.bean.NoticeBean;
import com.utils.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.vellalio.app.R;

public class SystemInfoAdapter extends RecyclerView.Adapter<SystemInfoAdapter.SystemInfoViewHolder> {

    private Context context;
    private List<NoticeBean.ReturnDataBean.NoticeListBean> noticeListBean;
    /**
     * Rebuilt from the stored preference string on every guest bind; it holds that string's split
     * parts.
     */
    private ArrayList<String> localNid;

    public SystemInfoAdapter(Context context, List<NoticeBean.ReturnDataBean.NoticeListBean> noticeListBean) {
        this.context=context;
        this.noticeListBean=noticeListBean;
    }

    @Override
    public SystemInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemInfoViewHolder
                (LayoutInflater.from(context).inflate(R.layout.rv_system_info_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final SystemInfoViewHolder holder, final int position) {
        holder.systemInfoContent.setText(noticeListBean.get(position).getNoticeDescription());
        holder.systemInfoTitle.setText(noticeListBean.get(position).getTitle());
        // Inputtime is seconds as a string. Multiplied by 1000 it becomes milliseconds, shown as
        // year/month/day.
        holder.systemInfoTime.setText(new SimpleDateFormat("yyyy/MM/dd")
                .format(Long.parseLong(noticeListBean.get(position).getInputtime())*1000L));

        if(!TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
            // Only the value 1 counts as read; any other value shows the unread label.
            if(noticeListBean.get(position).getWatched()==1){
                holder.isRead.setVisibility(View.GONE);
            }else {
                holder.isRead.setVisibility(View.VISIBLE);
                holder.isRead.setText("[未读]");
                holder.isRead.setTextColor(ContextCompat.getColor(context,R.color.blue2));
            }
        }else {
            localNid=new ArrayList<>();
            // Splitting "3,7," gives ["3","7"] because String.split drops trailing empty strings,
            // so the comma added after each id creates no blank entry.
            Collections.addAll(localNid,SharedPreferenceUtil.getString("Localnid").split(","));
            // Ids match only by exact string equality, so "1" does not match "12".
            if (localNid.contains(noticeListBean.get(position).getNid().toString())){
                holder.isRead.setVisibility(View.GONE);
            }else {
                holder.isRead.setVisibility(View.VISIBLE);
                holder.isRead.setText("[未读]");
                holder.isRead.setTextColor(ContextCompat.getColor(context,R.color.blue2));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,SystemInfoDetailActivity.class)
                        .putExtra("nid",noticeListBean.get(position).getNid()));
                // Hides the label without waiting for a rebind. For guests, the list written below
                // keeps it hidden after recycling. For signed-in users, the bean's watched flag is
                // not changed here.
                holder.isRead.setVisibility(View.GONE);
                if(TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
                // Appends the id and a trailing comma, so "3,7," becomes "3,7,9,". An id already
                // present is appended again, which the contains check still matches.
                SharedPreferenceUtil.setString("Localnid", SharedPreferenceUtil.getString("Localnid")+noticeListBean.get(position).getNid().toString()+",");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeListBean.size();
    }

    class SystemInfoViewHolder extends RecyclerView.ViewHolder{

        TextView systemInfoTitle;
        TextView systemInfoTime;
        TextView systemInfoContent;
        TextView isRead;

        public SystemInfoViewHolder(View itemView) {
            super(itemView);
            systemInfoTitle=(TextView)(itemView.findViewById(R.id.iv_system_info_title));
            systemInfoTime=(TextView)(itemView.findViewById(R.id.tv_system_info_time));
            systemInfoContent=(TextView)(itemView.findViewById(R.id.tv_system_info_content));
            isRead=(TextView)(itemView.findViewById(R.id.tv_system_info_is_read));
        }
    }
}
