/*
 * Holds the recipe tab's banner list and its widget list. Each ZWidgetListBean carries its type,
 * title, title link, description and a list of ZWidgetDataBean entries made of id, content and
 * link. Unlike most reply types, the widget id, type and title have setters, so a caller can build
 * a widget by hand, and one widget can carry a whole ZIntelligenceRecommend reply alongside its
 * own data.
 */
package com.calrenor.palm.kitchen.entity.index;

import java.util.List;

/**
 * SceneHome reply: the banner and the widgets of the recipe tab. mZIntelligenceRecommend is filled by
 * the app for its own "为你推荐" widget.
 */
public class ZSceneHome {

    private List<ZComBanner> banner;
    private List<ZWidgetListBean> widgetList;

    public List<ZComBanner> getBanner() {
        return banner;
    }

    public List<ZWidgetListBean> getWidgetList() {
        return widgetList;
    }

    public static class ZWidgetListBean {

        private int widget_id;
        private int widget_type;
        private String title;
        private String title_link;
        private String desc;
        private List<ZWidgetDataBean> widget_data;
        /**
         * Separate from widget_data and null until setmZIntelligenceRecommend runs, so a renderer
         * must check which of the two sources is filled.
         */
        private ZIntelligenceRecommend mZIntelligenceRecommend;

        public void setWidget_id(int widget_id) {
            this.widget_id = widget_id;
        }

        public int getWidget_type() {
            return widget_type;
        }

        public void setWidget_type(int widget_type) {
            this.widget_type = widget_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_link() {
            return title_link;
        }

        public String getDesc() {
            return desc;
        }

        public List<ZWidgetDataBean> getWidget_data() {
            return widget_data;
        }

        public ZIntelligenceRecommend getmZIntelligenceRecommend() {
            return mZIntelligenceRecommend;
        }

        public void setmZIntelligenceRecommend(ZIntelligenceRecommend mZIntelligenceRecommend) {
            this.mZIntelligenceRecommend = mZIntelligenceRecommend;
        }

        /**
         * id is an int, so a missing value reads as 0, while content and link are strings that may
         * be null.
         */
        public static class ZWidgetDataBean {

            private int id;
            private String content;
            private String link;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
