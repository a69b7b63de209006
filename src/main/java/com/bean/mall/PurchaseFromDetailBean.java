/*
 * Holds the fields of a single-product purchase request: product id, property selection, amount,
 * consignee address, shipping, score, cash gift and comment. Plain getters and setters apply no
 * validation.
 */
package com.bean.mall;

import java.io.Serializable;

public class PurchaseFromDetailBean implements Serializable{

    /**
     * product : 2
     * property : 3,4
     * amount : 2
     * consignee : 2
     * shipping : 2
     * score : 30
     * cashgift : 1
     */

    private int product;
    /**
     * The sample above shows this as a comma-joined list, "3,4", which is why it stays a String
     * while the ids around it are ints.
     */
    private String property;
    private int amount;
    private int consignee;
    private int shipping;
    /**
     * score is a String, as in CartCheckoutRequestBean, whereas cashgift here is an int that
     * defaults to 0 when never set.
     */
    private String score;
    private int cashgift;
    private String comment;

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getConsignee() {
        return consignee;
    }

    public void setConsignee(int consignee) {
        this.consignee = consignee;
    }

    public int getShipping() {
        return shipping;
    }

    public void setShipping(int shipping) {
        this.shipping = shipping;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getCashgift() {
        return cashgift;
    }

    public void setCashgift(int cashgift) {
        this.cashgift = cashgift;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
