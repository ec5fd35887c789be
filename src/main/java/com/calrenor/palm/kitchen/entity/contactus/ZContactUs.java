/*
 * Holds a list of contact entries. Each entry's sort code tells which kind of contact it is.
 */
package com.calrenor.palm.kitchen.entity.contactus;

import java.util.List;

/**
 * Contact reply: sort "0" WeChat, "1" QQ, "2" business, "3" mail.
 */
public class ZContactUs {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * Held as text, so code has to compare it with strings such as "0" rather than with
         * numbers.
         */
        private String sort;
        private String url;
        private String department;
        private String contact;

        public String getSort() {
            return sort;
        }

        public String getUrl() {
            return url;
        }

        public String getDepartment() {
            return department;
        }

        public String getContact() {
            return contact;
        }
    }
}
