/*
 * Holds a list of ReturnDataBean entries, each with a thumb string and a cid string.
 */
package com.bean;

import java.util.List;

public class IntegralShopping_Bean {
    private List<ReturnDataBean> returnData;

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private String thumb;
        /**
         * cid is a String here, as in IntegralShopping_list_Bean, but an int in
         * EventBus_ReturnDataBean.
         */
        private String cid;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }
}
