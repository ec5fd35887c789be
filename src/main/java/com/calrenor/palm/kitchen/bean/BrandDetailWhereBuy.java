/*
 * Holds one place-to-buy entry from a brand's detail, with name, image file, phone, email and
 * address, and builds an array of such beans from a JSON array, keeping the element order.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：品牌详情哪里购买的实体类
 */
public class BrandDetailWhereBuy implements Serializable {
    private String marketName;
    private String imageFilename;
    private String phone;
    private String email;
    private String marketAddress;
    
    public String getMarketName() {
        return marketName;
    }
    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
    public String getImageFilename() {
        return imageFilename;
    }
    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getMarketAddress() {
        return marketAddress;
    }
    public void setMarketAddress(String marketAddress) {
        this.marketAddress = marketAddress;
    }
    
    /**
     * Each element must be an object carrying all five keys, and the first missing one makes
     * getString throw JSONException. That aborts the whole conversion, so callers get either a
     * full array or none. With three elements the result has three slots, and index i is filled
     * from element i.
     */
    public static BrandDetailWhereBuy[] getBrandDetailWhereBuy(JSONArray jsons) throws JSONException{
        BrandDetailWhereBuy[] brands = new BrandDetailWhereBuy[jsons.length()];
        JSONObject json = null;
        for(int i=0;i<jsons.length();i++){
            json = jsons.getJSONObject(i);
            BrandDetailWhereBuy brand = new BrandDetailWhereBuy();
            // The JSON keys match the field names one to one.
            brand.setMarketName(json.getString("marketName"));
            brand.setImageFilename(json.getString("imageFilename"));
            brand.setPhone(json.getString("phone"));
            brand.setEmail(json.getString("email"));
            brand.setMarketAddress(json.getString("marketAddress"));
            brands[i] = brand;
        }
        return brands;
        
    }
    
}
