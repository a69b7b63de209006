/*
 * Holds the payment response in two levels: an outer bean wraps an inner one that carries a single
 * order string, and each getter returns exactly what its setter stored.
 */
package com.bean.mall;

import java.io.Serializable;

/**
 * 支付宝支付 /payment/pay: the signed order string for the SDK.
 */
public class AlipayOrderBean implements Serializable {

    private AlipayBean alipay;

    public AlipayBean getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayBean alipay) {
        this.alipay = alipay;
    }

    public static class AlipayBean {

        private String order_string;

        public String getOrder_string() {
            return order_string;
        }

        public void setOrder_string(String order_string) {
            this.order_string = order_string;
        }
    }
}
