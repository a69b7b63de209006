/*
 * Holds a user's token, ID, nickname and avatar as four strings under returnData; each stays null
 * until its setter runs.
 */
package com.bean;

public class UserInfoBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Exposed through a plain public getter, so any holder of this bean can read the token;
         * nothing here masks it.
         */
        private String userToken;
        /**
         * Named userID with a capital ID; the accessors are getUserID and setUserID.
         */
        private String userID;
        private String userNick;
        private String userAvatar;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }
    }
}
