/*
 * Wraps one JSONObject with lenient getters that return defaults instead of throwing when a key is
 * absent.
 */
package com.sy.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务器返回的JSON对象
 */
public class ResultItem {
    private final JSONObject json;

    public ResultItem(JSONObject json) {
        this.json = json;
    }

    public int getIntValue(String key) {
        // optInt gives 0 for a missing or non-numeric key.
        return json.optInt(key);
    }

    public String getString(String key) {
        return json.optString(key);
    }

    public boolean getBooleanValue(String key, int trueValue) {
        // Example: {"show_bind_mobile":1} with trueValue 1 gives true; a missing key reads as 0
        // and gives false.
        return json.optInt(key) == trueValue;
    }

    public ResultItem getItem(String key) {
        return new ResultItem(json.optJSONObject(key));
    }

    public ArrayList<ResultItem> getItems(String key) {
        ArrayList<ResultItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        // A missing key, or one that is not an array, yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new ResultItem(array.optJSONObject(i)));
        }
        return items;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
