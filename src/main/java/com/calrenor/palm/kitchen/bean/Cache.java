/*
 * Carries the download state of one food item's cached media: two videos and an image, with their
 * URLs, progress and sizes, plus list-selection flags. Every size and progress value is held as a
 * String, so any arithmetic on them needs parsing first. Per its field comment, the int
 * downloadType uses the same codes as the constants DOWNLOAD (1), WAIT (2) and PAUSE (3).
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

public class Cache implements Serializable {

	//等待
	public static final int WAIT=2;
	//正在下载 
	public static final int DOWNLOAD=1;
	//暂停
	public static final int PAUSE=3;
	
	//缓存ID
	private String CacheId;
	//食材ID
	private String foodId;
	//食材名称
	private String foodName;
	//A视频名称
	private String videoA;
	//B视频名称
	private String videoB;
	//食材图片url
	private String foodImageUrl;
	//是否下载完成
	private String Complete;
	//A视频下载路径
	private String videoA_Url;
	//A视频下载进度
	private String videoA_download_progress;
	//A视频总大小
	private String videoA_total_size;
	//B视频下载路径
	private String videoB_Url;
	//B视频下载进度
	private String videoB_download_progress;
	//B视频总大小
	private String videoB_total_size;
	//图片下载路径
	private String Image_Url;
	//图片下载进度
	private String foodImageUrl_download_progress;
	//图片总大小
	private String foodImageUrl_total_size;
	//下载总大小
	private String totalSize;
	
	//食材下载状态（1：下载；2：等待；3：暂停）
	private int downloadType;
	
	//第一次进入食材视频页面选中状态    false为未选中  true为选中
	private boolean ischeck=false;
	//标志位：当一个食材被下载，无论是A版还是B版，都显示蓝色
	private String foodDownload;
	
	/**
	 * ischeck starts false, so a new Cache is unselected until this setter is called.
	 */
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
	/**
	 * Returns 0 for a Cache whose type was never set, since neither constructor assigns it, and 0
	 * matches none of DOWNLOAD, WAIT or PAUSE.
	 */
	public int getDownloadType() {
		return downloadType;
	}
	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}
	
	/**
	 * foodDownload is also left null by both constructors and changes only through its setter.
	 */
	public String getFoodDownload() {
		return foodDownload;
	}
	public void setFoodDownload(String foodDownload) {
		this.foodDownload = foodDownload;
	}
	public String getCacheId() {
		return CacheId;
	}
	/**
	 * The parameter's lower-case name differs from the field CacheId, so a bare assignment reaches
	 * the field here.
	 */
	public void setCacheId(String cacheId) {
		CacheId = cacheId;
	}
	public String getFoodId() {
		return foodId;
	}
	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public String getVideoA() {
		return videoA;
	}
	public void setVideoA(String videoA) {
		this.videoA = videoA;
	}
	public String getVideoB() {
		return videoB;
	}
	public void setVideoB(String videoB) {
		this.videoB = videoB;
	}
	public String getFoodImageUrl() {
		return foodImageUrl;
	}
	public void setFoodImageUrl(String foodImageUrl) {
		this.foodImageUrl = foodImageUrl;
	}
	public String getComplete() {
		return Complete;
	}
	/**
	 * As in setCacheId, complete and Complete differ in case, so the field is assigned without
	 * this.
	 */
	public void setComplete(String complete) {
		Complete = complete;
	}
	public String getVideoA_Url() {
		return videoA_Url;
	}
	public void setVideoA_Url(String videoA_Url) {
		this.videoA_Url = videoA_Url;
	}
	public String getVideoA_download_progress() {
		return videoA_download_progress;
	}
	public void setVideoA_download_progress(String videoA_download_progress) {
		this.videoA_download_progress = videoA_download_progress;
	}
	public String getVideoA_total_size() {
		return videoA_total_size;
	}
	public void setVideoA_total_size(String videoA_total_size) {
		this.videoA_total_size = videoA_total_size;
	}
	public String getVideoB_Url() {
		return videoB_Url;
	}
	public void setVideoB_Url(String videoB_Url) {
		this.videoB_Url = videoB_Url;
	}
	public String getVideoB_download_progress() {
		return videoB_download_progress;
	}
	public void setVideoB_download_progress(String videoB_download_progress) {
		this.videoB_download_progress = videoB_download_progress;
	}
	public String getVideoB_total_size() {
		return videoB_total_size;
	}
	public void setVideoB_total_size(String videoB_total_size) {
		this.videoB_total_size = videoB_total_size;
	}
	public String getImage_Url() {
		return Image_Url;
	}
	public void setImage_Url(String image_Url) {
		Image_Url = image_Url;
	}
	public String getFoodImageUrl_download_progress() {
		return foodImageUrl_download_progress;
	}
	public void setFoodImageUrl_download_progress(
			String foodImageUrl_download_progress) {
		this.foodImageUrl_download_progress = foodImageUrl_download_progress;
	}
	public String getFoodImageUrl_total_size() {
		return foodImageUrl_total_size;
	}
	public void setFoodImageUrl_total_size(String foodImageUrl_total_size) {
		this.foodImageUrl_total_size = foodImageUrl_total_size;
	}
	public String getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}
	/**
	 * Leaves every field at its default: Strings null, downloadType 0, ischeck false.
	 */
	public Cache(){
		
	}
	/**
	 * All seventeen arguments are Strings taken by position, in the same order as the field
	 * declarations, so swapped arguments still compile; downloadType, ischeck and foodDownload are
	 * not among them.
	 */
	public Cache(String CacheId, String foodId, String foodName,
			String videoA, String videoB, String foodImageUrl, String Complete, 
			String videoA_Url, String videoA_download_progress, String videoA_total_size,
			String videoB_Url, String videoB_download_progress, String videoB_total_size,
			String Image_Url, String foodImageUrl_download_progress, String foodImageUrl_total_size,
			String totalSize) {
		// super() calls Object's constructor, which Java would insert anyway.
		super();
		// this. is required because the parameter CacheId shadows the field; a bare CacheId =
		// CacheId would only reassign the parameter and leave the field null. The same holds for
		// Complete and Image_Url below.
		this.CacheId = CacheId;
		this.foodId = foodId;
		this.foodName = foodName;
		this.videoA = videoA;
		this.videoB = videoB;
		this.foodImageUrl = foodImageUrl;
		this.Complete = Complete;		
		this.videoA_Url = videoA_Url;
		this.videoA_download_progress = videoA_download_progress;
		this.videoA_total_size = videoA_total_size;
		this.videoB_Url = videoB_Url;
		this.videoB_download_progress = videoB_download_progress;
		this.videoB_total_size = videoB_total_size;	
		this.Image_Url = Image_Url;
		this.foodImageUrl_download_progress = foodImageUrl_download_progress;
		this.foodImageUrl_total_size = foodImageUrl_total_size;
		// totalSize is stored as given and is not computed from the three per-file sizes.
		this.totalSize = totalSize;		
	}
	
}
