package com.norronex.sdk.util;

import com.alibaba.fastjson.JSON;

/**
 * Binds JSON to the public fields of the models and back.
 */
public class UserJsonUtil {

    /** The parsed object, or null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any parse error, including text of the wrong shape, gives null, so callers check for
            // null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        // Serializes the public fields, the same ones fromJson fills.
        return JSON.toJSONString(object);
    }
}
