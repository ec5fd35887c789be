/*
 * Models a two-level category tree: each top node has a name, an image and a list of ChildrenBean
 * leaves, each carrying an id and a name. Only the children list can be replaced, through
 * setChildren.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.List;

/**
 * IpCategoryList reply: the course categories.
 */
public class ZIPClassify {

    private List<IpCategoryTreeBean> ip_category_tree;

    public List<IpCategoryTreeBean> getIp_category_tree() {
        return ip_category_tree;
    }

    public static class IpCategoryTreeBean {

        private String tag_name;
        private String tag_image;
        private List<ChildrenBean> children;

        public String getTag_name() {
            return tag_name;
        }

        public String getTag_image() {
            return tag_image;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * The only mutator in the tree; it stores the given list reference as is, without copying
         * it or checking it for null.
         */
        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {

            private String id;
            private String tag_name;

            public String getId() {
                return id;
            }

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}
