/*
 * Offers full-screen password recovery choices. Each tap starts an activity through an explicit
 * Intent on the stored context, then dismisses the popup. The hosting activity's window is faded
 * to 0.3 alpha while the popup shows and back to full on dismiss. The context must be a
 * BaseActivity, both for the window cast and because the launch methods start activities from it.
 */
package com.widget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.BaseActivity;
import com.activity.TBPhoneActivity;
import com.activity.TBUserNameActivity;

import tv.vellalio.app.R;

/**
 * @description 没有背景透明的popupWindow
 */
public class TakeBackPasswordPopup extends PopupWindow implements View.OnClickListener{

    private View mPopView;
    private ValueAnimator alphaAnimator;
    private Context context;
    /**
     * The three choice views share this class's onClick, which dispatches on the view id.
     */
    public TakeBackPasswordPopup(Context cxt) {
        super(cxt);

        this.context = cxt;

        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_forget_password_pop, null);

        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        TextView take_back_by_phone = (TextView) mPopView.findViewById(R.id.tv_take_back_by_phone);
        TextView take_back_by_email = (TextView) mPopView.findViewById(R.id.tv_take_back_by_email);
        TextView take_back_by_userName = (TextView)mPopView.findViewById(R.id.tv_take_back_by_userName);

        take_back_by_phone.setOnClickListener(this);
        take_back_by_email.setOnClickListener(this);
        take_back_by_userName.setOnClickListener(this);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimPopupWindow);

        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        // Frames of the shared animator write alpha into this attribute object and reapply it to
        // the activity window.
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

    /**
     * Launches TBPhoneActivity from the stored context, with no extras.
     */
    public void tackBackByPhone(){
        Intent intentPhone = new Intent();
        intentPhone.setClass(context, TBPhoneActivity.class);
        context.startActivity(intentPhone);
    }

    public void tackBackByEmail(){
        Intent intentEmail = new Intent();
        intentEmail.setClass(context,TBPhoneActivity.class);
        context.startActivity(intentEmail);
    }

    /**
     * Launches TBUserNameActivity from the stored context, with no extras.
     */
    public void tackBackByUserName(){
        Intent intentUserName = new Intent();
        intentUserName.setClass(context,TBUserNameActivity.class);
        context.startActivity(intentUserName);
    }

    /**
     * The chosen activity is started before dismiss, so the fade back runs while the new screen
     * opens. An id outside the three cases only dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_take_back_by_phone:
                tackBackByPhone();
                break;
            case R.id.tv_take_back_by_email:
                tackBackByEmail();
                break;
            case R.id.tv_take_back_by_userName:
                tackBackByUserName();
                break;
        }
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity window from 1.0 to 0.3 over 250 ms as the popup appears.
        alphaAnimator.setFloatValues(1.0f,0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The reverse fade restores the window's full opacity.
        alphaAnimator.setFloatValues(0.3f,1.0f);
        alphaAnimator.start();
        super.dismiss();
    }
}
