/*
 * Holds two strings for a shipment, the vendor name and a code, with plain getters and setters.
 */
package com.bean.mall;

import java.io.Serializable;

/**
 * 物流信息 /shipping/status/get
 */
public class VendorStatusBean implements Serializable {

    private String vendor_name;
    private String code;

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
