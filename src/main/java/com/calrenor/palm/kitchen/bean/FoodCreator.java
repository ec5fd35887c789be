/*
 * Parcelable creator for Food. createFromParcel turns a parcel back into a Food, and newArray
 * gives correctly typed arrays of them.
 */
package com.calrenor.palm.kitchen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Food from a parcel: the 23 slots in the order writeToParcel writes them, slotA to
 * slotW.
 */
public class FoodCreator implements Parcelable.Creator<Food> {
	@Override
	public Food createFromParcel(Parcel parcel) {
		// The slots are assigned directly, so Food's fields must stay visible to this package.
		Food food = new Food();
		// Reads must match Food's writes one for one, in the same sequence. A parcel carries no
		// field names, so a missing, extra or reordered read moves every later value into the
		// wrong slot.
		food.slotA = parcel.readString();
		food.slotB = parcel.readString();
		food.slotC = parcel.readString();
		food.slotD = parcel.readString();
		food.slotE = parcel.readString();
		food.slotF = parcel.readString();
		food.slotG = parcel.readString();
		food.slotH = parcel.readString();
		food.slotI = parcel.readString();
		food.slotJ = parcel.readString();
		food.slotK = parcel.readString();
		food.slotL = parcel.readString();
		food.slotM = parcel.readString();
		food.slotN = parcel.readString();
		food.slotO = parcel.readString();
		food.slotP = parcel.readString();
		food.slotQ = parcel.readString();
		food.slotR = parcel.readString();
		food.slotS = parcel.readString();
		food.slotT = parcel.readString();
		food.slotU = parcel.readString();
		food.slotV = parcel.readString();
		food.slotW = parcel.readString();
		return food;
	}

	@Override
	public Food[] newArray(int size) {
		return new Food[size];
	}
}
