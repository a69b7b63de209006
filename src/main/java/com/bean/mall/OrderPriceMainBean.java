/*
 * Holds the price breakdown for an order: one nested OrderPriceBean with the total, product,
 * shipping and discount amounts plus a list of promos. The total is a double while the other
 * amounts are strings, so they cannot be combined without parsing first.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 订单金额 /order/price
 * promo is "cashgift" or "score".
 */
public class OrderPriceMainBean implements Serializable {

    private OrderPriceBean order_price;

    public OrderPriceBean getOrder_price() {
        return order_price;
    }

    public void setOrder_price(OrderPriceBean order_price) {
        this.order_price = order_price;
    }

    public static class OrderPriceBean {

        /**
         * A double, so String.valueOf(105.5) gives "105.5", not "105.50"; format it to two places
         * before display. Expect binary rounding too: 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double total_price;
        private String product_price;
        private String shipping_price;
        private String discount_price;
        /**
         * Each entry has a promo type and its price string; the list is null until set.
         */
        private List<PromosBean> promos;

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public void setShipping_price(String shipping_price) {
            this.shipping_price = shipping_price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public List<PromosBean> getPromos() {
            return promos;
        }

        public void setPromos(List<PromosBean> promos) {
            this.promos = promos;
        }

        public static class PromosBean {

            private String promo;
            private String price;

            public String getPromo() {
                return promo;
            }

            public void setPromo(String promo) {
                this.promo = promo;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
