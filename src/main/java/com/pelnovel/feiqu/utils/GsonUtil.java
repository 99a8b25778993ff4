/*
 * Shared JSON conversion on Gson. One lazily created instance serves both getters and every method
 * here except GetHtmlJson; it pretty-prints, skips HTML escaping and writes nulls. GetHtmlJson
 * builds a compact Gson on each call, which leaves nulls out.
 */
package com.pelnovel.feiqu.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class GsonUtil {
    private static Gson gson;

    public GsonUtil() {
    }

    public static Gson getGsonFilterNull() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeNulls().create();
        }

        return gson;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeNulls().create();
        }

        return gson;
    }

    /**
     * 将实体对象转成json，对象为空返回{}
     */
    public static String getJson(Object o) {
        // A null object or an empty string yields "{}" instead of being serialised.
        return (o == null || o.equals("")) ? new JSONObject().toString() : getGsonFilterNull().toJson(o);
    }

    public static String GetHtmlJson(Object o) {
        return (o == null || o.equals("")) ? new JSONObject().toString() : new GsonBuilder().disableHtmlEscaping().create().toJson(o);
    }

    /**
     * 将json字符串转成实体对象 cls为对应实体类
     */
    public static <T> T getModel(String result, Class<T> cls) {
        return GsonUtil.getGson().fromJson(result, cls);
    }

    /**
     * 将json字符串转成实体对象   该方法可省略实体类
     */
    public static <T> T getModel(String result) {
        // T is erased at run time, so the token holds only a type variable and Gson builds generic
        // maps and lists rather than a specific class.
        Type type = new TypeToken<T>() {
        }.getType();
        return getGson().<T>fromJson(result, type);
    }


    public static <T> ArrayList<T> jsonToArrayList(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public static <T> T getModel(String json, Type type) {

        return getGson().fromJson(json, type);
    }

}
