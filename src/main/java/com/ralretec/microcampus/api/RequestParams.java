/*
 * Ordered key-value list for request parameters, kept as two index-aligned lists so pairs keep
 * insertion order and duplicate keys are allowed.
 */
package com.ralretec.microcampus.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

public class RequestParams {

    private ArrayList<String> keys = new ArrayList<String>();

    private ArrayList<String> values = new ArrayList<String>();

    /**
     * Null or empty keys and values are skipped, so both lists always grow together.
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        keys.add(key);
        values.add(value);
    }

    public int getLoaction(String key) {
        int location = -1;
        if (keys.contains(key)) {
            location = keys.indexOf(key);
        }
        return location;
    }

    /**
     * Returns an empty string for an out-of-range index rather than throwing.
     */
    public String getKey(int i) {
        String result = "";
        if (i >= 0 && i < keys.size()) {
            result = keys.get(i);
        }
        return result;
    }

    /**
     * With duplicate keys the first value added wins; an absent key gives null.
     */
    public String getValue(String key) {
        int location = getLoaction(key);
        String result = null;
        if (location >= 0 && location < keys.size()) {
            result = values.get(location);
        }
        return result;
    }

    public int size() {
        return keys.size();
    }


    public static RequestParams getParamsV2(Context context) {
        RequestParams params = new RequestParams();
        params.put("version", "1.0");
        String cVersion = "";
        // cVersion depends on serverVersion: 3 gives app_version, 1 or 2 gives
        // app_version.extension_version, and any other value leaves it empty so put drops it.
        if (MicroCampusApp.serverVersion == 3) {
            cVersion = context.getString(R.string.app_version);
        } else if (MicroCampusApp.serverVersion == 2 || MicroCampusApp.serverVersion == 1) {
            cVersion = context.getString(R.string.app_version) + "." + context.getString(R.string.extension_version);
        }
        params.put("cVersion", cVersion);
        params.put("client", "android");
        params.put("", "");
        params.put("cNet", "cNet");
        return params;
    }
}
