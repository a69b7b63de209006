/*
 * Carries one product selection: goods id, chosen property string, quantity and total amount,
 * through plain getters and setters. The fastjson @JSONField ordinals 1 to 4 fix the key order on
 * serialization, so property is written before num rather than after it as alphabetical sorting
 * would give.
 */
package com.bean.mall;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GoodDetailRequestBean implements Serializable {

    @JSONField(ordinal = 1)
    private int goods_id;
    @JSONField(ordinal = 2)
    private String property;
    @JSONField(ordinal = 3)
    private int num;
    @JSONField(ordinal = 4)
    private int total_amount;


    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }
}
