/*
 * Holds the order list. Each OrdersBean has an id, sn, status and total, a shipping price and a
 * list of goods, and each goods entry points to a product with photos. Money is kept as strings
 * and counts as ints, so the caller parses and rounds any figure it derives from them. The name
 * OrderBean is also used for nested classes in OrderCashBean and OrderDetailBean, so code that
 * uses more than one must qualify the names to tell them apart.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单 /order/list
 * OrdersBean also reads an OrderDetailBean.OrderBean's JSON (id, sn, total).
 */
public class OrderBean implements Serializable {

    /**
     * Null until set; nothing here turns a missing list into an empty one.
     */
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * Has the same id, sn and total fields, with the same types, as OrderCashBean.OrderBean.
     */
    public static class OrdersBean {

        private int id;
        private String sn;
        /**
         * Status is a bare int with no constants here, and an unset value reads as 0, so a real 0
         * cannot be told apart from an absent one.
         */
        private int status;
        private String total;
        /**
         * Only the shipping price is kept; this is null if no shipping object was set.
         */
        private ShippingBean shipping;
        private List<GoodsBean> goods;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public ShippingBean getShipping() {
            return shipping;
        }

        public void setShipping(ShippingBean shipping) {
            this.shipping = shipping;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public static class ShippingBean {

            private String price;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        public static class GoodsBean {

            private String property;
            /**
             * Price text beside an int amount. Unlike the goods lines in OrderDetailBean, there is
             * no total_price field here.
             */
            private String product_price;
            private int total_amount;
            private ProductBean product;

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public int getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(int total_amount) {
                this.total_amount = total_amount;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public static class ProductBean {

                private String name;
                /**
                 * The photo list may be null or empty, so showing the first image needs both
                 * checks.
                 */
                private List<PhotosBean> photos;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<PhotosBean> getPhotos() {
                    return photos;
                }

                public void setPhotos(List<PhotosBean> photos) {
                    this.photos = photos;
                }

                public static class PhotosBean {

                    private String large;

                    public String getLarge() {
                        return large;
                    }

                    public void setLarge(String large) {
                        this.large = large;
                    }
                }
            }
        }
    }
}
