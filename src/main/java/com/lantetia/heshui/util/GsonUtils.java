package com.lantetia.heshui.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    /**
     * Parses a JSON list into the given list type, e.g. new TypeToken<List<DrinkModel>>(){}.getType().
     * Null text gives null.
     */
    public static <T> List<T> fromJsonList(String json, Type type) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }
}
