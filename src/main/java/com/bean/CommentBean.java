/*
 * Holds a page of entries: returnData carries a hasMore flag and a list of ListBean items, each
 * made of eleven strings from aid to user_time. The layout matches CollectionBean's page, but the
 * items use short names such as aid and catid instead of collection-prefixed ones and carry no
 * checked flag. Every object level and each string starts null, and hasMore starts false.
 */
package com.bean;

import java.util.List;

public class CommentBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Camel-cased, so the accessors are isHasMore and setHasMore; code moving between this and
         * CollectionBean must use the matching spelling.
         */
        private boolean hasMore;
        /**
         * Null until set, and getList returns the stored list itself.
         */
        private List<ListBean> list;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String aid;
            /**
             * typeId is camel-cased while catid is not; the accessors follow each spelling, as
             * getTypeId and getCatid.
             */
            private String typeId;
            private String catid;
            private String title;
            private String thumb;
            private String url;
            private String shareurl;
            private String tags;
            /**
             * hcontent and content are separate fields with their own accessor pairs; setting one
             * leaves the other unchanged.
             */
            private String hcontent;
            private String content;
            /**
             * Kept with its underscore, so the accessors are getUser_time and setUser_time.
             */
            private String user_time;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getCatid() {
                return catid;
            }

            public void setCatid(String catid) {
                this.catid = catid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getHcontent() {
                return hcontent;
            }

            public void setHcontent(String hcontent) {
                this.hcontent = hcontent;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUser_time() {
                return user_time;
            }

            public void setUser_time(String user_time) {
                this.user_time = user_time;
            }
        }
    }
}
