/*
 * A Dialog built with a caller-given theme whose window is stretched to fill the screen.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 铺满全屏的遮罩对话框(首次使用的引导)
 */
public class MaskProgressDialog extends Dialog {

    public MaskProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog windows wrap their content by default, so the layout is widened to full screen
        // after super.onCreate has set up the window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
