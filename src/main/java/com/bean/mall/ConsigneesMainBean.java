/*
 * Holds the saved-address list. Each ConsigneesBean has an id, a default flag, contact details and
 * a list of RegionsBean. Regions are kept as an ordered list rather than one value, so showing the
 * full place means walking the list in order. Nothing here picks the default entry; a caller has
 * to scan for is_default.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表 /consignee/list
 * regions run from province down; more 0 marks the last level.
 */
public class ConsigneesMainBean implements Serializable {

    private List<ConsigneesBean> consignees;

    public List<ConsigneesBean> getConsignees() {
        return consignees;
    }

    public void setConsignees(List<ConsigneesBean> consignees) {
        this.consignees = consignees;
    }

    public static class ConsigneesBean {

        private int id;
        /**
         * The getter is isIs_default because the bean convention puts "is" before a boolean's
         * field name, and this name already starts with is_. Nothing here stops more than one
         * entry from being true.
         */
        private boolean is_default;
        private String name;
        private String mobile;
        private String tel;
        private String address;
        private List<RegionsBean> regions;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<RegionsBean> getRegions() {
            return regions;
        }

        public void setRegions(List<RegionsBean> regions) {
            this.regions = regions;
        }

        public static class RegionsBean {

            private int id;
            private String name;
            /**
             * An unset int is also 0, so a region that lacks this value reads the same as the last
             * level.
             */
            private int more;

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

            public int getMore() {
                return more;
            }

            public void setMore(int more) {
                this.more = more;
            }
        }
    }
}
