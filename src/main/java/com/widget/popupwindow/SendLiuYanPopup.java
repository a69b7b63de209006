/*
 * Shows a full-screen message input whose send button passes the typed text to onConfirmOp, and
 * opens the soft keyboard on show. The send button, the outside view and the layout's back-press
 * callback each lead to dismiss. dismiss empties the text and hint and restores the activity
 * window's alpha from 0.3 to 1.0 over 250 ms. The hint therefore lasts for one showing, and
 * setHint is needed again before the next.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.BaseActivity;
import com.widget.DetectBackPreImeLayout;

import tv.vellalio.app.R;

/**
 * @description 没有背景透明的popupWindow
 */
public class SendLiuYanPopup extends PopupWindow implements View.OnClickListener{

    private View lPopView;
    private ValueAnimator alphaAnimator;

    public interface OnDialogListener {
        void onConfirmOp(String text);
    }

    private OnDialogListener listener;

    private Context context;

    public void setHint(String hint){
        editText.setHint(hint);
    }

    private EditText editText;

    /**
     * context must be a BaseActivity because of the window cast below. It is stored for reaching
     * the input method service in showAtLocation.
     */
    public SendLiuYanPopup(final Context context, OnDialogListener listener) {

        super(context);
        this.context = context;
        this.listener = listener;
        lPopView = LayoutInflater.from(context).inflate(R.layout.dialog_send_liuyan_pop, null,false);

        setContentView(lPopView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        editText= (EditText) lPopView.findViewById(R.id.et_liuyan_content);
        TextView tv_confirm = (TextView) lPopView.findViewById(R.id.tv_option_send_liuyan);


        tv_confirm.setOnClickListener(this);


        // A tap on the area around the input box closes the popup without sending.
        lPopView.findViewById(R.id.view_liuyan_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Back delivered through this layout closes the popup by the same guarded dismiss.
        DetectBackPreImeLayout detectBackPreImeLayout= (DetectBackPreImeLayout) lPopView.findViewById(R.id.dbpil_liuyan_content_layoutss);
        detectBackPreImeLayout.setBackPressPreImeListener(new DetectBackPreImeLayout.BackPressPreImeListener() {
            @Override
            public void onBackPress() {
                dismiss();
            }
        });

        // ADJUST_RESIZE keeps the input and send button above the keyboard by resizing the popup's
        // window.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);

        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        // One attribute object from the activity window is reused on every animation frame, so dim
        // and restore act on the same window.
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
        // The send case captures the text first, because the dismiss that follows sets it to an
        // empty string.
        switch (v.getId()){

            case R.id.tv_option_send_liuyan:
                listener.onConfirmOp(editText.getText().toString());
                break;
        }
        dismiss();
    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        alphaAnimator.setFloatValues(1.0f,0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);

        //show keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled only after the popup is attached, so that the focused input in
        // the popup can take it; toggle flips whatever state the keyboard is in.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void dismiss() {
        // The guard stops a second call, such as back after send, from restarting the fade and
        // clearing the field again.
        if(isShowing()) {
            alphaAnimator.setFloatValues(0.3f,1.0f);
            alphaAnimator.start();
            editText.setHint("");
            editText.setText("");
            super.dismiss();
        }
    }
}
