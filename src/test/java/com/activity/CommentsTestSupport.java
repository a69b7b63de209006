package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** A person's acts on the popups of the comment screens. */
final class CommentsTestSupport {
    private CommentsTestSupport() {
    }

    /** Types the text into the comment popup just shown and sends it. */
    static void send(String text) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_comment_content)).setText(text);
        popup.findViewById(R.id.tv_option_send).performClick();
    }

    /** Taps the option of the option window just shown, once its fade has ended. */
    static void option(String text) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup options = window.getContentView().findViewById(R.id.ll_option_bottom_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i) instanceof TextView && text.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps WeChat in the share popup just shown. */
    static void shareToWeChat() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_rl).performClick();
    }
}
