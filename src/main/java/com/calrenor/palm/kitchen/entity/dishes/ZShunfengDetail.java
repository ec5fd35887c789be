/*
 * Describes a cart add-on offer: two string flags, is_open and exist, and a list of material
 * entries, each with ids, a name, a link and a selection flag. Only the selection flag is a
 * boolean; the two offer flags are strings that this class does not interpret.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.util.List;

/**
 * 购物车顺风车实体
 */

public class ZShunfengDetail {

    private String is_open;
    private String exist;
    private List<MaterialBean> material;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public void setMaterial(List<MaterialBean> material) {
        this.material = material;
    }

    public static class MaterialBean {

        private String material_id;
        private String dishes_id;
        private String material_name;
        private String link;

        /**
         * Defaults to false on each new entry and changes only through setSelect.
         */
        private boolean isSelect;



        /**
         * The getter and setter follow the boolean bean pattern for a property named select, while
         * the field itself is named isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getMaterial_id() {
            return material_id;
        }

        public void setMaterial_id(String material_id) {
            this.material_id = material_id;
        }

        public String getDishes_id() {
            return dishes_id;
        }

        public void setDishes_id(String dishes_id) {
            this.dishes_id = dishes_id;
        }

        public String getMaterial_name() {
            return material_name;
        }

        public void setMaterial_name(String material_name) {
            this.material_name = material_name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
