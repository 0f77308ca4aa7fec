/*
 * Stores album template records in the LitePal database and reads them back by class.
 * importTemplates parses a JSON payload and passes each entry to saveDefaultTemplate or
 * saveTemplate, which insert TemplateData rows. refreshHotTemplates then copies the stored rows
 * into the "热门" class, ordered by the counts kept in TemplateClickData rows, so it only sees
 * templates already imported. setCollected and setTemplateTime update every row sharing a name,
 * and isCollected and getTemplatesByClass query the same table; the database is the only shared
 * state.
 */
package app.album.editor.template.data.util;

import android.util.Log;

import com.vr9.cv62.tvl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.TemplateBackstageData;
import com.vr9.cv62.tvl.bean.TemplateClickData;
import com.vr9.cv62.tvl.bean.TemplateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class TemplateStore {
    /**
     * Order used by getTemplatesByClass to decide which later classes are appended; its first
     * entry is the class name that refreshHotTemplates writes into.
     */
    public static final String[] classOrder = {"热门", "清新少女","时尚画报", "复古杂志", "多彩相框"};
    /**
     * Holds the same names as classOrder plus a leading "收藏" entry, which classOrder lacks.
     */
    public static final String[] allClasses = {"收藏","热门", "清新少女", "时尚画报", "复古杂志", "多彩相框"};

    // Built-in templates use bundled resources instead of remote files
    public static void saveDefaultTemplate(String className, String templateName){
        TemplateData data = new TemplateData();
        data.setClasses(className);
        data.setName(templateName);
        // Built-in rows have empty URL fields and nonzero mipmap ids, while saveTemplate does the
        // reverse, storing URLs and setting both ids to 0.
        data.setUrl("");
        data.setPreViewUrl("");
        data.setVip(false);
        data.setTime(0);
        data.setCollect("0");
        switch (templateName){
            case "复古窗花":
                data.setSmallUrl("http://cdn.example/AlbumMaster/icon_tap4_small_4.png");
                data.setSrc(R.mipmap.icon_tap4_mb_4);
                data.setPreViewSrc(R.mipmap.icon_tap4_preview_4);
                // Position and size values here are fractions, each between 0 and 1 in every case
                // below.
                data.setX(0f);
                data.setY(0.218f);
                data.setWidth(1f);
                data.setHeight(0.549f);
                data.save();
                break;
            case "我爱中国":
                data.setSmallUrl("http://cdn.example/AlbumMaster/icon_tap4_small_12.png");
                data.setSrc(R.mipmap.icon_tap4_mb_12);
                data.setPreViewSrc(R.mipmap.icon_tap4_preview_12);
                data.setX(0.0745f);
                data.setY(0.07f);
                data.setWidth(0.849f);
                data.setHeight(0.710f);
                data.save();
                break;
            case "旧电影":
                data.setSmallUrl("http://cdn.example/AlbumMaster/icon_tap3_small_11.png");
                data.setSrc(R.mipmap.icon_tap3_mb_11);
                data.setPreViewSrc(R.mipmap.icon_tap3_preview_11);
                data.setX(0.0773f);
                data.setY(0.3145f);
                data.setWidth(0.710f);
                data.setHeight(0.623f);
                data.save();
                break;
            case "方格":
                data.setSmallUrl("http://cdn.example/AlbumMaster/icon_tap2_small_1.png");
                data.setSrc(R.mipmap.icon_tap2_mb_1);
                data.setPreViewSrc(R.mipmap.icon_tap2_preview_1);
                data.setX(0.226f);
                data.setY(0.4f);
                data.setWidth(0.651f);
                data.setHeight(0.468f);
                data.save();
                break;
        }
    }

    /**
     * Expects a JSON object whose "classes" value is the class name for all entries and whose
     * "item" value is a string holding a JSON array of entries; an empty string returns without
     * doing anything.
     */
    public static void importTemplates(String s){

        Log.e("saf1asf3","s = "+s);
        if (!s.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                String Classname = jsonObject.getString("classes");
                String item = jsonObject.getString("item");
                Gson gson = new Gson();
                // Gson builds the list from the "item" text; only JSONException is caught below,
                // so a Gson parse failure propagates to the caller.
                LinkedList<TemplateBackstageData> templateBackstageData = gson.fromJson(item,new TypeToken<LinkedList<TemplateBackstageData>>(){}.getType());
                for (int i = 0;i < templateBackstageData.size();i++){
                    // Null array elements are skipped rather than saved.
                    if (templateBackstageData.get(i) != null){
                        String name = templateBackstageData.get(i).getName();
                        String IsVip = templateBackstageData.get(i).getIsVip();
                        String Url = templateBackstageData.get(i).getUrl();
                        String PreViewUrl = templateBackstageData.get(i).getPreviewUrl();
                        String SmallUrl = templateBackstageData.get(i).getSmallUrl();
                        float x = templateBackstageData.get(i).getX();
                        float y = templateBackstageData.get(i).getY();
                        float width = templateBackstageData.get(i).getWidth();
                        float height = templateBackstageData.get(i).getHeight();
                        // For the four built-in names the entry's URLs, VIP flag and geometry are
                        // ignored and saveDefaultTemplate supplies bundled values instead.
                        if (name.equals("复古窗花") || name.equals("我爱中国") || name.equals("旧电影") || name.equals("方格")){
                            saveDefaultTemplate(Classname,name);
                        }else {
                            saveTemplate(Classname, name, IsVip, Url, PreViewUrl, SmallUrl, x, y, width, height);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a malformed payload, rows saved before the failing key lookup stay in the
                // database; nothing is rolled back.
                Log.e("saf1asf3","s = error");
            }
        }
    }

    /**
     * Loads every row whose collect column is "1" and compares names in Java, returning true on
     * the first match and false when no collected row has that name.
     */
    public static boolean isCollected(String name){
        boolean isCollected = false;
        List<TemplateData> templates = LitePal.
                where("collect= ?", "1").
                find(TemplateData.class);
        for (TemplateData template : templates) {
            if (template.getName().equals(name)) {
                isCollected = true;
                break;
            }
        }
        return isCollected;
    }
    public static void saveTemplate(String className, String templateName, String IsVip,
                                    String url, String preViewUrl,String SmallUrl, float x,float y,
                                    float width,float height){
        TemplateData data = new TemplateData();
        data.setClasses(className);
        data.setName(templateName);
        data.setUrl(url);
        data.setPreViewUrl(preViewUrl);
        data.setSmallUrl(SmallUrl);
        data.setSrc(0);
        data.setPreViewSrc(0);
        data.setX(x);
        data.setY(y);
        data.setWidth(width);
        data.setHeight(height);
        // Any value other than exactly "false" marks the template as VIP, so "true", "False" or an
        // empty string all give true.
        data.setVip(!IsVip.equals("false"));
        data.setTime(0);
        data.setCollect("0");
        data.save();
    }
    // Copies templates into the hot class: built-in ones first, then the rest grouped by click count
    public static void refreshHotTemplates() {
        // Reads rows from every class, including earlier "热门" copies, so a name can appear several
        // times in the bucket lists.
        List<TemplateData> templates1 = LitePal.
                findAll(TemplateData.class);
        // Buckets by click count: templateNames0 for 0, 1 to 3 for those exact counts, and
        // templateNames4 for 4 or more.
        List<String> templateNames1 = new ArrayList<>();
        List<String> templateNames0 = new ArrayList<>();
        List<String> templateNames2 = new ArrayList<>();
        List<String> templateNames3 = new ArrayList<>();
        List<String> templateNames4 = new ArrayList<>();
        for (int i = 0; i < templates1.size(); i++) {
            // Built-in names are skipped here because they are placed at the front of the final
            // order below.
            if (templates1.get(i).getName().equals("复古窗花") || templates1.get(i).getName().equals("我爱中国") || templates1.get(i).getName().equals("旧电影")|| templates1.get(i).getName().equals("方格")) {
                continue;
            }
            List<TemplateClickData> datas = LitePal.where("name = ?", templates1.get(i).getName()).find(TemplateClickData.class);
            // A template with no click record gets one created with 0 clicks and counts as
            // unclicked.
            if (datas.size() == 0) {
                TemplateClickData data = new TemplateClickData();
                data.setName(templates1.get(i).getName());
                data.setClickTimes(0);
                data.save();
                templateNames0.add(templates1.get(i).getName());
            } else if (datas.size() == 1) {
                if (datas.get(0).getClickTimes() == 0) {
                    templateNames0.add(templates1.get(i).getName());
                } else if (datas.get(0).getClickTimes() == 1) {
                    templateNames1.add(templates1.get(i).getName());
                } else if (datas.get(0).getClickTimes() == 2) {
                    templateNames2.add(templates1.get(i).getName());
                } else if (datas.get(0).getClickTimes() == 3) {
                    templateNames3.add(templates1.get(i).getName());
                } else {
                    templateNames4.add(templates1.get(i).getName());
                }
            }
        }

        // Shuffling happens only within each bucket, so order across buckets still follows
        // ascending click count.
        Collections.shuffle(templateNames0);
        Collections.shuffle(templateNames1);
        Collections.shuffle(templateNames2);
        Collections.shuffle(templateNames3);
        Collections.shuffle(templateNames4);
        List<String> templateNames = new ArrayList<>();
        templateNames.add("复古窗花");
        templateNames.add("我爱中国");
        templateNames.add("旧电影");
        templateNames.add("方格");
        // Example: with A at 0 clicks, B at 2 and C at 0, the order is the four built-ins, then A
        // and C in random order, then B.
        templateNames.addAll(templateNames0);
        templateNames.addAll(templateNames1);
        templateNames.addAll(templateNames2);
        templateNames.addAll(templateNames3);
        templateNames.addAll(templateNames4);
        // LinkedHashSet drops repeated names while keeping each name's first position, so each
        // name is copied once per pass.
        for (String name : new LinkedHashSet<>(templateNames)) {
            List<TemplateData> templates = LitePal.
                    where("name= ?", name).
                    find(TemplateData.class);
            // A built-in name with no stored row is skipped here.
            if (templates.size() == 0) {
                continue;
            }
            // Every row with this name, whichever class it came from, gets its own copy in the hot
            // class with all fields except the class carried over.
            for (TemplateData template : templates) {
                TemplateData newTemplate = new TemplateData();
                newTemplate.setClasses("热门");
                newTemplate.setVip(template.isVip());
                newTemplate.setName(template.getName());
                newTemplate.setTime(template.getTime());
                newTemplate.setUrl(template.getUrl());
                newTemplate.setCollect(template.getCollect());
                newTemplate.setPreViewUrl(template.getPreViewUrl());
                newTemplate.setSmallUrl(template.getSmallUrl());
                newTemplate.setSrc(template.getSrc());
                newTemplate.setPreViewSrc(template.getPreViewSrc());
                newTemplate.setX(template.getX());
                newTemplate.setY(template.getY());
                newTemplate.setWidth(template.getWidth());
                newTemplate.setHeight(template.getHeight());
                newTemplate.save();
            }
        }
    }

    /**
     * Updates every row with the name in all classes, so hot-class copies stay in step with the
     * originals; collect is stored as the string "1" or "0".
     */
    public static void setCollected(String name,boolean b) {
        List<TemplateData> templates = LitePal.
                where("name= ?", name).
                find(TemplateData.class);
        for (TemplateData template : templates) {
            if (b) {
                template.setCollect("1");
            } else {
                template.setCollect("0");
            }
            template.save();
        }
    }

    /**
     * Sets the same time on every row sharing the name, including hot-class copies.
     */
    public static void setTemplateTime(String name, long time) {
        List<TemplateData> templates = LitePal.
                where("name= ?", name).
                find(TemplateData.class);
        for (TemplateData template : templates) {
            template.setTime(time);
            template.save();
        }
    }

    // Returns the class's templates followed by those of every later class in classOrder
    public static List<TemplateData> getTemplatesByClass(String clazz) {
        // After the loop, i is the matched index plus one, so appending starts at the next class;
        // an unlisted name leaves i at classOrder.length and nothing is appended.
        int i = 0;
        for (String s : classOrder) {
            i++;
            if (s.equals(clazz)){
                break;
            }
        }

        List<TemplateData> datas;

        List<TemplateData> templates = LitePal.
                where("classes = ?", clazz).
                find(TemplateData.class);
        // The hot class returns only its own rows, since its copies already cover the other
        // classes.
        if (clazz.equals("热门")) {
            datas = templates;
        } else {
            // Example: for "清新少女" at index 1, i is 2, so rows of classes 2, 3 and 4 follow its own
            // rows in that order.
            for (int i5 = i;i5 < classOrder.length;i5++){
                List<TemplateData> templates2 = LitePal.
                                where("classes = ?", classOrder[i5]).
                                find(TemplateData.class);
                addAllTemplates(templates,templates2);
            }
            datas = templates;
        }
        return datas;
    }

    /**
     * Appends into the first list in place; a null or empty second list leaves it unchanged.
     */
    public static void addAllTemplates(List<TemplateData> templates,List<TemplateData> templates2) {
        if (null != templates2 && 0 != templates2.size()) {
            templates.addAll(templates2);
        }
    }

}
