/*
 * Holds a shipping-vendor query: shop and address as ints, and the item list as one string
 * serialised beforehand.
 */
package com.bean.mall;

import java.io.Serializable;

/**
 * 配送方式请求 /shipping/vendor/list
 * products is a JSON list of DeliverItemBean, as a string.
 */
public class DeliverBean implements Serializable {

    private int shop;
    private int address;
    /**
     * Set this only after serialising the items; two DeliverItemBean values become one JSON array
     * string holding two objects.
     */
    private String products;

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }
}
