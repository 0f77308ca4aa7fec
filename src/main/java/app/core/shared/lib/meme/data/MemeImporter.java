/*
 * Parses one meme catalogue JSON object and saves a MemeData row for each element of its item
 * array, all tagged with the same top-level classes value.
 */
package app.core.shared.lib.meme.data;

import com.vr9.cv62.tvl.meme.bean.MemeData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the remote meme catalogue ("memeClasses") as MemeData rows. The caller clears the table
 * and keeps the version; every row gets the top-level "classes" value.
 */
public class MemeImporter {
    //导入表情包json：{"classes":"表情包","version":"1","item":[{"name":"","url":"","isVip":"false"}]}
    public static void importJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        String classes = object.getString("classes");
        // The item value is taken as text and then parsed again as an array.
        JSONArray items = new JSONArray(object.getString("item"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            MemeData memeData = new MemeData();
            memeData.setClasses(classes);
            // name and url are required: a missing one throws JSONException, and rows already
            // saved for earlier items stay saved.
            memeData.setName(item.getString("name"));
            memeData.setUrl(item.getString("url"));
            // Only the exact text "true" marks a VIP meme; a missing isVip reads as "" and gives
            // false.
            memeData.setVip(item.optString("isVip").equals("true"));
            // Time starts at 0; an unlock sets it.
            memeData.setTime(0L);
            memeData.save();
        }
    }
}
