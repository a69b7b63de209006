/*
 * Wraps a list of related news entries: the bean holds a ReturnDataEntity whose related_news list
 * holds RelatedNewsEntity items, each a set of ten string fields with matching accessors. Nothing
 * is parsed or checked here, so times, ids and tags stay as the raw text they were set with, and
 * the list is kept by reference.
 */
package com.bean;

import java.util.List;

public class RelatedNewsBean extends HttpBaseBean{
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * Null until set and not replaced by an empty list, so callers iterating related_news must
         * check for null first.
         */
        private List<RelatedNewsEntity> related_news;

        public List<RelatedNewsEntity> getRelated_news() {
            return related_news;
        }

        public void setRelated_news(List<RelatedNewsEntity> related_news) {
            this.related_news = related_news;
        }

        /**
         * Field names start with an upper-case H and the accessors keep it (getHid for Hid,
         * getHshareurl for Hshareurl), so search by the accessor name when tracing where a field
         * is used.
         */
        public static class RelatedNewsEntity {
            private String Hid;
            private String Hcatid;
            private String Htitle;
            /**
             * Both times are plain strings in whatever format they were set with; ordering by them
             * as text only matches time order when every value has the same fixed-width layout.
             */
            private String Hinputtime;
            private String Hupdatetime;
            private String Hurl;
            private String Hcontent;
            private String Hthumb;
            /**
             * A single string; any split into separate tags has to happen in the caller.
             */
            private String Htags;
            private String Hshareurl;

            public String getHid() {
                return Hid;
            }

            public void setHid(String Hid) {
                this.Hid = Hid;
            }

            public String getHcatid() {
                return Hcatid;
            }

            public void setHcatid(String Hcatid) {
                this.Hcatid = Hcatid;
            }

            public String getHtitle() {
                return Htitle;
            }

            public void setHtitle(String Htitle) {
                this.Htitle = Htitle;
            }

            public String getHinputtime() {
                return Hinputtime;
            }

            public void setHinputtime(String Hinputtime) {
                this.Hinputtime = Hinputtime;
            }

            public String getHupdatetime() {
                return Hupdatetime;
            }

            public void setHupdatetime(String Hupdatetime) {
                this.Hupdatetime = Hupdatetime;
            }

            public String getHurl() {
                return Hurl;
            }

            public void setHurl(String Hurl) {
                this.Hurl = Hurl;
            }

            public String getHcontent() {
                return Hcontent;
            }

            public void setHcontent(String Hcontent) {
                this.Hcontent = Hcontent;
            }

            public String getHthumb() {
                return Hthumb;
            }

            public void setHthumb(String Hthumb) {
                this.Hthumb = Hthumb;
            }

            public String getHtags() {
                return Htags;
            }

            public void setHtags(String Htags) {
                this.Htags = Htags;
            }

            public String getHshareurl() {
                return Hshareurl;
            }

            public void setHshareurl(String Hshareurl) {
                this.Hshareurl = Hshareurl;
            }
        }
    }
}
