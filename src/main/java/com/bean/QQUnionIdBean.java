/*
 * Holds one unionid string, which stays null until setUnionid is called.
 */
package com.bean;

public class QQUnionIdBean {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
