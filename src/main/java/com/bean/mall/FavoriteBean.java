/*
 * Holds the liked-products list: a root list of ProductsBean, each with one default photo rather
 * than a photo list. Prices are strings and counts are ints, so an absent count reads as 0 and an
 * absent price as null. No class here computes anything; each getter returns what was set.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏 /product/liked/list
 */
public class FavoriteBean implements Serializable {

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
        /**
         * One photo object, not a list, and null when unset, so getDefault_photo().getLarge()
         * needs a null check first.
         */
        private DefaultPhotoBean default_photo;
        private int sales_count;
        private int good_stock;
        /**
         * current_price and price are both text, so comparing them needs parsing. Compared as
         * text, "100.00" sorts before "99.00" because strings order character by character.
         */
        private String current_price;
        private String price;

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

        public DefaultPhotoBean getDefault_photo() {
            return default_photo;
        }

        public void setDefault_photo(DefaultPhotoBean default_photo) {
            this.default_photo = default_photo;
        }

        public int getSales_count() {
            return sales_count;
        }

        public void setSales_count(int sales_count) {
            this.sales_count = sales_count;
        }

        public int getGood_stock() {
            return good_stock;
        }

        public void setGood_stock(int good_stock) {
            this.good_stock = good_stock;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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
