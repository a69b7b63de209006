/*
 * Extends HttpBaseBean with a returnData object holding a list of ListBean entries.
 */
package com.bean;

import java.util.List;

public class Integral_SigInTask_Bean extends HttpBaseBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Has no fields, so entries carry no data of their own; only how many there are is kept.
         */
        public static class ListBean {
        }
    }
}
