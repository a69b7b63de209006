/*
 * Holds a list of shipping vendors, each with an int id, a name and a fee kept as a string, and
 * has no logic beyond accessors.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 配送方式 /shipping/vendor/list
 */
public class VendorBean implements Serializable {

    private List<VendorsBean> vendors;

    public List<VendorsBean> getVendors() {
        return vendors;
    }

    public void setVendors(List<VendorsBean> vendors) {
        this.vendors = vendors;
    }

    public static class VendorsBean {

        private int id;
        private String name;
        /**
         * The fee is a string, so it must be parsed before it is added to an order total.
         */
        private String fee;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }
}
