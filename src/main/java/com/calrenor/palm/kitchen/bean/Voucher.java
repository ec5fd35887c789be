/*
 * Holds a receipt name with its receipt and warranty-card image file names. getVoucher turns a
 * JSON array into a Voucher array of the same length, in element order.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voucher implements Serializable{
private String name;//名称，小票上的名称，区分售后卡的编号
private String receiptFilename;//小票图片
private String voucherFilename;//保修卡图片
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getReceiptFilename() {
	return receiptFilename;
}
public void setReceiptFilename(String receiptFilename) {
	this.receiptFilename = receiptFilename;
}
public String getVoucherFilename() {
	return voucherFilename;
}
public void setVoucherFilename(String voucherFilename) {
	this.voucherFilename = voucherFilename;
}

public static Voucher[] getVoucher(JSONArray json) throws JSONException{
	Voucher[] vouchers= new Voucher[json.length()];
	for (int i = 0; i < json.length(); i++) {
		JSONObject obj = json.getJSONObject(i);
		Voucher voucher=new Voucher();
		// All three keys are required in every element. If one is missing, JSONException is thrown
		// and no array is returned.
		voucher.setName(obj.getString("name"));
		voucher.setReceiptFilename(obj.getString("receiptFilename"));
		voucher.setVoucherFilename(obj.getString("voucherFilename"));
		vouchers[i]=voucher;
	}
	return vouchers;
}
}
