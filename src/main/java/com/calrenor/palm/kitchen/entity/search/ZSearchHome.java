/*
 * Groups search results into three sections: DishesBean with a total, a size and ZDishListItem
 * rows, MaterialBean with a total and ZMaterialSearch rows, and CourseBean with only a total and a
 * course name. Counts are strings, and only the course name can be changed afterwards.
 */
package com.calrenor.palm.kitchen.entity.search;

import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.material.ZMaterialSearch;

import java.util.List;

/**
 * SearchHome reply: matching dishes, materials and the course count. course_name is set by the app
 * to the keyword.
 */
public class ZSearchHome {

    private DishesBean dishes;
    private MaterialBean material;
    private CourseBean course;

    public DishesBean getDishes() {
        return dishes;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public CourseBean getCourse() {
        return course;
    }

    public static class DishesBean {

        private String total;
        private String size;
        private List<ZDishListItem> data;

        public String getTotal() {
            return total;
        }

        public String getSize() {
            return size;
        }

        public List<ZDishListItem> getData() {
            return data;
        }
    }

    public static class MaterialBean {

        private String total;
        private List<ZMaterialSearch> data;

        public String getTotal() {
            return total;
        }

        public List<ZMaterialSearch> getData() {
            return data;
        }
    }

    public static class CourseBean {

        /**
         * Course results carry no rows here, only this string count.
         */
        private String total;
        private String course_name;

        public String getTotal() {
            return total;
        }

        public String getCourse_name() {
            return course_name;
        }

        /**
         * The only setter in the reply; it stores the string as given, with no null or empty
         * check.
         */
        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }
    }
}
