/*
 * Reads the "ws" array of the parsed object and, for each entry, its "cw" array, appending the "w"
 * string of the first candidate. Entries are joined with no separator.
 */
package com.torsalio.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns a dictation result into its text: the first candidate word of each segment, in order.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = JSON.parseObject(json).getJSONArray("ws");
            for (int i = 0; words != null && i < words.size(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A segment with no candidates adds nothing to the text.
                if (candidates != null && candidates.size() > 0) {
                    JSONObject first = candidates.getJSONObject(0);
                    text.append(first.getString("w"));
                }
            }
        } catch (Exception e) {
            // Any parse or type failure is swallowed: text gathered before the failure is still
            // answered, and input that does not parse gives "".
            e.printStackTrace();
        }
        return text.toString();
    }
}
