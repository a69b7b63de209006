/*
 * Base activity that puts a shared title bar above each subclass's content. onCreate installs the
 * title-bar layout through the superclass, and the overridden setContentView methods then put
 * subclass layouts into the frame under the bar, replacing what was there. Helpers set the title,
 * the right-hand text or icon, and the click handlers. dispatchTouchEvent adds a swipe from the
 * left edge that closes the page.
 */
package com.activity;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tv.vellalio.app.R;

/**
 * 带标题栏的Activity: onCreate中建好标题栏, setContentView的布局放在标题栏下面
 */
public class TitleBarActivity extends BaseActivity {
    protected View mTitleBar;
    protected ImageView leftImageView;
    protected TextView titleTextView;
    protected TextView rightTextView;
    protected ImageView rightImageView;
    private FrameLayout mContentLayout;
    /**
     * Holds the down x of a touch that began near the left edge, or -1 when the current gesture
     * does not qualify for swipe-back.
     */
    private float mSwipeDownX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass version is called here because the overrides below write into
        // mContentLayout, which exists only after this layout is set. Subclasses must call
        // super.onCreate before their own setContentView.
        super.setContentView(R.layout.layout_title_bar);
        mTitleBar = findViewById(R.id.rl_title_bar);
        leftImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        rightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        rightImageView = (ImageView) findViewById(R.id.iv_title_bar_right);
        mContentLayout = (FrameLayout) findViewById(R.id.fl_title_bar_content);
        //左边按钮默认关闭页面
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the content instead of stacking it.
        mContentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setTitleBarText(String text) {
        titleTextView.setText(text);
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    public void setTitleBarRight(String text) {
        rightImageView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public void setTitleBarRight(@DrawableRes int resId) {
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resId);
    }

    public void setTitleBarRightClick(View.OnClickListener listener) {
        // The listener goes on both views, so it keeps working after switching between text and
        // icon.
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }

    public void setTitleBarLeftClick(View.OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    /**
     * 是否支持从屏幕左边缘右滑关闭页面, 子类可返回false关闭
     */
    protected boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSupportSwipeBack()) {
            float density = getResources().getDisplayMetrics().density;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Example: at density 3 the edge zone is 60 px, so a press at x=30 is recorded and
                // one at x=100 stores -1.
                mSwipeDownX = ev.getX() < 20 * density ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSwipeDownX >= 0
                    && ev.getX() - mSwipeDownX > getResources().getDisplayMetrics().widthPixels / 3) {
                // On a 1080 px wide screen the finger must end more than 360 px (integer division)
                // right of the down point. Returning true consumes the up event, so child views
                // never receive it.
                mSwipeDownX = -1;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
