/* Stand-in for the Weex SDK: value helpers. */
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value instanceof String ? (String) value : com.alibaba.fastjson.JSON.toJSONString(value);
    }
}
