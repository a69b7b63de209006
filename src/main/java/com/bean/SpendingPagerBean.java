/*
 * Holds a page of records: a top-level returnHasmore flag sits beside returnData, which wraps a
 * list of detail entries. Each entry has name, inputtime, score, pic and tracking strings. The
 * paging flag sits at the outer level here, not inside returnData as in other beans of this
 * package.
 */
package com.bean;

import java.util.List;

public class SpendingPagerBean {
    /**
     * A primitive boolean, so it reads as false until it is set.
     */
    private boolean returnHasmore;
    private ReturnDataBean returnData;

    public boolean isReturnHasmore() {
        return returnHasmore;
    }

    public void setReturnHasmore(boolean returnHasmore) {
        this.returnHasmore = returnHasmore;
    }

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Null until setDetail runs, so callers should check for null as well as for an empty
         * list.
         */
        private List<DetailBean> detail;

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public static class DetailBean {
            private String name;
            private String inputtime;
            /**
             * Kept as text, so summing entries means parsing each one; "5" and "10" added as
             * strings join to "510".
             */
            private String score;
            private String pic;
            private String tracking;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInputtime() {
                return inputtime;
            }

            public void setInputtime(String inputtime) {
                this.inputtime = inputtime;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTracking() {
                return tracking;
            }

            public void setTracking(String tracking) {
                this.tracking = tracking;
            }
        }
    }
}
