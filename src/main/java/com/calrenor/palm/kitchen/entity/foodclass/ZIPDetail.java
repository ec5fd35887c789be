/*
 * Describes a course series and its episode list, with series-level strings on the outer object
 * and one DataBean per episode in data. Each DataBean mixes values from the reply, which have
 * getters only, with four fields that also have setters: is_collect and is_like, which a caller
 * can overwrite after a change, and buy and select, which hold local state. Unlike the outer
 * object, the episode ids and counters are ints, so a missing value reads as 0.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.List;

/**
 * A course series with its episodes (CourseSeriesView / IpSeriesDetail). episode is the episode to open.
 * buy and select are the app's own state.
 */
public class ZIPDetail {

    private String series_id;
    private String series_name;
    private String series_title;
    private String series_image;
    /**
     * A string here, while DataBean.episode is an int, so matching the episode to open against the
     * list needs a conversion on one side.
     */
    private String episode;
    private String relate_activity;
    private List<DataBean> data;

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getSeries_title() {
        return series_title;
    }

    public String getSeries_image() {
        return series_image;
    }

    public String getEpisode() {
        return episode;
    }

    public String getRelate_activity() {
        return relate_activity;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int course_id;
        private int episode;
        private String course_name;
        private String course_subject;
        private String course_image;
        private String course_introduce;
        private String detail;
        private String ischarge;
        private String price;
        private int video_watchcount;
        private String islink;
        private String share_url;
        /**
         * int flags that, unlike the other reply values in this bean, can be overwritten, so their
         * state can change locally without a new reply.
         */
        private int is_collect;
        private int is_like;
        /**
         * Both default to false, so a fresh episode starts unbought and unselected until setBuy or
         * setSelect runs.
         */
        private boolean buy;
        private boolean select;

        public int getCourse_id() {
            return course_id;
        }

        public int getEpisode() {
            return episode;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_subject() {
            return course_subject;
        }

        public String getCourse_image() {
            return course_image;
        }

        public String getCourse_introduce() {
            return course_introduce;
        }

        public String getDetail() {
            return detail;
        }

        public String getIscharge() {
            return ischarge;
        }

        public String getPrice() {
            return price;
        }

        public int getVideo_watchcount() {
            return video_watchcount;
        }

        public String getIslink() {
            return islink;
        }

        public String getShare_url() {
            return share_url;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public boolean isBuy() {
            return buy;
        }

        public void setBuy(boolean buy) {
            this.buy = buy;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
