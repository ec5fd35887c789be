package com.calrenor.palm.kitchen.entity.index;

import java.util.List;

/**
 * HomePage reply. module_type_id picks the renderer; module_data is left untyped (lists or maps of
 * strings) for the renderer to read.
 */
public class ZHomePage {

    private List<ModuleListBean> module_list;

    public List<ModuleListBean> getModule_list() {
        return module_list;
    }

    public static class ModuleListBean {

        private String module_id;
        private String module_type_id;
        private String module_name;
        private Object module_data;

        public String getModule_id() {
            return module_id;
        }

        public String getModule_type_id() {
            return module_type_id;
        }

        public String getModule_name() {
            return module_name;
        }

        public Object getModule_data() {
            return module_data;
        }
    }
}
