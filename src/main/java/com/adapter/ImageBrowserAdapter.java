/*
 * Pages through a list of image URLs, one full-screen ImageView per page created when the pager
 * asks for it. instantiateItem adds the view to the container and returns that same view as the
 * page key, which is why isViewFromObject compares by identity and destroyItem can cast the key
 * back to a View and remove it.
 */
package com.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.utils.ImageUtil;

import java.util.List;

import tv.vellalio.app.R;

/**
 * 网页图片浏览, 每页一张图片
 */
public class ImageBrowserAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> imgUrls;

    public ImageBrowserAdapter(Context context, List<String> imgUrls) {
        this.mContext = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        // Follows the list's size at call time; the list is held by reference, so a caller
        // changing it must call notifyDataSetChanged.
        return imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageUtil.loadImage(imgUrls.get(position), imageView, R.drawable.iv_image_loading_4_3);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
