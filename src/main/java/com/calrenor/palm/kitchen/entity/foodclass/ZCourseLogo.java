/*
 * Holds a list of album entries, each tying a series id to an album name, a logo link and an int
 * charge_count. The outer class only stores the list by reference. The nested Albums type is
 * static, so its entries exist without an outer instance.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.List;

/**
 * 课程专辑logo
 */
public class ZCourseLogo {

    private List<Albums> albums;

    public void setAlbums(List<Albums> albums) {
        this.albums = albums;
    }

    public List<Albums> getAlbums() {
        return albums;
    }

    public static class Albums {

        private String series_id;
        private String album;
        private String album_logo;
        /**
         * Defaults to 0 when never set, and any int, negative included, is accepted.
         */
        private int charge_count;

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public void setAlbum_logo(String album_logo) {
            this.album_logo = album_logo;
        }

        public String getSeries_id() {
            return series_id;
        }

        public String getAlbum() {
            return album;
        }

        public String getAlbum_logo() {
            return album_logo;
        }

        public int getCharge_count() {
            return charge_count;
        }

        public void setCharge_count(int charge_count) {
            this.charge_count = charge_count;
        }
    }
}
