/*
 * Copies a JSONObject's top-level entries into a new HashMap.
 */
package org.cocos2dx.javascript.libs.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values stay as stored: nested objects and arrays remain JSON types, and a JSON null
            // stays JSONObject.NULL.
            map.put(key, json.get(key));
        }
        return map;
    }
}
