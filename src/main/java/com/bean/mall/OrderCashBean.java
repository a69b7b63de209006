/*
 * Holds the result of placing an order: one nested OrderBean with an id, an sn and a total kept as
 * text.
 */
package com.bean.mall;

import java.io.Serializable;

/**
 * 下单结果 /product/purchase, /cart/checkout
 */
public class OrderCashBean implements Serializable {

    /**
     * Inside this class the simple name OrderBean means the nested OrderCashBean.OrderBean, which
     * hides the top-level com.bean.mall.OrderBean.
     */
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public static class OrderBean {

        private int id;
        private String sn;
        private String total;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
