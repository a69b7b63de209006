/*
 * Holds one channel response: returnData wraps a single News_categoryBean (pic, chinese, nid) plus
 * a user_fource string. Both nesting levels start null, so callers must check each level for null
 * before reaching pic, chinese or nid.
 */
package com.bean;

public class ChannelBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * A single object, not a list, so one ReturnDataBean carries at most one category.
         */
        private News_categoryBean news_category;
        /**
         * A plain String stored beside the category; it is not part of News_categoryBean.
         */
        private String user_fource;

        public News_categoryBean getNews_category() {
            return news_category;
        }

        public void setNews_category(News_categoryBean news_category) {
            this.news_category = news_category;
        }

        public String getUser_fource() {
            return user_fource;
        }

        public void setUser_fource(String user_fource) {
            this.user_fource = user_fource;
        }

        public static class News_categoryBean {
            private String pic;
            private String chinese;
            private String nid;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getNid() {
                return nid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }
        }
    }
}
