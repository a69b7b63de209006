/*
 * Shows district names on a wheel by reading the Name of the AreaEntity at each index, and gives
 * null text when getItemData yields null, which the base adapter draws as a blank row.
 */
package com.master;

import android.content.Context;

import java.util.List;

/**
 * 区县滚轮: 显示一个城市下的区县名称
 */
public class AreaWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.AreaEntity> {
    public AreaWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.AreaEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.AreaEntity area = getItemData(index);
        return area != null ? area.Name : null;
    }
}
