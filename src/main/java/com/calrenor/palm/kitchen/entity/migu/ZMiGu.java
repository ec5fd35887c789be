/*
 * Holds a reply with a code string and a DataBean of account flags, a luckDraw string, a member
 * link and a list of coupons, each coupon with a title, content and link. Every class here, nested
 * ones included, implements Serializable, so the whole tree can be serialized together.
 */
package com.calrenor.palm.kitchen.entity.migu;

import java.io.Serializable;
import java.util.List;

/**
 * MiGu reply: whether the user bound a phone and is a member, the member link and the coupons.
 */
public class ZMiGu implements Serializable {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Both flags are primitive booleans, so when nothing sets them they read as false rather
         * than null.
         */
        private boolean isBindingPhone;
        private boolean isMiGuMeber;
        private String luckDraw;
        private MiGuMemberLinkBean miGuMemberLink;
        /**
         * May be null or empty, so callers must guard before iterating.
         */
        private List<CouponBean> coupon;

        public boolean isBindingPhone() {
            return isBindingPhone;
        }

        public boolean isIsMiGuMeber() {
            return isMiGuMeber;
        }

        public String getLuckDraw() {
            return luckDraw;
        }

        public MiGuMemberLinkBean getMiGuMemberLink() {
            return miGuMemberLink;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public static class MiGuMemberLinkBean implements Serializable {

            private String link;

            public String getLink() {
                return link;
            }
        }

        public static class CouponBean implements Serializable {

            private String title;
            private String content;
            private String link;

            public String getTitle() {
                return title;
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
