package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassList;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Course requests of the older course screens, sent through the inherited API like the other
 * Z*API classes.
 */
public class CourseApi extends ZBaseAPI {

    /**
     * The courses of one series, 20 a page.
     */
    public void getClassList(int page, String classId, ZResponseListener listener) {
        Map<String, String> map = createParams("IpCourseList");
        map.put("series_id", classId);
        map.put("page", page + "");
        map.put("size", "20");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZClassList>>>() {
        }.getType(), listener);
        API.commit();
    }
}
