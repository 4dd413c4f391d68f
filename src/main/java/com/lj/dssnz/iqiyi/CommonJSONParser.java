package com.lj.dssnz.iqiyi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonJSONParser {
    /**
     * The keys of a JSON object with their values as parsed, so a number 6 gives "6" through
     * toString(). A text that is no JSON object is logged and gives an empty map.
     */
    public static Map<String, Object> parse(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            LSLog.e("leji", "parse " + json + " " + e.getMessage());
        }
        return map;
    }
}
