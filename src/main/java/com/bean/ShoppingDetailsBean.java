/*
 * Holds one item's details under returnData: a list of picture strings, a title, score, num,
 * content, thumb and an int cid. Only cid is numeric; score and num stay strings for callers to
 * parse.
 */
package com.bean;

import java.util.List;

public class ShoppingDetailsBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Null until setPic runs; the list reference is stored as it was passed, not copied.
         */
        private List<String> pic;
        private String title;
        private String score;
        private String num;
        private String content;
        /**
         * A single thumb string, separate from the pic list.
         */
        private String thumb;
        /**
         * A primitive int, so an unset cid reads as 0 and cannot be told apart from a real 0.
         */
        private int cid;

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }
    }
}
