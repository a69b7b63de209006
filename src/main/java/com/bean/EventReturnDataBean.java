/*
 * Flat holder of six address strings, name through address, each null until set.
 */
package com.bean;

/**
 * Carries the same six fields as AddRessListBean.ReturnDataBean but not addressid or defaultadd,
 * and it does not implement Serializable, so copying between the two drops those two values.
 */
public class EventReturnDataBean {
    private String name;
    private String telephone;
    private String provice;
    private String city;
    private String area;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
