/*
 * Adds a returnScore string to the returnCode and returnMsg inherited from HttpBaseBean.
 */
package com.bean;

public class Doex_Change_Bean extends HttpBaseBean {
    private String returnScore;

    public String getReturnScore() {
        return returnScore;
    }

    public void setReturnScore(String returnScore) {
        this.returnScore = returnScore;
    }
}
