/* Stand-in for the Weex SDK: turns a page's value into a Java parameter type, with fastjson. */
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class WXReflectionUtils {
    public static Object parseArgument(Type paramClazz, Object value) {
        if (value instanceof String && paramClazz != String.class) {
            String text = ((String) value).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                value = JSON.parse(text);
            }
        }
        if (paramClazz == String.class && value != null && !(value instanceof String)) {
            return JSON.toJSONString(value);
        }
        return TypeUtils.cast(value, paramClazz, ParserConfig.getGlobalInstance());
    }
}
