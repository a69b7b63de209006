/*
 * Shows province names on a wheel by reading the Name of the ProvinceEntity at each index, and
 * gives null text for a null entity, which the base adapter draws as a blank row.
 */
package com.master;

import android.content.Context;

import java.util.List;

/**
 * 省份滚轮: 显示省份名称
 */
public class ProvinceWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity> {
    public ProvinceWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity province = getItemData(index);
        return province != null ? province.Name : null;
    }
}
