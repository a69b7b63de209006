/*
 * Holds one order's full detail. The root wraps a nested OrderBean that carries amounts, a
 * consignee, shipping, promotions, step times and goods lines. Each goods line points to a product
 * with photos, shaped like the order list's goods but with its own id and a total_price. Money is
 * kept as strings and times as ints, so the caller parses or converts them for display or
 * arithmetic. Inside this class the name OrderBean means the nested type, not
 * com.bean.mall.OrderBean.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情 /order/get
 * The times are in seconds, 0 when the step has not happened.
 */
public class OrderDetailBean implements Serializable {

    /**
     * Null until set; each getter further down the chain can return null the same way.
     */
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Its fields include every field of OrderCashBean.OrderBean (id, sn and total).
     */
    public static class OrderBean {

        private int id;
        private String sn;
        /**
         * Status is a bare int with no constants here; an unset value reads as 0.
         */
        private int status;
        private String total;
        /**
         * Discount is kept as text beside the per-promo prices in promos; the bean stores both as
         * received and derives neither.
         */
        private String discount_price;
        private ConsigneeBean consignee;
        private ShippingBean shipping;
        /**
         * Each entry pairs a promo string with a price string; null until set.
         */
        private List<PromosBean> promos;
        /**
         * If these ints are read as seconds, convert them to milliseconds with 1000L, because
         * 1700000000 * 1000 overflows an int. A 0 here is both the marker for a step that has not
         * happened and the unset default.
         */
        private int created_at;
        private int updated_at;
        private int canceled_at;
        private int paied_at;
        /**
         * Decide whether a step happened by comparing its time with 0, not with another step's
         * time, since every unset step holds 0.
         */
        private int shipping_at;
        private int finish_at;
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

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public ConsigneeBean getConsignee() {
            return consignee;
        }

        public void setConsignee(ConsigneeBean consignee) {
            this.consignee = consignee;
        }

        public ShippingBean getShipping() {
            return shipping;
        }

        public void setShipping(ShippingBean shipping) {
            this.shipping = shipping;
        }

        public List<PromosBean> getPromos() {
            return promos;
        }

        public void setPromos(List<PromosBean> promos) {
            this.promos = promos;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public int getCanceled_at() {
            return canceled_at;
        }

        public void setCanceled_at(int canceled_at) {
            this.canceled_at = canceled_at;
        }

        public int getPaied_at() {
            return paied_at;
        }

        public void setPaied_at(int paied_at) {
            this.paied_at = paied_at;
        }

        public int getShipping_at() {
            return shipping_at;
        }

        public void setShipping_at(int shipping_at) {
            this.shipping_at = shipping_at;
        }

        public int getFinish_at() {
            return finish_at;
        }

        public void setFinish_at(int finish_at) {
            this.finish_at = finish_at;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Consignee copy kept on the order. Here regions is one string, not the RegionsBean list
         * of the address list, so no per-level ids are available.
         */
        public static class ConsigneeBean {

            private String name;
            private String mobile;
            private String regions;
            private String address;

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

            public String getRegions() {
                return regions;
            }

            public void setRegions(String regions) {
                this.regions = regions;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * Only the shipping price. It has the same shape as OrderBean.OrdersBean.ShippingBean but
         * is a separate type, so the two cannot be assigned to each other.
         */
        public static class ShippingBean {

            private String price;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * A promo string and its price string; nothing here parses either.
         */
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

        /**
         * Goods line with its own id and a total_price field, which the goods in the list response
         * lack.
         */
        public static class GoodsBean {

            private int id;
            private String property;
            /**
             * total_price and total_amount are both stored as received; the bean derives neither
             * from the other, so a caller comparing them must parse total_price first.
             */
            private String total_price;
            private int total_amount;
            private ProductBean product;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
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

            /**
             * Product shown on the line: name and photos only, with no id or price.
             */
            public static class ProductBean {

                private String name;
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

                /**
                 * Only large is kept per photo; an empty list leaves nothing to show, so check the
                 * size before get(0).
                 */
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
