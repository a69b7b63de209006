/*
 * Carries a picture album: returnData wraps a flag and a list of picture entries, each pairing a
 * url with alt text. Reaching one picture means calling getReturnData(), then getPicContent(),
 * then reading each entry, and any link in that chain may be null if its setter never ran.
 */
package com.bean;

import java.util.List;

public class PicAlbumBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * A primitive boolean defaults to false, so an unset value reads the same as an explicit
         * false.
         */
        private boolean picAlreadyCollection;
        private List<PicContentBean> picContent;

        public boolean isPicAlreadyCollection() {
            return picAlreadyCollection;
        }

        public void setPicAlreadyCollection(boolean picAlreadyCollection) {
            this.picAlreadyCollection = picAlreadyCollection;
        }

        public List<PicContentBean> getPicContent() {
            return picContent;
        }

        public void setPicContent(List<PicContentBean> picContent) {
            this.picContent = picContent;
        }

        public static class PicContentBean {
            private String url;
            private String alt;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getAlt() {
                return alt;
            }

            public void setAlt(String alt) {
                this.alt = alt;
            }
        }
    }
}
