/*
 * A vertical or horizontal LinearLayout that sees the back key before the input method does and
 * hands it to one registered listener instead of letting the default pre-IME dispatch handle it.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * 在输入法处理返回键之前拦截返回键的布局
 */
public class DetectBackPreImeLayout extends LinearLayout {

    public interface BackPressPreImeListener {
        void onBackPress();
    }

    private BackPressPreImeListener mBackPressPreImeListener;

    public DetectBackPreImeLayout(Context context) {
        super(context);
    }

    public DetectBackPreImeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressPreImeListener(BackPressPreImeListener listener) {
        mBackPressPreImeListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Once a listener is set, both the down and up events of back are consumed, so the input
        // method never acts on them. The listener fires only on up, so one press gives one call.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBackPressPreImeListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mBackPressPreImeListener.onBackPress();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
