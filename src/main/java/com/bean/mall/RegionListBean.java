/*
 * Models the region list as a recursive list: each RegionsBean has an id, a name, a more flag and
 * a child list of its own type, so one class describes every depth of the tree.
 */
package com.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 地区列表 /region/list
 * A tree: country, province, city, district. Every level has the same shape; more 0 marks a leaf.
 */
public class RegionListBean implements Serializable {

    private List<RegionsBean> regions;

    public List<RegionsBean> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionsBean> regions) {
        this.regions = regions;
    }

    public static class RegionsBean {

        private int id;
        private String name;
        private int more;
        /**
         * Child nodes of this node; walking the tree means recursing through getRegions on each
         * entry, and this list is null when never set.
         */
        private List<RegionsBean> regions;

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

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<RegionsBean> getRegions() {
            return regions;
        }

        public void setRegions(List<RegionsBean> regions) {
            this.regions = regions;
        }
    }
}
