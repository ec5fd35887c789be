/*
 * Holds app-wide constants: the API host, environment codes, paging size and the bottom-tab
 * definitions. host rewrites a URL's scheme and authority when the kitchen.host system property is
 * set. ToolbarTab maps tab indexes to icons and labels.
 */
package com.calrenor.palm.kitchen.constant;

import com.calrenor.palm.kitchen.R;

public class ZConfig {
    /**
     * Computed once, when the class is initialised, so setting kitchen.host after that has no
     * effect on this value.
     */
    public static String HOST_ADDRESS = host("https://api.kitchen.example");
    /**
     * This URL is not passed through host, so kitchen.host does not redirect it.
     */
    public static String MARKET_INDEX_URL = "http://h5.kitchen.example/market/index.html";
    public static final boolean IS_TEST = false;

    /**
     * The setting kitchen.host (for example http://127.0.0.1:8090) points every API host at one
     * server; without it the url stands.
     */
    public static String host(String url) {
        String host = System.getProperty("kitchen.host");
        return host == null || url == null ? url : url.replaceFirst("^https?://[^/?]+", host);
    }

    public static final String TEST_HOST_ADDR="http://203.0.113.57:8090";
     public static final int ENV_NORMAL=0;
     public static final int ENV_NEI_TEST=1;
     public static final  int ENV_WAI_TEST=2;

     /**
      * Mutable, starting at ENV_NORMAL; it is meant to hold one of the three ENV codes above.
      */
     public static int ENV_TYPE=ENV_NORMAL;

    /**
     * 默认分页数
     */
    public static final int DefaultPageSize = 20;

    public static final boolean DEBUG_MODE = false;// 是否调试模式

    public static class ToolbarTab {
        public static final int FragDefault = -1;
        public static final int FragHomePage = 0;
        public static final int FragIPCourse = 1;
        public static final int FragCommunity = 2;
        public static final int FragOwner = 3;
        public static final int FragFoodBook = 4;
        public static final int DefaultShowFrag = ToolbarTab.FragHomePage;

        /**
         * Five Frag indexes (0 to 4) are defined, but this count is 4.
         */
        public static final int TabShowCount = 4;

        /**
         * Any index without a case, including FragDefault (-1), returns 0. FragHomePage and
         * FragFoodBook share the tab_food_book icon.
         */
        public static int getTabIcon(final int tab) {
            int resId = 0;
            switch (tab) {
                case ToolbarTab.FragHomePage:
                    resId = R.drawable.tab_food_book;
                    break;
                case ToolbarTab.FragIPCourse:
                    resId = R.drawable.tab_food_class;
                    break;
                case ToolbarTab.FragCommunity:
                    resId = R.drawable.tab_shequ;
                    break;
                case ToolbarTab.FragOwner:
                    resId = R.drawable.tab_owner;
                    break;
                case ToolbarTab.FragFoodBook:
                    resId = R.drawable.tab_food_book;
                    break;
            }
            return resId;
        }

        /**
         * Any index without a case, including FragDefault, returns an empty string.
         */
        public static String getTabName(final int tab) {
            String tabText = "";
            switch (tab) {
                case ToolbarTab.FragHomePage:
                    tabText = "首页";
                    break;
                case ToolbarTab.FragIPCourse:
                    tabText = "IP视频";
                    break;
                case ToolbarTab.FragCommunity:
                    tabText = "社区";
                    break;
                case ToolbarTab.FragOwner:
                    tabText = "我的";
                    break;
                case ToolbarTab.FragFoodBook:
                    tabText = "食谱";
                    break;
            }
            return tabText;
        }
    }

}
