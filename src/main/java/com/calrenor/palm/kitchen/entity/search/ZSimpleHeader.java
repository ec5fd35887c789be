/*
 * Serves only as an outer holder for nested types; ZSearchData is the one class with fields, a
 * pair of read-only strings, album and series_name.
 */
package com.calrenor.palm.kitchen.entity.search;

/**
 * Holder of the course-search word type shown by ZFlowLayoutIP.
 */
public class ZSimpleHeader {

    public static class ZSimpleTextSearch {

        public static class ZSearchData {

            private String album;
            private String series_name;

            public String getAlbum() {
                return album;
            }

            public String getSeries_name() {
                return series_name;
            }
        }
    }
}
