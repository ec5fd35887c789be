/*
 * Read access to app configuration: tags, hot words, provinces, system and tracking URL data, user
 * draw and topics. ZConfigManager implements it and caches all results except getAppUrl.
 */
package com.calrenor.palm.kitchen.core;

import com.calrenor.palm.kitchen.entity.community.ZAppUrlData;
import com.calrenor.palm.kitchen.entity.config.ZSystemUrl;
import com.calrenor.palm.kitchen.entity.config.ZTag;
import com.calrenor.palm.kitchen.entity.config.ZTopic;
import com.calrenor.palm.kitchen.entity.config.ZUserDraw;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

public interface ZIConfig {
	List<ZTag> getTags();
	List<ZSimpleText> getHotWord();
	List<ZSimpleText> getProvinces();
	ZSystemUrl getSystemUrl();
	ZUserDraw getUserDraw();
	List<ZTopic> getTopics();
	ZAppUrlData getAppUrl();
}
