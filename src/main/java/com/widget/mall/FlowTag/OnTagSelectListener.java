/*
 * Callback that receives the tag layout and the list of selected positions.
 */
package com.widget.mall.FlowTag;

import java.util.List;

public interface OnTagSelectListener {

    /**
     * TagView被选择
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
