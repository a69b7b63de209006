/*
 * Builds a bottom action sheet with one tappable row per string in the list plus a cancel row, and
 * reports the chosen row's index to a listener. Each row carries its list index as its tag.
 * Tapping a row records it and dismisses the sheet. The callback fires only after the 250 ms fade
 * that restores the activity window's alpha has ended, so the caller acts once the screen is back
 * to full brightness. Cancel dismisses without any callback.
 */
package com.widget.popupwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.BaseActivity;
import com.utils.DisplayUtil;
import com.utils.GenericAnimatorListener;

import java.util.List;

import tv.vellalio.app.R;

/**
 * @description 底部弹窗
 */
public class OptionBottomWindow extends PopupWindow implements View.OnClickListener{

    private OnDialogListener listener;
    private List<String> data;

    public interface OnDialogListener {
        void onClick(View v, int pos);
    }

    /**
     * mContext must be a BaseActivity for the window cast below. An empty list yields a sheet with
     * only the cancel row.
     */
    public OptionBottomWindow(final Context mContext, List<String> data, OnDialogListener listener) {
        super(mContext);
        this.listener = listener;
        this.data = data;

        View  view=LayoutInflater.from(mContext).inflate(R.layout.dialog_option_bottom_pop, (ViewGroup)getContentView(),false);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.ll_option_bottom_container);
        TextView textView=(TextView)view.findViewById(R.id.tv_option_bottom_cancel);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        for (int i = 0; i < data.size(); i++) {
            TextView btn = new TextView(mContext);
            // There is 8 dp of padding on every side, converted to pixels for the current screen
            // density.
            btn.setPadding(DisplayUtil.dp2px(8), DisplayUtil.dp2px(8), DisplayUtil.dp2px(8), DisplayUtil.dp2px(8));
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
            btn.setTextSize(17);
            btn.setText(data.get(i));
            // The boxed index is read back in dismiss to tell the listener which row was picked;
            // for example, the third string gets tag 2.
            btn.setTag(i);
            btn.setOnClickListener(this);
            linearLayout.addView(btn);//添加到容器中
        }
        setContentView(view);//设置主view
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        // The window's attribute object is captured once and changed on every frame, to dim or
        // restore the activity behind the sheet.
        final Window window=((BaseActivity)mContext).getWindow();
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
     * Holds the tapped row between onClick and the end of the fade. Null means the dismissal came
     * from cancel or elsewhere, so no callback is made.
     */
    private View clickView=null;
    @Override
    public void onClick(View view){
        dismiss();
        clickView=view;
    }


    private ValueAnimator alphaAnimator;
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        alphaAnimator.setFloatValues(1.0f,0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        alphaAnimator.setFloatValues(0.3f,1.0f);
        // When the fade ends, a pending row is turned back into its position and delivered. It is
        // then cleared so that a later dismissal does not repeat the callback.
        alphaAnimator.addListener(new GenericAnimatorListener(){

            @Override
            public void onAnimationEnd(Animator animation) {
                if (clickView != null){
                    int pos=(int)clickView.getTag();
                    if(listener!=null&&clickView!=null) {
                        listener.onClick(clickView, pos);
                        clickView=null;
                    }
                }
            }
        });
        alphaAnimator.start();
        super.dismiss();
    }
}
