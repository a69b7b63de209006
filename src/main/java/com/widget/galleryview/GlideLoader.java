/*
 * A MediaLoader bound to one URL that loads it into an ImageView through Glide. Thumbnail and
 * full-size requests share the same load, so both show the same image, and isImage is always true.
 */
package com.widget.galleryview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 用 Glide 加载网络图片的媒体加载器
 */
public class GlideLoader implements MediaLoader {
    /**
     * Set once by the constructor and used by every load.
     */
    private String url;

    public GlideLoader(String url) {
        this.url = url;
    }

    @Override
    public void loadThumbnail(Context context, ImageView imageView, SuccessCallback successCallback) {
        load(context, imageView, successCallback);
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback successCallback) {
        load(context, imageView, successCallback);
    }

    @Override
    public boolean isImage() {
        return true;
    }

    private void load(Context context, ImageView imageView, final SuccessCallback successCallback) {
        // The anonymous target subclass lets the success callback run after Glide has put the
        // image into the view.
        Glide.with(context).load(url).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The super call sets the drawable on the ImageView. A null callback is allowed,
                // and ScrollGalleryView passes null for both thumbnails and pages.
                super.onResourceReady(resource, animation);
                if (successCallback != null) {
                    successCallback.onSuccess(resource);
                }
            }
        });
    }
}
