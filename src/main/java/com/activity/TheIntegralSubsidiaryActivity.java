/*
 * Points-detail screen with two swipeable pages, income first and spending second, handed in that
 * order to a ViewPager adapter. setupWithViewPager builds the tabs from that adapter, so tab order
 * and titles follow the pager list.
 */
package com.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.adapter.TheIntegralSubsidiaryAdapter;

import java.util.ArrayList;

import tv.vellalio.app.R;

/**
 * 积分明细: "获取详细列表"(收入)和"获取兑换记录"(兑换)两个页签
 */
public class TheIntegralSubsidiaryActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("积分明细");
        setContentView(R.layout.the_integral_subsidiary_activity);
        ArrayList<BasePager> pagers = new ArrayList<>();
        pagers.add(new IncomePager(this));
        pagers.add(new SpendingPager(this));
        ViewPager viewPager = (ViewPager) findViewById(R.id.integral_subsidiary_viewpager);
        viewPager.setAdapter(new TheIntegralSubsidiaryAdapter(pagers));
        ((TabLayout) findViewById(R.id.integral_subsidiary_tablayout)).setupWithViewPager(viewPager);
    }
}
