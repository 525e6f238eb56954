package org.afinal.simplecache;

import android.content.Context;

import org.json.JSONArray;

public class ACache {
    public static ACache get(Context context) {
        return new ACache();
    }

    public void put(String key, JSONArray value) {
    }

    public JSONArray getAsJSONArray(String key) {
        return null;
    }

    public void remove(String key) {
    }
}
