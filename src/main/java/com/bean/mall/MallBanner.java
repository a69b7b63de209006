/*
 * Holds the banner list three levels deep: each banner wraps a photo that carries one large image
 * string.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商城轮播图 /banner/list
 */
public class MallBanner implements Serializable {

    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public static class BannersBean {

        /**
         * Null until set. Reaching large means getBanners().get(i).getPhoto().getLarge(), with a
         * null check at each step.
         */
        private PhotoBean photo;

        public PhotoBean getPhoto() {
            return photo;
        }

        public void setPhoto(PhotoBean photo) {
            this.photo = photo;
        }

        public static class PhotoBean {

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
