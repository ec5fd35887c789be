/*
 * Holds the details of one disease: id, name, description, advice on food and daily life, and an
 * image name, all as Strings set and read through plain accessors.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

public class Disease implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized Disease objects be read back after compatible class
	 * changes; changing it makes ObjectInputStream reject data written earlier with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2234444806136904131L;
	//病名ID
	private String diseaseId;
	//病名
	private String diseaseName;
	//病名描述
	private String diseaseDescribe;
	//适合吃的食物
	private String fitEat;
	//要小心的食材
	private String carefulEat;
	//适合生活习惯
	private String lifeSuit;
	//生活禁忌
	private String lifeTaboo;
	//病害图片
	private String imageName;
	/**
	 * This class has no JSON parser, so every value arrives through the setters and stays null
	 * until then.
	 */
	public String getDiseaseId() {
		return diseaseId;
	}
	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}
	public String getDiseaseName() {
		return diseaseName;
	}
	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}
	public String getDiseaseDescribe() {
		return diseaseDescribe;
	}
	public void setDiseaseDescribe(String diseaseDescribe) {
		this.diseaseDescribe = diseaseDescribe;
	}
	public String getFitEat() {
		return fitEat;
	}
	public void setFitEat(String fitEat) {
		this.fitEat = fitEat;
	}
	public String getCarefulEat() {
		return carefulEat;
	}
	public void setCarefulEat(String carefulEat) {
		this.carefulEat = carefulEat;
	}
	public String getLifeSuit() {
		return lifeSuit;
	}
	public void setLifeSuit(String lifeSuit) {
		this.lifeSuit = lifeSuit;
	}
	public String getLifeTaboo() {
		return lifeTaboo;
	}
	public void setLifeTaboo(String lifeTaboo) {
		this.lifeTaboo = lifeTaboo;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	
	
}
