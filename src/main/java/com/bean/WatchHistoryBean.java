/*
 * Holds a page of video entries: returnData carries a hasmore flag and a list of entries, each
 * with wid, vid, thumb, title and watchTime strings plus a checked flag. The checked flag is a
 * plain boolean on each entry, so marking an entry changes that object for every holder of the
 * same list.
 */
package com.bean;

import java.util.List;

public class WatchHistoryBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private boolean hasmore;
        /**
         * Stored as it was passed, so changes to the caller's list show up here too.
         */
        private List<VideoListBean> videoList;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        public static class VideoListBean {
            /**
             * wid and vid are separate ids on each entry; nothing here ties one to the other.
             */
            private String wid;
            private String vid;
            private String videoThumb;
            private String videoTitle;
            /**
             * Kept as a String in whatever format it arrived in; nothing here converts it to a
             * time.
             */
            private String watchTime;
            /**
             * Defaults to false, so newly built entries start unchecked until setChecked(true)
             * runs.
             */
            private boolean checked;

            public String getWid() {
                return wid;
            }

            public void setWid(String wid) {
                this.wid = wid;
            }

            public String getVid() {
                return vid;
            }

            public void setVid(String vid) {
                this.vid = vid;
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

            public String getWatchTime() {
                return watchTime;
            }

            public void setWatchTime(String watchTime) {
                this.watchTime = watchTime;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
