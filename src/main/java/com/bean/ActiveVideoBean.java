/*
 * Holds a parsed response of a paged video list: returnData wraps a hasmore flag and the current
 * page's videos. Every class has only private fields with plain getters and setters and no
 * declared constructor, so a bean-style JSON mapper can create and fill them. Nothing is validated
 * or given a default beyond the language's own.
 */
package com.bean;

import java.util.List;

public class ActiveVideoBean {
    /**
     * Null until set; callers reading returnData or its videoList should expect null when the
     * response lacks them.
     */
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * Defaults to false when absent; the getter is named isHasmore, so its bean property name
         * is hasmore.
         */
        private boolean hasmore;
        /**
         * Stays null, not empty, when the response carries no video list.
         */
        private List<VideoListEntity> videoList;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<VideoListEntity> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListEntity> videoList) {
            this.videoList = videoList;
        }

        public static class VideoListEntity {
            /**
             * Every field is a String, including ids, durations and counts, so any numeric use
             * must parse it first.
             */
            private String videoId;
            private String videoTitle;
            private String videoShareurl;
            private String videoThumb;
            private String videoUrl;
            private String videoType;
            private String videoTime;
            private String videoPhoto;
            private String videoProviders;
            /**
             * Views and comment totals are kept as text, so sorting or adding them needs parsing,
             * and a non-numeric value would fail there.
             */
            private String videoViews;
            private String videoComments;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public void setVideoTitle(String videoTitle) {
                this.videoTitle = videoTitle;
            }

            public String getVideoShareurl() {
                return videoShareurl;
            }

            public void setVideoShareurl(String videoShareurl) {
                this.videoShareurl = videoShareurl;
            }

            public String getVideoThumb() {
                return videoThumb;
            }

            public void setVideoThumb(String videoThumb) {
                this.videoThumb = videoThumb;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getVideoType() {
                return videoType;
            }

            public void setVideoType(String videoType) {
                this.videoType = videoType;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public void setVideoTime(String videoTime) {
                this.videoTime = videoTime;
            }

            public String getVideoPhoto() {
                return videoPhoto;
            }

            public void setVideoPhoto(String videoPhoto) {
                this.videoPhoto = videoPhoto;
            }

            public String getVideoProviders() {
                return videoProviders;
            }

            public void setVideoProviders(String videoProviders) {
                this.videoProviders = videoProviders;
            }

            public String getVideoViews() {
                return videoViews;
            }

            public void setVideoViews(String videoViews) {
                this.videoViews = videoViews;
            }

            public String getVideoComments() {
                return videoComments;
            }

            public void setVideoComments(String videoComments) {
                this.videoComments = videoComments;
            }
        }
    }
}
