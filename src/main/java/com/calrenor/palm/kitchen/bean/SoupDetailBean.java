/*
 * Read-only holder for a gift box's detail page. It has no setters, so its fields are filled by
 * writing them directly, and any field left unset reads as null.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A nutrition soup gift box: its video and cover, materials (name and picture each), method steps,
 * food science, prices and the box's picture.
 */
public class SoupDetailBean implements Serializable {
	private String goodsId;
	private String playUrl;
	private String coverImageUrl;
	private String rawMaterialText;
	private String seasoningText;
	private String materialImageUrl;
	/**
	 * Each material is a map of string keys to string values, not a typed item. The keys come from
	 * whatever fills the list, so every reader must use the same keys.
	 */
	private List<HashMap<String, String>> materialList;
	/**
	 * The steps are MethodStepBean items, which are Serializable themselves, so the whole bean can
	 * be serialized.
	 */
	private List<MethodStepBean> methodSteps;
	private String methodText;
	private String healthGuideImageUrl;
	private String healthGuideText;
	private String kindRemindText;
	/**
	 * Both prices are kept as text, so they must be parsed before any arithmetic or comparison.
	 */
	private String currentPrice;
	private String originalPrice;
	private String boxImageUrl;

	public String getGoodsId() {
		return goodsId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public String getRawMaterialText() {
		return rawMaterialText;
	}

	public String getSeasoningText() {
		return seasoningText;
	}

	public String getMaterialImageUrl() {
		return materialImageUrl;
	}

	public List<HashMap<String, String>> getMaterialList() {
		return materialList;
	}

	public List<MethodStepBean> getMethodSteps() {
		return methodSteps;
	}

	public String getMethodText() {
		return methodText;
	}

	public String getHealthGuideImageUrl() {
		return healthGuideImageUrl;
	}

	public String getHealthGuideText() {
		return healthGuideText;
	}

	public String getKindRemindText() {
		return kindRemindText;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getBoxImageUrl() {
		return boxImageUrl;
	}
}
