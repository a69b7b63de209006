/*
 * Loops the mall's header banner by reporting Integer.MAX_VALUE pages and mapping each position
 * onto the list with a modulo. Each page is a new ImageView showing the item's thumbnail; clicking
 * it opens ShoppingDetailsActivity for that item. The view is its own page key, so destroyItem
 * just removes it.
 */
package com.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.ShoppingDetailsActivity;
import com.bean.IntegralShopping_Bean;
import com.utils.ImageUtil;

import java.util.List;

import tv.vellalio.app.R;

/**
 * 积分商城头部轮播图: 页数放大成很大的数, 按取余循环显示; 点击进入对应商品详情
 */
public class ShoppingViewAdapter extends PagerAdapter {
    private List<IntegralShopping_Bean.ReturnDataBean> list;

    public ShoppingViewAdapter(List<IntegralShopping_Bean.ReturnDataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Zero pages for an empty list, which keeps position % list.size() from dividing by zero.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // With four items, position 10 uses list[10 % 4] = list[2]; the bean is final so the click
        // listener opens the item this page was built for.
        final IntegralShopping_Bean.ReturnDataBean bean = list.get(position % list.size());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.loadImage(bean.getThumb(), imageView, R.drawable.new_image_x21m6);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's context starts the activity, and the item's cid travels under
                // the "CommodityId" extra.
                container.getContext().startActivity(new Intent(container.getContext(), ShoppingDetailsActivity.class)
                        .putExtra("CommodityId", bean.getCid()));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
