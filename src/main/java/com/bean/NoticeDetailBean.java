/*
 * Holds a notice's title and content as two strings nested under returnData; callers call
 * getReturnData() first, which returns null until setReturnData runs.
 */
package com.bean;

public class NoticeDetailBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    /**
     * Inner payload; both strings stay null until their setters run, and nothing here checks them.
     */
    public static class ReturnDataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
