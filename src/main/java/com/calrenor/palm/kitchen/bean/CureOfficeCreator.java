package com.calrenor.palm.kitchen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CureOffice from a parcel: primary, secondary, tertiary, quaternary and quinary, in the
 * order writeToParcel writes them.
 */
public class CureOfficeCreator implements Parcelable.Creator<CureOffice> {
	@Override
	public CureOffice createFromParcel(Parcel parcel) {
		CureOffice office = new CureOffice();
		office.setPrimary(parcel.readString());
		office.setSecondary(parcel.readString());
		office.setTertiary(parcel.readString());
		office.setQuaternary(parcel.readString());
		office.setQuinary(parcel.readString());
		return office;
	}

	@Override
	public CureOffice[] newArray(int size) {
		return new CureOffice[size];
	}
}
