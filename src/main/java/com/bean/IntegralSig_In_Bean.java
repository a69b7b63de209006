/*
 * Extends HttpBaseBean with a returnData object holding userAvatar, userName, score and signTotal
 * strings plus a boolean isSign.
 */
package com.bean;

public class IntegralSig_In_Bean extends HttpBaseBean {
    /**
     * Null until set, while the inherited returnCode and returnMsg are stored on the outer bean
     * itself.
     */
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private String userAvatar;
        private String userName;
        private String score;
        /**
         * signTotal and score are strings, so counting or comparing them needs parsing first.
         */
        private String signTotal;
        /**
         * Primitive, so it is false until set; because the field name already starts with "is",
         * the accessors are isIsSign and setIsSign.
         */
        private boolean isSign;

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSignTotal() {
            return signTotal;
        }

        public void setSignTotal(String signTotal) {
            this.signTotal = signTotal;
        }

        public boolean isIsSign() {
            return isSign;
        }

        public void setIsSign(boolean isSign) {
            this.isSign = isSign;
        }
    }
}
