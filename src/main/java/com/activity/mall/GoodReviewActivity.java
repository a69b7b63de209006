/*
 * Shows product reviews as four swipeable tabs, one fragment per review grade. onCreate builds two
 * index-aligned arrays, hands them to an anonymous FragmentPagerAdapter that creates each page's
 * fragment from the grade at its index and labels it from the title at the same index, then links
 * the TabLayout to the pager so the tabs take those labels.
 */
package com.activity.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.activity.TitleBarActivity;
import com.quarevex.mall.ReviewFragment;

import tv.vellalio.app.R;

/**
 * 商品评价：按评价等级分页，"0" 为全部。商品 id 由 ReviewFragment 从 intent 的 "id" 读取
 */
public class GoodReviewActivity extends TitleBarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("商品评价");
        setContentView(R.layout.activity_good_review);
        tabLayout = (TabLayout) findViewById(R.id.good_review_tablayout);
        viewPager = (ViewPager) findViewById(R.id.good_review_viewpager);
        final String[] titles = {"全部", "好评", "中评", "差评"};
        // Must stay index-aligned with titles, e.g. position 1 ("好评") passes "3" to
        // ReviewFragment; getCount reads titles only, so a shorter grade array would throw in
        // getItem.
        final String[] grade = {"0", "3", "2", "1"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ReviewFragment.newInstance(grade[position]);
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
        // A limit equal to the page count keeps every page within reach of whichever tab is
        // selected, so with four pages no fragment view is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(titles.length); //页面保持状态
        tabLayout.setupWithViewPager(viewPager);
    }
}
