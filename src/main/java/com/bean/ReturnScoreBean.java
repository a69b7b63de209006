/*
 * Holds one score string, reachable both as a public field and through its accessors.
 */
package com.bean;


public class ReturnScoreBean {
    public String ScoreString;

    public String getScoreString() {
        return ScoreString;
    }

    public void setScoreString(String scoreString) {
        ScoreString = scoreString;
    }
}
