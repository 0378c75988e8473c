package com.prinetix.BiaoQingShuoShuo.utils.msc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a speech recogniser result in the dictation ("iat") JSON form:
 * {"sn":1,"ls":false,"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]}.
 */
public class JsonParser {

    private JsonParser() {
    }

    /**
     * The first candidate word of each "ws" entry, joined. The example above gives "今天天气".
     * Text that is no such JSON gives "".
     */
    public static String parseIatResult(String json) {
        if (json == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return text.toString();
    }
}
