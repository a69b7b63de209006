/*
 * Carries one requested line item: a goods id, a quantity and a list of property strings, with
 * plain accessors and no checks.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * One cart line of order_product in /order/price.
 */
public class RequestGoodBean implements Serializable {

    private int goods_id;
    /**
     * Stored as given; zero or negative counts are not rejected here.
     */
    private int num;
    private List<String> property;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getProperty() {
        return property;
    }

    public void setProperty(List<String> property) {
        this.property = property;
    }
}
