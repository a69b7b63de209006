/*
 * Contract for indicators that follow a ViewPager, receiving its page-change events and tracking
 * the selected item.
 */
package com.widget.pageindicator.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {


    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

}
