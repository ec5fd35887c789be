/*
 * Holds a page of course search results: total and size as strings plus DataBean rows that can
 * each describe either a single course or a whole series. Only play has a setter, so it is the one
 * value a caller can change in place.
 */
package com.calrenor.palm.kitchen.entity.search;

import java.util.List;

/**
 * IpCourseSearch reply. A row with an empty course_id is a whole series.
 */
public class ZIPCourseSearch {

    private String total;
    private String size;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public String getSize() {
        return size;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String series_id;
        private String course_id;
        private String name;
        private String album;
        private String album_logo;
        private String image;
        private String episode;
        /**
         * Unlike the string counts this is an int, so it defaults to 0 and can be changed through
         * setPlay.
         */
        private int play;
        private String type;

        public String getSeries_id() {
            return series_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getName() {
            return name;
        }

        public String getAlbum() {
            return album;
        }

        public String getAlbum_logo() {
            return album_logo;
        }

        public String getImage() {
            return image;
        }

        public String getEpisode() {
            return episode;
        }

        public int getPlay() {
            return play;
        }

        public void setPlay(int play) {
            this.play = play;
        }

        public String getType() {
            return type;
        }
    }
}
