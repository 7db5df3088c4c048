package com.bellalia.common.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Beans to JSON text and back (fastjson).
 */
public class JsonMananger {
    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    /** The bean, or null for null or empty text. */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /** The list, or null for null or empty text. */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
