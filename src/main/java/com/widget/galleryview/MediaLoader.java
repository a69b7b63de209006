package com.widget.galleryview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 媒体加载器
 */
public interface MediaLoader {
  /**
   * 加载缩略图
   *
   * @param context           上下文
   * @param imageView         缩略图控件
   * @param successCallback   加载成功后的回调
   */
  void loadThumbnail(Context context, ImageView imageView, SuccessCallback successCallback);

  /**
   * 加载媒体
   *
   * @param context           上下文
   * @param imageView         媒体显示控件
   * @param successCallback   加载成功后的回调
   */
  void loadMedia(Context context, ImageView imageView, SuccessCallback successCallback);

  /** 当前是否为图片的媒体加载器 */
  boolean isImage();

  /**
   * Called only on success, with the loaded drawable. The interface defines no failure callback.
   */
  interface SuccessCallback {
    void onSuccess(Drawable drawable);
  }
}
