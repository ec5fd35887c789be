/*
 * Holds three levels of nesting: the outer data list holds ParentDataBean groups, and each group's
 * data holds DataBean entries. Only the innermost level can be changed.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.util.List;

/**
 * DiseaseTree reply: the complaints of one department. select is the app's own list state.
 */
public class ZDiseaseTree {

    private List<ParentDataBean> data;

    public List<ParentDataBean> getData() {
        return data;
    }

    public static class ParentDataBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String id;
            private String text;
            /**
             * The only field with a setter. It is false until set, so every complaint starts out
             * unselected.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
