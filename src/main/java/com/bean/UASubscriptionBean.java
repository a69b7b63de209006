/*
 * Holds one page of followed entries: the outer bean carries a return code, a message and a
 * ReturnDataBean, which holds the page number, a has-more flag and a list of ListBean rows. Unlike
 * the beans that extend HttpBaseBean, this one declares returnCode and returnMsg itself. Every
 * field is public and also has an accessor, so code can write either way and both reach the same
 * field. No accessor adds checks or copies.
 */
package com.bean;

import java.util.List;


public class UASubscriptionBean {

        /**
         * Code and message are both strings, so any check against an expected code is a string
         * comparison done by the caller; for example, "1" and " 1" are different values.
         */
        public String returnCode;
        public String returnMsg;
        public ReturnDataBean returnData;

        public String getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(String returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMsg() {
            return returnMsg;
        }

        public void setReturnMsg(String returnMsg) {
            this.returnMsg = returnMsg;
        }

        public ReturnDataBean getReturnData() {
            return returnData;
        }

        public void setReturnData(ReturnDataBean returnData) {
            this.returnData = returnData;
        }

        public static class ReturnDataBean {

            /**
             * Page number as text, as in the other list beans, so it must be parsed before
             * arithmetic.
             */
            public String pageNo;
            public boolean hasMore;
            /**
             * Public, so callers can replace it or set it to null without going through setList;
             * check for null before iterating.
             */
            public List<ListBean> list;

            public String getPageNo() {
                return pageNo;
            }

            public void setPageNo(String pageNo) {
                this.pageNo = pageNo;
            }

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

                public String focusId;
                public String focusTime;
                public String focusLiveid;
                public String focusThumb;
                /**
                 * The flags have mixed types: focusIsOnlive and focusHasanchor are booleans that
                 * read false when unset, while focusHasVideo is a string that stays null.
                 */
                public boolean focusIsOnlive;
                public String focusVideoUpdate;
                /**
                 * The only int field here. It reads 0 when unset and, unlike the string view
                 * counts in the live beans, needs no parsing.
                 */
                public int focusViews;
                /**
                 * focusAnchor and focusAnchorid are separate strings, and nothing here keeps them
                 * consistent with focusHasanchor.
                 */
                public String focusAnchor;
                public String focusHasVideo;
                public String focusAnchorid;
                public boolean focusHasanchor;

                public String getFocusId() {
                    return focusId;
                }

                public void setFocusId(String focusId) {
                    this.focusId = focusId;
                }

                public String getFocusTime() {
                    return focusTime;
                }

                public void setFocusTime(String focusTime) {
                    this.focusTime = focusTime;
                }

                public String getFocusLiveid() {
                    return focusLiveid;
                }

                public void setFocusLiveid(String focusLiveid) {
                    this.focusLiveid = focusLiveid;
                }

                public String getFocusThumb() {
                    return focusThumb;
                }

                public void setFocusThumb(String focusThumb) {
                    this.focusThumb = focusThumb;
                }

                public boolean isFocusIsOnlive() {
                    return focusIsOnlive;
                }

                public void setFocusIsOnlive(boolean focusIsOnlive) {
                    this.focusIsOnlive = focusIsOnlive;
                }

                public String getFocusVideoUpdate() {
                    return focusVideoUpdate;
                }

                public void setFocusVideoUpdate(String focusVideoUpdate) {
                    this.focusVideoUpdate = focusVideoUpdate;
                }

                public int getFocusViews() {
                    return focusViews;
                }

                public void setFocusViews(int focusViews) {
                    this.focusViews = focusViews;
                }

                public String getFocusAnchor() {
                    return focusAnchor;
                }

                public void setFocusAnchor(String focusAnchor) {
                    this.focusAnchor = focusAnchor;
                }

                public String getFocusHasVideo() {
                    return focusHasVideo;
                }

                public void setFocusHasVideo(String focusHasVideo) {
                    this.focusHasVideo = focusHasVideo;
                }

                public String getFocusAnchorid() {
                    return focusAnchorid;
                }

                public void setFocusAnchorid(String focusAnchorid) {
                    this.focusAnchorid = focusAnchorid;
                }

                public boolean isFocusHasanchor() {
                    return focusHasanchor;
                }

                public void setFocusHasanchor(boolean focusHasanchor) {
                    this.focusHasanchor = focusHasanchor;
                }
            }
        }
}
