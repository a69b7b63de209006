/*
 * Shows saved search keywords as rows, with a final "delete all" footer row. The keywords come
 * from a list owned by the caller and are mirrored in a comma-separated string stored under
 * "searchHistory" in shared preferences. Deleting one keyword edits that stored string and then
 * asks the caller, through CallBackDelete, to update its list. Tapping a keyword starts
 * SearchActivity with it and closes the current activity.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.SearchActivity;
import com.utils.SharedPreferenceUtil;
import com.widget.AutoRecyclerView;

import java.util.ArrayList;

import tv.vellalio.app.R;

/**
 * 搜索历史
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<String> mHistoryKeywords;
    /**
     * View type code for a keyword row; FOOTER below is the code for the delete-all row.
     */
    private int BODY = 2000;
    private int FOOTER = 2001;
    private Context context;
    private CallBackDelete callBack;
    private AutoRecyclerView recyclerView;

    public SearchHistoryAdapter(Context context, AutoRecyclerView recyclerView, ArrayList<String> historyKeywords, CallBackDelete callBackDelete) {
        this.context = context;
        mHistoryKeywords = historyKeywords;
        this.recyclerView = recyclerView;
        callBack = callBackDelete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than BODY or FOOTER yields null.
        return viewType == BODY
                ? new SearchHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_search_history_item, parent, false))
                : viewType == FOOTER
                ? new DeleteHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_search_history, parent, false))
                : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchHistoryViewHolder){
            // An empty keyword hides the whole RecyclerView instead of showing a blank row.
            if (!TextUtils.isEmpty(mHistoryKeywords.get(position))){
                ((SearchHistoryViewHolder) holder).searchHistory.setText(mHistoryKeywords.get(position));
                ((SearchHistoryViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*删除单条删除搜索记录*/
                        if (SharedPreferenceUtil.getString("searchHistory").contains(mHistoryKeywords.get(position)+",")){
                            int n = SharedPreferenceUtil.getString("searchHistory").indexOf(mHistoryKeywords.get(position) + ",");
                            if (n<=-1)return;
                            SharedPreferenceUtil.setString("searchHistory",SharedPreferenceUtil.getString("searchHistory").substring(0,n)+SharedPreferenceUtil.getString("searchHistory").substring(n+(mHistoryKeywords.get(position)+",").length(),SharedPreferenceUtil.getString("searchHistory").length()));
                        }
                        // The caller is told to delete the entry whether or not the stored string
                        // contained it.
                        callBack.delete(position);
                    }
                });
                ((SearchHistoryViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context must be an Activity, because after starting the search with
                        // the keyword as the "tag" extra it is cast and finished.
                        context.startActivity(new Intent(context, SearchActivity.class).putExtra("tag",mHistoryKeywords.get(position)));
                        ((Activity)context).finish();
                    }
                });
            }else{
                recyclerView.setVisibility(View.GONE);
            }

        }
        if (holder instanceof DeleteHistoryViewHolder){
            ((DeleteHistoryViewHolder) holder).deleteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除所有搜索记录
                    callBack.deleteAll();
                    // The caller's callback runs first, and then the stored history string is
                    // emptied.
                    SharedPreferenceUtil.setString("searchHistory","");
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last counted position is the footer and every earlier one is a keyword row; 0 is
        // returned only for positions past the count.
        return position < getItemCount() - 1 ? BODY : position == getItemCount() - 1 ? FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        // Counts at most five keywords plus the footer. Three keywords give 4 rows (0 to 2
        // keywords, 3 footer). Eight keywords give 6 rows, showing keywords 0 to 4. A null list
        // gives 0.
        return mHistoryKeywords!=null ?(mHistoryKeywords.size() < 6 ? mHistoryKeywords.size()+1 : 6 ):0;
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView searchHistory;
        ImageView delete;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            searchHistory = itemView.findViewById(R.id.tv_search_history);
            delete = itemView.findViewById(R.id.iv_search_history_delete);
        }
    }

    class DeleteHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView deleteAll;

        DeleteHistoryViewHolder(View itemView) {
            super(itemView);
            deleteAll = itemView.findViewById(R.id.tv_search_history_delete_all);
        }
    }


    /**
     * Implemented by the caller to update its own keyword list when one entry or all entries are
     * deleted.
     */
    public interface CallBackDelete{
        void delete(int position);
        void deleteAll();
    }
}
