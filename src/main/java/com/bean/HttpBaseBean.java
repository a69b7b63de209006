/*
 * Base holding returnCode and returnMsg strings; Doex_Change_Bean, EveryDayBean,
 * IntegralSig_In_Bean and Integral_SigInTask_Bean extend it and add their own fields. Both strings
 * are null until set.
 */
package com.bean;

/**
 * 接口返回的公共部分：returnCode、returnMsg.
 */
public class HttpBaseBean {

    /**
     * returnCode : 000000
     * returnMsg : 请求提交成功
     */

    private String returnCode;
    private String returnMsg;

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
}
