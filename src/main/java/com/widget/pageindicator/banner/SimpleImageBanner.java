/*
 * Turns a list of image strings into banner pages and adds a page indicator. Each page is an
 * ImageView as wide as BaseApplication.screenWidth and 200dp tall, center-cropped, with its image
 * loaded by ImageUtil from the string at that position in mDatas. onCreateIndicator builds a
 * FlycoPageIndicator and binds it to the banner's ViewPager. setCurrentIndicator forwards the
 * position to that indicator, so it needs onCreateIndicator to have run first.
 */
package com.widget.pageindicator.banner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BaseApplication;
import com.utils.DisplayUtil;
import com.utils.ImageUtil;
import com.widget.pageindicator.indicator.FlycoPageIndicator;

import tv.vellalio.app.R;

@SuppressWarnings("all")
public class SimpleImageBanner extends BaseBanner<String, SimpleImageBanner> {

    /**
     * Null until onCreateIndicator assigns it; setCurrentIndicator dereferences it.
     */
    private FlycoPageIndicator indicator;
    /**
     * Constructor context, used to resolve the indicator color resources.
     */
    private Context context;

    public SimpleImageBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onTitleSelect(TextView tv, int position) {
        // Only delegates, so titles behave exactly as in BaseBanner.
        super.onTitleSelect(tv, position);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView iv = new ImageView(getContext());
        int itemWidth = BaseApplication.screenWidth;
        // Width is taken from a static screen-width value, and the height is a fixed 200dp
        // converted to pixels.
        int itemHeight = DisplayUtil.dp2px(200);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        // position must be a valid index into mDatas, or get throws.
        ImageUtil.loadImage(mDatas.get(position), iv);

        return iv;
    }

    @Override
    public View onCreateIndicator() {
        indicator = new FlycoPageIndicator(getContext());
        indicator.setIndicatorSelectColor(ContextCompat.getColor(context, R.color.blue1), ContextCompat.getColor(context, R.color.blue2));
        // The indicator follows page changes of the banner's own ViewPager.
        indicator.setViewPager(getViewPager());

        return indicator;
    }

    @Override
    public void setCurrentIndicator(int position) {
        // Throws NullPointerException if called before onCreateIndicator has set indicator.
        indicator.setCurrentItem(position);
    }
}
