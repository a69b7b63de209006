/*
 * Models an anchor detail reply, with returnData wrapping a ReturnDataEntity that holds profile
 * text, counters, flags, two video lists and a photo list, laid out as in the sample in the class
 * comment. Every field is private and is reached only through a getter and setter pair, and no
 * accessor validates or copies its input. The nested WatchestVideoListEntity is the only
 * Parcelable type here, so a single video entry can be written into a Parcel and rebuilt from it,
 * while the outer entities cannot.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnchorDetailBean extends HttpBaseBean {

  /**
   * returnData : {"anchorThumb":"36","anchorTitle":"36","anchorBackground":"36","alreadyConcern":"36",
   * "anchorLiveid":"36","anchorIsOnlive":"36","anchorContent":'1234',
   * "newestVideoList":[{"videoId":"1","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"},{"videoId":"2","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"}],
   * "watchestVideoList":[{"videoId":"1","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"},{"videoId":"2","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"}],
   * "anchorPhotos":["36","aa"],"anchorHasLive":"1","anchorSubscriptionsNum":"36","anchorPlaynum":"1","anchorShareurl":"1"}.
   */

  private ReturnDataEntity returnData;

  /**
   * Returns whatever was last stored, or null if nothing has been set, so callers check it before
   * reading the nested lists.
   */
  public ReturnDataEntity getReturnData() {
    return returnData;
  }

  public void setReturnData(ReturnDataEntity returnData) {
    this.returnData = returnData;
  }

  /**
   * Counts such as anchorSubscriptionsNum and anchorPlaynum are kept as strings, so a caller that
   * needs arithmetic must parse them itself and handle a non-numeric value.
   */
  public static class ReturnDataEntity {
    /**
     * anchorThumb : 36主播头像.
     * anchorTitle : 36主播标题.
     * anchorBackground : 36主播背景图.
     * alreadyConcern : 36是否关注.
     * anchorLiveid : 36直播id.
     * anchorIsOnlive : 36是否在直播 .
     * anchorContent : '1234'主播描述.
     * newestVideoList : [{"videoId":"1","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"},{"videoId":"2","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"}]最新视频.
     * watchestVideoList : [{"videoId":"1","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"},{"videoId":"2","videoTitle":"36","videoViews":"36","videoThumb":"36","videoDescription":"36"}]最多观看视频.
     * anchorPhotos : ["36","aa"]主播精彩瞬间.
     * anchorHasLive : 1 是否有直播 1.是，0否.
     * anchorSubscriptionsNum : 36主播粉丝数目 .
     * anchorPlaynum : 1视频总的播放量.
     * anchorShareurl : 1分享的url.
     */

    private String anchorThumb;
    private String anchorTitle;
    private String anchorBackground;
    /**
     * Unlike anchorIsOnlive and anchorHasLive, which stay strings, this flag is a primitive
     * boolean, so it reads false when it was never set.
     */
    private boolean alreadyConcern;
    private String anchorLiveid;
    private String anchorIsOnlive;
    private String anchorContent;
    /**
     * The class comment gives "1" for yes and "0" for no, and because the value is a string it
     * must be compared as text, for example "1".equals(getAnchorHasLive()).
     */
    private String anchorHasLive;
    private String anchorSubscriptionsNum;
    private String anchorPlaynum;
    private String anchorShareurl;
    /**
     * Both video lists use the WatchestVideoListEntity type, so the same code and the same parcel
     * path can handle either list, and each list stays null until it is set.
     */
    private List<WatchestVideoListEntity> newestVideoList;
    private List<WatchestVideoListEntity> watchestVideoList;
    /**
     * Holds the photo entries as plain strings, in the order they are stored.
     */
    private List<String> anchorPhotos;

    public String getAnchorThumb() {
      return anchorThumb;
    }

    public void setAnchorThumb(String anchorThumb) {
      this.anchorThumb = anchorThumb;
    }

    public String getAnchorTitle() {
      return anchorTitle;
    }

    public void setAnchorTitle(String anchorTitle) {
      this.anchorTitle = anchorTitle;
    }

    public String getAnchorBackground() {
      return anchorBackground;
    }

    public void setAnchorBackground(String anchorBackground) {
      this.anchorBackground = anchorBackground;
    }

    public boolean isAlreadyConcern() {
      return alreadyConcern;
    }

    public void setAlreadyConcern(boolean alreadyConcern) {
      this.alreadyConcern = alreadyConcern;
    }

    public String getAnchorLiveid() {
      return anchorLiveid;
    }

    public void setAnchorLiveid(String anchorLiveid) {
      this.anchorLiveid = anchorLiveid;
    }

    public String getAnchorIsOnlive() {
      return anchorIsOnlive;
    }

    public void setAnchorIsOnlive(String anchorIsOnlive) {
      this.anchorIsOnlive = anchorIsOnlive;
    }

    public String getAnchorContent() {
      return anchorContent;
    }

    public void setAnchorContent(String anchorContent) {
      this.anchorContent = anchorContent;
    }

    public List<WatchestVideoListEntity> getNewestVideoList() {
      return newestVideoList;
    }

    /**
     * The list is assigned and not copied, so later changes the caller makes to it show through
     * getNewestVideoList, and the same holds for the other list setters.
     */
    public void setNewestVideoList(List<WatchestVideoListEntity> newestVideoList) {
      this.newestVideoList = newestVideoList;
    }

    public List<WatchestVideoListEntity> getWatchestVideoList() {
      return watchestVideoList;
    }

    public void setWatchestVideoList(List<WatchestVideoListEntity> watchestVideoList) {
      this.watchestVideoList = watchestVideoList;
    }

    public List<String> getAnchorPhotos() {
      return anchorPhotos;
    }

    public void setAnchorPhotos(List<String> anchorPhotos) {
      this.anchorPhotos = anchorPhotos;
    }

    public String getAnchorHasLive() {
      return anchorHasLive;
    }

    public void setAnchorHasLive(String anchorHasLive) {
      this.anchorHasLive = anchorHasLive;
    }

    public String getAnchorSubscriptionsNum() {
      return anchorSubscriptionsNum;
    }

    public void setAnchorSubscriptionsNum(String anchorSubscriptionsNum) {
      this.anchorSubscriptionsNum = anchorSubscriptionsNum;
    }

    public String getAnchorPlaynum() {
      return anchorPlaynum;
    }

    public void setAnchorPlaynum(String anchorPlaynum) {
      this.anchorPlaynum = anchorPlaynum;
    }

    public String getAnchorShareurl() {
      return anchorShareurl;
    }

    public void setAnchorShareurl(String anchorShareurl) {
      this.anchorShareurl = anchorShareurl;
    }

    /**
     * Holds one video entry, with videoAddtime and videoType added beyond the keys shown in the
     * sample.
     */
    public static class WatchestVideoListEntity implements Parcelable {
      /**
       * videoId : 1视频id.
       * videoTitle : 36视频标题.
       * videoViews : 36视频播放量.
       * videoThumb : 36视频封面.
       * videoDescription : 36视频描述.
       */

      private String videoId;
      private String videoThumb;
      private String videoTitle;
      private String videoDescription;
      /**
       * Held as an int and written with writeInt, so it defaults to 0 when unset and must fit
       * within the int range.
       */
      private int videoViews;
      private String videoAddtime;
      private String videoType;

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

      /**
       * Returns 0 because the entry holds only strings and an int, with no file descriptors to
       * flag.
       */
      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes the seven fields in a fixed order: videoId, videoThumb, videoTitle,
       * videoDescription, videoViews, videoAddtime, videoType. The Parcel constructor reads them
       * back in that same order, so adding, removing or reordering a field means changing both
       * places together, or values slide into the wrong fields.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.videoThumb);
        dest.writeString(this.videoTitle);
        dest.writeString(this.videoDescription);
        dest.writeInt(this.videoViews);
        dest.writeString(this.videoAddtime);
        dest.writeString(this.videoType);
      }

      /**
       * Leaves every string null and videoViews at 0, so an entry can be built up through its
       * setters.
       */
      public WatchestVideoListEntity() {
      }

      /**
       * Called by CREATOR and mirrors the write order in writeToParcel, and a null string written
       * with writeString comes back as null from readString.
       */
      protected WatchestVideoListEntity(Parcel in) {
        this.videoId = in.readString();
        this.videoThumb = in.readString();
        this.videoTitle = in.readString();
        this.videoDescription = in.readString();
        this.videoViews = in.readInt();
        this.videoAddtime = in.readString();
        this.videoType = in.readString();
      }

      /**
       * Android finds this public static final field by its name, CREATOR, when it rebuilds
       * entries, or arrays and lists of them, from a Parcel.
       */
      public static final Parcelable.Creator<WatchestVideoListEntity> CREATOR =
          new Parcelable.Creator<WatchestVideoListEntity>() {
            @Override
            public WatchestVideoListEntity createFromParcel(Parcel source) {
              return new WatchestVideoListEntity(source);
            }

            @Override
            public WatchestVideoListEntity[] newArray(int size) {
              // Returns an array of size null slots, which the caller then fills.
              return new WatchestVideoListEntity[size];
            }
          };
    }
  }
}
