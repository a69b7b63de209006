/*
 * Holds a list of InfoBean entries, each pairing a UserinfoBean (nickname, username) with a
 * GiftinfoBean (title). All three nested types override equals and hashCode by their fields, so
 * two entries with the same nickname, username and title compare equal and hash alike. InfoBean's
 * comparison calls the nested beans' own equals, which is why each level needs its override.
 */
package com.bean;

import java.util.Arrays;
import java.util.List;

public class LotteryListBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * 幸运榜每2秒刷新一次，用HashSet去重，所以内容相同的两条算同一条.
     */
    public static class InfoBean {
        /**
         * The fields are mutable; changing one after the entry is placed in a hashed set changes
         * its hash, so it should stay unchanged while stored.
         */
        private UserinfoBean userinfo;
        private GiftinfoBean giftinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public GiftinfoBean getGiftinfo() {
            return giftinfo;
        }

        public void setGiftinfo(GiftinfoBean giftinfo) {
            this.giftinfo = giftinfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof also rejects null, so equals(null) returns false.
            if (!(o instanceof InfoBean)) return false;
            InfoBean that = (InfoBean) o;
            // Arrays.equals compares element by element and treats two nulls as equal, so entries
            // missing both userinfo and giftinfo match each other.
            return Arrays.equals(new Object[]{userinfo, giftinfo}, new Object[]{that.userinfo, that.giftinfo});
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode starts at 1 and folds each element in as 31*h plus its hash,
            // counting null as 0; with both parts null this gives 31*(31*1+0)+0 = 961.
            return Arrays.hashCode(new Object[]{userinfo, giftinfo});
        }

        public static class UserinfoBean {
            private String nickname;
            private String username;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof UserinfoBean)) return false;
                UserinfoBean that = (UserinfoBean) o;
                return Arrays.equals(new Object[]{nickname, username}, new Object[]{that.nickname, that.username});
            }

            @Override
            public int hashCode() {
                return Arrays.hashCode(new Object[]{nickname, username});
            }
        }

        public static class GiftinfoBean {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof GiftinfoBean)) return false;
                return Arrays.equals(new Object[]{title}, new Object[]{((GiftinfoBean) o).title});
            }

            @Override
            public int hashCode() {
                // For title "a" the hash is 31*1 + 97 = 128; for a null title it is 31.
                return Arrays.hashCode(new Object[]{title});
            }
        }
    }
}
