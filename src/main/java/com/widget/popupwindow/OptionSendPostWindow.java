/*
 * Builds a bottom option sheet from a list of strings, with one centered row per entry and a
 * cancel row, and passes the tapped row's index to onPostClick. The listener is called at once in
 * onClick, before dismissal starts its 250 ms fade back to full opacity. Showing and dismissing
 * fade the hosting activity's window between 1.0 and 0.3 alpha through one shared animator.
 */
package com.widget.popupwindow;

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

import java.util.List;

import tv.vellalio.app.R;

public class OptionSendPostWindow extends PopupWindow implements View.OnClickListener{


    private OnDialogListener listener;
    private List<String> data;

    public interface OnDialogListener{
        void onPostClick(View v, int pos);
    }

    /**
     * mContext must be a BaseActivity for the window cast below. listener may be null, in which
     * case a tap on a row only dismisses the sheet.
     */
    public OptionSendPostWindow(final Context mContext, List<String> data, OnDialogListener listener) {
        super(mContext);
        this.listener = listener;
        this.data = data;

        View  view= LayoutInflater.from(mContext).inflate(R.layout.dialog_option_bottom_pop, (ViewGroup)getContentView(),false);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.ll_option_bottom_container);
        TextView textView=(TextView)view.findViewById(R.id.tv_option_bottom_cancel);

        // Cancel goes straight to dismiss, so no index is ever reported for it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        for (int i = 0; i < data.size(); i++) {
            TextView btn = new TextView(mContext);
            // Each row gets 8 dp of padding on every side, converted to pixels for the current
            // density.
            btn.setPadding(DisplayUtil.dp2px(8), DisplayUtil.dp2px(8), DisplayUtil.dp2px(8), DisplayUtil.dp2px(8));
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
            btn.setTextSize(17);
            btn.setText(data.get(i));
            // The tag holds the row's list index, read back in onClick; for example, the first
            // entry gets 0.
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

        // The activity window's attribute object is captured once; each animation frame writes a
        // new alpha into it and reapplies it.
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
     * Only the data rows use this handler, since cancel has its own, so the tag is always the
     * Integer set during construction.
     */
    @Override
    public void onClick(View v){
        int pos=(int)v.getTag();
        if(listener!=null) {
            listener.onPostClick(v,pos);
        }
        dismiss();
    }



    private ValueAnimator alphaAnimator;
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity to 0.3 over 250 ms before the sheet is attached.
        alphaAnimator.setFloatValues(1.0f,0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Runs the same animator in reverse to bring the window back to 1.0.
        alphaAnimator.setFloatValues(0.3f,1.0f);
        alphaAnimator.start();
        super.dismiss();
    }

}
