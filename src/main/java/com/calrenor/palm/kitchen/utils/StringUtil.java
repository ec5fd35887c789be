/*
 * Converts between query-string text and maps. Serialising sorts the map's keys and joins
 * key=value pairs with &. Parsing splits a link at its first ? and stores the part before it under
 * "url". isInteger tests for an optional minus followed by digits.
 */
package com.calrenor.palm.kitchen.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {
    //字符串判断
    public static boolean isInteger(String str) {
        // Matches an optional leading minus and one or more digits. "-12" matches, but "+12",
        // "1.0" and "" do not. There is no range check, so digits beyond int range still match.
        // Null input throws from matcher.
        Pattern pattern = Pattern.compile("^[-]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * 将map 集合里面的数据转换成 键=值&键=值
     */
    public static String converMapToLinkParams(Map<String, String> map) {
        String result = "";
        if (map == null || map.isEmpty()) {
            return result;
        }
        // 将set集合转换为List集合
        List<String> list = new ArrayList<String>(map.keySet());
        // 给List集合排序
        Collections.sort(list);
        // Keys are sorted first, so {b=2, a=1} becomes "a=1&b=2". Values are not encoded, and a
        // null value is written as "null".
        for(int i = 0; i< list.size(); i++){
            String key = list.get(i);
            String value = map.get(key);
            if (i==list.size()-1){
                result += key + "=" + value;
            }else {
                result += key + "=" + value + "&";
            }
        }
        return result;
    }

    /**
     * 将跳转连接装换成跳转对象
     */
    public static Map<String, String> converLinkParamsToMap(String url) {
        Map<String, String> urlMap = new HashMap<>();
        url = url.trim();
        // A link without ? returns null rather than an empty map.
        if (url.contains("?")) {
            String[] params = url.split("[?]");
            String localUrl = params[0];
            urlMap.put("url", localUrl);
            // Takes everything after the first ?. For "page?id=3&&x&k=a=b" this gives url=page,
            // id=3 and k=a=b. The empty piece and "x", which has no =, are dropped. A later
            // duplicate key, including one named url, replaces the earlier entry.
            String pageParam = url.substring(localUrl.length()+1);
            String [] pageParamss = pageParam.split("[&]");
            for (int i = 0;i<pageParamss.length;i++){
                String pValue = pageParamss[i];
                if (pValue==null  || "".equals(pValue.trim())){
                    continue;
                }
                if (pValue.contains("=")) {
                    String [] countParam = pValue.split("[=]", 2);
                    urlMap.put(countParam[0], countParam[1]);
                }
            }
            return urlMap;
        }
        return null;
    }

}
