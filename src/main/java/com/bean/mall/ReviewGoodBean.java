/*
 * Holds a list of reviews, each with a nested author nickname, an int grade, an int created_at and
 * the text content, with no logic beyond getters and setters.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价 /review/product/list
 * grade: 3 好评, 2 中评, 1 差评. created_at in seconds.
 */
public class ReviewGoodBean implements Serializable {

    private List<ReviewsBean> reviews;

    public List<ReviewsBean> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewsBean> reviews) {
        this.reviews = reviews;
    }

    public static class ReviewsBean {

        private AuthorBean author;
        /**
         * Kept as given; a value outside 1 to 3 is not rejected here.
         */
        private int grade;
        /**
         * Seconds in an int, so converting to milliseconds needs long arithmetic, as in created_at
         * * 1000L; 1500000000 * 1000 in int arithmetic overflows.
         */
        private int created_at;
        private String content;

        public AuthorBean getAuthor() {
            return author;
        }

        public void setAuthor(AuthorBean author) {
            this.author = author;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public static class AuthorBean {

            private String nickname;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
