/*
 * Mirrors two server JSON payloads into LitePal tables: frame records and notification texts. Each
 * payload carries a version string. When it differs from the one saved in preferences, the table
 * is emptied, refilled from the item array parsed with Gson, and the new version is stored.
 * setRahmenTime later stamps a usage time on frame rows found by name.
 */
package app.rahmen.store;

import android.util.Log;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.NotifyContentData;
import com.vr9.cv62.tvl.bean.NotifyContentData2;
import com.vr9.cv62.tvl.rahmen.bean.RahmenBackstageData;
import com.vr9.cv62.tvl.rahmen.bean.RahmenData;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class RahmenSync {
    //同步相框json
    public static void syncRahmenJson(String jsonData) {
        // jsonData must be non-null; an empty string does nothing, and a parse error or missing
        // key is caught and printed, leaving the table and stored version as they were.
        if (!jsonData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String classes = jsonObject.getString("classes");
                String version = jsonObject.getString("version");
                String item = jsonObject.getString("item");

                // The version check is plain string equality, so any change triggers a rebuild:
                // with "3" stored, receiving "3" skips, while "4" or "2" rebuilds.
                String localVersion = PreferenceUtil.getString("rahmenVersion", "");

                // The new version is stored only after all rows are rewritten, so a failure partway
                // through leaves the old version and the table is rebuilt on the next sync.
                if (!localVersion.equals(version)) {
                    // Rows are deleted before item is parsed, so a malformed item array leaves the
                    // table empty, with the old version still stored, until a later sync succeeds.
                    LitePal.deleteAll(RahmenData.class);
                    Gson gson = new Gson();
                    // Null entries in the array are skipped, and every saved row gets the
                    // payload-wide classes value.
                    List<RahmenBackstageData> rahmens = gson.fromJson(item, new TypeToken<LinkedList<RahmenBackstageData>>() {
                    }.getType());
                    for (int i = 0; i < rahmens.size(); i++) {
                        if (rahmens.get(i) != null) {
                            String isVip = rahmens.get(i).getIsVip();
                            String name = rahmens.get(i).getName();
                            String url = rahmens.get(i).getUrl();
                            String smallUrl = rahmens.get(i).getSmallUrl();

                            int urlWidth = rahmens.get(i).getUrlWidth();
                            int urlHeight = rahmens.get(i).getUrlHeight();

                            float x = rahmens.get(i).getX();
                            float y = rahmens.get(i).getY();
                            float width = rahmens.get(i).getWidth();
                            float height = rahmens.get(i).getHeight();

                            RahmenData rahmenData = new RahmenData();
                            rahmenData.setClasses(classes);
                            rahmenData.setName(name);
                            rahmenData.setUrl(url);

                            rahmenData.setSmallUrl(smallUrl);

                            rahmenData.setUrlWidth(urlWidth);
                            rahmenData.setUrlHeight(urlHeight);

                            rahmenData.setWidth(width);
                            rahmenData.setHeight(height);
                            rahmenData.setX(x);
                            rahmenData.setY(y);

                            // Only the exact string "true" marks a frame as VIP; a missing isVip
                            // throws, and the outer catch ends the loop with the rows saved so
                            // far.
                            rahmenData.setVip(isVip.equals("true"));
                            // New rows start at time 0 until setRahmenTime stamps them.
                            rahmenData.setTime(0L);
                            rahmenData.save();
                        }
                    }
                    PreferenceUtil.put("rahmenVersion", version);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //同步动态通知
    public static void syncNotifyJson(String jsonData) {
        if (!jsonData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                String version = jsonObject.getString("version");
                String item = jsonObject.getString("item");

                String localVersion = PreferenceUtil.getString("notifyVersion", "");

                // Same version-gated replace as the frame sync: the version is stored after the
                // rows, so a failed save is redone on the next sync.
                if (!localVersion.equals(version)) {
                    // Deletion also comes before parsing here, and each non-null entry keeps only
                    // its content, title and url.
                    LitePal.deleteAll(NotifyContentData.class);
                    Gson gson = new Gson();
                    List<NotifyContentData2> notify = gson.fromJson(item, new TypeToken<LinkedList<NotifyContentData2>>() {
                    }.getType());
                    for (int i = 0; i < notify.size(); i++) {
                        if (notify.get(i) != null) {
                            NotifyContentData notifyContentData = new NotifyContentData();
                            notifyContentData.setContent(notify.get(i).getContent());
                            notifyContentData.setTitle(notify.get(i).getTitle());
                            notifyContentData.setUrl(notify.get(i).getUrl());
                            notifyContentData.save();
                            Log.e("asfawww", "3");
                        }
                    }
                    PreferenceUtil.put("notifyVersion", version);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("asfawww", " 2");
            }
        }
    }

    //按名称记录相框使用时间
    public static void setRahmenTime(String name, long time) {
        // Every row with exactly this name gets the time and is saved; an unknown name matches
        // nothing and changes nothing.
        List<RahmenData> rahmenData = LitePal.where("name= ?", name).find(RahmenData.class);
        for (RahmenData data : rahmenData) {
            data.setTime(time);
            data.save();
        }
    }
}
