/*
 * Holds the fields of a cart checkout request: the selected cart entries, shop, delivery address
 * id, shipping choice, invoice details, coupon, cash gift, score and buyer comment. Each field has
 * a plain getter and setter with no checks, so unset int fields stay 0 and unset object fields
 * stay null. The snake_case accessor names such as getCart_good_id mean a bean-based serializer
 * would derive keys like cart_good_id.
 */
package com.bean.mall;

import java.io.Serializable;

public class CartCheckoutRequestBean implements Serializable {
    /**
     * Kept as a String rather than an int, so it carries whatever id text the caller builds; its
     * format is not checked here.
     */
    private String cart_good_id;
    private int shop;
    private int consignee;//地址id

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public int getConsignee() {
        return consignee;
    }

    public void setConsignee(int consignee) {
        this.consignee = consignee;
    }

    public String getCart_good_id() {
        return cart_good_id;
    }

    public void setCart_good_id(String cart_good_id) {
        this.cart_good_id = cart_good_id;
    }

    private int shipping;
    /**
     * Invoice, coupon and cash-gift fields are typed Object, so any value can be set, including
     * null when none is chosen; PurchaseFromDetailBean holds its cash gift as an int instead.
     */
    private Object invoice_type;
    private Object invoice_title;
    private Object invoice_content;
    private Object coupon;
    private Object cashgift;
    private String score;
    private String comment;

    public int getShipping() {
        return shipping;
    }

    public void setShipping(int shipping) {
        this.shipping = shipping;
    }

    public Object getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(Object invoice_type) {
        this.invoice_type = invoice_type;
    }

    public Object getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(Object invoice_title) {
        this.invoice_title = invoice_title;
    }

    public Object getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(Object invoice_content) {
        this.invoice_content = invoice_content;
    }

    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(Object coupon) {
        this.coupon = coupon;
    }

    public Object getCashgift() {
        return cashgift;
    }

    public void setCashgift(Object cashgift) {
        this.cashgift = cashgift;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
