/*
 * Shows a fragment without a title bar that hosts a single-column grid in rv_news_search, bound to
 * the adapter field.
 */
package com.quarevex;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.adapter.ActiveVideoAdapter;
import com.widget.AutoRecyclerView;

import tv.vellalio.app.R;

public class VideoSearchFragment extends TitleBarFragment {


    private AutoRecyclerView recyclerView;
    private ActiveVideoAdapter adapter;
    private GridLayoutManager gridLayoutManagerr;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_news_search;
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        setTitleBarVisibility(View.GONE);
        recyclerView = (AutoRecyclerView) rootView.findViewById(R.id.rv_news_search);
        // A span count of 1 makes the grid lay items out as a vertical list.
        gridLayoutManagerr = new GridLayoutManager(mContext, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManagerr);

    }
}
