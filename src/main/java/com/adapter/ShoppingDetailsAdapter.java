/*
 * Loops a picture carousel by reporting Integer.MAX_VALUE pages and mapping each position back
 * into pics with a modulo. Each page is a new ImageView that is added to the container, used as
 * its own key and removed again in destroyItem.
 */
package com.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.utils.ImageUtil;

import java.util.List;

import tv.vellalio.app.R;

/**
 * 积分商品详情的图片轮播: 页数放大成很大的数, 按取余循环显示
 */
public class ShoppingDetailsAdapter extends PagerAdapter {
    private List<String> pics;

    public ShoppingDetailsAdapter(List<String> pics) {
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps instantiateItem from computing position
        // % 0.
        return pics.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With three pictures, position 7 shows pics[7 % 3] = pics[1].
        ImageUtil.loadImage(pics.get(position % pics.size()), imageView, R.drawable.new_image_x21m6);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
