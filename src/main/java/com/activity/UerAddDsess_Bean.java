/*
 * Plain holder for a returnData list of address entries, exposed through a getter and setter pair.
 * The nested entry type declares no fields of its own.
 */
package com.activity;

import com.bean.AddRessListBean;

import java.util.List;

/**
 * 积分兑换确认页的默认收货地址列表 (points/addresslist)
 */
public class UerAddDsess_Bean {
    private List<ReturnDataBean> returnData;

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /** 与地址列表的条目相同 */
    public static class ReturnDataBean extends AddRessListBean.ReturnDataBean {
    }
}
