/*
 * Builds the same image pages as SimpleImageBanner but with no page indicator. Each page is a
 * center-cropped ImageView, screen-width by 200dp, loaded through ImageUtil from the string at its
 * position in mDatas. The indicator hooks do nothing: onCreateIndicator returns null and
 * setCurrentIndicator ignores the position.
 */
package com.widget.pageindicator.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BaseApplication;
import com.utils.DisplayUtil;
import com.utils.ImageUtil;

@SuppressWarnings("all")
public class SimpleImageBannerWithoutIndicator extends BaseBanner<String, SimpleImageBannerWithoutIndicator> {

    private Context context;

    public SimpleImageBannerWithoutIndicator(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBannerWithoutIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBannerWithoutIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onTitleSelect(TextView tv, int position) {
        super.onTitleSelect(tv, position);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView iv = new ImageView(getContext());
        int itemWidth = BaseApplication.screenWidth;
        int itemHeight = DisplayUtil.dp2px(200);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        // position must index an existing entry in mDatas.
        ImageUtil.loadImage(mDatas.get(position), iv);

        return iv;
    }

    @Override
    public View onCreateIndicator() {
        // Returns null so that no indicator view is created.
        return null;
    }

    /**
     * Empty because there is no indicator to update.
     */
    @Override
    public void setCurrentIndicator(int position) {
    }
}
