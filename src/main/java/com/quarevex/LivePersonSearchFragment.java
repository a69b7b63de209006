/*
 * Hides the title bar and sets the shared search layout's list to a one-column grid with the
 * AttentionAdapter field attached; no data is loaded here.
 */
package com.quarevex;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.adapter.AttentionAdapter;
import com.widget.AutoRecyclerView;

import tv.vellalio.app.R;

public class LivePersonSearchFragment extends TitleBarFragment {


    private AutoRecyclerView recyclerView;
    private AttentionAdapter adapter;
    private GridLayoutManager gridLayoutManagerr;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_news_search;
    }

    @Override
    public void findViewInThisFunction(View view) {
        setTitleBarVisibility(View.GONE);
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.rv_news_search);
        // A single span makes the grid behave like a vertical list.
        gridLayoutManagerr = new GridLayoutManager(mContext, 1);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManagerr);
    }

}
