/*
 * Holds a result made of an int code, a msg string, a list of Imp entries and a list of Debuginfo
 * entries. Each Imp carries string identifiers and links, an int action, a float win_price, the
 * clicktk and imptk string arrays, and a list of ImageList items that pair iurl with an int type.
 * Data is reached from the outer imp list down to each Imp and then to its images. No method
 * checks code or copies lists and arrays.
 */
package com.calrenor.palm.kitchen.entity.config;

import java.util.List;

public class ZSellBuyAds {

    /**
     * The fields are public and also have accessors, so direct writes and setter calls change the
     * same value.
     */
    public int code;
    public String msg;
    public List<Imp> imp;
    public List<Debuginfo> debuginfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Debuginfo> getDebuginfo() {
        return debuginfo;
    }

    public void setDebuginfo(List<Debuginfo> debuginfo) {
        this.debuginfo = debuginfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Imp> getImp() {
        return imp;
    }

    public void setImp(List<Imp> imp) {
        this.imp = imp;
    }

    @Override
    public String toString() {
        return "ZsellBuyAds{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", debuginfo=" + debuginfo +
                '}';
    }

    /**
     * Static nested class, so instances can exist without an outer ZSellBuyAds; its instances fill
     * the imp list.
     */
    public static class Imp {
        public String   impid;
        public String   crid;
        public String   adsource;
        public String   link;
        public String   adid;
        public int      action;
        public String   compid;
        public String   deeplink;
        public String   aduser;
        /**
         * win_price is a float, so it keeps about seven significant digits and decimal amounts may
         * not be exact.
         */
        public float    win_price;
        /**
         * The array setters keep the caller's array itself, so later edits to it show through
         * getClicktk and getImptk.
         */
        public String[] clicktk;
        public String[] imptk;
        public List<ImageList> image;

        public String[] getClicktk() {
            return clicktk;
        }

        public void setClicktk(String[] clicktk) {
            this.clicktk = clicktk;
        }

        public String[] getImptk() {
            return imptk;
        }

        public void setImptk(String[] imptk) {
            this.imptk = imptk;
        }

        public float getWin_price() {
            return win_price;
        }

        public void setWin_price(float win_price) {
            this.win_price = win_price;
        }

        public String getImpid() {
            return impid;
        }

        public void setImpid(String impid) {
            this.impid = impid;
        }

        public String getCrid() {
            return crid;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public String getAdsource() {
            return adsource;
        }

        public void setAdsource(String adsource) {
            this.adsource = adsource;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getCompid() {
            return compid;
        }

        public void setCompid(String compid) {
            this.compid = compid;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getAduser() {
            return aduser;
        }

        public void setAduser(String aduser) {
            this.aduser = aduser;
        }

        public List<ImageList> getImage() {
            return image;
        }

        public void setImage(List<ImageList> image) {
            this.image = image;
        }

        /**
         * ImageList is an inner, non-static class: creating one needs an enclosing Imp instance,
         * written as imp.new ImageList().
         */
        public class ImageList {

            private String iurl;
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getIurl() {
                return iurl;
            }

            public void setIurl(String iurl) {
                this.iurl = iurl;
            }
        }

        public class Clicktk {

        }

        public class Imptk {

        }
    }

    /**
     * Debuginfo has no members and is private, so code outside this class can hold debuginfo
     * elements only as Object.
     */
    private class Debuginfo {
    }
}
