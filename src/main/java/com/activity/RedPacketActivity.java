/*
 * Shows coupons in three swipeable tabs, each page built by RedPacketPagerAdapter from a tab label
 * and a matching status code.
 */
package com.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.adapter.mall.RedPacketPagerAdapter;

import java.util.Arrays;

import tv.vellalio.app.R;

public class RedPacketActivity extends TitleBarActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RedPacketPagerAdapter redPacketPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("优惠券");
        setContentView(R.layout.activity_red_packet);
        initView();
        initData();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.red_packet_tablayout);
        viewPager = (ViewPager) findViewById(R.id.red_packet_viewpager);
    }

    private void initData() {
         String[] s = {"未使用", "已使用", "已失效"};
        // Status codes pair with labels by index: the first tab gets "0", the second "2" and the
        // third "1", so both arrays must stay in the same order.
        String[] status1={"0","2","1"};
        redPacketPagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager(), Arrays.asList(s), Arrays.asList(status1));
        viewPager.setAdapter(redPacketPagerAdapter);
        // A limit of 3 keeps the other pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3); //设置缓存界面的数量 达到是页面保持状态
        // Called after setAdapter so that TabLayout builds its tabs from the pager's adapter and
        // keeps the selected tab in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }
}
