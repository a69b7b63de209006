/*
 * Defines only the nested ReturnDataBean, with title, score, thumb and cid strings; the outer
 * class itself has no fields or methods.
 */
package com.bean;

public class IntegralShopping_list_Bean {

    /**
     * Static, so it can be built as new IntegralShopping_list_Bean.ReturnDataBean() without any
     * outer instance.
     */
    public static class ReturnDataBean {
        private String title;
        private String score;
        private String thumb;
        private String cid;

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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }
}
