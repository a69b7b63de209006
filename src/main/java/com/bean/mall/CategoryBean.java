/*
 * Holds the category tree that the list call returns, limited to two levels: outer CategoriesBeanX
 * entries each carry a list of CategoriesBean children. Both levels share id, name and pic. Only
 * the outer one has a categories list, so any deeper nesting in the data has nowhere to land.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类 /category/list: top categories, each with its sub-categories.
 */
public class CategoryBean implements Serializable {

    private List<CategoriesBeanX> categories;

    public List<CategoriesBeanX> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBeanX> categories) {
        this.categories = categories;
    }

    public static class CategoriesBeanX {

        private int id;
        private String name;
        private String pic;
        /**
         * Children of this category; null until set. The inner type has no such field, so the tree
         * ends one level below here.
         */
        private List<CategoriesBean> categories;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoriesBean> categories) {
            this.categories = categories;
        }

        /**
         * Leaf category, with the same three fields as its parent and no list below it.
         */
        public static class CategoriesBean {

            private int id;
            private String name;
            private String pic;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
