/*
 * Callback that receives the tag layout, the clicked view and its position.
 */
package com.widget.mall.FlowTag;

import android.view.View;

public interface OnTagClickListener {

    /**
     * TagView被点击
     */
    void onItemClick(FlowTagLayout parent, View view, int position);
}
