/*
 * Shows games from FilterAdapter in a three-column grid. It reveals the confirm text once the
 * adapter reports a checked game through the doCheckGame callback.
 */
package com.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.adapter.FilterAdapter;
import com.widget.AutoRecyclerView;

import tv.vellalio.app.R;

public class FilterActivity extends TitleBarActivity implements FilterAdapter.CheckGameCallBack {


    private GridLayoutManager manager;
    private FilterAdapter adapter;
    private AutoRecyclerView filterRecyclerView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setTitleBarText("请选择感兴趣的游戏");
        filterRecyclerView = (AutoRecyclerView) findViewById(R.id.rv_filter);
        textView = (TextView) findViewById(R.id.tv_filter_confirm);
        manager = new GridLayoutManager(mContext, 3);
        filterRecyclerView.setLayoutManager(manager);
        adapter = new FilterAdapter(mContext, this);
        filterRecyclerView.setAdapter(adapter);

    }

    @Override
    public void doCheckGame() {
        // This only ever shows the confirm view: once a non-empty selection string appears, the
        // view stays visible even if the selection later becomes empty.
        if (!TextUtils.isEmpty(adapter.getCheckGame().toString())) {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
