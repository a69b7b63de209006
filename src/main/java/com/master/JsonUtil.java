/*
 * Static helpers that convert between JSON and objects through one shared Gson instance, printing
 * and swallowing any exception.
 */
package com.master;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static Gson gson = new Gson();

    /**
     * Returns null when parsing throws, so a null result can mean bad JSON as well as null input.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Use this overload for generic targets such as a List of beans, where a Class token loses the
     * element type.
     */
    public static <T> T parseJson(String json, Type typeOfT) {
        T t = null;
        try {
            t = gson.fromJson(json, typeOfT);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Returns null if serialization throws.
     */
    public static String toJson(Object src) {
        String json = null;
        try {
            json = gson.toJson(src);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
