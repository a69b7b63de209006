/*
 * Shows a full-screen comment input with a send button, opens the soft keyboard when shown, and
 * hands the typed text to the listener on send. Send, a tap on the outside area, and the content
 * layout's back-press callback all end in dismiss. dismiss clears the field and its hint and fades
 * the activity window back from 0.3 to full alpha. Because dismiss wipes the hint, setHint has to
 * be called again before each showing that needs one.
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
public class SendCommentPopup extends PopupWindow implements View.OnClickListener{

    private View mPopView;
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
     * context must be a BaseActivity for the window cast below. It is kept so the input method
     * service can be reached when showing.
     */
    public SendCommentPopup(final Context context, OnDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_send_comment_pop, null,false);

        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        editText= (EditText) mPopView.findViewById(R.id.et_comment_content);
        TextView tv_confirm = (TextView) mPopView.findViewById(R.id.tv_option_send);

        tv_confirm.setOnClickListener(this);


        // This area fills the popup outside the input box, so tapping it closes the popup through
        // the same dismiss path.
        mPopView.findViewById(R.id.view_comment_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The layout's back-press callback also routes to dismiss, so back closes the popup and
        // clears its input.
        DetectBackPreImeLayout detectBackPreImeLayout= (DetectBackPreImeLayout) mPopView.findViewById(R.id.dbpil_comment_content_layout);
        detectBackPreImeLayout.setBackPressPreImeListener(new DetectBackPreImeLayout.BackPressPreImeListener() {
            @Override
            public void onBackPress() {
                dismiss();
            }
        });

        // ADJUST_RESIZE lets the popup shrink to fit above the keyboard, so the input and send
        // button stay visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);

        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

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
        // Only the send button is registered to this handler. Its text is read before dismiss
        // clears the field; reversing the order would send an empty string.
        switch (v.getId()){

            case R.id.tv_option_send:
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
        // toggleSoftInput flips the keyboard's state rather than forcing it open. It runs after
        // the popup is attached, so the focused field is there to receive input.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void dismiss() {
        // The isShowing guard makes repeated calls harmless, for example send followed by a stray
        // outside tap. It also keeps the fade and the clearing from running when nothing is shown.
        if(isShowing()) {
            alphaAnimator.setFloatValues(0.3f,1.0f);
            alphaAnimator.start();
            editText.setHint("");
            editText.setText("");
            super.dismiss();
        }
    }
}
