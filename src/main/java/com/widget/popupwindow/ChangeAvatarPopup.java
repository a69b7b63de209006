/*
 * A full-screen PopupWindow built from a layout with take-photo, choose-photo and cancel actions.
 * Any click dismisses it, and only the two photo choices are forwarded to OnDialogListener.
 */
package com.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.vellalio.app.R;

/**
 * 修改头像: 拍照或从相册选择
 */
public class ChangeAvatarPopup extends PopupWindow implements View.OnClickListener {

    private OnDialogListener listener;

    public ChangeAvatarPopup(Context context, OnDialogListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_avatar, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive the back key, which dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        // Color 0 is fully transparent, so only the inflated layout shows across the full-screen
        // window.
        setBackgroundDrawable(new ColorDrawable(0));
        // A click on the root, outside the buttons, matches no case below and so only dismisses.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_change_avatar_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_change_avatar_choose_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_change_avatar_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the switch for every click, including cancel, which
        // matches no case.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_change_avatar_take_photo:
                listener.onTakePhoto();
                break;
            case R.id.tv_change_avatar_choose_photo:
                listener.onChoosePhoto();
                break;
        }
    }

    public interface OnDialogListener {
        void onTakePhoto();

        void onChoosePhoto();
    }
}
