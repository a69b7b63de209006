/*
 * Holds a list of subscription rows, as SubListBean items inside ReturnDataBean, with the has-more
 * flag kept on the outer bean rather than inside returnData. The accessors only read and write
 * fields.
 */
package com.bean;

import java.util.List;

public class SubscribeBean extends HttpBaseBean{


    private boolean hasmore;
    private ReturnDataBean returnData;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private List<SubListBean> subList;

        public List<SubListBean> getSubList() {
            return subList;
        }

        public void setSubList(List<SubListBean> subList) {
            this.subList = subList;
        }

        public static class SubListBean {

            private String sid;
            /**
             * Primitive flag that reads false until set. Its accessors are isCheked and setCheked,
             * so the bean property name drops the is prefix.
             */
            private boolean isCheked;
            /**
             * Stored as given, and adddate is a string too, so ordering rows by date needs parsing
             * in the caller.
             */
            private String subscibe;
            private String adddate;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public boolean isCheked() {
                return isCheked;
            }

            public void setCheked(boolean cheked) {
                isCheked = cheked;
            }

            public String getSubscibe() {
                return subscibe;
            }

            public void setSubscibe(String subscibe) {
                this.subscibe = subscibe;
            }

            public String getAdddate() {
                return adddate;
            }

            public void setAdddate(String adddate) {
                this.adddate = adddate;
            }
        }
    }
}
