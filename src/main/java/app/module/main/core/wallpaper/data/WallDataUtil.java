/*
 * Turns the remote wallpaper lists into WallData rows and builds the 热门 list from them.
 * parseClasses reads one list into unsaved objects, and saveClasses stores each of them as a
 * LitePal row. loadHotData reads all non-热门 rows, keeps the first row of each name, ranks those
 * names by their WallClickData counts and stores a 热门 copy of each. For that reason the class
 * lists must be saved before loadHotData can find anything.
 */
package app.module.main.core.wallpaper.data;

import android.util.Log;

import com.vr9.cv62.tvl.wallpaper.bean.WallClickData;
import com.vr9.cv62.tvl.wallpaper.bean.WallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Wallpaper data from the remote class lists. Each list is a JSON object with a "classes" name and
 * an "item" array of {"name", "url", "isVip"}; an empty string means no list.
 */
public class WallDataUtil {
    // 壁纸分类：热门 + womenClasses / tikTokClasses / moodWallpaperClasses / drawClasses 四个远程分类
    public static final String[] classNames = {"热门", "女生", "抖音", "心情", "手绘"};

    /**
     * Wallpapers of one list, not stored. isVip other than exactly "false" marks a VIP wallpaper.
     * A JSONException is logged and the entries read so far are returned.
     */
    public static List<WallData> parseClasses(String json) {
        List<WallData> wallDataList = new ArrayList<>();
        // json must not be null; the empty string returns an empty list without any parsing.
        if (json.equals("")) {
            return wallDataList;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If "classes" or "item" is missing, the exception is thrown before any entry is read,
            // so the list comes back empty.
            String classes = jsonObject.getString("classes");
            JSONArray item = jsonObject.getJSONArray("item");
            for (int i = 0; i < item.length(); i++) {
                JSONObject one = item.getJSONObject(i);
                WallData wallData = new WallData();
                wallData.setClasses(classes);
                wallData.setName(one.getString("name"));
                wallData.setUrl(one.getString("url"));
                // A missing isVip counts as "false"; any other text, such as "true" or "1", makes
                // the wallpaper VIP.
                wallData.setVip(!one.optString("isVip", "false").equals("false"));
                wallData.setTime(0);
                wallDataList.add(wallData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("WallDataUtil", "json error: " + json);
        }
        return wallDataList;
    }

    // 保存一个分类的壁纸到数据库
    public static void saveClasses(String json) {
        for (WallData wallData : parseClasses(json)) {
            // Each entry becomes a new row; rows already stored are left in place.
            wallData.save();
        }
    }

    /**
     * Rebuilds the "热门" rows: one copy of each wallpaper name, most opened first (WallClickData).
     * A name without a click record gets one at zero.
     */
    public static void loadHotData() {
        List<WallData> wallDataList = LitePal.where("classes != ?", "热门").find(WallData.class);
        List<WallData> firstOfName = new ArrayList<>();
        Map<String, Integer> clicks = new HashMap<>();
        for (WallData wallData : wallDataList) {
            // The map also serves as the set of names already seen, so later rows with the same
            // name are skipped.
            if (clicks.containsKey(wallData.getName())) {
                continue;
            }
            List<WallClickData> clickDataList = LitePal.where("name = ?", wallData.getName()).find(WallClickData.class);
            if (clickDataList.size() == 0) {
                WallClickData clickData = new WallClickData();
                clickData.setName(wallData.getName());
                clickData.setClickTimes(0);
                clickData.save();
                clicks.put(wallData.getName(), 0);
            } else {
                clicks.put(wallData.getName(), clickDataList.get(0).getClickTimes());
            }
            firstOfName.add(wallData);
        }
        // Sorts by clicks, highest first. For A with 5 clicks and B with 2, the comparator gives 2
        // − 5 = −3, so A comes first. The sort is stable, so equal counts keep the query order.
        Collections.sort(firstOfName, (a, b) -> clicks.get(b.getName()) - clicks.get(a.getName()));
        for (WallData wallData : firstOfName) {
            // A new row is saved for each name, carrying the url, VIP flag and time of that name's
            // first row.
            WallData hot = new WallData();
            hot.setClasses("热门");
            hot.setName(wallData.getName());
            hot.setUrl(wallData.getUrl());
            hot.setVip(wallData.isVip());
            hot.setTime(wallData.getTime());
            hot.save();
        }
    }
}
