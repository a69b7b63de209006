/*
 * Models one live-stream detail reply as a tree of plain holders: the outer bean carries a
 * ReturnDataEntity, which carries one LiveDetailEntity plus a list of RecommendLiveEntity items.
 * No method here computes, validates or copies anything. Each getter returns the stored reference
 * and each setter replaces it, so a list handed to setRecommendLive is shared with the caller, and
 * later edits to that list show up here. Until set, object and String fields read as null and the
 * boolean reads as false, so callers must guard both levels, returnData and liveDetail, before
 * reading a field.
 */
package com.bean;

import java.util.List;

public class LiveDetailBean extends HttpBaseBean {
    /**
     * Null until setReturnData runs, and nothing here builds a default, so
     * getReturnData().getLiveDetail() throws NullPointerException on a bean whose payload was
     * never set.
     */
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        private LiveDetailEntity liveDetail;
        /**
         * May be null or empty; a null list is not turned into an empty one, so loops over it need
         * a null check first.
         */
        private List<RecommendLiveEntity> recommendLive;

        public LiveDetailEntity getLiveDetail() {
            return liveDetail;
        }

        public void setLiveDetail(LiveDetailEntity liveDetail) {
            this.liveDetail = liveDetail;
        }

        public List<RecommendLiveEntity> getRecommendLive() {
            return recommendLive;
        }

        public void setRecommendLive(List<RecommendLiveEntity> recommendLive) {
            this.recommendLive = recommendLive;
        }

        /**
         * Holds the fields of the single stream being shown. Its fields liveId, liveThumb,
         * liveTitle, liveSource, liveZbname and liveViews also appear in RecommendLiveEntity, but
         * the two classes share no type, so values must be copied field by field to move between
         * them.
         */
        public static class LiveDetailEntity {
            private String liveId;
            private String liveAnchorId;
            private String liveThumb;
            private String liveTitle;
            private String liveSource;
            private String liveAvatar;
            private String liveZbname;
            private String liveShareUrl;
            /**
             * Kept as text, not a number: a value such as "1200" has to be parsed before any
             * arithmetic, and Integer.parseInt throws NumberFormatException on null or non-digit
             * text.
             */
            private String liveViews;
            /**
             * Primitive, so an unset value reads as false rather than null; its accessor is
             * isLiveIsfource, not getLiveIsfource.
             */
            private boolean liveIsfource;
            private String liveData;

            public String getLiveId() {
                return liveId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public String getLiveAnchorId() {
                return liveAnchorId;
            }

            public void setLiveAnchorId(String liveAnchorId) {
                this.liveAnchorId = liveAnchorId;
            }

            public String getLiveThumb() {
                return liveThumb;
            }

            public void setLiveThumb(String liveThumb) {
                this.liveThumb = liveThumb;
            }

            public String getLiveTitle() {
                return liveTitle;
            }

            public void setLiveTitle(String liveTitle) {
                this.liveTitle = liveTitle;
            }

            public String getLiveSource() {
                return liveSource;
            }

            public void setLiveSource(String liveSource) {
                this.liveSource = liveSource;
            }

            public String getLiveAvatar() {
                return liveAvatar;
            }

            public void setLiveAvatar(String liveAvatar) {
                this.liveAvatar = liveAvatar;
            }

            public String getLiveZbname() {
                return liveZbname;
            }

            public void setLiveZbname(String liveZbname) {
                this.liveZbname = liveZbname;
            }

            public String getLiveShareUrl() {
                return liveShareUrl;
            }

            public void setLiveShareUrl(String liveShareUrl) {
                this.liveShareUrl = liveShareUrl;
            }

            public boolean isLiveIsfource() {
                return liveIsfource;
            }

            public void setLiveIsfource(boolean liveIsfource) {
                this.liveIsfource = liveIsfource;
            }

            public String getLiveData() {
                return liveData;
            }

            public void setLiveData(String liveData) {
                this.liveData = liveData;
            }

            public String getLiveViews() {
                return liveViews;
            }

            public void setLiveViews(String liveViews) {
                this.liveViews = liveViews;
            }
        }

        /**
         * Trimmed item for the recommendation list, with no anchor id, avatar, share URL, liveData
         * or boolean flag, so those details can't be read from a recommended entry.
         */
        public static class RecommendLiveEntity {
            private String liveId;
            private String liveThumb;
            private String liveTitle;
            private String liveSource;
            private String liveZbname;
            private String liveViews;

            public String getLiveId() {
                return liveId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public String getLiveThumb() {
                return liveThumb;
            }

            public void setLiveThumb(String liveThumb) {
                this.liveThumb = liveThumb;
            }

            public String getLiveTitle() {
                return liveTitle;
            }

            public void setLiveTitle(String liveTitle) {
                this.liveTitle = liveTitle;
            }

            public String getLiveSource() {
                return liveSource;
            }

            public void setLiveSource(String liveSource) {
                this.liveSource = liveSource;
            }

            public String getLiveZbname() {
                return liveZbname;
            }

            public void setLiveZbname(String liveZbname) {
                this.liveZbname = liveZbname;
            }

            public String getLiveViews() {
                return liveViews;
            }

            public void setLiveViews(String liveViews) {
                this.liveViews = liveViews;
            }
        }
    }
}
