/*
 * Wraps Glide loads into an ImageView, using the view's own context, and returns without loading
 * when the view is null.
 */
package com.utils;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载网络图片
 */
public class ImageUtil {
    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null)
            return;
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        if (imageView == null)
            return;
        // The same drawable is shown while loading and when the load fails.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 头像不做渐变动画, 圆形头像控件才能正常显示
     */
    public static void loadAvatarImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        if (imageView == null)
            return;
        // dontAnimate makes Glide set the final image directly instead of through a cross-fade
        // transition drawable.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }
}
