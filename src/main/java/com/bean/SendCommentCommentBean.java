/*
 * Carries a page of replies: returnData holds a hasmore flag and a list of reply entries. Each
 * entry has an id, an author name and avatar, a createAd time, a replyerName, content, a support
 * count and an isSupport flag. Unlike SendCommentBean, this class does not extend HttpBaseBean and
 * its entries do not implement Parcelable.
 */
package com.bean;

import java.util.List;

public class SendCommentCommentBean {

    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        private boolean hasmore;
        private List<CommentListEntity> commentList;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<CommentListEntity> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListEntity> commentList) {
            this.commentList = commentList;
        }

        /**
         * Has replyerName but no uid or replyCount, which the comment entry in SendCommentBean
         * does have; the two entity classes share a name but are separate types.
         */
        public static class CommentListEntity {
            private String commentId;
            private String userName;
            private String userAvatar;
            /**
             * Spelled createAd here, while SendCommentBean uses createAt; the getter and setter
             * follow this spelling.
             */
            private String createAd;
            private String replyerName;
            private String content;
            /**
             * A String, so the caller must parse a support count before doing any increment.
             */
            private String support;
            /**
             * Defaults to false until setIsSupport runs.
             */
            private boolean isSupport;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getCreateAd() {
                return createAd;
            }

            public void setCreateAd(String createAd) {
                this.createAd = createAd;
            }

            public String getReplyerName() {
                return replyerName;
            }

            public void setReplyerName(String replyerName) {
                this.replyerName = replyerName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getSupport() {
                return support;
            }

            public void setSupport(String support) {
                this.support = support;
            }

            public boolean isIsSupport() {
                return isSupport;
            }

            public void setIsSupport(boolean isSupport) {
                this.isSupport = isSupport;
            }
        }
    }
}
