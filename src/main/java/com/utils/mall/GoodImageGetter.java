/*
 * Supplies images for Html.fromHtml in product details. getDrawable returns a UrlDrawable at once,
 * sized to the TextView content width with a half-height solid-color placeholder, and starts a
 * Glide bitmap load. When the bitmap arrives, the inner drawable is swapped and both drawables are
 * resized to keep the image's aspect ratio at that width. The TextView's text is then set again so
 * the span lays out and draws the new size.
 */
package com.utils.mall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 商品详情里 html 的图片：先返回占位图，Glide 加载完后按 TextView 的宽度缩放，再刷新文字
 */
public class GoodImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final Context context;

    public GoodImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        int width = width();
        urlDrawable.drawable = new ColorDrawable(Color.parseColor("#EEEEEE"));
        // Both drawables need bounds: the span measures the wrapper's bounds, while drawing uses
        // the inner drawable's. At width 1080 the placeholder is 1080×540.
        urlDrawable.drawable.setBounds(0, 0, width, width / 2);
        urlDrawable.setBounds(0, 0, width, width / 2);
        Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = width();
                // Height keeps the aspect ratio at the current width, in integer math: an 800×600
                // bitmap at width 1080 gives 600*1080/800 = 810.
                int height = resource.getHeight() * width / resource.getWidth();
                urlDrawable.drawable = new BitmapDrawable(context.getResources(), resource);
                urlDrawable.drawable.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out the spans anew with the
                // updated bounds.
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * TextView 还没布局时用屏幕宽度
     */
    private int width() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Content width is the view width minus horizontal padding. Before layout, getWidth is 0,
        // so the result is not positive and the screen width is used.
        return width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A BitmapDrawable subclass whose drawing goes to a swappable inner drawable, so the object
     * returned to Html keeps working after the image arrives.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }
}
