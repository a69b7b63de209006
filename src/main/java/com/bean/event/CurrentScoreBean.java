/*
 * Carries one score string, set in the constructor and unchangeable afterwards.
 */
package com.bean.event;

public class CurrentScoreBean {
    private String score;

    public CurrentScoreBean(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }
}
