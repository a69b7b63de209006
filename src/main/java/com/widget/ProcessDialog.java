package com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.vellalio.app.R;

/**
 * 网络请求时的加载框: 标题/加载提示文字 + 进度圈, 失败时点击重试
 */
public class ProcessDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final View mContentView;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private String mTitle = "";
    private String mLoadingInfo = "";

    public ProcessDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.ProcessDialogStyle);
        mDialog.setContentView(R.layout.dialog_process);
        mDialog.setCanceledOnTouchOutside(false);
        mContentView = mDialog.findViewById(R.id.ll_process_dialog);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_process_dialog);
        mTextView = (TextView) mDialog.findViewById(R.id.tv_process_dialog);
    }

    public ProcessDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ProcessDialog setLoadingInfo(String loadingInfo) {
        mLoadingInfo = loadingInfo;
        return this;
    }

    /** 显示标题和进度圈, 不可取消 */
    public void showNormal() {
        show(mTitle, true, false, null);
    }

    /** 显示标题和进度圈, 返回键可取消 */
    public void showWithCancel() {
        show(mTitle, true, true, null);
    }

    /** 只显示加载提示和进度圈 */
    public void showOnlyLoading() {
        show(mLoadingInfo, true, false, null);
    }

    /** 只显示失败提示, 点击重试 */
    public void showOnlyFailed(View.OnClickListener retryListener) {
        show(mLoadingInfo, false, true, retryListener);
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void show(String text, boolean loading, boolean cancelable, View.OnClickListener clickListener) {
        mTextView.setText(text);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mContentView.setOnClickListener(clickListener);
        mContentView.setClickable(clickListener != null);
        mDialog.setCancelable(cancelable);
        if (!mDialog.isShowing() && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            mDialog.show();
        }
    }
}
