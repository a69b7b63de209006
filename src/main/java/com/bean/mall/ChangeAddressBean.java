/*
 * Carries the fields of one address edit as a flat bean with no nesting or logic. consignee and
 * region are ints, while the contact and address fields are strings. Unset ints stay 0 and unset
 * strings stay null.
 */
package com.bean.mall;

import java.io.Serializable;

/**
 * 修改收货地址 /consignee/update
 */
public class ChangeAddressBean implements Serializable {

    private int consignee;
    private String name;
    private String mobile;
    private String tel;
    private String zip_code;
    /**
     * A single int, whereas ConsigneesMainBean gives each address a whole list of RegionsBean.
     */
    private int region;
    private String address;

    public int getConsignee() {
        return consignee;
    }

    public void setConsignee(int consignee) {
        this.consignee = consignee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
