/*
 * Holds one page of catalog data with two lists in one ReturnDataEntity: anchors as
 * AnchorListEntity rows and streams as LiveListEntity rows, next to a page number and a has-more
 * flag. The two lists are independent; nothing links an anchor row to a live row or keeps their
 * sizes in step. All accessors are plain field reads and writes, so lists are stored by reference
 * and unset fields stay null or false.
 */
package com.bean;

import java.util.List;

public class SimpleCatalogBean extends HttpBaseBean {
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * Page number as text, so arithmetic needs parsing; for example, "3" becomes 3 through
         * Integer.parseInt, while null or non-digit text throws NumberFormatException.
         */
        private String pageNo;
        /**
         * A single flag covers the whole page, so it can't say which of anchorList or liveList has
         * further entries.
         */
        private boolean hasmore;
        private List<AnchorListEntity> anchorList;
        private List<LiveListEntity> liveList;

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<AnchorListEntity> getAnchorList() {
            return anchorList;
        }

        public void setAnchorList(List<AnchorListEntity> anchorList) {
            this.anchorList = anchorList;
        }

        public List<LiveListEntity> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<LiveListEntity> liveList) {
            this.liveList = liveList;
        }

        /**
         * Three strings per anchor (id, avatar and title), all kept exactly as given.
         */
        public static class AnchorListEntity {
            private String anchorId;
            private String anchorAvatar;
            private String anchorTitle;

            public String getAnchorId() {
                return anchorId;
            }

            public void setAnchorId(String anchorId) {
                this.anchorId = anchorId;
            }

            public String getAnchorAvatar() {
                return anchorAvatar;
            }

            public void setAnchorAvatar(String anchorAvatar) {
                this.anchorAvatar = anchorAvatar;
            }

            public String getAnchorTitle() {
                return anchorTitle;
            }

            public void setAnchorTitle(String anchorTitle) {
                this.anchorTitle = anchorTitle;
            }
        }

        /**
         * Has the same seven fields as LiveListBean's LiveListEntity, in another order. As a
         * separate nested class, an instance of one can't be passed where the other is expected.
         */
        public static class LiveListEntity {
            private String liveId;
            private String liveThumb;
            private String liveTitle;
            private String liveSource;
            private String liveZbname;
            private String liveCategory;
            /**
             * Views kept as text, so sorting rows by this string puts "100" before "9"; parse it
             * first to compare counts.
             */
            private String liveViews;

            public String getLiveId() {
                return liveId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public String getLiveThumb() {
                return liveThumb;
            }

            public void setLiveThumb(String liveThumb) {
                this.liveThumb = liveThumb;
            }

            public String getLiveTitle() {
                return liveTitle;
            }

            public void setLiveTitle(String liveTitle) {
                this.liveTitle = liveTitle;
            }

            public String getLiveSource() {
                return liveSource;
            }

            public void setLiveSource(String liveSource) {
                this.liveSource = liveSource;
            }

            public String getLiveZbname() {
                return liveZbname;
            }

            public void setLiveZbname(String liveZbname) {
                this.liveZbname = liveZbname;
            }

            public String getLiveCategory() {
                return liveCategory;
            }

            public void setLiveCategory(String liveCategory) {
                this.liveCategory = liveCategory;
            }

            public String getLiveViews() {
                return liveViews;
            }

            public void setLiveViews(String liveViews) {
                this.liveViews = liveViews;
            }
        }
    }
}
