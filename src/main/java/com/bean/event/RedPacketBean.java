/*
 * Wraps one CashGiftListBean.CashgiftsBean reference, set in the constructor and returned
 * unchanged by getCashgiftsBean, with no setter.
 */
package com.bean.event;

import com.bean.CashGiftListBean;

// 通知开红包
public class RedPacketBean {
    private CashGiftListBean.CashgiftsBean cashgiftsBean;

    public RedPacketBean(CashGiftListBean.CashgiftsBean cashgiftsBean) {
        this.cashgiftsBean = cashgiftsBean;
    }

    public CashGiftListBean.CashgiftsBean getCashgiftsBean() {
        return cashgiftsBean;
    }
}
