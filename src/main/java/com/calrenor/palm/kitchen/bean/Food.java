/*
 * Holds one recipe record as plain string fields so it can be passed between Android components as
 * a Parcelable. Callers fill it through setters, and named getters such as getFoodName and
 * getCommentCount read the same slot and extra fields under clearer names. writeToParcel flattens
 * the 23 slot fields in a fixed A-to-W order, and CREATOR is the hook Android uses to rebuild an
 * instance from that parcel.
 */
package com.calrenor.palm.kitchen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Food implements Parcelable {
	/**
	 * Slot fields have package access, so code in this package can read or set them directly as
	 * well as through the accessors.
	 */
	String slotA;// 食谱ID
	String slotB;// 食谱名称
	String slotC;// 食谱图片
	String slotD;// 标签
	String slotE;// 菜系ID
	String slotF;// 地域ID
	String slotG;// 地域
	String slotH;
	String slotI;// 菜名
	String slotJ;// 菜品图片
	String slotK;// 所属食材id
	String slotL;// 所属食材
	String slotM;// 0上架。1下架
	String slotN;
	String slotO;// 观看次数
	/**
	 * extraA to extraC and tagX to tagZ are not part of the parceled form, because writeToParcel
	 * writes only the slot fields.
	 */
	private String extraA;
	private String extraB;
	private String extraC;
	private String tagX;
	private String tagY;
	private String tagZ;
	String slotP;
	String slotQ;
	String slotR;// 关系表id
	String slotS;// 食谱原料
	String slotT;// 操作
	String slotU;// 小tips
	String slotV;// 建议器具
	String slotW;// tag

	public String getExtraA() {
		return extraA;
	}

	public void setExtraA(String extraA) {
		this.extraA = extraA;
	}

	public String getExtraB() {
		return extraB;
	}

	public void setExtraB(String extraB) {
		this.extraB = extraB;
	}

	public String getExtraC() {
		return extraC;
	}

	public void setExtraC(String extraC) {
		this.extraC = extraC;
	}

	public void setTagZ(String tagZ) {
		this.tagZ = tagZ;
	}

	public void setTagY(String tagY) {
		this.tagY = tagY;
	}

	public void setTagX(String tagX) {
		this.tagX = tagX;
	}

	public String getSlotA() {
		return slotA;
	}

	public void setSlotA(String slotA) {
		this.slotA = slotA;
	}

	public void setSlotB(String slotB) {
		this.slotB = slotB;
	}

	public void setSlotC(String slotC) {
		this.slotC = slotC;
	}

	public void setSlotR(String slotR) {
		this.slotR = slotR;
	}

	public String getSlotD() {
		return slotD;
	}

	public void setSlotD(String slotD) {
		this.slotD = slotD;
	}

	public String getSlotE() {
		return slotE;
	}

	public void setSlotE(String slotE) {
		this.slotE = slotE;
	}

	public String getSlotG() {
		return slotG;
	}

	public void setSlotG(String slotG) {
		this.slotG = slotG;
	}

	public void setSlotH(String slotH) {
		this.slotH = slotH;
	}
	public String getSlotI() {
		return slotI;
	}

	public void setSlotI(String slotI) {
		this.slotI = slotI;
	}

	public String getSlotJ() {
		return slotJ;
	}

	public void setSlotJ(String slotJ) {
		this.slotJ = slotJ;
	}

	public void setSlotK(String slotK) {
		this.slotK = slotK;
	}

	public void setSlotL(String slotL) {
		this.slotL = slotL;
	}

	public void setSlotM(String slotM) {
		this.slotM = slotM;
	}

	public void setSlotN(String slotN) {
		this.slotN = slotN;
	}

	public String getSlotO() {
		return slotO;
	}

	public void setSlotO(String slotO) {
		this.slotO = slotO;
	}

	public String getSlotP() {
		return slotP;
	}

	public void setSlotP(String slotP) {
		this.slotP = slotP;
	}

	public void setSlotQ(String slotQ) {
		this.slotQ = slotQ;
	}

	public void setSlotS(String slotS) {
		this.slotS = slotS;
	}

	public void setSlotT(String slotT) {
		this.slotT = slotT;
	}

	public void setSlotU(String slotU) {
		this.slotU = slotU;
	}

	public void setSlotV(String slotV) {
		this.slotV = slotV;
	}

	public void setSlotW(String slotW) {
		this.slotW = slotW;
	}

	/**
	 * Zero means the parcel carries no file descriptors or other special objects.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the whole format, because writeString stores no field names. A creator
	 * must read the 23 strings back in exactly this A-to-W order, so adding, removing or moving a
	 * field means changing both sides together. Null slots may be written, and flags is not used.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(slotA);
		parcel.writeString(slotB);
		parcel.writeString(slotC);
		parcel.writeString(slotD);
		parcel.writeString(slotE);
		parcel.writeString(slotF);
		parcel.writeString(slotG);
		parcel.writeString(slotH);
		parcel.writeString(slotI);
		parcel.writeString(slotJ);
		parcel.writeString(slotK);
		parcel.writeString(slotL);
		parcel.writeString(slotM);
		parcel.writeString(slotN);
		parcel.writeString(slotO);
		parcel.writeString(slotP);
		parcel.writeString(slotQ);
		parcel.writeString(slotR);
		parcel.writeString(slotS);
		parcel.writeString(slotT);
		parcel.writeString(slotU);
		parcel.writeString(slotV);
		parcel.writeString(slotW);
	}

	/**
	 * Android finds this field by the name CREATOR when it unparcels a Food, so it must stay
	 * public, static and named this way.
	 */
	public static final Creator<Food> CREATOR = new FoodCreator();

	/** 食谱ID (slotA). */
	public String getFoodId() {
		return slotA;
	}

	/** 食谱名称 (slotB). */
	public String getFoodName() {
		return slotB;
	}

	/** 食谱图片 (slotC). */
	public String getImageUrl() {
		return slotC;
	}

	/** 所属食材id (slotK). */
	public String getVegetableId() {
		return slotK;
	}

	/** 所属食材 (slotL). */
	public String getVegetableName() {
		return slotL;
	}

	/** 食谱原料 (slotS). */
	public String getRawMaterial() {
		return slotS;
	}

	/** 辅料 (slotH). */
	public String getSeasoning() {
		return slotH;
	}

	/** 英文名 (slotN). */
	public String getEnglishName() {
		return slotN;
	}

	/** 视频A, the first part of the recipe's video (slotP). */
	public String getVideoAUrl() {
		return slotP;
	}

	/** 视频B, the second part, if any (slotQ). */
	public String getVideoBUrl() {
		return slotQ;
	}

	/** 评论数 (extraA). */
	public String getCommentCount() {
		return extraA;
	}

	/** 收藏数 (extraB). */
	public String getCollectionCount() {
		return extraB;
	}

	/** 分享数 (extraC). */
	public String getShareCount() {
		return extraC;
	}

	public String getSlotF() {
		return slotF;
	}

	public void setSlotF(String slotF) {
		this.slotF = slotF;
	}

}
