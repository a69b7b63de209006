/*
 * Holds a tab strip and a pager of search-result pages whose tabs come from a server catalog. Each
 * catalog entry is a "title,category" string, split into the parallel titles and cat lists that
 * the pager adapter receives. The catalog is fetched whenever the fragment becomes visible with
 * non-empty searchContent. setSearchContent forwards new text to an existing adapter. An
 * UpdateSearchTab event selects the page whose category matches.
 */
package com.quarevex;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.adapter.SearchListFragmentPagerAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.utils.EventBusMessage;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.vellalio.app.R;

/**
 * 搜索结果的列表界面
 */
public class SearchListFragment extends TitleBarFragment {

    private TabLayout searchTableLayout;
    private ViewPager searchViewPager;
    private SearchListFragmentPagerAdapter adapter;
    /**
     * titles and cat are filled in one loop, so index i in each describes the same tab.
     */
    private ArrayList<String> titles = new ArrayList<>();
    //标签分类
    private ArrayList<String> cat = new ArrayList<>();

    private String searchContent;

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
        // Before the first catalog response the adapter is null. The text is then only stored, and
        // later passed to the adapter's constructor.
        if (adapter != null) {
            adapter.setSearchContent(searchContent);
        }
    }


    @Override
    public int setLayoutResource() {
        return R.layout.fragment_search_list;
    }


    @Override
    public void findViewInThisFunction(View view) {
        setTitleBarVisibility(View.GONE);
        searchTableLayout = (TabLayout) view.findViewById(R.id.tl_search_catalog);
        searchViewPager = (ViewPager) view.findViewById(R.id.vp_search_content);

        // Paired with unregister in onDestroy, so onSearchChangeTabEvent receives events only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受传递更新Tab标签的消息
     * @param event
     */
    @Subscribe
    public void onSearchChangeTabEvent(EventBusMessage.UpdateSearchTab event) {
        // Compares as strings: getSelectWhich() + "" turns 3 into "3". The loop does not stop at a
        // match, so with duplicate categories the last index wins. No match leaves the current
        // page.
        for (int i=0; i < cat.size(); i++) {
            if (TextUtils.equals(event.getSelectWhich() + "", cat.get(i))) {
                searchViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 获取搜索的资讯标签
     */
    private void sendRequestFetchCatalog() {
        getEnqueue(String.format("https://api.example/apiv1/home/searchCat?token=%s", SharedPreferenceUtil.getString("userToken")),
                new OkHttpUtil.NetCallBack() {
                    @Override
                    public void onSucceed(String s) {
                        // Example: the entry "News,2" gives the title "News" and the category "2".
                        // Each entry must contain a comma for index [1] to exist.
                        JSONArray array = JSON.parseObject(s).getJSONArray("returnData");
                        titles.clear();
                        cat.clear();
                        for (int i = 0; i < array.size(); i++) {
                            titles.add(i, array.getString(i).split(",")[0]);  //资讯标签名称
                            cat.add(i, array.getString(i).split(",")[1]);//分类
                        }
                        // The first response creates the adapter and wires the pager and tabs
                        // once. Later responses only notify, relying on the adapter holding these
                        // same lists, which were just cleared and refilled.
                        if (adapter == null) {
                            adapter = new SearchListFragmentPagerAdapter(getChildFragmentManager(), titles, cat, searchContent);
                            searchViewPager.setAdapter(adapter);
                            // Keeps up to four pages on each side of the current one alive, so
                            // nearby tabs are not rebuilt when switched.
                            searchViewPager.setOffscreenPageLimit(4);
                            searchTableLayout.setupWithViewPager(searchViewPager);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    // On failure the existing tabs stay as they are.
                    @Override
                    public void onFailed(String e) {

                    }
                });
    }

    /**
     * 显示且有搜索内容时获取标签
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fetch happens only when the fragment is shown with search text. Hiding, or empty text,
        // does nothing.
        if (!hidden) {
            if (!TextUtils.isEmpty(searchContent)) {
                sendRequestFetchCatalog();
            }
        }
    }
}
