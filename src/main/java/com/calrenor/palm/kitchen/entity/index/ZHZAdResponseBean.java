/*
 * Each Ad exposes src, url and clk through getters, while imp is a public Gson JsonObject that is
 * read directly, so its grouped values must be walked as JSON rather than as typed fields.
 */
package com.calrenor.palm.kitchen.entity.index;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 互众开屏广告的返回：每条广告有图片 src、落地页 url、点击上报 clk，以及按名字分组的曝光上报地址 imp
 */
public class ZHZAdResponseBean {
    private List<Ad> ad;

    public List<Ad> getAd() {
        return ad;
    }

    public static class Ad {
        private String src;
        private String url;
        private String[] clk;
        // 每个值是一组曝光上报地址（JSON 数组）
        public JsonObject imp;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }

        public String[] getClk() {
            return clk;
        }
    }
}
