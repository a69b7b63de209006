/*
 * Holds a list of CashgiftsBean entries, each with an int id, the strings name, value, condition,
 * act_range and act_range_ext, and two long fields, effective and expires.
 */
package com.bean;

import java.util.List;

public class CashGiftListBean {
    /**
     * Null until set; getCashgifts returns this very list, not a copy.
     */
    private List<CashgiftsBean> cashgifts;

    public List<CashgiftsBean> getCashgifts() {
        return cashgifts;
    }

    public void setCashgifts(List<CashgiftsBean> cashgifts) {
        this.cashgifts = cashgifts;
    }

    public static class CashgiftsBean {
        /**
         * Primitive, so an entry that was never given an id reads as 0 rather than null.
         */
        private int id;
        private String name;
        private String value;
        /**
         * effective and expires are longs and read 0 when unset, unlike the String fields, which
         * stay null.
         */
        private long effective;
        private long expires;
        private String condition;
        /**
         * Underscored names are kept as they stand, and the accessors follow them, as getAct_range
         * and getAct_range_ext.
         */
        private String act_range;
        private String act_range_ext;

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

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getEffective() {
            return effective;
        }

        public void setEffective(long effective) {
            this.effective = effective;
        }

        public long getExpires() {
            return expires;
        }

        public void setExpires(long expires) {
            this.expires = expires;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getAct_range() {
            return act_range;
        }

        public void setAct_range(String act_range) {
            this.act_range = act_range;
        }

        public String getAct_range_ext() {
            return act_range_ext;
        }

        public void setAct_range_ext(String act_range_ext) {
            this.act_range_ext = act_range_ext;
        }
    }
}
