/*
 * Holds one page of collection items: returnData carries a hasmore flag and a list of
 * CollectionListBean entries, each made of eleven strings plus a boolean checked. The outer bean,
 * the inner bean and the list all start null, while hasmore and checked start false. The getters
 * return the stored references, so code that edits the list or an item changes the data held here.
 */
package com.bean;

import java.util.List;

public class CollectionBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Spelled in lower case, so its accessors are isHasmore and setHasmore, unlike isHasMore
         * in CommentBean and NoticeBean.
         */
        private boolean hasmore;
        /**
         * Null until set; hasmore is set separately, and this class does not tie the flag to
         * whether the list is empty.
         */
        private List<CollectionListBean> collectionList;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<CollectionListBean> getCollectionList() {
            return collectionList;
        }

        public void setCollectionList(List<CollectionListBean> collectionList) {
            this.collectionList = collectionList;
        }

        /**
         * Every field but checked is a String, so ids, times and category values are held as text
         * and must be parsed wherever numbers are needed.
         */
        public static class CollectionListBean {
            private String collectionId;
            private String collectionAid;
            private String collectionTypeid;
            private String collectionThumb;
            private String collectionTitle;
            /**
             * collectionTime is kept as text; no date parsing happens in this class.
             */
            private String collectionTime;
            private String collectionUrl;
            private String collectionShareurl;
            private String collectionCatid;
            private String collectionHtags;
            private String collectionContent;
            /**
             * The only non-String field; it defaults to false, and setChecked changes it on this
             * item alone without touching the other items in the list.
             */
            private boolean checked;

            public String getCollectionId() {
                return collectionId;
            }

            public void setCollectionId(String collectionId) {
                this.collectionId = collectionId;
            }

            public String getCollectionAid() {
                return collectionAid;
            }

            public void setCollectionAid(String collectionAid) {
                this.collectionAid = collectionAid;
            }

            public String getCollectionTypeid() {
                return collectionTypeid;
            }

            public void setCollectionTypeid(String collectionTypeid) {
                this.collectionTypeid = collectionTypeid;
            }

            public String getCollectionThumb() {
                return collectionThumb;
            }

            public void setCollectionThumb(String collectionThumb) {
                this.collectionThumb = collectionThumb;
            }

            public String getCollectionTitle() {
                return collectionTitle;
            }

            public void setCollectionTitle(String collectionTitle) {
                this.collectionTitle = collectionTitle;
            }

            public String getCollectionTime() {
                return collectionTime;
            }

            public void setCollectionTime(String collectionTime) {
                this.collectionTime = collectionTime;
            }

            public String getCollectionUrl() {
                return collectionUrl;
            }

            public void setCollectionUrl(String collectionUrl) {
                this.collectionUrl = collectionUrl;
            }

            public String getCollectionShareurl() {
                return collectionShareurl;
            }

            public void setCollectionShareurl(String collectionShareurl) {
                this.collectionShareurl = collectionShareurl;
            }

            public String getCollectionCatid() {
                return collectionCatid;
            }

            public void setCollectionCatid(String collectionCatid) {
                this.collectionCatid = collectionCatid;
            }

            public String getCollectionHtags() {
                return collectionHtags;
            }

            public void setCollectionHtags(String collectionHtags) {
                this.collectionHtags = collectionHtags;
            }

            public String getCollectionContent() {
                return collectionContent;
            }

            public void setCollectionContent(String collectionContent) {
                this.collectionContent = collectionContent;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
