/*
 * Callback asked, per tag position, whether that tag starts out selected.
 */
package com.widget.mall.FlowTag;

public interface OnInitSelectedPosition {

    /**
     * 初始化选中的位置
     */
    boolean isSelectedPosition(int position);
}
