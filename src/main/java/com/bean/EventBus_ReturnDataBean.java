/*
 * Flat holder of title, thumb and score strings plus an int cid.
 */
package com.bean;

public class EventBus_ReturnDataBean {
    private String title;
    private String thumb;
    private String score;
    /**
     * Primitive int, so it reads 0 when never set, while IntegralShopping_list_Bean keeps cid as a
     * String.
     */
    private int cid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
