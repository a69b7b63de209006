/*
 * Models a paged anchor ranking reply, with returnData holding the page number, a hasmore flag and
 * a list of AnchorListEntity rows. Each row carries an id, thumbnail, title, theme, fan count,
 * live id and status. Every value except hasmore is a string, including pageNo and anchorFans,
 * even though the sample shows them as numbers.
 */
package com.bean;

import java.util.List;

public class AnchorRankBean extends HttpBaseBean {

    /**
     * returnData : {"pageNo":1,"hasmore":false,"anchorList":[{"anchorID":1,"anchorThumb":"","anchorTitle":"","anchorTheme":"","anchorFans":1}]}
     */

    private ReturnDataEntity returnData;

    /**
     * Returns the stored entity, or null when none was set, so callers check it before reading the
     * page fields.
     */
    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * pageNo : 1
         * hasmore : false
         * anchorList : [{"anchorID":1,"anchorThumb":"","anchorTitle":"","anchorTheme":"","anchorFans":1}]
         */

        private String pageNo;
        /**
         * Primitive boolean, so a value that was never set reads false, the same as a reply saying
         * there is no further page.
         */
        private boolean hasmore;
        /**
         * Stays null until it is set, so an empty result and a missing list have to be told apart
         * by a null check.
         */
        private List<AnchorListEntity> anchorList;

        /**
         * Returned as text, and conversion is left to the caller: Integer.parseInt("1") gives 1
         * but throws on a non-numeric value.
         */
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

        /**
         * anchorLiveid and anchorStatus have no key in the sample and stay null unless set.
         * anchorFans is text, so sorting on it as strings puts "10" before "9", and it must be
         * parsed before fan counts are compared.
         */
        public static class AnchorListEntity {
            /**
             * anchorID : 1
             * anchorThumb : 
             * anchorTitle : 
             * anchorTheme : 
             * anchorFans : 1
             */

            private String anchorTheme;
            private String anchorFans;
            private String anchorID;
            private String anchorLiveid;
            private String anchorStatus;
            private String anchorThumb;
            private String anchorTitle;

            public String getAnchorID() {
                return anchorID;
            }

            public void setAnchorID(String anchorID) {
                this.anchorID = anchorID;
            }

            public String getAnchorThumb() {
                return anchorThumb;
            }

            public void setAnchorThumb(String anchorThumb) {
                this.anchorThumb = anchorThumb;
            }

            public String getAnchorTitle() {
                return anchorTitle;
            }

            public void setAnchorTitle(String anchorTitle) {
                this.anchorTitle = anchorTitle;
            }

            public String getAnchorTheme() {
                return anchorTheme;
            }

            public void setAnchorTheme(String anchorTheme) {
                this.anchorTheme = anchorTheme;
            }

            public String getAnchorFans() {
                return anchorFans;
            }

            public void setAnchorFans(String anchorFans) {
                this.anchorFans = anchorFans;
            }

            public String getAnchorLiveid() {
                return anchorLiveid;
            }

            public void setAnchorLiveid(String anchorLiveid) {
                this.anchorLiveid = anchorLiveid;
            }

            public String getAnchorStatus() {
                return anchorStatus;
            }

            public void setAnchorStatus(String anchorStatus) {
                this.anchorStatus = anchorStatus;
            }
        }
    }
}
