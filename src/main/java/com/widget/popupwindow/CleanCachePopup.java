/*
 * Shows a full-screen, transparent popup with caller-supplied cache text, and closes it when the
 * confirm button is tapped. While the popup is up, the hosting activity's window is faded to 0.3
 * alpha by one shared ValueAnimator. showAtLocation runs the fade from 1.0 to 0.3, and dismiss
 * runs it back, so both show and hide must go through these overrides.
 */
package com.widget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.BaseActivity;

import tv.vellalio.app.R;

/**
 * @description 没有背景透明的popupWindow
 */
public class CleanCachePopup extends PopupWindow implements View.OnClickListener{

    private View mPopView;
    private ValueAnimator alphaAnimator;


    /**
     * The context must be a BaseActivity, because its window is cast out of it below; any other
     * context throws ClassCastException. cleanCounter is shown as given in the cache text view.
     */
    public CleanCachePopup(Context context,String cleanCounter) {
        super(context);

        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_clean_cache_pop, null);

        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv_clean_cache_confirm = (TextView) mPopView.findViewById(R.id.tv_option_clean_cache_confirm_op);
        TextView cleanCache = (TextView) mPopView.findViewById(R.id.tv_option_clean_cache);

        cleanCache.setText(cleanCounter);

        tv_clean_cache_confirm.setOnClickListener(this);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setFocusable(true);

        setAnimationStyle(R.style.AnimPopupWindow);

        // Color 0 is fully transparent ARGB, so only the inflated layout is drawn over the dimmed
        // activity.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        // params is the activity window's own attribute object. Each frame writes alpha into it
        // and reapplies it; for example, the midpoint of a show fade sets alpha near 0.65.
        final Window window=((BaseActivity)context).getWindow();
        final WindowManager.LayoutParams params=window.getAttributes();

        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.alpha = (float)valueAnimator.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        update();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The fade starts before the popup is attached and lasts 250 ms, from full opacity down to
        // 0.3.
        alphaAnimator.setFloatValues(1.0f,0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Reversing the range and calling start again restarts the same animator, which brings the
        // window back to full opacity.
        alphaAnimator.setFloatValues(0.3f,1.0f);
        alphaAnimator.start();
        super.dismiss();
    }
}
