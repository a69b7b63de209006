/*
 * Holds one product's detail: a nested ProductBean with prices, stock, score, a like flag, a
 * description, one default photo, a photo list and a list of selectable properties. Each property
 * has a multiselect flag and a list of attrs, and each attr carries its own price as a double.
 * Product prices are strings while attr prices are doubles, so combining them needs parsing first.
 * No class here computes anything.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 /product/get
 * is_liked: 1 liked, 0 not. score: 神游币 usable, worth score*0.1 元.
 */
public class ProductDetailBean implements Serializable {

    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public static class ProductBean {

        private int category;
        private String name;
        private String price;
        private String current_price;
        /**
         * Stock as an int; an unset value reads as 0, the same as no stock, so the two cannot be
         * told apart here.
         */
        private int good_stock;
        /**
         * By the rule above, a score of 35 is worth 3.5 元. 35 / 10 in int arithmetic gives 3 and
         * drops the half, so divide by 10.0 or multiply by 0.1 instead.
         */
        private int score;
        /**
         * An int, not a boolean, so toggling means writing 1 or 0; an unset value reads as 0, not
         * liked.
         */
        private int is_liked;
        private String goods_desc;
        /**
         * default_photo holds one image with large only, while photos entries also carry thumb;
         * either may be null.
         */
        private DefaultPhotoBean default_photo;
        private List<PhotosBean> photos;
        /**
         * Properties keep the order they were set in, and each has its own attrs list, so finding
         * an attr means walking both levels.
         */
        private List<PropertiesBean> properties;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public DefaultPhotoBean getDefault_photo() {
            return default_photo;
        }

        public void setDefault_photo(DefaultPhotoBean default_photo) {
            this.default_photo = default_photo;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotosBean> photos) {
            this.photos = photos;
        }

        public List<PropertiesBean> getProperties() {
            return properties;
        }

        public void setProperties(List<PropertiesBean> properties) {
            this.properties = properties;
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

        public static class PhotosBean {

            private String thumb;
            private String large;

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getLarge() {
                return large;
            }

            public void setLarge(String large) {
                this.large = large;
            }
        }

        public static class PropertiesBean {

            private String name;
            /**
             * A boolean, so an absent value reads as false; its getter is isIs_multiselect because
             * of the "is" prefix convention for booleans.
             */
            private boolean is_multiselect;
            private List<AttrsBean> attrs;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isIs_multiselect() {
                return is_multiselect;
            }

            public void setIs_multiselect(boolean is_multiselect) {
                this.is_multiselect = is_multiselect;
            }

            public List<AttrsBean> getAttrs() {
                return attrs;
            }

            public void setAttrs(List<AttrsBean> attrs) {
                this.attrs = attrs;
            }

            public static class AttrsBean {

                private int id;
                private String attr_name;
                /**
                 * A double, unlike the string product prices, so adding it needs
                 * Double.parseDouble first; 2.5 added to "20.00" parsed gives 22.5.
                 */
                private double attr_price;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getAttr_name() {
                    return attr_name;
                }

                public void setAttr_name(String attr_name) {
                    this.attr_name = attr_name;
                }

                public double getAttr_price() {
                    return attr_price;
                }

                public void setAttr_price(double attr_price) {
                    this.attr_price = attr_price;
                }
            }
        }
    }
}
