package com.pellefen.pellefen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects as JSON in the SharedPreferences file of the given name.
 */
public class SaveObjectUtils {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SaveObjectUtils(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object object) {
        // apply() writes to disk in the background; a getObject straight after still sees the new
        // value.
        preferences.edit().putString(key, gson.toJson(object)).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        // clazz must match the stored type.
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
