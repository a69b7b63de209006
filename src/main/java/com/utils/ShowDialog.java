/*
 * Builds an AlertDialog with a title, a message plus an optional note line, and OK and Cancel
 * buttons, then sets the button listeners after showing it. Both buttons are created with null
 * listeners and replaced after show, because getButton returns null before the dialog is shown,
 * and a listener set directly on the button replaces the built-in handler that dismisses the
 * dialog.
 */
package com.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

public class ShowDialog {
    /**
     * 确定/取消对话框, 点击确定时关闭对话框并回调 okListener, 点击取消时关闭对话框
     */
    public static void showSelectDialog(Context context, String title, String msg, String note, final View.OnClickListener okListener) {
        final AlertDialog dialog = build(context, title, msg, note);
        // show must come before getButton, which otherwise returns null.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls okListener with the clicked button as the view.
                dialog.dismiss();
                okListener.onClick(v);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 两个按钮都由调用方处理, 对话框不会自动关闭 (返回键也不关闭),
     * 按钮的 tag 是该 AlertDialog, 调用方通过 view.getTag() 关闭
     */
    public static void showSelectDialog(Context context, String title, String msg, String note,
                                        View.OnClickListener okListener, View.OnClickListener cancelListener) {
        AlertDialog dialog = build(context, title, msg, note);
        // Back key and outside touches cannot close it, so the caller's listeners must call
        // dismiss on the tag.
        dialog.setCancelable(false);
        dialog.show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Storing the dialog as the tag lets one listener close it with ((AlertDialog)
        // v.getTag()).dismiss().
        ok.setTag(dialog);
        ok.setOnClickListener(okListener);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTag(dialog);
        cancel.setOnClickListener(cancelListener);
    }

    private static AlertDialog build(Context context, String title, String msg, String note) {
        // msg "A" with note "B" gives "A\nB". A null or empty note leaves just msg.
        String message = TextUtils.isEmpty(note) ? msg : msg + "\n" + note;
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
    }
}
