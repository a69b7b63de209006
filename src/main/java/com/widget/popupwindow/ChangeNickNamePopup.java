/*
 * Shows a full-screen, focusable nickname editor in a popup window. The constructor inflates the
 * layout, sizes and styles the window, and wires the confirm and cancel views to one click
 * handler. Any click closes the popup first, and only the confirm view then passes the typed text
 * to the listener.
 */
package com.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import tv.vellalio.app.R;

/**
 * 修改昵称: 确定时把输入的昵称交给 onConfirmOp
 */
public class ChangeNickNamePopup extends PopupWindow implements View.OnClickListener {

    private OnDialogListener listener;
    private EditText nickName;

    public ChangeNickNamePopup(Context context, OnDialogListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_nickname, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Resizing with the soft keyboard keeps the edit box and both buttons visible while the
        // user types.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(0));
        nickName = (EditText) view.findViewById(R.id.et_change_nick_name);
        view.findViewById(R.id.tv_change_nick_name_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_change_nick_name_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the id is checked, so cancel and confirm both close the
        // window.
        dismiss();
        if (v.getId() == R.id.tv_change_nick_name_confirm) {
            // The text is trimmed, so "  ab " reaches onConfirmOp as "ab", and an all-space entry
            // arrives as an empty string.
            listener.onConfirmOp(nickName.getText().toString().trim());
        }
    }

    public interface OnDialogListener {
        void onConfirmOp(String s);
    }
}
