/*
 * Holds returnData as one plain String rather than as a nested object.
 */
package com.bean;

public class Sig_RegulationBean {
    private String returnData;

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }
}
