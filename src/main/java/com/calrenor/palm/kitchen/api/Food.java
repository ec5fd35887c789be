/*
 * A recipe record of 23 string fields that can move between Android components as a Parcelable.
 * Values go in and out through plain accessors. writeToParcel writes every field in a fixed order,
 * and the static CREATOR is the entry Android uses to turn a parcel back into a Food. Nothing is
 * checked or converted, so values such as cook time, price or servings stay text exactly as given,
 * and any field may be null.
 */
package com.calrenor.palm.kitchen.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Food implements Parcelable {

	String id;

	String name;

	/**
	 * Kept apart from imageUrl; each has its own accessors and its own slot in the parcel.
	 */
	String picture;
	// 材料 string array
	String ingredients;

	String description;

	String category;

	String tips;

	/**
	 * difficulty, like tags, author and source, has a setter but no getter here, so its value
	 * leaves this object only through the parcel.
	 */
	String difficulty;

	// 步骤
	String steps;

	String cookTime;
	// 标签 string
	String tags;
	// 份量 string
	String servings;
	// 派系 string
	String cuisine;
	// 作者 string
	String author;

	String nutrition;

	String origin;

	String source;

	// 图片 string
	String imageUrl;
	// video url
	String videoUrl;

	String level;

	String price;
	// 单位
	String unit;

	String notes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getSteps() {
		return steps;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getCookTime() {
		return cookTime;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getServings() {
		return servings;
	}

	public void setCookTime(String cookTime) {
		this.cookTime = cookTime;
	}

	public String getCuisine() {
		return cuisine;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getNutrition() {
		return nutrition;
	}

	public void setServings(String servings) {
		this.servings = servings;

	}

	public String getOrigin() {
		return this.origin;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLevel() {
		return level;
	}

	public void setNutrition(String nutrition) {
		this.nutrition = nutrition;
	}

	public String getPrice() {
		return this.price;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setVideoUrl(String url) {
		this.videoUrl = url;
	}

	public String getCategory() {
		return category;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel's layout: a reader must take the 23 strings back in exactly
		// this sequence, or every later field lands in the wrong one. A new field has to be
		// appended here and at the same position where the parcel is read.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(picture);
		dest.writeString(ingredients);
		dest.writeString(description);
		dest.writeString(category);
		dest.writeString(tips);
		dest.writeString(difficulty);
		dest.writeString(steps);
		dest.writeString(cookTime);
		dest.writeString(tags);
		dest.writeString(servings);
		dest.writeString(cuisine);
		dest.writeString(author);
		dest.writeString(nutrition);
		dest.writeString(origin);
		dest.writeString(source);
		dest.writeString(imageUrl);
		dest.writeString(videoUrl);
		dest.writeString(level);
		dest.writeString(price);
		dest.writeString(unit);
		dest.writeString(notes);

	}

	/**
	 * Android looks up this public static field by name to rebuild Food objects; with the raw
	 * Creator type, callers receive Object unless they cast.
	 */
	public static final Parcelable.Creator CREATOR = new FoodCreator();

}
