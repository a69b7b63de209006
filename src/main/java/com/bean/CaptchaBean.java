/*
 * Wraps a single captcha string inside a nested returnData object, so callers read it through
 * getReturnData().getCaptcha() and must expect returnData to be null until set.
 */
package com.bean;

public class CaptchaBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private String captcha;

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
