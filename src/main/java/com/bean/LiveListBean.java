/*
 * Holds one page of a live-stream listing: the bean's ReturnDataEntity carries the page number, a
 * has-more flag and the list of LiveListEntity rows. Each accessor only reads or writes its own
 * field, with no checks or copying, so lists are shared by reference with whoever set them.
 */
package com.bean;

import java.util.List;

public class LiveListBean extends HttpBaseBean {
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * Text, not an int, so arithmetic needs parsing first; for example, Integer.parseInt("2")
         * + 1 gives 3, while a null or non-numeric value throws NumberFormatException.
         */
        private String pageNo;
        /**
         * Primitive flag that reads false when never set, so a missing value looks the same as an
         * explicit false.
         */
        private boolean hasmore;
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

        public List<LiveListEntity> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<LiveListEntity> liveList) {
            this.liveList = liveList;
        }

        /**
         * Has the same seven fields as SimpleCatalogBean's LiveListEntity, declared in another
         * order; the two are separate classes and can't be used in place of each other.
         */
        public static class LiveListEntity {
            private String liveId;
            private String liveThumb;
            private String liveTitle;
            private String liveZbname;
            private String liveSource;
            private String liveCategory;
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

            public String getLiveZbname() {
                return liveZbname;
            }

            public void setLiveZbname(String liveZbname) {
                this.liveZbname = liveZbname;
            }

            public String getLiveSource() {
                return liveSource;
            }

            public void setLiveSource(String liveSource) {
                this.liveSource = liveSource;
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
