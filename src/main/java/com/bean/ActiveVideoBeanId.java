/*
 * Carries one video id string, which can be read or changed either through the public field or
 * through the accessor pair.
 */
package com.bean;

public class ActiveVideoBeanId {

    public String videoId;

    public ActiveVideoBeanId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

}
