/*
 * Holds one list entry with id, name, image file and video name, and fills it from a single JSON
 * object, one object per call.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：品牌列表的实体类
 */
public class Breed implements Serializable {
    private String breedId;
    private String breedName;
    private String imageFilename;
    private String enjoyVideoName;
    
    public String getBreedId() {
        return breedId;
    }
    public void setBreedId(String breedId) {
        this.breedId = breedId;
    }
    public String getBreedName() {
        return breedName;
    }
    public void setBreedName(String breedName) {
        this.breedName = breedName;
    }
    public String getImageFilename() {
        return imageFilename;
    }
    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }
    public String getEnjoyVideoName() {
        return enjoyVideoName;
    }
    public void setEnjoyVideoName(String enjoyVideoName) {
        this.enjoyVideoName = enjoyVideoName;
    }

    /**
     * All four keys are required: a missing one throws JSONException before the bean is returned.
     * Two keys differ from the fields: "name" feeds breedName and "materialFilename" feeds
     * imageFilename.
     */
    public static Breed getBreed(JSONObject json) throws JSONException{
        Breed breed = new Breed();
        breed.setBreedId(json.getString("breedId"));
        breed.setBreedName(json.getString("name"));
        breed.setImageFilename(json.getString("materialFilename"));
        // enjoyVideoName is read from a key spelled the same as its field.
        breed.setEnjoyVideoName(json.getString("enjoyVideoName"));
        return breed;
    }
    
}
