package com.calrenor.palm.kitchen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a material's knowledge; an item's id is the topic that getDescription asks for.
 */
public class CommonSenseData {
	private static final String[] TOPICS = {"营养价值", "选购技巧", "储存方法", "食用禁忌"};

	public static List<CommonSenseItem> getList() {
		List<CommonSenseItem> items = new ArrayList<CommonSenseItem>();
		for (int i = 0; i < TOPICS.length; i++) {
			items.add(new CommonSenseItem(i + 1, TOPICS[i]));
		}
		return items;
	}
}
