/*
 * Lists the goods of one category in four tabs, one per sort order. The title bar text comes from
 * the "name" extra and the category id from the "id" extra; the anonymous FragmentPagerAdapter
 * gives every page that same id plus the sort key at its index, and the TabLayout takes its labels
 * from titles through the pager.
 */
package com.activity.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.activity.TitleBarActivity;
import com.quarevex.mall.CategoryFragment;

import tv.vellalio.app.R;

/**
 * 分类商品列表：标题为分类名，按排序方式分页（sort_key 2 推荐，4 销量，5 新品，1 价格）
 */
public class MallCategoryListActivity extends TitleBarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText(getIntent().getStringExtra("name"));
        setContentView(R.layout.activity_mall_category_list);
        tabLayout = (TabLayout) findViewById(R.id.mall_category_list_tablayout);
        viewPager = (ViewPager) findViewById(R.id.mall_category_list_viewpager);
        // Defaults to 0 when the launching intent has no "id"; it is final so the anonymous
        // adapter can capture it and pass it to every page.
        final int id = getIntent().getIntExtra("id", 0);
        final String[] titles = {"推荐", "销量", "新品", "价格"};
        // Index-aligned with titles: position 3 ("价格") yields CategoryFragment.newInstance(id,
        // "1"). getCount reads titles only, so both arrays must keep the same length.
        final String[] sortKey = {"2", "4", "5", "1"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CategoryFragment.newInstance(id, sortKey[position]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With four pages and a limit of four, all pages stay alive, so each tab keeps its loaded
        // list and scroll state.
        viewPager.setOffscreenPageLimit(titles.length); //页面保持状态
        tabLayout.setupWithViewPager(viewPager);
    }
}
