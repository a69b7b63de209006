/*
 * Holds a product-list response: a list of products, each carrying an id, a name, a score, two
 * price strings, a stock count and a nested default photo that has one large-image string. There
 * are only plain getters and setters, and nothing is validated or derived.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 /product/list
 */
public class ProductList implements Serializable {

    /**
     * Null until setProducts is called, so callers iterating it must check for null first.
     */
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {

        private int id;
        private String name;
        private int score;
        /**
         * Both price and current_price are strings, so any sum or comparison needs parsing by the
         * caller first.
         */
        private String price;
        private String current_price;
        private int good_stock;
        /**
         * May be null if never set, and then getDefault_photo().getLarge() throws a
         * NullPointerException, so check the photo before reading its image.
         */
        private DefaultPhotoBean default_photo;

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public DefaultPhotoBean getDefault_photo() {
            return default_photo;
        }

        public void setDefault_photo(DefaultPhotoBean default_photo) {
            this.default_photo = default_photo;
        }

        public static class DefaultPhotoBean {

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
