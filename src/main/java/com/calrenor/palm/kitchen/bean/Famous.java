package com.calrenor.palm.kitchen.bean;

import android.view.View;

import java.util.List;

/**
 * A famous chef: id, name, picture and introduction, and the kinds of dishes of the chef's own
 * recipes (type and typeName each). The pager page that shows the chef is kept with it, with the
 * page's size.
 */
public class Famous {
	private String id;
	private String name;
	private String imageUrl;
	private String intro;
	private List<FamousType> types;
	private transient View view;
	private transient int pageHeight;
	private transient int pageWidth;

	/** A kind of the chef's dishes. */
	public static class FamousType {
		private String type;
		private String typeName;

		public String getType() {
			return type;
		}

		public String getTypeName() {
			return typeName;
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIntro() {
		return intro;
	}

	public List<FamousType> getTypes() {
		return types;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
}
