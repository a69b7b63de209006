/*
 * Extends HttpBaseBean with a returnData payload that holds score, total and nextscore as strings,
 * plus a list of entries that each carry only an addtime string. No field is parsed or checked
 * here.
 */
package com.bean;

import java.util.List;

public class SIGN_DETAIL_BEAN extends HttpBaseBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Kept as a String rather than a number, so any comparison or sum needs the caller to
         * parse it and to handle null or non-numeric text.
         */
        private String score;
        private String total;
        private String nextscore;
        /**
         * Null until setSignInfo runs, so a missing list and an empty list are different cases for
         * callers.
         */
        private List<SignInfoBean> signInfo;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getNextscore() {
            return nextscore;
        }

        public void setNextscore(String nextscore) {
            this.nextscore = nextscore;
        }

        public List<SignInfoBean> getSignInfo() {
            return signInfo;
        }

        public void setSignInfo(List<SignInfoBean> signInfo) {
            this.signInfo = signInfo;
        }

        public static class SignInfoBean {
            private String addtime;

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }
        }
    }
}
