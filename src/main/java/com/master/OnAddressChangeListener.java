/*
 * Callback that receives the selected province, city and area names together.
 */
package com.master;

public interface OnAddressChangeListener {
    void onAddressChange( String province,  String city,  String area);
}
