/*
 * Wraps one boolean flag, fixed at construction and read through getIsOpen.
 */
package com.bean.event;

// 通知开奖
public class OpenLotteryBean {
    private boolean isOpen = false;

    public OpenLotteryBean(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getIsOpen() {
        return isOpen;
    }
}
