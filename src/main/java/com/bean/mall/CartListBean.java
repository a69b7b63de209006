/*
 * Models the cart response as a four-level tree. The root holds groups, and each group holds cart
 * lines and a total price. Each line points to one product, and each product lists photos. Every
 * class is a plain holder with no logic, so any check that compares amount with good_stock lives
 * in the caller. Lists and nested beans stay null, and ints stay 0, until a setter or the mapper
 * fills them.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车 /cart/get
 * id of a GoodsBean is the cart line id, product.id the product id.
 */
public class CartListBean implements Serializable {

    /**
     * Null, not empty, until set, so a caller iterating the groups must check for null first.
     */
    private List<GoodsGroupsBean> goods_groups;

    public List<GoodsGroupsBean> getGoods_groups() {
        return goods_groups;
    }

    public void setGoods_groups(List<GoodsGroupsBean> goods_groups) {
        this.goods_groups = goods_groups;
    }

    public static class GoodsGroupsBean {

        /**
         * The group total is kept as text, so summing or comparing it needs parsing first; for
         * example, "12.50" parses to 12.5.
         */
        private String total_price;
        private List<GoodsBean> goods;

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public static class GoodsBean {

            private int id;
            /**
             * Quantity of this line; nothing here bounds it by product.good_stock.
             */
            private int amount;
            private String property;
            /**
             * property and attrs are both kept as received text; the bean neither parses nor links
             * them.
             */
            private String attrs;
            private ProductBean product;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getAttrs() {
                return attrs;
            }

            public void setAttrs(String attrs) {
                this.attrs = attrs;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public static class ProductBean {

                private int id;
                private String name;
                private List<PhotosBean> photos;
                /**
                 * The price stays a string, so multiplying it by amount needs parsing first.
                 * "9.90" times 3 as doubles gives 29.700000000000003 through binary rounding, so
                 * format it to two places before display.
                 */
                private String current_price;
                private int good_stock;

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

                public List<PhotosBean> getPhotos() {
                    return photos;
                }

                public void setPhotos(List<PhotosBean> photos) {
                    this.photos = photos;
                }

                public String getCurrent_price() {
                    return current_price;
                }

                public void setCurrent_price(String current_price) {
                    this.current_price = current_price;
                }

                public int getGood_stock() {
                    return good_stock;
                }

                public void setGood_stock(int good_stock) {
                    this.good_stock = good_stock;
                }

                /**
                 * Only one image string, large, is kept per photo. An empty photos list leaves
                 * nothing to show, so check the size before get(0).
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
