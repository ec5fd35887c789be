/*
 * Holds one online-shop entry from a brand's detail and builds an array of such beans from a JSON
 * array, one bean per element in the same order.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类描述的是：品牌详情---在线购买的实体类
 */
public class BrandDetailBuyOnLine implements Serializable {
    private String showName;
    private String imageFilename;
    private String shopUrl;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * The result is sized to jsons.length(), so an empty input gives a zero-length array; an
     * element that is not an object or lacks any of the three keys throws JSONException, and
     * nothing is returned.
     */
    public static BrandDetailBuyOnLine[] getBrandDetailBuyOnLine(JSONArray jsons) throws JSONException{
        BrandDetailBuyOnLine[] brands=new BrandDetailBuyOnLine[jsons.length()];
        JSONObject json = null;
        for(int i=0;i<jsons.length();i++){
         json = jsons.getJSONObject(i);
         BrandDetailBuyOnLine brand = new BrandDetailBuyOnLine();
         // The source key is "shopName", stored under showName.
         brand.setShowName(json.getString("shopName"));
         brand.setImageFilename(json.getString("imageFilename"));
         brand.setShopUrl(json.getString("shopUrl"));
         brands[i] = brand;
        }
       return brands; 
    }
    
}
