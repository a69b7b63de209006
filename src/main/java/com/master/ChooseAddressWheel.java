/*
 * Builds a bottom popup with three linked wheels for province, city and district, fed from a list
 * of ProvinceEntity. A province change rebuilds the city adapter from that province's City list,
 * which in turn rebuilds the district adapter from the first city's Area list; a city change
 * rebuilds only the districts. Tapping a row scrolls its wheel to that row, and confirm reads the
 * three current names through the adapters and passes them to the listener. Confirm reports
 * nothing until setProvince supplies a non-empty list.
 */
package com.master;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

/**
 * 底部弹出的省/市/区三级联动滚轮, 点"确定"把选中的名称交给OnAddressChangeListener
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener, MyOnWheelClickedListener {
    private Activity context;
    private PopupWindow popupWindow;
    private MyWheelView provinceWheel;
    private MyWheelView cityWheel;
    private MyWheelView districtWheel;
    private List<AddressDtailsEntity.ProvinceEntity> provinces = new ArrayList<>();
    private ProvinceWheelAdapter provinceAdapter;
    private CityWheelAdapter cityAdapter;
    private AreaWheelAdapter areaAdapter;
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        View view = View.inflate(context, R.layout.address_wheel_popup, null);
        provinceWheel = (MyWheelView) view.findViewById(R.id.address_wheel_province);
        cityWheel = (MyWheelView) view.findViewById(R.id.address_wheel_city);
        districtWheel = (MyWheelView) view.findViewById(R.id.address_wheel_district);
        // Only the province and city wheels report changes, since a district change has no lower
        // wheel to refresh; all three wheels report clicks.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        provinceWheel.addClickingListener(this);
        cityWheel.addClickingListener(this);
        districtWheel.addClickingListener(this);
        view.findViewById(R.id.address_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned later in this constructor, but this handler runs only on
                // a click, after construction has finished.
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.address_wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no provinces loaded there is nothing to report, so confirm only closes the
                // popup and the adapters are never read.
                if (onAddressChangeListener != null && !provinces.isEmpty()) {
                    onAddressChangeListener.onAddressChange(nameOf(provinceAdapter, provinceWheel),
                            nameOf(cityAdapter, cityWheel), nameOf(areaAdapter, districtWheel));
                }
                popupWindow.dismiss();
            }
        });
        // The popup is focusable and has a background drawable, and with outside touch enabled a
        // tap outside the popup dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PointsAddressWheelAnim);
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> provinces) {
        // The caller's list is kept by reference. setViewAdapter resets the province wheel to
        // index 0 without firing change listeners, so the cascade to cities and districts has to
        // be started here by hand.
        this.provinces = provinces;
        provinceAdapter = new ProvinceWheelAdapter(context, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        updateCities();
    }

    /**
     * 按名称选中默认的省、市、区; 找不到的一级保持原样
     */
    public void defaultValue(String province, String city, String area) {
        // Matching is by exact Name equality. Each setCurrentItem fires onChanged, which rebuilds
        // the lower wheels at index 0, so the order province, then city, then area is required. If
        // the match is already the current index, nothing is rebuilt, but the lower lists already
        // belong to it.
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).Name.equals(province)) {
                provinceWheel.setCurrentItem(i, false);
                break;
            }
        }
        // Read after the province move, so this is the city list of the newly selected province.
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cityList = cities();
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).Name.equals(city)) {
                cityWheel.setCurrentItem(i, false);
                break;
            }
        }
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areaList = areas();
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).Name.equals(area)) {
                districtWheel.setCurrentItem(i, false);
                break;
            }
        }
    }

    public void show(View anchor) {
        // Shows the popup at the bottom of the anchor's window with no offset.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // Wheels are compared by identity; a change on the district wheel matches neither branch,
        // and nothing is updated.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateAreas();
        }
    }

    @Override
    public void onItemClicked(MyWheelView wheel, int itemIndex) {
        // Animated, so onChanged fires once for each row the scroll passes, and the lower wheels
        // are rebuilt during the animation.
        wheel.setCurrentItem(itemIndex, true);
    }

    private void updateCities() {
        // A new adapter resets the city wheel to its first entry, and updateAreas follows so that
        // the districts match that city.
        cityAdapter = new CityWheelAdapter(context, cities());
        cityWheel.setViewAdapter(cityAdapter);
        updateAreas();
    }

    private void updateAreas() {
        areaAdapter = new AreaWheelAdapter(context, areas());
        districtWheel.setViewAdapter(areaAdapter);
    }

    private List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities() {
        // An empty province list or a province without cities gives a fresh empty list, so callers
        // can iterate without null checks.
        if (provinces.isEmpty() || provinces.get(provinceWheel.getCurrentItem()).City == null) {
            return new ArrayList<>();
        }
        return provinces.get(provinceWheel.getCurrentItem()).City;
    }

    private List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas() {
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cityList = cities();
        // The city wheel's index fits this list because updateCities resets the wheel to 0
        // whenever the province changes.
        if (cityList.isEmpty() || cityList.get(cityWheel.getCurrentItem()).Area == null) {
            return new ArrayList<>();
        }
        return cityList.get(cityWheel.getCurrentItem()).Area;
    }

    private String nameOf(AbstractWheelTextAdapter adapter, MyWheelView wheel) {
        // A null name becomes an empty string, so the listener never receives null.
        CharSequence name = adapter.getItemText(wheel.getCurrentItem());
        return name == null ? "" : name.toString();
    }
}
