/*
 * Shows the user's orders in five tabs, one fragment per order status. An anonymous
 * FragmentPagerAdapter builds the page at each position from the status string at the same index,
 * labels it from titles, and the TabLayout is then linked to the pager to show those labels.
 */
package com.activity.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.activity.TitleBarActivity;
import com.quarevex.mall.OrderFragment;

import tv.vellalio.app.R;

/**
 * 我的订单：按订单状态分页，"5" 为全部
 */
public class MyOrderActivity extends TitleBarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("我的订单");
        setContentView(R.layout.activity_my_order);
        tabLayout = (TabLayout) findViewById(R.id.my_order_tablayout);
        viewPager = (ViewPager) findViewById(R.id.my_order_viewpager);
        final String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
        // Index-aligned with titles: position 0 ("全部") passes "5", position 2 ("待发货") passes "1";
        // getCount reads titles only.
        final String[] status = {"5", "0", "1", "2", "3"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return OrderFragment.newInstance(status[position]);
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
        // The limit equals the five pages, so no order list is rebuilt while switching tabs.
        viewPager.setOffscreenPageLimit(titles.length); //页面保持状态
        tabLayout.setupWithViewPager(viewPager);
    }
}
