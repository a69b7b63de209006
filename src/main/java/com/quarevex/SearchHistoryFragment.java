/*
 * Shows saved search keywords, which are read from shared preferences under "searchHistory" as one
 * comma-separated string. Entries are removed when the adapter calls back through delete or
 * deleteAll. mHistoryKeywords is the single list shared with SearchHistoryAdapter, so it is
 * refilled and trimmed in place. The list view is made visible when history exists and hidden once
 * it empties.
 */
package com.quarevex;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.adapter.SearchHistoryAdapter;
import com.utils.SharedPreferenceUtil;
import com.widget.AutoRecyclerView;

import java.util.ArrayList;

import tv.vellalio.app.R;

/**
 * 历史记录加载搜索列表
 */
public class SearchHistoryFragment extends TitleBarFragment implements SearchHistoryAdapter.CallBackDelete {

    private AutoRecyclerView recyclerView;
    private SearchHistoryAdapter adapter;
    /**
     * Passed by reference to the adapter and exposed through getmHistoryKeywords, so callers see
     * the same list the adapter renders.
     */
    private ArrayList<String> mHistoryKeywords = new ArrayList<>();
    private GridLayoutManager manager;
    private LinearLayout tip;
    private GridLayoutManager managerR;
    private ArrayList<String> mHistoryKeywordsR;


    public LinearLayout getTip() {
        return tip;
    }

    public AutoRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(AutoRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public ArrayList<String> getmHistoryKeywords() {
        return mHistoryKeywords;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_search_history;
    }

    @Override
    public void findViewInThisFunction(View view) {
        setTitleBarVisibility(View.GONE);
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.rv_search_history);
        tip = (LinearLayout) view.findViewById(R.id.ll_search_tip);

        //历史搜索的关键字
        manager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(manager);
        // Loaded before the adapter is built, so the first bind already has the stored keywords.
        getData();
        adapter = new SearchHistoryAdapter(mContext, recyclerView, mHistoryKeywords, this);
        recyclerView.setAdapter(adapter);
        if (!mHistoryKeywords.isEmpty()) {
            //不为空
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    //Fragment显示状态变化时重新加载历史记录
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads on both hide and show. The adapter already holds this list, so notifying it is
        // enough.
        getData();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    //读取数据
    private void getData() {
        String history = SharedPreferenceUtil.getString("searchHistory");
        // A missing or empty string leaves the current list untouched instead of clearing it.
        // Example: "a,b,c" gives three entries, and because split drops trailing empty strings,
        // "a,b," gives two.
        if (!TextUtils.isEmpty(history)) {
            //不为空
            ArrayList<String> data = new ArrayList<>();
            for (String o : history.split(",")) {
                data.add(o);
            }
            mHistoryKeywords.clear();
            mHistoryKeywords.addAll(data);
        }

    }

    @Override
    public void delete(int position) {
        // The position must be within the current size. Removal is from the in-memory list the
        // adapter shows.
        mHistoryKeywords.remove(position);
        recyclerView.getAdapter().notifyDataSetChanged();
        //判断集合是否为空，如果是，则将历史记录Recyclerview隐藏
        if (mHistoryKeywords.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteAll() {
        // Empties the shared list in place, so the adapter sees zero items after the notify.
        mHistoryKeywords.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        //将历史记录Recyclerview隐藏
        recyclerView.setVisibility(View.GONE);
    }


}
