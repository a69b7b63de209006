package com.bean.mall;

import java.io.Serializable;

/**
 * One entry of review in /order/review. grade: 3 好评, 2 中评, 1 差评, 0 not yet graded.
 */
public class CommentItemBean implements Serializable {

    private int goods;
    private int grade;
    private String content;

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
