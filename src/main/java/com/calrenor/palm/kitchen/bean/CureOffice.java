package com.calrenor.palm.kitchen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VIP禁忌表
 * @ClassName: CureOffice
 */
public class CureOffice  implements Parcelable{
	String primary;
	String secondary;
	String tertiary;
	String quaternary;
	String quinary;
	/***************************************************************************
	 * 方法声明
	 **************************************************************************/
	
	/**
	 * @param primary the primary to set
	 */
	public void setPrimary(String primary) {
		this.primary = primary;
	}
	/**
	 * @return the primary
	 */
	public String getPrimary() {
		return primary;
	}
	/**
	 * @param secondary the secondary to set
	 */
	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}
	/**
	 * @return the secondary
	 */
	public String getSecondary() {
		return secondary;
	}
	/**
	 * @param quaternary the quaternary to set
	 */
	public void setQuaternary(String quaternary) {
		this.quaternary = quaternary;
	}
	/**
	 * @return the quaternary
	 */
	public String getQuaternary() {
		return quaternary;
	}
	/**
	 * @param tertiary the tertiary to set
	 */
	public void setTertiary(String tertiary) {
		this.tertiary = tertiary;
	}
	/**
	 * @param quinary the quinary to set
	 */
	public void setQuinary(String quinary) {
		this.quinary = quinary;
	}
	/**
	 * @return the tertiary
	 */
	public String getTertiary() {
		return tertiary;
	}
	
	/** The office's name (secondary). */
	public String getName() {
		return secondary;
	}

	/** The office's picture (tertiary). */
	public String getImageUrl() {
		return tertiary;
	}

	/** The names of the office's diseases, as one line (quaternary). */
	public String getDiseaseNames() {
		return quaternary;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order primary, secondary, tertiary, quaternary, quinary is the order CREATOR
		// must read the values back. Changing one side without the other shifts values into the
		// wrong fields.
		dest.writeString(primary);
		dest.writeString(secondary);
		dest.writeString(tertiary);
		dest.writeString(quaternary);
		dest.writeString(quinary);
	}
	

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors, only strings.
		return 0;
	}

	/**
	 * Rebuilding from a Parcel is handled by CureOfficeCreator, which has to mirror writeToParcel.
	 */
	public static final Parcelable.Creator<CureOffice> CREATOR= new CureOfficeCreator();
	

}
