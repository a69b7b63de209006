/*
 * Models a paged list of followed anchors, with returnData holding hasmore, pageNo and a list of
 * FocusListBean entries. Unlike the beans that extend HttpBaseBean, this class extends nothing,
 * and the returnCode and returnMsg keys from its sample have no field here. Each FocusListBean
 * mixes reply values with isChecked, a flag that is absent from the sample, so a caller can record
 * a checked state on each row object itself.
 */
package com.bean;

import java.util.List;

public class AttentionBean {
    /**
     * returnCode : 000000
     * returnMsg : 请求提交成功
     * returnData : {"focusList":[{"focusId":1,"focusAnchorid":1,"focusAnchor":"","focusViews":1,"focusVideoUpdate":"","focusThumb":"","focusTime":""}],"hasmore":false,"pageNo":1}
     */

    private ReturnDataBean returnData;

    /**
     * Returns the stored entity, or null when none was set.
     */
    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    /**
     * pageNo is a string and hasmore is a primitive boolean that reads false when unset, the same
     * shape as the inner entity of the ranking reply.
     */
    public static class ReturnDataBean {
        /**
         * focusList : [{"focusId":1,"focusAnchorid":1,"focusAnchor":"","focusViews":1,"focusVideoUpdate":"","focusThumb":"","focusTime":""}]
         * hasmore : false
         * pageNo : 1
         */

        private boolean hasmore;
        private String pageNo;
        /**
         * Stays null until it is set, so callers check it before they iterate.
         */
        private List<FocusListBean> focusList;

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

        public List<FocusListBean> getFocusList() {
            return focusList;
        }

        public void setFocusList(List<FocusListBean> focusList) {
            this.focusList = focusList;
        }

        /**
         * The flags come in two forms: focusHasanchor and focusIsOnlive are booleans that default
         * to false, while focusHasVideo is a string that stays null when unset and so needs a null
         * check before it is compared.
         */
        public static class FocusListBean {
            /**
             * focusId : 1
             * focusAnchorid : 1
             * focusAnchor :
             * focusViews : 1
             * focusVideoUpdate :
             * focusThumb :
             * focusTime :
             */

            private String focusId;
            private boolean focusHasanchor;
            private String focusAnchorid;
            private String focusAnchor;
            /**
             * The view count is kept as text, although the sample shows a number, so it must be
             * parsed before any arithmetic.
             */
            private String focusViews;
            private String focusVideoUpdate;
            private String focusThumb;
            /**
             * Has no key in the sample and stays null unless it is set.
             */
            private String focusLiveid;
            private String focusTime;
            private String focusHasVideo;
            private boolean focusIsOnlive;
            /**
             * Not in the sample, and it starts false on every new object, so a freshly built list
             * has no row checked.
             */
            private boolean isChecked;

            public String getFocusHasVideo() {
                return focusHasVideo;
            }

            public void setFocusHasVideo(String focusHasVideo) {
                this.focusHasVideo = focusHasVideo;
            }

            public boolean isChecked() {
                return isChecked;
            }

            /**
             * The parameter is named checked, so the assignment reaches the isChecked field
             * without a this qualifier.
             */
            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getFocusId() {
                return focusId;
            }

            public void setFocusId(String focusId) {
                this.focusId = focusId;
            }

            public boolean isFocusHasanchor() {
                return focusHasanchor;
            }

            public void setFocusHasanchor(boolean focusHasanchor) {
                this.focusHasanchor = focusHasanchor;
            }

            public String getFocusAnchorid() {
                return focusAnchorid;
            }

            public void setFocusAnchorid(String focusAnchorid) {
                this.focusAnchorid = focusAnchorid;
            }

            public String getFocusAnchor() {
                return focusAnchor;
            }

            public void setFocusAnchor(String focusAnchor) {
                this.focusAnchor = focusAnchor;
            }

            public String getFocusViews() {
                return focusViews;
            }

            public void setFocusViews(String focusViews) {
                this.focusViews = focusViews;
            }

            public String getFocusVideoUpdate() {
                return focusVideoUpdate;
            }

            public void setFocusVideoUpdate(String focusVideoUpdate) {
                this.focusVideoUpdate = focusVideoUpdate;
            }

            public boolean isFocusIsOnlive() {
                return focusIsOnlive;
            }

            public void setFocusIsOnlive(boolean focusIsOnlive) {
                this.focusIsOnlive = focusIsOnlive;
            }

            public String getFocusThumb() {
                return focusThumb;
            }

            public void setFocusThumb(String focusThumb) {
                this.focusThumb = focusThumb;
            }

            public String getFocusLiveid() {
                return focusLiveid;
            }

            public void setFocusLiveid(String focusLiveid) {
                this.focusLiveid = focusLiveid;
            }

            public String getFocusTime() {
                return focusTime;
            }

            public void setFocusTime(String focusTime) {
                this.focusTime = focusTime;
            }
        }
    }
}
