/*
 * Wheel adapter showing the names from one province's list of cities, one city per row.
 */
package com.master;

import android.content.Context;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {
    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
    	// An out-of-range index yields a null city, and the row text is then null rather than an
    	// exception.
    	AddressDtailsEntity.ProvinceEntity.CityEntity city = getItemData(index);
        return city != null ? city.Name : null;
    }
}
