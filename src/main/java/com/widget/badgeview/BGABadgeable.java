/*
 * Defines a view that can show a badge as a plain dot, text or a bitmap, and can hide it. The
 * remaining methods other than callSuperOnTouchEvent share the signatures of public
 * android.view.View methods, so a View subclass already provides them.
 */
package com.widget.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewParent;

public interface BGABadgeable {

    int getId();

    Context getContext();

    /**
     * 显示纯色圆点
     */
    void showCirclePointBadge();

    /**
     * 显示带有文字的徽章
     */
    void showTextBadge(String badgeText);

    /**
     * 显示带有图片的徽章
     */
    void showDrawableBadge(Bitmap drawable);

    /**
     * 隐藏
     */
    void hiddenBadge();

    /**
     * 调用父类的 onTouchEvent
     */
    boolean callSuperOnTouchEvent(MotionEvent event);

    int getWidth();

    int getHeight();

    void postInvalidate();

    ViewParent getParent();

    boolean getGlobalVisibleRect(Rect r);
}
