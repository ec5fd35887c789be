package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUserInfo implements Serializable {
	private String sellerPhone;// 推荐人手机号码
	private String name;// 用户姓名
	private String sex;// 性别
	private String address;// 用户地址
	private String identifications;// 身份证号
	private String sn;// 设备sn号
	private String userPhone;// 用户手机号码
	private String receiptFilename;// 小票图片
	private String voucherFilename;// 保修卡图片

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdentifications() {
		return identifications;
	}

	public void setIdentifications(String identifications) {
		this.identifications = identifications;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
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

	/**
	 * sellerPhone is required and throws JSONException when absent; every other field is read only
	 * if its word occurs somewhere in the serialized text (name only if its own key is present). That
	 * test is a substring search, so a short word like "sn" can match inside another key or value, and getString then
	 * throws if the key itself is missing. "> 0" works because the text always starts with '{'.
	 */
	public static ServiceUserInfo getServiceUserInfo(JSONObject obj)
			throws JSONException {
		ServiceUserInfo userInfo = new ServiceUserInfo();
		userInfo.setSellerPhone(obj.getString("sellerPhone"));
		if (obj.has("name"))
			userInfo.setName(obj.getString("name"));
		if (obj.toString().indexOf("sex") > 0)
			userInfo.setSex(obj.getString("sex"));
		if (obj.toString().indexOf("address") > 0)
			userInfo.setAddress(obj.getString("address"));
		if (obj.toString().indexOf("identifications") > 0)
			userInfo.setIdentifications(obj.getString("identifications"));
		if (obj.toString().indexOf("sn") > 0)
			userInfo.setSn(obj.getString("sn"));
		if (obj.toString().indexOf("userPhone") > 0)
			userInfo.setUserPhone(obj.getString("userPhone"));
		if (obj.toString().indexOf("receiptFilename") > 0)
			userInfo.setReceiptFilename(obj.getString("receiptFilename"));
		if (obj.toString().indexOf("voucherFilename") > 0)
			userInfo.setVoucherFilename(obj.getString("voucherFilename"));

		return userInfo;

	}
}
