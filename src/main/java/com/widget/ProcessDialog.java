/*
 * Wraps one Dialog inflated from a fixed layout that shows a text line and a progress indicator.
 * setTitle stores the text for the next show; showNormal and showWithCancel both go through show,
 * which reapplies the text and cancelability each time.
 */
package com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import tv.vellalio.app.R;

/**
 * 网络请求时的加载框: 标题 + 进度圈
 */
public class ProcessDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTextView;
    /**
     * An empty default means showing before setTitle displays no text rather than passing null.
     */
    private String mTitle = "";

    public ProcessDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.ProcessDialogStyle);
        mDialog.setContentView(R.layout.dialog_process);
        // Taps outside never close the dialog; only the back key does, and only when shown as
        // cancelable.
        mDialog.setCanceledOnTouchOutside(false);
        mTextView = (TextView) mDialog.findViewById(R.id.tv_process_dialog);
    }

    public ProcessDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** 显示标题和进度圈, 不可取消 */
    public void showNormal() {
        show(mTitle, false);
    }

    /** 显示标题和进度圈, 返回键可取消 */
    public void showWithCancel() {
        show(mTitle, true);
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void show(String text, boolean cancelable) {
        mTextView.setText(text);
        mDialog.setCancelable(cancelable);
        // If the dialog is already showing, only its text and cancelability change. A finishing
        // Activity is skipped because adding a window for it can fail.
        if (!mDialog.isShowing() && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            mDialog.show();
        }
    }
}
