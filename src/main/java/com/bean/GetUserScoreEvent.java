/*
 * Carries a single score string, null until setScore is called.
 */
package com.bean;

public class GetUserScoreEvent {
    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
