package com.app.nightmall.util.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.nightmall.MyApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one preferences file. The type of a stored value follows the default or value given.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "nightmall";

    private static SharedPreferences sp() {
        return MyApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        String value = sp.getString(key, null);
        return value == null ? defaultObject : value;
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * Adds a search word to the front of the history kept under key. A word already there moves to
     * the front instead of appearing twice, a blank word is not kept, and only the newest max
     * words stay.
     */
    public static void saveSearchHistory(String key, String value, int max) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return;
        }
        List<String> list = getSearchHistory(key);
        list.remove(value);
        list.add(0, value);
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
        put(key, new JSONArray(list).toString());
    }

    /**
     * The search history under key, newest first; empty when none is kept.
     */
    public static List<String> getSearchHistory(String key) {
        List<String> list = new ArrayList<>();
        String json = sp().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
