/*
 * Holds one page of search results: ReturnDataEntity pairs a has-more flag with a list of
 * ResultListEntity rows, each carrying an int id and fourteen string fields. Every accessor is a
 * plain read or write of its field, so nothing is validated, parsed or copied, and a list set here
 * is shared with the caller.
 */
package com.bean;

import java.util.List;

public class SearchResultBean extends HttpBaseBean {
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * Primitive, so an absent value reads false; the name uses a capital M here, unlike the
         * lower-case hasmore in the live list beans.
         */
        private boolean hasMore;
        private List<ResultListEntity> resultList;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public List<ResultListEntity> getResultList() {
            return resultList;
        }

        public void setResultList(List<ResultListEntity> resultList) {
            this.resultList = resultList;
        }

        public static class ResultListEntity {
            /**
             * The only numeric field of the row. As a primitive int it reads 0 when never set, so
             * a 0 can't be told apart from a missing id.
             */
            private int hId;
            private String hTitle;
            private String hThumb;
            private String hUpdatetime;
            private String hUrl;
            private String hShareurl;
            /**
             * Hit count kept as text, unlike the int id; for example, "35" must be parsed before
             * summing or sorting, since as strings "100" sorts before "35".
             */
            private String hHits;
            private String hContent;
            private String hCatid;
            private String hFrom;
            private String hTags;
            private String hPic;
            private String hGame_type;
            /**
             * A plain string, not a boolean, so the caller must compare whatever text it holds;
             * there is no is-style accessor for it.
             */
            private String isonlive;
            private String type;

            /**
             * Accessor names capitalize the letter after the h prefix (getHId for hId, getHTitle
             * for hTitle), so they differ in case from the field names.
             */
            public int getHId() {
                return hId;
            }

            public void setHId(int hId) {
                this.hId = hId;
            }

            public String getHTitle() {
                return hTitle;
            }

            public void setHTitle(String hTitle) {
                this.hTitle = hTitle;
            }

            public String getHThumb() {
                return hThumb;
            }

            public void setHThumb(String hThumb) {
                this.hThumb = hThumb;
            }

            public String getHUpdatetime() {
                return hUpdatetime;
            }

            public void setHUpdatetime(String hUpdatetime) {
                this.hUpdatetime = hUpdatetime;
            }

            public String getHUrl() {
                return hUrl;
            }

            public void setHUrl(String hUrl) {
                this.hUrl = hUrl;
            }

            public String getHShareurl() {
                return hShareurl;
            }

            public void setHShareurl(String hShareurl) {
                this.hShareurl = hShareurl;
            }

            public String getHHits() {
                return hHits;
            }

            public void setHHits(String hHits) {
                this.hHits = hHits;
            }

            public String getHContent() {
                return hContent;
            }

            public void setHContent(String hContent) {
                this.hContent = hContent;
            }

            public String getHCatid() {
                return hCatid;
            }

            public void setHCatid(String hCatid) {
                this.hCatid = hCatid;
            }

            public String getHFrom() {
                return hFrom;
            }

            public void setHFrom(String hFrom) {
                this.hFrom = hFrom;
            }

            public String getHTags() {
                return hTags;
            }

            public void setHTags(String hTags) {
                this.hTags = hTags;
            }

            public String getHPic() {
                return hPic;
            }

            public void setHPic(String hPic) {
                this.hPic = hPic;
            }

            public String getHGame_type() {
                return hGame_type;
            }

            public void setHGame_type(String hGame_type) {
                this.hGame_type = hGame_type;
            }

            public String getIsonlive() {
                return isonlive;
            }

            public void setIsonlive(String isonlive) {
                this.isonlive = isonlive;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
