/*
 * Carries a page of comments on top of HttpBaseBean: returnData holds a hasmore flag and a list of
 * comment entries. Each comment entry implements Android's Parcelable, so it can be written to a
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. Counts such as support and replyCount stay strings throughout.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SendCommentBean extends HttpBaseBean {

    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataEntity {
        /**
         * A primitive boolean, so an unset value reads as false, the same as an explicit false.
         */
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
         * Only this entity implements Parcelable; the enclosing ReturnDataEntity does not, so the
         * list has to be parcelled entry by entry.
         */
        public static class CommentListEntity implements Parcelable {
            private String commentId;
            private String uid;
            private String userName;
            private String userAvatar;
            private String createAt;
            private String content;
            private String support;
            private String replyCount;
            /**
             * Its getter is isIsSupport and its setter is setIsSupport, both built on the field
             * name; the field is parcelled as a single byte.
             */
            private boolean isSupport;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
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

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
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

            public String getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(String replyCount) {
                this.replyCount = replyCount;
            }

            public boolean isIsSupport() {
                return isSupport;
            }

            public void setIsSupport(boolean isSupport) {
                this.isSupport = isSupport;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor, which is the only content
                // flag Parcelable defines.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes eight strings and then one byte, in field order. The Parcel constructor
                // reads them back in exactly this order, so adding, removing or reordering a write
                // without the matching read shifts every later value.
                dest.writeString(this.commentId);
                dest.writeString(this.uid);
                dest.writeString(this.userName);
                dest.writeString(this.userAvatar);
                dest.writeString(this.createAt);
                dest.writeString(this.content);
                dest.writeString(this.support);
                dest.writeString(this.replyCount);
                // The boolean is stored as a byte: true becomes 1 and false becomes 0.
                dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
            }

            public CommentListEntity() {
            }

            /**
             * Rebuilds an entry by reading values in the same order writeToParcel wrote them; a
             * string that was written as null reads back as null.
             */
            protected CommentListEntity(Parcel in) {
                this.commentId = in.readString();
                this.uid = in.readString();
                this.userName = in.readString();
                this.userAvatar = in.readString();
                this.createAt = in.readString();
                this.content = in.readString();
                this.support = in.readString();
                this.replyCount = in.readString();
                // For example, writing isSupport as true stores 1, and 1 != 0 reads back as true;
                // a stored 0 reads back as false.
                this.isSupport = in.readByte() != 0;
            }

            /**
             * Android finds this field by name when it unparcels entries, so it must stay public,
             * static and named CREATOR. newArray returns an empty typed array of the requested
             * size.
             */
            public static final Parcelable.Creator<CommentListEntity> CREATOR = new Parcelable.Creator<CommentListEntity>() {
                @Override
                public CommentListEntity createFromParcel(Parcel source) {
                    return new CommentListEntity(source);
                }

                @Override
                public CommentListEntity[] newArray(int size) {
                    return new CommentListEntity[size];
                }
            };
        }
    }
}
