/*
 * One ordered item, a goods id and a count, kept as an element of the list that is serialised into
 * DeliverBean.products.
 */
package com.bean.mall;

import java.io.Serializable;

public class DeliverItemBean implements Serializable {

    private int goods_id;
    private int num;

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
}
