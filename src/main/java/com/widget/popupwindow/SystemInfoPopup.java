/*
 * Shows a content-sized, transparent popup with a fixed status message and the time it was built,
 * formatted by getDate. Showing dims the hosting activity's window to 0.3 alpha over 250 ms, and
 * dismissing brings it back to 1.0. Both go through the same animator, whose frames rewrite the
 * window attributes.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.vellalio.app.R;

/**
 * @description 没有背景透明的popupWindow
 */
public class SystemInfoPopup extends PopupWindow implements View.OnClickListener{

    private View mPopView;
    private ValueAnimator alphaAnimator;
    private TextView popSystemInfo;

    /**
     * context must be a BaseActivity for the window cast below. The timestamp is taken here once,
     * so a popup shown later still carries its construction time.
     */
    public SystemInfoPopup(Context context) {
        super(context);

        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_system_info, null);

        setContentView(mPopView);

        // Sized to its content rather than the full screen, so the area around it stays uncovered.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView popSystemInfo = (TextView) mPopView.findViewById(R.id.pop_system_info);

        TextView PopSystemData = (TextView) mPopView.findViewById(R.id.pop_system_date);

        popSystemInfo.setText("拉取数据");
        PopSystemData.setText(getDate());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        // The activity window's attributes are captured once; each frame sets alpha on them and
        // reapplies them.
        final Window window=((BaseActivity) context).getWindow();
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

    /**
     * Formats the current time with a two-digit year and a 24-hour clock, in the default locale
     * and time zone. A new formatter is built on every call.
     */
    private String getDate(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    @Override
    public void onClick(View v) {
        //点击时处理
        dismiss();
    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Fades the activity window to 0.3 before the popup is attached.
        alphaAnimator.setFloatValues(1.0f,0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Restarts the animator over 0.3 to 1.0 to undo the dimming.
        alphaAnimator.setFloatValues(0.3f,1.0f);
        alphaAnimator.start();
        super.dismiss();
    }
}
