/*
 * Holds one SignTotal string, reachable both as a public field and through its accessors.
 */
package com.bean;

public class UserSigTaskDayBean {

    public String SignTotal;

    public String getSignTotal() {
        return SignTotal;
    }

    public void setSignTotal(String signTotal) {
        SignTotal = signTotal;
    }
}
