/*
 * Holds a page of notices: returnData carries a hasMore flag and a list of NoticeListBean entries,
 * each with nid, title, noticeDescription and inputtime strings and an int watched. The object
 * levels start null; hasMore starts false and watched starts at 0.
 */
package com.bean;

import java.util.List;

public class NoticeBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Camel-cased like CommentBean, so the accessors are isHasMore and setHasMore.
         */
        private boolean hasMore;
        private List<NoticeListBean> noticeList;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<NoticeListBean> noticeList) {
            this.noticeList = noticeList;
        }

        public static class NoticeListBean {
            private String nid;
            private String title;
            private String noticeDescription;
            /**
             * inputtime stays a String, so ordering notices by it compares text unless callers
             * parse it.
             */
            private String inputtime;
            /**
             * The only numeric field of an entry; a value never set stays 0, which cannot be told
             * apart from an explicit 0.
             */
            private int watched;

            public String getNid() {
                return nid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getNoticeDescription() {
                return noticeDescription;
            }

            public void setNoticeDescription(String noticeDescription) {
                this.noticeDescription = noticeDescription;
            }

            public String getInputtime() {
                return inputtime;
            }

            public void setInputtime(String inputtime) {
                this.inputtime = inputtime;
            }

            public int getWatched() {
                return watched;
            }

            public void setWatched(int watched) {
                this.watched = watched;
            }
        }
    }
}
