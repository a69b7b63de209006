/*
 * Holds the user's score as an int and a rule string, with plain getters and setters.
 */
package com.bean.mall;

import java.io.Serializable;

/**
 * 我的积分 /score/get
 */
public class ScoreBean implements Serializable {

    private int score;
    private String rule;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
