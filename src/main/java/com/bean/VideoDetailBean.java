/*
 * Holds the result of a video detail request: the top-level bean wraps one ReturnDataEntity, which
 * pairs a single VideoDetailEntity with a list of RecommendVideoEntity items. Each of the four
 * classes implements Parcelable, so the whole tree can be flattened into an Android Parcel and
 * rebuilt elsewhere. Writing goes top-down: the outer writeToParcel hands the nested entity to
 * writeParcelable, which calls that entity's own writeToParcel in turn. Reading mirrors this
 * through each class's CREATOR and protected Parcel constructor. Every reader must consume values
 * in exactly the order its writer produced them.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Only returnData crosses the parcel; fields inherited from HttpBaseBean, if any, are not written
 * or read by this class.
 */
public class VideoDetailBean extends HttpBaseBean implements Parcelable {

    /**
     * The whole payload; when null, writeParcelable stores a null marker and readParcelable
     * returns null on the other side.
     */
    private ReturnDataEntity returnData;

    public ReturnDataEntity getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataEntity returnData) {
        this.returnData = returnData;
    }

    /**
     * Returns 0 because none of the contents are file descriptors; the nested classes do the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name of returnData and then calls its writeToParcel,
        // so the nested entity's data follows directly in the stream.
        dest.writeParcelable(this.returnData, flags);
    }

    /**
     * No-argument constructor for building an instance in code and filling it through
     * setReturnData.
     */
    public VideoDetailBean() {
    }

    /**
     * Called by CREATOR; the ReturnDataEntity class loader lets readParcelable resolve the class
     * name written by writeToParcel and find that class's CREATOR.
     */
    protected VideoDetailBean(Parcel in) {
        this.returnData = in.readParcelable(ReturnDataEntity.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks this public static final field up by name, so it must keep
     * the name CREATOR; createFromParcel delegates to the protected constructor and newArray
     * builds typed arrays for parcelled arrays of this bean.
     */
    public static final Parcelable.Creator<VideoDetailBean> CREATOR = new Parcelable.Creator<VideoDetailBean>() {
        @Override
        public VideoDetailBean createFromParcel(Parcel source) {
            return new VideoDetailBean(source);
        }

        @Override
        public VideoDetailBean[] newArray(int size) {
            return new VideoDetailBean[size];
        }
    };

    /**
     * Pairs the main video with its recommendations; videoDetail is written first and the
     * recommendVideo list second, and the Parcel constructor reads them back in that same order.
     */
    public static class ReturnDataEntity implements Parcelable {

        private VideoDetailEntity videoDetail;

        /**
         * List order survives a parcel round trip because writeList and readList walk the elements
         * by index.
         */
        private List<RecommendVideoEntity> recommendVideo;

        public VideoDetailEntity getVideoDetail() {
            return videoDetail;
        }

        public void setVideoDetail(VideoDetailEntity videoDetail) {
            this.videoDetail = videoDetail;
        }

        /**
         * Returns the stored list itself rather than a copy, so a caller that changes it changes
         * this entity.
         */
        public List<RecommendVideoEntity> getRecommendVideo() {
            return recommendVideo;
        }

        public void setRecommendVideo(List<RecommendVideoEntity> recommendVideo) {
            this.recommendVideo = recommendVideo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.videoDetail, flags);
            // writeList writes the size and then each element through writeValue, which for a
            // Parcelable stores its class name followed by its contents.
            dest.writeList(this.recommendVideo);
        }

        public ReturnDataEntity() {
        }

        /**
         * Reads videoDetail before the list to match writeToParcel; swapping the two would misread
         * the stream.
         */
        protected ReturnDataEntity(Parcel in) {
            this.videoDetail = in.readParcelable(VideoDetailEntity.class.getClassLoader());
            // A fresh ArrayList is needed because readList adds elements into the list it is given
            // instead of returning one; after this constructor recommendVideo is never null.
            this.recommendVideo = new ArrayList<RecommendVideoEntity>();
            in.readList(this.recommendVideo, RecommendVideoEntity.class.getClassLoader());
        }

        /**
         * Same contract as the outer CREATOR; readParcelable in VideoDetailBean reaches it through
         * the class name written by writeParcelable.
         */
        public static final Parcelable.Creator<ReturnDataEntity> CREATOR = new Parcelable.Creator<ReturnDataEntity>() {
            @Override
            public ReturnDataEntity createFromParcel(Parcel source) {
                return new ReturnDataEntity(source);
            }

            @Override
            public ReturnDataEntity[] newArray(int size) {
                return new ReturnDataEntity[size];
            }
        };

        /**
         * Full details of one video, flattened field by field into 20 values: 16 strings, one int
         * and three booleans.
         */
        public static class VideoDetailEntity implements Parcelable {
            private String videoId;
            private String videoThumb;
            private String videoCatid;
            private String videoTitle;
            private String videoDescription;
            /**
             * The only numeric field, written with writeInt, while videoPrides and videoUnPrides
             * are held as strings and go through writeString.
             */
            private int videoViews;
            private String videoAddtime;
            private String videoType;
            private String videoUrl;
            private String videoPrides;
            private String videoUnPrides;
            /**
             * Booleans are stored as one byte each in the parcel, as are videoAlreadyUnPrider and
             * videoAlreadySubscibe.
             */
            private boolean videoAlreadyPrider;
            private boolean videoAlreadyUnPrider;
            private String videoTime;
            private String videoShareurl;
            /**
             * A String, unlike the neighbouring boolean flags, so it is written with writeString
             * rather than as a byte.
             */
            private String videoAlreadycollection;
            private boolean videoAlreadySubscibe;
            private String videoProviders;
            private String videoProvidersId;
            private String videoPhoto;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getVideoThumb() {
                return videoThumb;
            }

            public void setVideoThumb(String videoThumb) {
                this.videoThumb = videoThumb;
            }

            public String getVideoCatid() {
                return videoCatid;
            }

            public void setVideoCatid(String videoCatid) {
                this.videoCatid = videoCatid;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public void setVideoTitle(String videoTitle) {
                this.videoTitle = videoTitle;
            }

            public String getVideoDescription() {
                return videoDescription;
            }

            public void setVideoDescription(String videoDescription) {
                this.videoDescription = videoDescription;
            }

            public int getVideoViews() {
                return videoViews;
            }

            public void setVideoViews(int videoViews) {
                this.videoViews = videoViews;
            }

            public String getVideoAddtime() {
                return videoAddtime;
            }

            public void setVideoAddtime(String videoAddtime) {
                this.videoAddtime = videoAddtime;
            }

            public String getVideoType() {
                return videoType;
            }

            public void setVideoType(String videoType) {
                this.videoType = videoType;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getVideoPrides() {
                return videoPrides;
            }

            public void setVideoPrides(String videoPrides) {
                this.videoPrides = videoPrides;
            }

            public String getVideoUnPrides() {
                return videoUnPrides;
            }

            public void setVideoUnPrides(String videoUnPrides) {
                this.videoUnPrides = videoUnPrides;
            }

            public boolean isVideoAlreadyPrider() {
                return videoAlreadyPrider;
            }

            public void setVideoAlreadyPrider(boolean videoAlreadyPrider) {
                this.videoAlreadyPrider = videoAlreadyPrider;
            }

            public boolean isVideoAlreadyUnPrider() {
                return videoAlreadyUnPrider;
            }

            public void setVideoAlreadyUnPrider(boolean videoAlreadyUnPrider) {
                this.videoAlreadyUnPrider = videoAlreadyUnPrider;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public void setVideoTime(String videoTime) {
                this.videoTime = videoTime;
            }

            public String getVideoShareurl() {
                return videoShareurl;
            }

            public void setVideoShareurl(String videoShareurl) {
                this.videoShareurl = videoShareurl;
            }

            public String getVideoAlreadycollection() {
                return videoAlreadycollection;
            }

            public void setVideoAlreadycollection(String videoAlreadycollection) {
                this.videoAlreadycollection = videoAlreadycollection;
            }

            public boolean isVideoAlreadySubscibe() {
                return videoAlreadySubscibe;
            }

            public void setVideoAlreadySubscibe(boolean videoAlreadySubscibe) {
                this.videoAlreadySubscibe = videoAlreadySubscibe;
            }

            public String getVideoProviders() {
                return videoProviders;
            }

            public void setVideoProviders(String videoProviders) {
                this.videoProviders = videoProviders;
            }

            public String getVideoProvidersId() {
                return videoProvidersId;
            }

            public void setVideoProvidersId(String videoProvidersId) {
                this.videoProvidersId = videoProvidersId;
            }

            public String getVideoPhoto() {
                return videoPhoto;
            }

            public void setVideoPhoto(String videoPhoto) {
                this.videoPhoto = videoPhoto;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Field order here is the wire format: the Parcel constructor must read the same
                // 20 values in the same sequence, so adding or moving a field means changing both
                // methods together.
                dest.writeString(this.videoId);
                dest.writeString(this.videoThumb);
                dest.writeString(this.videoCatid);
                dest.writeString(this.videoTitle);
                dest.writeString(this.videoDescription);
                dest.writeInt(this.videoViews);
                dest.writeString(this.videoAddtime);
                dest.writeString(this.videoType);
                dest.writeString(this.videoUrl);
                dest.writeString(this.videoPrides);
                dest.writeString(this.videoUnPrides);
                // true becomes byte 1 and false byte 0; the reader maps any nonzero byte back to
                // true.
                dest.writeByte(this.videoAlreadyPrider ? (byte) 1 : (byte) 0);
                dest.writeByte(this.videoAlreadyUnPrider ? (byte) 1 : (byte) 0);
                dest.writeString(this.videoTime);
                dest.writeString(this.videoShareurl);
                dest.writeString(this.videoAlreadycollection);
                dest.writeByte(this.videoAlreadySubscibe ? (byte) 1 : (byte) 0);
                dest.writeString(this.videoProviders);
                dest.writeString(this.videoProvidersId);
                dest.writeString(this.videoPhoto);
            }

            /**
             * Empty constructor for creating the entity in code before calling its setters.
             */
            public VideoDetailEntity() {
            }

            /**
             * Example of the pairing: writeToParcel puts videoViews sixth, after five strings, so
             * this constructor reads it sixth with readInt; reading a string there would misalign
             * every later field.
             */
            protected VideoDetailEntity(Parcel in) {
                this.videoId = in.readString();
                this.videoThumb = in.readString();
                this.videoCatid = in.readString();
                this.videoTitle = in.readString();
                this.videoDescription = in.readString();
                this.videoViews = in.readInt();
                this.videoAddtime = in.readString();
                this.videoType = in.readString();
                this.videoUrl = in.readString();
                this.videoPrides = in.readString();
                this.videoUnPrides = in.readString();
                // Byte 1 gives 1 != 0, so true; byte 0 gives false.
                this.videoAlreadyPrider = in.readByte() != 0;
                this.videoAlreadyUnPrider = in.readByte() != 0;
                this.videoTime = in.readString();
                this.videoShareurl = in.readString();
                this.videoAlreadycollection = in.readString();
                this.videoAlreadySubscibe = in.readByte() != 0;
                this.videoProviders = in.readString();
                this.videoProvidersId = in.readString();
                this.videoPhoto = in.readString();
            }

            /**
             * Reached through ReturnDataEntity's readParcelable call, which passes this class's
             * loader.
             */
            public static final Parcelable.Creator<VideoDetailEntity> CREATOR = new Parcelable.Creator<VideoDetailEntity>() {
                @Override
                public VideoDetailEntity createFromParcel(Parcel source) {
                    return new VideoDetailEntity(source);
                }

                @Override
                public VideoDetailEntity[] newArray(int size) {
                    return new VideoDetailEntity[size];
                }
            };
        }

        /**
         * Short form of a video used in the recommendation list, parcelled as five strings
         * followed by one int.
         */
        public static class RecommendVideoEntity implements Parcelable {
            private String videoId;
            private String videoThumb;
            private String videoTitle;
            private String videoTime;
            private String videoAnchor;
            private int videoViews;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getVideoThumb() {
                return videoThumb;
            }

            public void setVideoThumb(String videoThumb) {
                this.videoThumb = videoThumb;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public void setVideoTitle(String videoTitle) {
                this.videoTitle = videoTitle;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public void setVideoTime(String videoTime) {
                this.videoTime = videoTime;
            }

            public String getVideoAnchor() {
                return videoAnchor;
            }

            public void setVideoAnchor(String videoAnchor) {
                this.videoAnchor = videoAnchor;
            }

            public int getVideoViews() {
                return videoViews;
            }

            public void setVideoViews(int videoViews) {
                this.videoViews = videoViews;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same six-value order as the Parcel constructor below, which readList relies on
                // when rebuilding each list element.
                dest.writeString(this.videoId);
                dest.writeString(this.videoThumb);
                dest.writeString(this.videoTitle);
                dest.writeString(this.videoTime);
                dest.writeString(this.videoAnchor);
                dest.writeInt(this.videoViews);
            }

            public RecommendVideoEntity() {
            }

            /**
             * Reads the six values back in write order; runs through CREATOR for every element
             * that readList restores.
             */
            protected RecommendVideoEntity(Parcel in) {
                this.videoId = in.readString();
                this.videoThumb = in.readString();
                this.videoTitle = in.readString();
                this.videoTime = in.readString();
                this.videoAnchor = in.readString();
                this.videoViews = in.readInt();
            }

            /**
             * readList in ReturnDataEntity finds this CREATOR from the class name stored for each
             * element and the RecommendVideoEntity class loader.
             */
            public static final Parcelable.Creator<RecommendVideoEntity> CREATOR = new Parcelable.Creator<RecommendVideoEntity>() {
                @Override
                public RecommendVideoEntity createFromParcel(Parcel source) {
                    return new RecommendVideoEntity(source);
                }

                @Override
                public RecommendVideoEntity[] newArray(int size) {
                    return new RecommendVideoEntity[size];
                }
            };
        }
    }
}
