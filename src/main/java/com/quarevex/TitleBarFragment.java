/*
 * Wraps a subclass layout in a shared title-bar layout: the first onCreateView inflates the bar,
 * hides its left icon, inflates the subclass layout into the content frame and lets the subclass
 * find its views. Later calls return the same root, detached from any old parent, so the subclass
 * setup runs once per instance. The title setters need that first onCreateView to have run,
 * because the views they touch are null before it.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tv.vellalio.app.R;

/**
 * 带标题栏的Fragment: 子类给出布局, 在findViewInThisFunction中初始化控件(每个实例只执行一次)
 */
public abstract class TitleBarFragment extends BaseFragment {
    private View mRootView;
    private View mTitleBar;
    private ImageView leftImageView;
    private TextView titleTextView;

    public abstract int setLayoutResource();

    public abstract void findViewInThisFunction(View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_title_bar, container, false);
            mTitleBar = mRootView.findViewById(R.id.rl_title_bar);
            leftImageView = (ImageView) mRootView.findViewById(R.id.iv_title_bar_left);
            // The left icon stays hidden until setTitleBarLeft supplies an image.
            leftImageView.setVisibility(View.GONE);
            titleTextView = (TextView) mRootView.findViewById(R.id.tv_title_bar_title);
            // attachToRoot is true, so the subclass layout is added straight into the content
            // frame.
            inflater.inflate(setLayoutResource(), (FrameLayout) mRootView.findViewById(R.id.fl_title_bar_content), true);
            // Runs only on the first inflation, so views found here remain valid for the whole
            // instance.
            findViewInThisFunction(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public void setTitleBarText(String text) {
        titleTextView.setText(text);
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    public void setTitleBarLeft(@DrawableRes int resId) {
        // Making the icon visible here is what undoes the hiding done in onCreateView.
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setImageResource(resId);
    }

    public void setTitleBarLeftClick(View.OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }
}
