/*
 * Groups search results by kind: returnData holds four separate lists, one each for anchors,
 * videos, news items and pictures, and each list is typed to its own nested entity. Callers reach
 * an entry through getReturnData() and then the matching list getter. Any list may be null if it
 * was never set, and the four lists are independent, so one being empty says nothing about the
 * others. Every entity field is a String, including ids, hit counts and times, and nothing here
 * parses or checks them.
 */
package com.bean;

import java.util.List;

public class SearchAllResultBean {
    /**
     * Null until setReturnData runs; callers must check it before reading any list.
     */
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    /**
     * Payload holder; each setter stores the list reference it is given, so a caller that later
     * changes the list it passed also changes what the getter returns.
     */
    public static class ReturnDataEntity {
        /**
         * Null until setAnchorList is called; callers iterating it should check for null first.
         */
        private List<AnchorListEntity> anchorList;
        /**
         * Each list is set and read on its own; setting one leaves the other three untouched.
         */
        private List<VideoListEntity> videoList;
        private List<NewsListEntity> newsList;
        private List<PicListEntity> picList;

        public List<AnchorListEntity> getAnchorList() {
            return anchorList;
        }

        public void setAnchorList(List<AnchorListEntity> anchorList) {
            this.anchorList = anchorList;
        }

        public List<VideoListEntity> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListEntity> videoList) {
            this.videoList = videoList;
        }

        public List<NewsListEntity> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsListEntity> newsList) {
            this.newsList = newsList;
        }

        /**
         * Returns the stored reference itself, so changes made through the returned list show up
         * in this entity.
         */
        public List<PicListEntity> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListEntity> picList) {
            this.picList = picList;
        }

        /**
         * One anchor result: an id, a title and a thumb, all strings with no checks.
         */
        public static class AnchorListEntity {
            /**
             * Stored as a String, so an id like "007" keeps its leading zeros and is compared as
             * text.
             */
            private String anchorId;
            private String anchorTitle;
            private String anchorThumb;

            public String getAnchorId() {
                return anchorId;
            }

            public void setAnchorId(String anchorId) {
                this.anchorId = anchorId;
            }

            public String getAnchorTitle() {
                return anchorTitle;
            }

            public void setAnchorTitle(String anchorTitle) {
                this.anchorTitle = anchorTitle;
            }

            public String getAnchorThumb() {
                return anchorThumb;
            }

            public void setAnchorThumb(String anchorThumb) {
                this.anchorThumb = anchorThumb;
            }
        }

        /**
         * One video result with six string fields. videoHits and videoUpdatetime are strings too,
         * so sorting by them compares text unless the caller parses them first; for example "9"
         * sorts after "10" as text.
         */
        public static class VideoListEntity {
            private String videoId;
            private String videoTitle;
            private String videoThumb;
            private String videoFrom;
            private String videoHits;
            /**
             * Held as text in whatever format it arrived in; nothing here converts it to a date.
             */
            private String videoUpdatetime;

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

            public String getVideoThumb() {
                return videoThumb;
            }

            public void setVideoThumb(String videoThumb) {
                this.videoThumb = videoThumb;
            }

            public String getVideoFrom() {
                return videoFrom;
            }

            public void setVideoFrom(String videoFrom) {
                this.videoFrom = videoFrom;
            }

            public String getVideoHits() {
                return videoHits;
            }

            public void setVideoHits(String videoHits) {
                this.videoHits = videoHits;
            }

            public String getVideoUpdatetime() {
                return videoUpdatetime;
            }

            public void setVideoUpdatetime(String videoUpdatetime) {
                this.videoUpdatetime = videoUpdatetime;
            }
        }

        /**
         * One news result with eleven string fields. Besides id, title, thumb, from, hits and
         * update time, it carries a url, a share url, catId, tags and content, and all of them are
         * optional here.
         */
        public static class NewsListEntity {
            private String newsId;
            private String newsTitle;
            private String newsThumb;
            private String newsFrom;
            private String newsHits;
            private String newsUpdatetime;
            private String newsUrl;
            /**
             * Separate from newsUrl; the two are set independently and may differ or be null.
             */
            private String newsShareurl;
            /**
             * PicListEntity has a field of the same name, but the two are separate fields on
             * separate classes.
             */
            private String catId;
            private String newsTags;
            private String newsContent;

            public String getNewsId() {
                return newsId;
            }

            public void setNewsId(String newsId) {
                this.newsId = newsId;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public void setNewsTitle(String newsTitle) {
                this.newsTitle = newsTitle;
            }

            public String getNewsThumb() {
                return newsThumb;
            }

            public void setNewsThumb(String newsThumb) {
                this.newsThumb = newsThumb;
            }

            public String getNewsFrom() {
                return newsFrom;
            }

            public void setNewsFrom(String newsFrom) {
                this.newsFrom = newsFrom;
            }

            public String getNewsHits() {
                return newsHits;
            }

            public void setNewsHits(String newsHits) {
                this.newsHits = newsHits;
            }

            public String getNewsUpdatetime() {
                return newsUpdatetime;
            }

            public void setNewsUpdatetime(String newsUpdatetime) {
                this.newsUpdatetime = newsUpdatetime;
            }

            public String getNewsUrl() {
                return newsUrl;
            }

            public void setNewsUrl(String newsUrl) {
                this.newsUrl = newsUrl;
            }

            public String getNewsShareurl() {
                return newsShareurl;
            }

            public void setNewsShareurl(String newsShareurl) {
                this.newsShareurl = newsShareurl;
            }

            public String getCatId() {
                return catId;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }

            public String getNewsTags() {
                return newsTags;
            }

            public void setNewsTags(String newsTags) {
                this.newsTags = newsTags;
            }

            public String getNewsContent() {
                return newsContent;
            }

            public void setNewsContent(String newsContent) {
                this.newsContent = newsContent;
            }
        }

        /**
         * One picture result with nine string fields. picContent here is a single String, unlike
         * PicAlbumBean where picContent is a list of url and alt entries, so the two are not
         * interchangeable.
         */
        public static class PicListEntity {
            private String picId;
            private String picTitle;
            private String picThumb;
            /**
             * A single string of any length; nothing here limits or splits it.
             */
            private String picContent;
            private String picFrom;
            private String picHits;
            private String picUpdatetime;
            /**
             * Unlike NewsListEntity there is no plain url field here, only this share url.
             */
            private String picShareurl;
            private String catId;

            public String getPicId() {
                return picId;
            }

            public void setPicId(String picId) {
                this.picId = picId;
            }

            public String getPicTitle() {
                return picTitle;
            }

            public void setPicTitle(String picTitle) {
                this.picTitle = picTitle;
            }

            public String getPicThumb() {
                return picThumb;
            }

            public void setPicThumb(String picThumb) {
                this.picThumb = picThumb;
            }

            public String getPicContent() {
                return picContent;
            }

            public void setPicContent(String picContent) {
                this.picContent = picContent;
            }

            public String getPicFrom() {
                return picFrom;
            }

            public void setPicFrom(String picFrom) {
                this.picFrom = picFrom;
            }

            public String getPicHits() {
                return picHits;
            }

            public void setPicHits(String picHits) {
                this.picHits = picHits;
            }

            public String getPicUpdatetime() {
                return picUpdatetime;
            }

            public void setPicUpdatetime(String picUpdatetime) {
                this.picUpdatetime = picUpdatetime;
            }

            public String getPicShareurl() {
                return picShareurl;
            }

            public void setPicShareurl(String picShareurl) {
                this.picShareurl = picShareurl;
            }

            public String getCatId() {
                return catId;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }
        }
    }
}
