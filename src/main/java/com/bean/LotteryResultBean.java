/*
 * Holds a single InfoBean with an int id and a title string, where LotteryListBean holds a list.
 */
package com.bean;

public class LotteryResultBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Keeps the default identity equals; id reads 0 when unset.
     */
    public static class InfoBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
