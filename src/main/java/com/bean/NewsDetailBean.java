/*
 * Carries per-item state for one news entry: three boolean flags and two count strings inside
 * ReturnDataEntity, read and written through plain accessors with no logic tying them together.
 */
package com.bean;

public class NewsDetailBean extends HttpBaseBean {
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * The three flags are primitives that read false until set, and no code here makes one of
         * them depend on another.
         */
        private boolean newsAlreadyPrider;
        private boolean newsAlreadyUnPrider;
        private boolean newsAlreadyCollection;
        /**
         * Counts kept as text. Setting a flag does not change them, so any count change must be
         * made separately through setNewsPrides or setNewsUnPrides, after parsing, for example,
         * "7" to 7 and back.
         */
        private String newsPrides;
        private String newsUnPrides;

        public boolean isNewsAlreadyPrider() {
            return newsAlreadyPrider;
        }

        public void setNewsAlreadyPrider(boolean newsAlreadyPrider) {
            this.newsAlreadyPrider = newsAlreadyPrider;
        }

        public boolean isNewsAlreadyUnPrider() {
            return newsAlreadyUnPrider;
        }

        public void setNewsAlreadyUnPrider(boolean newsAlreadyUnPrider) {
            this.newsAlreadyUnPrider = newsAlreadyUnPrider;
        }

        public boolean isNewsAlreadyCollection() {
            return newsAlreadyCollection;
        }

        public void setNewsAlreadyCollection(boolean newsAlreadyCollection) {
            this.newsAlreadyCollection = newsAlreadyCollection;
        }

        public String getNewsPrides() {
            return newsPrides;
        }

        public void setNewsPrides(String newsPrides) {
            this.newsPrides = newsPrides;
        }

        public String getNewsUnPrides() {
            return newsUnPrides;
        }

        public void setNewsUnPrides(String newsUnPrides) {
            this.newsUnPrides = newsUnPrides;
        }
    }



}
