/*
 * Shows a short toast through BaseApplication's context, so no activity is needed, and skips null
 * messages.
 */
package com.utils;

import android.widget.Toast;

import com.BaseApplication;

public class ShowToast {
    /**
     * 短时间提示, 内容为 null 时不提示
     */
    public static void shortToast(String msg) {
        if (msg == null)
            return;
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
