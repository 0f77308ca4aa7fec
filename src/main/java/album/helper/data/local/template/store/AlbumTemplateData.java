/*
 * Builds and maintains the template catalogue kept in the local LitePal database. Name-keyed
 * switch tables turn a template name into remote image addresses, and seeding methods write fixed
 * lists of MbData and PlayBean rows. Server JSON is parsed with org.json and Gson into more MbData
 * or NotifyBean rows, and four special names also get bundled image ids. refreshPopularEntries
 * ranks every stored template by its ClickData count, shuffles names within each rank and copies
 * the rows into the 热门 class, then sets a preference flag that changes how later runs treat those
 * four names. Collect and time updates apply to every row that shares a name.
 */
package album.helper.data.local.template.store;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.BackstageData;
import com.vr9.cv62.tvl.bean.BackstageData2;
import com.vr9.cv62.tvl.bean.ClickData;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.bean.NotifyBean;
import com.vr9.cv62.tvl.bean.PlayBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Every member is static. The only mutable state is the two flags that refreshPopularEntries sets,
 * so each method reads and writes the shared database directly and callers need no instance.
 */
public class AlbumTemplateData {
    public static int getSrc(String abText) {
        return 0;
    }

    public static int getSmallSrc(String AbText) {
        return 0;
    }

    public static int getForegroundSrc(String AbText) {
        return 0;
    }

    public static int[] getSmallSrcs(String abAdapterType) {
        switch (abAdapterType) {
            default:
                return null;
        }
    }

    public static int[] getForegroundSrcs(String abAdapterType) {
        switch (abAdapterType) {
            default:
                return null;
        }
    }

    public static int getGifSrc(String name) {
        switch (name) {
            default:
                return 0;
        }
    }

    public static int getPeopleSrc(String name) {
        switch (name) {
            default:
                return 0;
        }
    }

    /**
     * Maps a template name to its thumbnail address by exact string match. The file name follows
     * the template's category and index, so "枫叶" (a 道路 template) gives small_road_8.png. Any
     * unlisted name returns the empty string. A null name throws NullPointerException, because a
     * switch on a String calls hashCode first. addTemplate stores whatever this returns as the
     * row's small URL.
     */
    public static String getSmallUrl2(String name) {
        switch (name) {
            case "比萨斜塔":
                return "http://assets.example/AlbumMaster/small_travel_1.png";
            case "凤凰古城":
                return "http://assets.example/AlbumMaster/small_travel_2.png";
            case "自由女神":
                return "http://assets.example/AlbumMaster/small_travel_3.png";
            case "大皇宫":
                return "http://assets.example/AlbumMaster/small_travel_4.png";
            case "巴黎铁塔":
                return "http://assets.example/AlbumMaster/small_travel_5.png";
            case "北京故宫":
                return "http://assets.example/AlbumMaster/small_travel_6.png";
            case "上海外滩":
                return "http://assets.example/AlbumMaster/small_travel_7.png";
            case "武汉陵园":
                return "http://assets.example/AlbumMaster/small_travel_8.png";
            case "悉尼歌剧院":
                return "http://assets.example/AlbumMaster/small_travel_9.png";
            case "东北雪乡":
                return "http://assets.example/AlbumMaster/small_travel_10.png";
            case "春游":
                return "http://assets.example/AlbumMaster/small_family_1.png";
            case "合家欢":
                return "http://assets.example/AlbumMaster/small_family_2.png";
            case "一家人":
                return "http://assets.example/AlbumMaster/small_family_3.png";
            case "玫瑰情缘":
                return "http://assets.example/AlbumMaster/small_family_4.png";
            case "花开富贵":
                return "http://assets.example/AlbumMaster/small_family_5.png";
            case "时代姐妹花":
                return "http://assets.example/AlbumMaster/small_family_6.png";
            case "节日":
                return "http://assets.example/AlbumMaster/small_festivals_1.png";
            case "欢度51":
                return "http://assets.example/AlbumMaster/small_festivals_2.png";
            case "劳动节":
                return "http://assets.example/AlbumMaster/small_festivals_3.png";
            case "中秋":
                return "http://assets.example/AlbumMaster/small_festivals_4.png";
            case "春节":
                return "http://assets.example/AlbumMaster/small_festivals_5.png";
            case "圣诞节":
                return "http://assets.example/AlbumMaster/small_festivals_6.png";
            case "儿童节":
                return "http://assets.example/AlbumMaster/small_festivals_7.png";
            case "十里桃花":
                return "http://assets.example/AlbumMaster/small_flowers_1.png";
            case "断桥":
                return "http://assets.example/AlbumMaster/small_flowers_2.png";
            case "红妆素裹":
                return "http://assets.example/AlbumMaster/small_flowers_3.png";
            case "曲宛风荷":
                return "http://assets.example/AlbumMaster/small_flowers_4.png";
            case "向日葵":
                return "http://assets.example/AlbumMaster/small_flowers_5.png";
            case "清雅幽静":
                return "http://assets.example/AlbumMaster/small_flowers_6.png";
            case "荷花池":
                return "http://assets.example/AlbumMaster/small_flowers_7.png";
            case "淡雅茉莉":
                return "http://assets.example/AlbumMaster/small_flowers_8.png";
            case "粉色玫瑰":
                return "http://assets.example/AlbumMaster/small_flowers_9.png";
            case "早安1":
                return "http://assets.example/AlbumMaster/small_greetings_1.png";
            case "早安2":
                return "http://assets.example/AlbumMaster/small_greetings_2.png";
            case "早安3":
                return "http://assets.example/AlbumMaster/small_greetings_3.png";
            case "醉美金秋":
                return "http://assets.example/AlbumMaster/small_greetings_4.png";
            case "你好春天":
                return "http://assets.example/AlbumMaster/small_greetings_5.png";
            case "追梦人":
                return "http://assets.example/AlbumMaster/small_greetings_6.png";
            case "人淡如菊":
                return "http://assets.example/AlbumMaster/small_greetings_7.png";
            case "鹅黄":
                return "http://assets.example/AlbumMaster/small_color_1.png";
            case "洋红":
                return "http://assets.example/AlbumMaster/small_color_2.png";
            case "松柏绿":
                return "http://assets.example/AlbumMaster/small_color_3.png";
            case "胭脂":
                return "http://assets.example/AlbumMaster/small_color_4.png";
            case "秋香色":
                return "http://assets.example/AlbumMaster/small_color_5.png";
            case "酱紫":
                return "http://assets.example/AlbumMaster/small_color_6.png";
            case "石青":
                return "http://assets.example/AlbumMaster/small_color_7.png";
            case "丁香色":
                return "http://assets.example/AlbumMaster/small_color_8.png";
            case "女人花":
                return "http://assets.example/AlbumMaster/small_fashion_1.png";
            case "薰衣草":
                return "http://assets.example/AlbumMaster/small_fashion_2.png";
            case "清新雏菊":
                return "http://assets.example/AlbumMaster/small_fashion_3.png";
            case "红粉佳人":
                return "http://assets.example/AlbumMaster/small_fashion_4.png";
            case "国色天香":
                return "http://assets.example/AlbumMaster/small_fashion_5.png";
            case "素雅":
                return "http://assets.example/AlbumMaster/small_fashion_6.png";
            case "气质":
                return "http://assets.example/AlbumMaster/small_fashion_7.png";
            case "田园风光":
                return "http://assets.example/AlbumMaster/small_fashion_8.png";
            case "聚光灯":
                return "http://assets.example/AlbumMaster/small_location_1.png";
            case "初雪":
                return "http://assets.example/AlbumMaster/small_location_2.png";
            case "海边别墅":
                return "http://assets.example/AlbumMaster/small_location_3.png";
            case "海底泡泡":
                return "http://assets.example/AlbumMaster/small_location_4.png";
            case "彩云":
                return "http://assets.example/AlbumMaster/small_location_5.png";
            case "秋千":
                return "http://assets.example/AlbumMaster/small_location_6.png";
            case "跑车":
                return "http://assets.example/AlbumMaster/small_car_1.png";
            case "宝马":
                return "http://assets.example/AlbumMaster/small_car_2.png";
            case "轿车":
                return "http://assets.example/AlbumMaster/small_car_3.png";
            case "酷跑":
                return "http://assets.example/AlbumMaster/small_car_4.png";
            case "红色跑车":
                return "http://assets.example/AlbumMaster/small_car_5.png";
            case "香槟轿车":
                return "http://assets.example/AlbumMaster/small_car_6.png";
            case "蓝色跑车":
                return "http://assets.example/AlbumMaster/small_car_7.png";
            case "黄色跑车":
                return "http://assets.example/AlbumMaster/small_car_8.png";
            case "朝气":
                return "http://assets.example/AlbumMaster/small_road_1.png";
            case "活力":
                return "http://assets.example/AlbumMaster/small_road_2.png";
            case "奔跑":
                return "http://assets.example/AlbumMaster/small_road_3.png";
            case "街道":
                return "http://assets.example/AlbumMaster/small_road_4.png";
            case "景点":
                return "http://assets.example/AlbumMaster/small_road_5.png";
            case "古镇":
                return "http://assets.example/AlbumMaster/small_road_6.png";
            case "湖边":
                return "http://assets.example/AlbumMaster/small_road_7.png";
            case "枫叶":
                return "http://assets.example/AlbumMaster/small_road_8.png";
            // Unlisted names land here, including server-only names such as "学习园地", so a row built
            // by addTemplate for such a name has an empty thumbnail address.
            default:
                return "";
        }
    }


    /**
     * Returns the person-layer image address for a name, using the same category-and-index file
     * naming as the thumbnails. Several names share one image: the three "早安" names all return
     * people_greetings_1, and all eight 纯色 names return people_color_1. Replacing one of those
     * files therefore changes every template in its group. Unlisted names give the empty string,
     * and null throws NullPointerException.
     */
    public static String getPeopleUrl2(String name) {
        switch (name) {
            case "比萨斜塔":
                return "http://assets.example/AlbumMaster/people_travel_1.png";
            case "凤凰古城":
                return "http://assets.example/AlbumMaster/people_travel_2.png";
            case "自由女神":
                return "http://assets.example/AlbumMaster/people_travel_3.png";
            case "大皇宫":
                return "http://assets.example/AlbumMaster/people_travel_4.png";
            case "巴黎铁塔":
                return "http://assets.example/AlbumMaster/people_travel_5.png";
            case "北京故宫":
                return "http://assets.example/AlbumMaster/people_travel_6.png";
            case "上海外滩":
                return "http://assets.example/AlbumMaster/people_travel_7.png";
            case "武汉陵园":
                return "http://assets.example/AlbumMaster/people_travel_8.png";
            case "悉尼歌剧院":
                return "http://assets.example/AlbumMaster/people_travel_9.png";
            case "东北雪乡":
                return "http://assets.example/AlbumMaster/people_travel_10.png";
            case "春游":
                return "http://assets.example/AlbumMaster/people_family_1.png";
            case "合家欢":
                return "http://assets.example/AlbumMaster/people_family_2.png";
            case "一家人":
                return "http://assets.example/AlbumMaster/people_family_3.png";
            case "玫瑰情缘":
                return "http://assets.example/AlbumMaster/people_family_4.png";
            case "花开富贵":
                return "http://assets.example/AlbumMaster/people_family_5.png";
            case "时代姐妹花":
                return "http://assets.example/AlbumMaster/people_family_6.png";
            case "节日":
                return "http://assets.example/AlbumMaster/people_festivals_1.png";
            case "欢度51":
                return "http://assets.example/AlbumMaster/people_festivals_2.png";
            case "劳动节":
                return "http://assets.example/AlbumMaster/people_festivals_3.png";
            case "中秋":
                return "http://assets.example/AlbumMaster/people_festivals_4.png";
            case "春节":
                return "http://assets.example/AlbumMaster/people_festivals_5.png";
            case "圣诞节":
                return "http://assets.example/AlbumMaster/people_festivals_6.png";
            case "儿童节":
                return "http://assets.example/AlbumMaster/people_festivals_7.png";
            case "十里桃花":
                return "http://assets.example/AlbumMaster/people_flowers_1.png";
            case "断桥":
                return "http://assets.example/AlbumMaster/people_flowers_2.png";
            case "红妆素裹":
                return "http://assets.example/AlbumMaster/people_flowers_3.png";
            case "曲宛风荷":
                return "http://assets.example/AlbumMaster/people_flowers_4.png";
            case "向日葵":
                return "http://assets.example/AlbumMaster/people_flowers_5.png";
            case "清雅幽静":
                return "http://assets.example/AlbumMaster/people_flowers_6.png";
            case "荷花池":
                return "http://assets.example/AlbumMaster/people_flowers_7.png";
            case "淡雅茉莉":
                return "http://assets.example/AlbumMaster/people_flowers_8.png";
            case "粉色玫瑰":
                return "http://assets.example/AlbumMaster/people_flowers_9.png";
            case "早安1":
            case "早安2":
            case "早安3":
                return "http://assets.example/AlbumMaster/people_greetings_1.png";
            case "醉美金秋":
                return "http://assets.example/AlbumMaster/people_greetings_4.png";
            case "你好春天":
                return "http://assets.example/AlbumMaster/people_greetings_5.png";
            case "追梦人":
                return "http://assets.example/AlbumMaster/people_greetings_6.png";
            case "人淡如菊":
                return "http://assets.example/AlbumMaster/people_greetings_7.png";
            case "鹅黄":
            case "洋红":
            case "松柏绿":
            case "胭脂":
            case "秋香色":
            case "酱紫":
            case "石青":
            case "丁香色":
                return "http://assets.example/AlbumMaster/people_color_1.png";
            case "女人花":
                return "http://assets.example/AlbumMaster/people_fashion_1.png";
            case "薰衣草":
                return "http://assets.example/AlbumMaster/people_fashion_2.png";
            case "清新雏菊":
                return "http://assets.example/AlbumMaster/people_fashion_3.png";
            case "红粉佳人":
                return "http://assets.example/AlbumMaster/people_fashion_4.png";
            case "国色天香":
                return "http://assets.example/AlbumMaster/people_fashion_5.png";
            case "素雅":
                return "http://assets.example/AlbumMaster/people_fashion_6.png";
            case "气质":
                return "http://assets.example/AlbumMaster/people_fashion_7.png";
            case "田园风光":
                return "http://assets.example/AlbumMaster/people_fashion_8.png";
            case "聚光灯":
                return "http://assets.example/AlbumMaster/people_location_1.png";
            case "初雪":
                return "http://assets.example/AlbumMaster/people_location_2.png";
            case "海边别墅":
                return "http://assets.example/AlbumMaster/people_location_3.png";
            case "海底泡泡":
                return "http://assets.example/AlbumMaster/people_location_4.png";
            case "彩云":
                return "http://assets.example/AlbumMaster/people_location_5.png";
            case "秋千":
                return "http://assets.example/AlbumMaster/people_location_6.png";
            case "跑车":
                return "http://assets.example/AlbumMaster/people_car_1.png";
            case "宝马":
                return "http://assets.example/AlbumMaster/people_car_2.png";
            case "轿车":
                return "http://assets.example/AlbumMaster/people_car_3.png";
            case "酷跑":
                return "http://assets.example/AlbumMaster/people_car_4.png";
            case "红色跑车":
                return "http://assets.example/AlbumMaster/people_car_5.png";
            case "香槟轿车":
                return "http://assets.example/AlbumMaster/people_car_6.png";
            case "蓝色跑车":
                return "http://assets.example/AlbumMaster/people_car_7.png";
            case "黄色跑车":
                return "http://assets.example/AlbumMaster/people_car_8.png";
            case "朝气":
                return "http://assets.example/AlbumMaster/people_road_1.png";
            case "活力":
                return "http://assets.example/AlbumMaster/people_road_2.png";
            case "奔跑":
                return "http://assets.example/AlbumMaster/people_road_3.png";
            case "街道":
                return "http://assets.example/AlbumMaster/people_road_4.png";
            case "景点":
                return "http://assets.example/AlbumMaster/people_road_5.png";
            case "古镇":
                return "http://assets.example/AlbumMaster/people_road_6.png";
            case "湖边":
                return "http://assets.example/AlbumMaster/people_road_7.png";
            case "枫叶":
                return "http://assets.example/AlbumMaster/people_road_8.png";
            default:
                return "";
        }
    }

    /**
     * Returns the background image address for a name. The extension varies from entry to entry,
     * for example .jpg for "比萨斜塔" and .png for "凤凰古城", so code that builds or parses these
     * addresses cannot assume one format. Unlisted names return the empty string, and null throws
     * NullPointerException.
     */
    public static String getBackgroundUrl(String name) {
        switch (name) {
            case "比萨斜塔":
                return "http://assets.example/AlbumMaster/background_travel_1.jpg";
            case "凤凰古城":
                return "http://assets.example/AlbumMaster/background_travel_2.png";
            case "自由女神":
                return "http://assets.example/AlbumMaster/background_travel_3.png";
            case "大皇宫":
                return "http://assets.example/AlbumMaster/background_travel_4.jpg";
            case "巴黎铁塔":
                return "http://assets.example/AlbumMaster/background_travel_5.jpg";
            case "北京故宫":
                return "http://assets.example/AlbumMaster/background_travel_6.png";
            case "上海外滩":
                return "http://assets.example/AlbumMaster/background_travel_7.jpg";
            case "武汉陵园":
                return "http://assets.example/AlbumMaster/background_travel_8.jpg";
            case "悉尼歌剧院":
                return "http://assets.example/AlbumMaster/background_travel_9.png";
            case "东北雪乡":
                return "http://assets.example/AlbumMaster/background_travel_10.jpg";
            case "春游":
                return "http://assets.example/AlbumMaster/background_family_1.png";
            case "合家欢":
                return "http://assets.example/AlbumMaster/background_family_2.png";
            case "一家人":
                return "http://assets.example/AlbumMaster/background_family_3.png";
            case "玫瑰情缘":
                return "http://assets.example/AlbumMaster/background_family_4.png";
            case "花开富贵":
                return "http://assets.example/AlbumMaster/background_family_5.png";
            case "时代姐妹花":
                return "http://assets.example/AlbumMaster/background_family_6.jpg";
            case "节日":
                return "http://assets.example/AlbumMaster/background_festivals_1.jpg";
            case "欢度51":
                return "http://assets.example/AlbumMaster/background_festivals_2.png";
            case "劳动节":
                return "http://assets.example/AlbumMaster/background_festivals_3.png";
            case "中秋":
                return "http://assets.example/AlbumMaster/background_festivals_4.png";
            case "春节":
                return "http://assets.example/AlbumMaster/background_festivals_5.jpg";
            case "圣诞节":
                return "http://assets.example/AlbumMaster/background_festivals_6.png";
            case "儿童节":
                return "http://assets.example/AlbumMaster/background_festivals_7.png";
            case "十里桃花":
                return "http://assets.example/AlbumMaster/background_flowers_1.png";
            case "断桥":
                return "http://assets.example/AlbumMaster/background_flowers_2.png";
            case "红妆素裹":
                return "http://assets.example/AlbumMaster/background_flowers_3.png";
            case "曲宛风荷":
                return "http://assets.example/AlbumMaster/background_flowers_4.png";
            case "向日葵":
                return "http://assets.example/AlbumMaster/background_flowers_5.png";
            case "清雅幽静":
                return "http://assets.example/AlbumMaster/background_flowers_6.png";
            case "荷花池":
                return "http://assets.example/AlbumMaster/background_flowers_7.png";
            case "淡雅茉莉":
                return "http://assets.example/AlbumMaster/background_flowers_8.png";
            case "粉色玫瑰":
                return "http://assets.example/AlbumMaster/background_flowers_9.png";
            case "早安1":
                return "http://assets.example/AlbumMaster/background_greetings_1.jpg";
            case "早安2":
                return "http://assets.example/AlbumMaster/background_greetings_2.jpg";
            case "早安3":
                return "http://assets.example/AlbumMaster/background_greetings_3.png";
            case "醉美金秋":
                return "http://assets.example/AlbumMaster/background_greetings_4.png";
            case "你好春天":
                return "http://assets.example/AlbumMaster/background_greetings_5.png";
            case "追梦人":
                return "http://assets.example/AlbumMaster/background_greetings_6.png";
            case "人淡如菊":
                return "http://assets.example/AlbumMaster/background_greetings_7.png";
            case "鹅黄":
                return "http://assets.example/AlbumMaster/background_color_1.png";
            case "洋红":
                return "http://assets.example/AlbumMaster/background_color_2.png";
            case "松柏绿":
                return "http://assets.example/AlbumMaster/background_color_3.png";
            case "胭脂":
                return "http://assets.example/AlbumMaster/background_color_4.png";
            case "秋香色":
                return "http://assets.example/AlbumMaster/background_color_5.png";
            case "酱紫":
                return "http://assets.example/AlbumMaster/background_color_6.png";
            case "石青":
                return "http://assets.example/AlbumMaster/background_color_7.png";
            case "丁香色":
                return "http://assets.example/AlbumMaster/background_color_8.png";
            case "女人花":
                return "http://assets.example/AlbumMaster/background_fashion_1.png";
            case "薰衣草":
                return "http://assets.example/AlbumMaster/background_fashion_2.png";
            case "清新雏菊":
                return "http://assets.example/AlbumMaster/background_fashion_3.png";
            case "红粉佳人":
                return "http://assets.example/AlbumMaster/background_fashion_4.png";
            case "国色天香":
                return "http://assets.example/AlbumMaster/background_fashion_5.jpg";
            case "素雅":
                return "http://assets.example/AlbumMaster/background_fashion_6.png";
            case "气质":
                return "http://assets.example/AlbumMaster/background_fashion_7.png";
            case "田园风光":
                return "http://assets.example/AlbumMaster/background_fashion_8.png";
            case "聚光灯":
                return "http://assets.example/AlbumMaster/background_location_1.png";
            case "初雪":
                return "http://assets.example/AlbumMaster/background_location_2.jpg";
            case "海边别墅":
                return "http://assets.example/AlbumMaster/background_location_3.jpg";
            case "海底泡泡":
                return "http://assets.example/AlbumMaster/background_location_4.png";
            case "彩云":
                return "http://assets.example/AlbumMaster/background_location_5.png";
            case "秋千":
                return "http://assets.example/AlbumMaster/background_location_6.png";
            case "跑车":
                return "http://assets.example/AlbumMaster/background_car_1.png";
            case "宝马":
                return "http://assets.example/AlbumMaster/background_car_2.jpg";
            case "轿车":
                return "http://assets.example/AlbumMaster/background_car_3.jpg";
            case "酷跑":
                return "http://assets.example/AlbumMaster/background_car_4.jpg";
            case "红色跑车":
                return "http://assets.example/AlbumMaster/background_car_5.png";
            case "香槟轿车":
                return "http://assets.example/AlbumMaster/background_car_6.png";
            case "蓝色跑车":
                return "http://assets.example/AlbumMaster/background_car_7.jpg";
            case "黄色跑车":
                return "http://assets.example/AlbumMaster/background_car_8.png";
            case "朝气":
                return "http://assets.example/AlbumMaster/background_road_1.png";
            case "活力":
                return "http://assets.example/AlbumMaster/background_road_2.png";
            case "奔跑":
                return "http://assets.example/AlbumMaster/background_road_3.jpg";
            case "街道":
                return "http://assets.example/AlbumMaster/background_road_4.jpg";
            case "景点":
                return "http://assets.example/AlbumMaster/background_road_5.jpg";
            case "古镇":
                return "http://assets.example/AlbumMaster/background_road_6.jpg";
            case "湖边":
                return "http://assets.example/AlbumMaster/background_road_7.png";
            case "枫叶":
                return "http://assets.example/AlbumMaster/background_road_8.jpg";
            default:
                return "";
        }
    }

    /**
     * Returns the foreground overlay address for only part of the catalogue. No travel, car, road
     * or 纯色 names are listed, and neither are "春节", "素雅" or "海边别墅". addTemplate therefore stores
     * an empty foreground URL for all of those templates. Lookups are exact and case-sensitive,
     * and null throws NullPointerException.
     */
    public static String getForegroundUrl2(String AbText) {
        switch (AbText) {
            case "春游":
                return "http://assets.example/AlbumMaster/foreground_family_1.png";
            case "合家欢":
                return "http://assets.example/AlbumMaster/foreground_family_2.png";
            case "一家人":
                return "http://assets.example/AlbumMaster/foreground_family_3.png";
            case "玫瑰情缘":
                return "http://assets.example/AlbumMaster/foreground_family_4.png";
            case "花开富贵":
                return "http://assets.example/AlbumMaster/foreground_family_5.png";
            case "时代姐妹花":
                return "http://assets.example/AlbumMaster/foreground_family_6.png";
            case "节日":
                return "http://assets.example/AlbumMaster/foreground_festivals_1.png";
            case "欢度51":
                return "http://assets.example/AlbumMaster/foreground_festivals_2.png";
            case "劳动节":
                return "http://assets.example/AlbumMaster/foreground_festivals_3.png";
            case "中秋":
                return "http://assets.example/AlbumMaster/foreground_festivals_4.png";
            case "圣诞节":
                return "http://assets.example/AlbumMaster/foreground_festivals_6.png";
            case "儿童节":
                return "http://assets.example/AlbumMaster/foreground_festivals_7.png";
            case "十里桃花":
                return "http://assets.example/AlbumMaster/foreground_flowers_1.png";
            case "断桥":
                return "http://assets.example/AlbumMaster/foreground_flowers_2.png";
            case "红妆素裹":
                return "http://assets.example/AlbumMaster/foreground_flowers_3.png";
            case "曲宛风荷":
                return "http://assets.example/AlbumMaster/foreground_flowers_4.png";
            case "向日葵":
                return "http://assets.example/AlbumMaster/foreground_flowers_5.png";
            case "清雅幽静":
                return "http://assets.example/AlbumMaster/foreground_flowers_6.png";
            case "荷花池":
                return "http://assets.example/AlbumMaster/foreground_flowers_7.png";
            case "淡雅茉莉":
                return "http://assets.example/AlbumMaster/foreground_flowers_8.png";
            case "粉色玫瑰":
                return "http://assets.example/AlbumMaster/foreground_flowers_9.png";
            case "早安1":
                return "http://assets.example/AlbumMaster/foreground_greetings_1.png";
            case "早安2":
                return "http://assets.example/AlbumMaster/foreground_greetings_2.png";
            case "早安3":
                return "http://assets.example/AlbumMaster/foreground_greetings_3.png";
            case "醉美金秋":
                return "http://assets.example/AlbumMaster/foreground_greetings_4.png";
            case "你好春天":
                return "http://assets.example/AlbumMaster/foreground_greetings_5.png";
            case "追梦人":
                return "http://assets.example/AlbumMaster/foreground_greetings_6.png";
            case "人淡如菊":
                return "http://assets.example/AlbumMaster/foreground_greetings_7.png";
            case "女人花":
                return "http://assets.example/AlbumMaster/foreground_fashion_1.png";
            case "薰衣草":
                return "http://assets.example/AlbumMaster/foreground_fashion_2.png";
            case "清新雏菊":
                return "http://assets.example/AlbumMaster/foreground_fashion_3.png";
            case "红粉佳人":
                return "http://assets.example/AlbumMaster/foreground_fashion_4.png";
            case "国色天香":
                return "http://assets.example/AlbumMaster/foreground_fashion_5.png";
            case "气质":
                return "http://assets.example/AlbumMaster/foreground_fashion_7.png";
            case "田园风光":
                return "http://assets.example/AlbumMaster/foreground_fashion_8.png";
            case "聚光灯":
                return "http://assets.example/AlbumMaster/foreground_location_1.png";
            case "初雪":
                return "http://assets.example/AlbumMaster/foreground_location_2.png";
            case "海底泡泡":
                return "http://assets.example/AlbumMaster/foreground_location_4.png";
            case "彩云":
                return "http://assets.example/AlbumMaster/foreground_location_5.png";
            case "秋千":
                return "http://assets.example/AlbumMaster/foreground_location_6.png";
            default:
                return "";
        }
    }

    /**
     * Creates one MbData row for a built-in template. The background, foreground, people and
     * thumbnail addresses come from the name-keyed tables above. peopleWidth, peopleScale and
     * isVip are stored as given. The row starts uncollected ("0"), with time 0, and marked as not
     * a GIF. Nothing checks whether the row already exists, so calling this twice with the same
     * class and name stores two rows. setCollect and setTime later act on both.
     */
    public static void addTemplate(String classes, String name, float peopleWidth, float peopleScale, boolean isVip) {
        MbData mbData = new MbData();
        mbData.setClasses(classes);
        mbData.setName(name);
        mbData.setSrc(AlbumTemplateData.getSrc(name));
        mbData.setUrl(AlbumTemplateData.getBackgroundUrl(name));
        mbData.setForegroundSrc(AlbumTemplateData.getForegroundSrc(name));
        mbData.setForegroundUrl(AlbumTemplateData.getForegroundUrl2(name));
        mbData.setPeopleSrc(AlbumTemplateData.getPeopleSrc(name));
        mbData.setPeopleUrl(AlbumTemplateData.getPeopleUrl2(name));
        mbData.setPeopleWidth(peopleWidth);
        mbData.setPeopleScale(peopleScale);
        mbData.setVip(isVip);
        mbData.setTime(0L);
        // Collect is stored as the string "0" or "1", not a boolean. isCollected and setCollect
        // both rely on that exact text.
        mbData.setCollect("0");
        mbData.setGif(false);
        mbData.setGifSrc(0);
        mbData.setSmallSrc(AlbumTemplateData.getSmallSrc(name));
        mbData.setSmallUrl(AlbumTemplateData.getSmallUrl2(name));
        // save() inserts the row at once, and nothing here opens a transaction. If a seeding run
        // fails partway, the rows already saved stay in the table.
        mbData.save();
    }

    /**
     * Creates a GIF template row. Its background, foreground, people and thumbnail addresses are
     * all empty, and its width and scale are 0. isGif is true, gifSrc is 1 and the given fps is
     * stored. Like addTemplate it saves without checking, so repeated calls duplicate rows.
     */
    public static void addGifTemplate(String classes, String name, int fps, boolean isVip) {
        MbData mbData = new MbData();
        mbData.setClasses(classes);
        mbData.setName(name);
        mbData.setSrc(AlbumTemplateData.getSrc(name));
        mbData.setUrl("");
        mbData.setForegroundSrc(AlbumTemplateData.getForegroundSrc(name));
        mbData.setForegroundUrl("");
        mbData.setPeopleSrc(AlbumTemplateData.getPeopleSrc(name));
        mbData.setPeopleUrl("");
        mbData.setPeopleWidth(0);
        mbData.setPeopleScale(0);
        mbData.setVip(isVip);
        mbData.setTime(0L);
        mbData.setCollect("0");
        mbData.setGif(true);
        mbData.setGifSrc(1);
        mbData.setFps(fps);
        mbData.setSmallUrl("");
        mbData.save();
    }

    /**
     * Rewrites the local resource ids of every stored template by its name.
     */
    public static void updateLocalResources() {
        // Reads every stored template, including 热门 copies from earlier refreshes. For each row it
        // writes the resource ids looked up by that row's name to all rows with the same name. A
        // name stored N times is therefore updated N times with the same values.
        List<MbData> dataList = LitePal.findAll(MbData.class);
        for (int i = 0; i < dataList.size(); i++) {
            String name = dataList.get(i).getName();
            // A fresh blank object is used rather than the loaded row, so updateAll writes only
            // the id fields set on it and leaves collect, time and the addresses of the matched
            // rows alone.
            MbData mbData = new MbData();
            mbData.setSrc(getSrc(name));
            mbData.setForegroundSrc(getForegroundSrc(name));
            mbData.setPeopleSrc(getPeopleSrc(name));
            mbData.setGifSrc(getGifSrc(name));
            mbData.updateAll("name = ?", name);
        }
    }

    /**
     * Deletes every row whose class is "热门", which are the copies refreshPopularEntries writes.
     * Rows under the original categories are untouched. In the conditions array the where clause
     * comes first and its bound argument second.
     */
    public static void deletePopularTemplates() {
        String[] conditions = {"classes=?", "热门"};
        LitePal.deleteAll(MbData.class, conditions);
    }

    /**
     * Seven names, the same count as each seven-entry resource array below. Six of them, from
     * "古代的你" onward, are also class names of PlayBean rows seeded by insertPlayBeans. "百变发型" gets
     * no PlayBean rows there.
     */
    public static final String[] playCategories = {"百变发型", "古代的你", "性别转换", "异国风情", "职业预测", "拍证件照", "角色扮演"};

    /**
     * The same names as categories, with "收藏" added in front. Each name therefore sits one index
     * higher here than in categories; "热门" is at 1 here and at 0 there.
     */
    public static final String[] allCategories = {"收藏", "热门", "全球旅行", "问候", "花草", "萌宝", "全家福&合照", "潮流", "节日", "道路", "豪车", "有趣", "纯色"};


    /**
     * The class names findTemplatesByClass walks. "热门" rows exist only after refreshPopularEntries
     * has run. insertMbDataTemplates seeds no "萌宝" rows, so that class holds only what server
     * imports add.
     */
    public static final String[] categories = {"热门", "全球旅行", "问候", "花草", "萌宝", "全家福&合照", "潮流", "节日", "道路", "豪车", "有趣", "纯色"};

    public static void noOp() {
        // Intentionally left blank.
    }

    /**
     * Seven mipmap ids, in step with playTipTexts, playTipDetailTexts, backDialogIcons,
     * dialogTipTexts and dialogButtonDrawables. Adding an entry to one of these arrays without the
     * others makes their lengths differ.
     */
    public static final int[] playDetailImages = {
            R.mipmap.play_detail_1,
            R.mipmap.play_detail_2,
            R.mipmap.play_detail_3,
            R.mipmap.play_detail_4,
            R.mipmap.play_detail_5,
            R.mipmap.play_detail_6,
            R.mipmap.play_detail_7
    };

    /**
     * Seven string resource ids, kept at the same length as playDetailImages.
     */
    public static final int[] playTipTexts = {
            R.string.play_tips_1,
            R.string.play_tips_2,
            R.string.play_tips_3,
            R.string.play_tips_4,
            R.string.play_tips_5,
            R.string.play_tips_6,
            R.string.play_tips_7
    };

    /**
     * Seven string resource ids for longer tip text, again one per position of the seven-entry
     * arrays.
     */
    public static final int[] playTipDetailTexts = {
            R.string.play_tips_tips_1,
            R.string.play_tips_tips_2,
            R.string.play_tips_tips_3,
            R.string.play_tips_tips_4,
            R.string.play_tips_tips_5,
            R.string.play_tips_tips_6,
            R.string.play_tips_tips_7
    };

    /**
     * Seven mipmap ids for the back dialog, kept the same length as the arrays above.
     */
    public static final int[] backDialogIcons = {
            R.mipmap.icon_play_back_dialog_1,
            R.mipmap.icon_play_back_dialog_2,
            R.mipmap.icon_play_back_dialog_3,
            R.mipmap.icon_play_back_dialog_4,
            R.mipmap.icon_play_back_dialog_5,
            R.mipmap.icon_play_back_dialog_6,
            R.mipmap.icon_play_back_dialog_7
    };

    /**
     * Seven string ids for dialog tips, matching the length of the other play arrays.
     */
    public static final int[] dialogTipTexts = {
            R.string.play_dialog_tip1,
            R.string.play_dialog_tip2,
            R.string.play_dialog_tip3,
            R.string.play_dialog_tip4,
            R.string.play_dialog_tip5,
            R.string.play_dialog_tip6,
            R.string.play_dialog_tip7
    };

    /**
     * Seven drawable ids. The resource names must match the drawable files exactly as spelled.
     */
    public static final int[] dialogButtonDrawables = {
            R.drawable.background_paly_dialog_button_1,
            R.drawable.background_paly_dialog_button_2,
            R.drawable.background_paly_dialog_button_3,
            R.drawable.background_paly_dialog_button_4,
            R.drawable.background_paly_dialog_button_5,
            R.drawable.background_paly_dialog_button_6,
            R.drawable.background_paly_dialog_button_7

    };

    /**
     * The two PlayBean classes insertPlayBeans seeds for headwear. "发型" has eleven names and "帽子"
     * has eight, the same counts as headIcons and hatIcons.
     */
    public static final String[] headwearCategories = {"发型", "帽子"};

    /**
     * Eleven ids, the same count as the "发型1" to "发型11" PlayBean names. The trailing comma adds no
     * element.
     */
    public static final int[] headIcons = {
            R.mipmap.icon_mb_head_1,
            R.mipmap.icon_mb_head_2,
            R.mipmap.icon_mb_head_3,
            R.mipmap.icon_mb_head_4,
            R.mipmap.icon_mb_head_5,
            R.mipmap.icon_mb_head_6,
            R.mipmap.icon_mb_head_7,
            R.mipmap.icon_mb_head_8,
            R.mipmap.icon_mb_head_9,
            R.mipmap.icon_mb_head_10,
            R.mipmap.icon_mb_head_11,
    };

    /**
     * Eight ids, the same count as the "帽子1" to "帽子8" PlayBean names.
     */
    public static final int[] hatIcons = {
            R.mipmap.icon_mb_mao_1,
            R.mipmap.icon_mb_mao_2,
            R.mipmap.icon_mb_mao_3,
            R.mipmap.icon_mb_mao_4,
            R.mipmap.icon_mb_mao_5,
            R.mipmap.icon_mb_mao_6,
            R.mipmap.icon_mb_mao_7,
            R.mipmap.icon_mb_mao_8,
    };

    /**
     * Seeds 77 built-in templates in ten classes: 8 道路, 8 豪车, 6 有趣, 8 潮流, 8 纯色, 7 问候, 9 花草, 7 节日,
     * 6 全家福&合照 and 10 全球旅行. Each has peopleWidth 1, peopleScale 1.8 and a fixed VIP flag. Every
     * call inserts, so running this twice doubles the catalogue. The call order is the insertion
     * order of the rows.
     */
    public static void insertMbDataTemplates() {
        addTemplate("道路", "枫叶", 1, (float) 1.8, true);
        addTemplate("道路", "景点", 1, (float) 1.8, false);
        addTemplate("道路", "活力", 1, (float) 1.8, true);
        addTemplate("道路", "奔跑", 1, (float) 1.8, false);
        addTemplate("道路", "街道", 1, (float) 1.8, true);
        addTemplate("道路", "古镇", 1, (float) 1.8, true);
        addTemplate("道路", "湖边", 1, (float) 1.8, false);
        addTemplate("道路", "朝气", 1, (float) 1.8, false);
        addTemplate("豪车", "酷跑", 1, (float) 1.8, true);
        addTemplate("豪车", "红色跑车", 1, (float) 1.8, false);
        addTemplate("豪车", "跑车", 1, (float) 1.8, false);
        addTemplate("豪车", "宝马", 1, (float) 1.8, true);
        addTemplate("豪车", "轿车", 1, (float) 1.8, false);
        addTemplate("豪车", "香槟轿车", 1, (float) 1.8, true);
        addTemplate("豪车", "蓝色跑车", 1, (float) 1.8, false);
        addTemplate("豪车", "黄色跑车", 1, (float) 1.8, true);
        addTemplate("有趣", "聚光灯", 1, (float) 1.8, false);
        addTemplate("有趣", "秋千", 1, (float) 1.8, true);
        addTemplate("有趣", "初雪", 1, (float) 1.8, true);
        addTemplate("有趣", "海边别墅", 1, (float) 1.8, false);
        addTemplate("有趣", "海底泡泡", 1, (float) 1.8, true);
        addTemplate("有趣", "彩云", 1, (float) 1.8, false);
        addTemplate("潮流", "国色天香", 1, (float) 1.8, false);
        addTemplate("潮流", "薰衣草", 1, (float) 1.8, true);
        addTemplate("潮流", "清新雏菊", 1, (float) 1.8, false);
        addTemplate("潮流", "红粉佳人", 1, (float) 1.8, true);
        addTemplate("潮流", "素雅", 1, (float) 1.8, true);
        addTemplate("潮流", "气质", 1, (float) 1.8, false);
        addTemplate("潮流", "田园风光", 1, (float) 1.8, true);
        addTemplate("潮流", "女人花", 1, (float) 1.8, false);
        addTemplate("纯色", "鹅黄", 1, (float) 1.8, false);
        addTemplate("纯色", "洋红", 1, (float) 1.8, true);
        addTemplate("纯色", "松柏绿", 1, (float) 1.8, false);
        addTemplate("纯色", "胭脂", 1, (float) 1.8, true);
        addTemplate("纯色", "秋香色", 1, (float) 1.8, false);
        addTemplate("纯色", "酱紫", 1, (float) 1.8, true);
        addTemplate("纯色", "石青", 1, (float) 1.8, false);
        addTemplate("纯色", "丁香色", 1, (float) 1.8, true);
        addTemplate("问候", "人淡如菊", 1, (float) 1.8, true);
        addTemplate("问候", "追梦人", 1, (float) 1.8, false);
        addTemplate("问候", "早安1", 1, (float) 1.8, true);
        addTemplate("问候", "醉美金秋", 1, (float) 1.8, false);
        addTemplate("问候", "早安3", 1, (float) 1.8, true);
        addTemplate("问候", "你好春天", 1, (float) 1.8, true);
        addTemplate("问候", "早安2", 1, (float) 1.8, false);
        addTemplate("花草", "十里桃花", 1, (float) 1.8, true);
        addTemplate("花草", "断桥", 1, (float) 1.8, false);
        addTemplate("花草", "红妆素裹", 1, (float) 1.8, true);
        addTemplate("花草", "曲宛风荷", 1, (float) 1.8, false);
        addTemplate("花草", "向日葵", 1, (float) 1.8, true);
        addTemplate("花草", "清雅幽静", 1, (float) 1.8, false);
        addTemplate("花草", "荷花池", 1, (float) 1.8, true);
        addTemplate("花草", "淡雅茉莉", 1, (float) 1.8, false);
        addTemplate("花草", "粉色玫瑰", 1, (float) 1.8, true);
        addTemplate("节日", "春节", 1, (float) 1.8, true);
        addTemplate("节日", "节日", 1, (float) 1.8, true);
        addTemplate("节日", "儿童节", 1, (float) 1.8, true);
        addTemplate("节日", "欢度51", 1, (float) 1.8, false);
        addTemplate("节日", "劳动节", 1, (float) 1.8, true);
        addTemplate("节日", "中秋", 1, (float) 1.8, false);
        addTemplate("节日", "圣诞节", 1, (float) 1.8, false);
        addTemplate("全家福&合照", "花开富贵", 1, (float) 1.8, true);
        addTemplate("全家福&合照", "春游", 1, (float) 1.8, true);
        addTemplate("全家福&合照", "合家欢", 1, (float) 1.8, false);
        addTemplate("全家福&合照", "一家人", 1, (float) 1.8, true);
        addTemplate("全家福&合照", "玫瑰情缘", 1, (float) 1.8, false);
        addTemplate("全家福&合照", "时代姐妹花", 1, (float) 1.8, false);
        addTemplate("全球旅行", "比萨斜塔", 1, (float) 1.8, true);
        addTemplate("全球旅行", "上海外滩", 1, (float) 1.8, true);
        addTemplate("全球旅行", "自由女神", 1, (float) 1.8, true);
        addTemplate("全球旅行", "大皇宫", 1, (float) 1.8, false);
        addTemplate("全球旅行", "巴黎铁塔", 1, (float) 1.8, true);
        addTemplate("全球旅行", "北京故宫", 1, (float) 1.8, false);
        addTemplate("全球旅行", "武汉陵园", 1, (float) 1.8, false);
        addTemplate("全球旅行", "悉尼歌剧院", 1, (float) 1.8, true);
        addTemplate("全球旅行", "东北雪乡", 1, (float) 1.8, false);
        addTemplate("全球旅行", "凤凰古城", 1, (float) 1.8, false);
    }

    /**
     * Seeds 56 PlayBean rows: 5 古代的你, 7 性别转换, 5 异国风情, 6 职业预测, 5 拍证件照, 9 角色扮演, 11 发型 and 8 帽子.
     * There is no duplicate check, so a second run stores every row again.
     */
    public static void insertPlayBeans() {
        savePlayBean("古代的你", "女侠", false);
        savePlayBean("古代的你", "旗袍", false);
        savePlayBean("古代的你", "端庄", true);
        savePlayBean("古代的你", "闺秀", true);
        savePlayBean("古代的你", "秀丽", false);
        savePlayBean("性别转换", "青春", false);
        savePlayBean("性别转换", "优雅", false);
        savePlayBean("性别转换", "活泼", true);
        savePlayBean("性别转换", "阳光", false);
        savePlayBean("性别转换", "少年", true);
        savePlayBean("性别转换", "运动", false);
        savePlayBean("性别转换", "稳重", false);
        savePlayBean("异国风情", "活泼俏皮", false);
        savePlayBean("异国风情", "青春洋溢", false);
        savePlayBean("异国风情", "大和抚子", true);
        savePlayBean("异国风情", "成熟睿智", false);
        savePlayBean("异国风情", "成熟稳重", true);
        savePlayBean("职业预测", "工程师", false);
        savePlayBean("职业预测", "女警", true);
        savePlayBean("职业预测", "医生", false);
        savePlayBean("职业预测", "护士", true);
        savePlayBean("职业预测", "主任医师", false);
        savePlayBean("职业预测", "空姐", true);
        savePlayBean("拍证件照", "红底", false);
        savePlayBean("拍证件照", "蓝底", false);
        savePlayBean("拍证件照", "浅蓝", true);
        savePlayBean("拍证件照", "白底", false);
        savePlayBean("拍证件照", "褐色", true);
        savePlayBean("角色扮演", "貂蝉", false);
        savePlayBean("角色扮演", "女超人", false);
        savePlayBean("角色扮演", "钢铁侠", false);
        savePlayBean("角色扮演", "神奇女侠", false);
        savePlayBean("角色扮演", "神奇女侠2", true);
        savePlayBean("角色扮演", "芈月", false);
        savePlayBean("角色扮演", "魔杖", true);
        savePlayBean("角色扮演", "阿丽塔", false);
        savePlayBean("角色扮演", "哈利波特", false);
        savePlayBean("发型", "发型1", false);
        savePlayBean("发型", "发型2", false);
        savePlayBean("发型", "发型3", true);
        savePlayBean("发型", "发型4", true);
        savePlayBean("发型", "发型5", true);
        savePlayBean("发型", "发型6", false);
        savePlayBean("发型", "发型7", true);
        savePlayBean("发型", "发型8", true);
        savePlayBean("发型", "发型9", false);
        savePlayBean("发型", "发型10", true);
        savePlayBean("发型", "发型11", false);
        savePlayBean("帽子", "帽子1", false);
        savePlayBean("帽子", "帽子2", true);
        savePlayBean("帽子", "帽子3", false);
        savePlayBean("帽子", "帽子4", true);
        savePlayBean("帽子", "帽子5", false);
        savePlayBean("帽子", "帽子6", true);
        savePlayBean("帽子", "帽子7", true);
        savePlayBean("帽子", "帽子8", false);
    }

    /**
     * Writes one PlayBean with the given class, name and VIP flag and a time of 0. Each call
     * inserts a new row.
     */
    public static void savePlayBean(String type, String name, boolean isVip) {
        PlayBean playBean = new PlayBean();
        playBean.setClasses(type);
        playBean.setName(name);
        playBean.setVip(isVip);
        playBean.setTime(0L);
        playBean.save();
    }

    /**
     * Imports one server payload. It is a JSON object whose "classes" value becomes the class of
     * every imported row. Its "item" value is read as a string and parsed by Gson into
     * BackstageData entries. Non-GIF entries are stored: four names through addSpecialTemplate,
     * the rest through saveBackstageMbData. GIF entries are not stored. An empty string does
     * nothing, and a null argument throws NullPointerException at the emptiness check.
     */
    public static void importBackstageData(String data) {
        //data是json类型的数据
        if (!data.equals("")) {
            try {
                JSONObject object = new JSONObject(data);
                // A missing "classes" or "item" key raises JSONException before any row is
                // written, so nothing is stored for that payload.
                String topClasses = object.getString("classes");
                String item = object.getString("item");
                // The anonymous TypeToken subclass keeps the generic LinkedList<BackstageData>
                // type at runtime, so Gson builds BackstageData objects rather than plain maps.
                // Only JSONException is caught below. A Gson syntax error is a runtime exception
                // and leaves the method, and if the item text is the JSON literal null, Gson
                // returns null and the size() call throws.
                LinkedList<BackstageData> mList = new Gson().fromJson(item, new TypeToken<LinkedList<BackstageData>>() {
                }.getType());
                for (int j = 0; j < mList.size(); j++) {
                    // Null elements, such as a JSON null inside the array, are skipped and do not
                    // stop the loop.
                    if (mList.get(j) != null) {
                        String name = mList.get(j).getName();
                        String isVip = mList.get(j).getIsVip();
                        String bgUrl = mList.get(j).getUrl();
                        String peopleUrl = mList.get(j).getPeopleUrl();
                        String foreGround = mList.get(j).getForegroundUrl();
                        String small = mList.get(j).getSmallUrl();
                        String isGif = mList.get(j).getIsGif();
                        // Only the exact lowercase text "false" counts as non-GIF. "true", "False"
                        // or any other text skips the entry. A missing isGif field gives null and
                        // a NullPointerException, which ends the import after the rows already
                        // saved.
                        if (isGif.equals("false")) {
                            // These four names are routed to addSpecialTemplate, which ignores the
                            // entry's isVip. refreshPopularEntries treats the same four names
                            // specially.
                            switch (name) {
                                case "国色天香":
                                case "学习园地":
                                case "淡雅茉莉":
                                case "劳动节":
                                    addSpecialTemplate(topClasses, name, bgUrl, foreGround, peopleUrl, small);
                                    break;
                                default:
                                    // Every other name is saved with the payload's class and the
                                    // entry's own VIP text and addresses. An entry whose name
                                    // already exists adds a second row for it.
                                    saveBackstageMbData(topClasses, name, isVip, bgUrl, foreGround, peopleUrl, small);
                                    break;
                            }
                        }

                    }

                }
            } catch (JSONException e) {
                // The exception is only printed. The import stops quietly, and the caller gets no
                // error or count.
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a JSON object's "item" string into BackstageData2 entries. Each non-null entry is
     * stored as a NotifyBean with its own class, name, title and three image addresses. There is
     * no empty-string check: "" fails in the JSONObject constructor, is caught as JSONException
     * and only printed. Each call inserts fresh rows without checking for notifications already
     * stored, so importing the same payload twice doubles them.
     */
    public static void importNotifyData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String item = object.getString("item");
            LinkedList<BackstageData2> mList = new Gson().fromJson(item, new TypeToken<LinkedList<BackstageData2>>() {
            }.getType());
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j) != null) {
                    String name = mList.get(j).getName();
                    String classes = mList.get(j).getClasses();
                    String bgUrl = mList.get(j).getBgUrl();
                    String foregroundUrl = mList.get(j).getForegroundUrl();
                    String peopleUrl = mList.get(j).getPeopleUrl();
                    String notifyTitle = mList.get(j).getNotifyTitle();
                    NotifyBean bean = new NotifyBean();
                    bean.setBgUrl(bgUrl);
                    bean.setClasses(classes);
                    bean.setNotifyTitle(notifyTitle);
                    bean.setName(name);
                    bean.setForegroundUrl(foregroundUrl);
                    bean.setPeopleUrl(peopleUrl);
                    bean.save();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isCollected(String name) {
        // Fetches only rows whose collect column is "1", then compares names in Java. Because
        // setCollect updates every row with a name, one match is enough. For example, after
        // setCollect("断桥", true) this returns true for "断桥" whether the match is the 花草 row or its
        // 热门 copy.
        List<MbData> list = LitePal.where("collect= ?", "1").find(MbData.class);
        for (MbData data : list) {
            if (data.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores one server-fed template. All three resource ids and smallSrc are 0, so the images
     * come only from the given addresses. peopleWidth is 1 and peopleScale is 1.8, the same values
     * insertMbDataTemplates uses. The row starts uncollected ("0"), with time 0 and marked as not
     * a GIF.
     */
    public static void saveBackstageMbData(String classes, String name, String isVip, String bgUrl, String foregroundUrl, String peopleUrl, String small) {
        MbData mbData = new MbData();
        mbData.setClasses(classes);
        mbData.setName(name);
        mbData.setSrc(0);
        mbData.setUrl(bgUrl);
        mbData.setForegroundSrc(0);
        mbData.setForegroundUrl(foregroundUrl);
        mbData.setPeopleSrc(0);
        mbData.setPeopleUrl(peopleUrl);
        mbData.setPeopleWidth((float) 1);
        mbData.setPeopleScale((float) 1.8);
        // Any isVip text other than exactly "false" marks the row VIP, so "true", "FALSE" and ""
        // all give true. A null value throws NullPointerException.
        if (isVip.equals("false")) {
            mbData.setVip(false);
        } else {
            mbData.setVip(true);
        }
        mbData.setTime(0L);
        mbData.setCollect("0");
        mbData.setGif(false);
        mbData.setGifSrc(0);
        mbData.setSmallSrc(0);
        mbData.setSmallUrl(small);
        mbData.save();
    }

    /**
     * Set from the "twoPushData" preference at the start of refreshPopularEntries. Nothing in this
     * class sets it back to false, so once true it stays true for the life of the process.
     */
    public static boolean twoPushDone = false;
    /**
     * Recomputed on every refreshPopularEntries call from the "popularClasses" parameter. While
     * true, only templates whose class text appears in that parameter are ranked.
     */
    public static boolean popularFilterOn = false;

    /**
     * Rebuilds the 热门 class. Each stored template is sorted into one of five buckets by its
     * ClickData count (0, 1, 2, 3, or 4 and above), and each bucket is shuffled. The buckets are
     * joined in that order with repeated names dropped, and every row carrying each name is copied
     * under class "热门". On the first run, before the preference is set, four fixed names go first
     * in a fixed order; on later runs they are ranked like the rest. The preference is written at
     * the end, so whether an earlier call completed changes what this one does.
     */
    public static void refreshPopularEntries() {
        // The flag must be read before the loop. It decides both whether the four special names
        // are ranked there and whether they are put first afterwards.
        if (PreferenceUtil.getBoolean("twoPushData", false)){
            twoPushDone = true;
        }
        // The parameter defaults to "" when absent. The filter below is a substring test. With
        // "潮流,花草", a 花草 row passes, and so does any class whose text occurs anywhere in the
        // parameter.
        String entriesType = BFYConfig.getOtherParamsForKey("popularClasses", "");
        // Both "" and "1" turn the filter off, so every class takes part. Any other value turns it
        // on, even one naming no class, and then the buckets may all come out empty.
        if (entriesType.equals("")|| entriesType.equals("1")){
            popularFilterOn = false;
        }else{
            popularFilterOn = true;
        }
        // Reads every row, including 热门 copies from earlier runs. A 热门 row passes only when the
        // filter is off or the parameter contains "热门". Its name is dropped as a repeat later in
        // any case.
        List<MbData> dataList = LitePal.findAll(MbData.class);
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();
        List<String> list4 = new ArrayList<>();
        List<String> list5 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Until a previous run has set the preference, the four special names are skipped here
            // entirely. They get no ClickData row and no bucket, and are placed at the front of
            // the list further down.
            if (dataList.get(i).getName().equals("国色天香")||dataList.get(i).getName().equals("学习园地")||dataList.get(i).getName().equals("淡雅茉莉")||dataList.get(i).getName().equals("劳动节")) {
                if (twoPushDone){
                    // ClickData is looked up by name only, so one count is shared by every row and
                    // class carrying that name.
                    List<ClickData> clickDataList = LitePal.where("name = ?", dataList.get(i).getName()).find(ClickData.class);
                    // A row that fails the class filter is left out and gets no ClickData row.
                    // With the parameter "潮流", a 道路 row such as "枫叶" is excluded.
                    if (!popularFilterOn || entriesType.contains(dataList.get(i).getClasses())){
                        // A name without a ClickData row gets one here with count 0 and goes into
                        // the first bucket. This is where click-tracking rows are created for the
                        // templates being ranked.
                        if (clickDataList.size() == 0) {
                            ClickData clickData = new ClickData();
                            clickData.setName(dataList.get(i).getName());
                            clickData.setClickTimes(0);
                            clickData.save();
                            list1.add(dataList.get(i).getName());
                        } else if (clickDataList.size() == 1) {
                            if (clickDataList.get(0).getClickTimes() == 0) {
                                list1.add(dataList.get(i).getName());
                            } else if (clickDataList.get(0).getClickTimes() == 1) {
                                list2.add(dataList.get(i).getName());
                            } else if (clickDataList.get(0).getClickTimes() == 2) {
                                list3.add(dataList.get(i).getName());
                            } else if (clickDataList.get(0).getClickTimes() == 3) {
                                list4.add(dataList.get(i).getName());
                            } else {
                                // Counts of 4 and above share the last bucket. A negative count
                                // would also land here, since it matches none of the equality
                                // checks above.
                                list5.add(dataList.get(i).getName());
                            }
                        }
                    }

                }
            } else {
                // The remaining names use the same filter and bucketing, with no dependence on the
                // preference flag.
                List<ClickData> dataList1 = LitePal.where("name = ?", dataList.get(i).getName()).find(ClickData.class);
                if (!popularFilterOn || entriesType.contains(dataList.get(i).getClasses())){
                    if (dataList1.size() == 0) {
                        ClickData data = new ClickData();
                        data.setName(dataList.get(i).getName());
                        data.setClickTimes(0);
                        data.save();
                        list1.add(dataList.get(i).getName());
                    } else if (dataList1.size() == 1) {
                        if (dataList1.get(0).getClickTimes() == 0) {
                            list1.add(dataList.get(i).getName());
                        } else if (dataList1.get(0).getClickTimes() == 1) {
                            list2.add(dataList.get(i).getName());
                        } else if (dataList1.get(0).getClickTimes() == 2) {
                            list3.add(dataList.get(i).getName());
                        } else if (dataList1.get(0).getClickTimes() == 3) {
                            list4.add(dataList.get(i).getName());
                        } else {
                            list5.add(dataList.get(i).getName());
                        }
                    }
                }
            }

        }
        // Shuffling each bucket keeps the order between buckets but randomises names that share a
        // count, so each refresh can order 热门 differently. For example, names A (0 clicks), B (0)
        // and C (2) may come out as B, A, C or A, B, C, but C never comes before A or B.
        Collections.shuffle(list1); //打乱集合
        Collections.shuffle(list2);
        Collections.shuffle(list3);
        Collections.shuffle(list4);
        Collections.shuffle(list5);
        List<String> list = new ArrayList<>();
        // First run only: the four special names lead, in this fixed order, whether or not they
        // are stored or pass the filter. A name with no stored rows produces no 热门 copy in the
        // copy loop.
        if (!twoPushDone){
            list.add("淡雅茉莉");
            list.add("劳动节");
            list.add("学习园地");
            list.add("国色天香");
        }
        // The contains check drops repeats. A name already placed from an earlier bucket, or added
        // once per stored row, appears only once. Each check is a linear scan of the list built so
        // far.
        for (String name : list1) {
            if (!list.contains(name))
                list.add(name);
        }
        for (String name : list2) {
            if (!list.contains(name))
                list.add(name);
        }
        for (String name : list3) {
            if (!list.contains(name))
                list.add(name);
        }
        for (String name : list4) {
            if (!list.contains(name))
                list.add(name);
        }
        for (String name : list5) {
            if (!list.contains(name))
                list.add(name);
        }
        // Each name is queried again, and every row with it is copied in list order. A name stored
        // under two classes yields two 热门 rows, and 热门 rows left from an earlier refresh match
        // too. So earlier 热门 rows need to be removed before this runs, or each refresh adds to
        // them.
        for (String name : list) {
            List<MbData> mbDataList = LitePal.where("name= ?", name).find(MbData.class);
            if (mbDataList.size() != 0) {
                for (MbData data : mbDataList) {
                    // A new object is filled field by field so that save() inserts a new row.
                    // Saving the loaded row itself would update the source row.
                    MbData mbData = new MbData();
                    mbData.setClasses("热门");
                    mbData.setCollect(data.getCollect());
                    mbData.setGif(data.isGif());
                    mbData.setGifSrc(data.getGifSrc());
                    mbData.setTime(data.getTime());
                    mbData.setVip(data.isVip());
                    mbData.setForegroundUrl(data.getForegroundUrl());
                    mbData.setForegroundSrc(data.getForegroundSrc());
                    mbData.setName(data.getName());
                    mbData.setSrc(data.getSrc());
                    mbData.setUrl(data.getUrl());
                    mbData.setPeopleWidth(data.getPeopleWidth());
                    mbData.setPeopleScale(data.getPeopleScale());
                    mbData.setPeopleSrc(data.getPeopleSrc());
                    mbData.setPeopleUrl(data.getPeopleUrl());
                    mbData.setSmallUrl(data.getSmallUrl());
                    mbData.setFps(data.getFps());
                    mbData.save();
                }
            }
        }
        // Written last, so the next call sees twoPushDone as true and ranks the four special names
        // with the others. If an exception stops the method earlier, the flag stays unset and the
        // next run again treats it as the first run.
        PreferenceUtil.put("twoPushData", true);
    }

    /**
     * Sets collect to "1" or "0" on every row with this name, in every class including 热门 copies.
     * All copies of a template thus share one collected state, and isCollected sees it whichever
     * copy is queried. A name that matches no row changes nothing.
     */
    public static void setCollect(String name, boolean isCollect) {
        List<MbData> list = LitePal.where("name= ?", name).find(MbData.class);
        for (MbData data : list) {
            if (isCollect) {
                data.setCollect("1");
            } else {
                data.setCollect("0");
            }
            data.save();
        }
    }

    /**
     * Works like setCollect, but for the time field. Each row with this name gets the value and is
     * saved on its own, and a name with no rows does nothing.
     */
    public static void setTime(String name, long time) {
        List<MbData> list = LitePal.where("name= ?", name).find(MbData.class);
        for (MbData data : list) {
            data.setTime(time);
            data.save();
        }
    }

    /**
     * Builds an MbData for one of four server-fed names. It stores the payload's addresses
     * together with bundled mipmap ids fixed per name. VIP is always false here, whatever the
     * payload says. peopleWidth and peopleScale are 0, not the 1 and 1.8 the other builders use.
     */
    public static void addSpecialTemplate(String topClasses, String name, String bgUrl, String foregroundUrl, String peopleUrl, String small) {
        MbData mbData = new MbData();
        mbData.setClasses(topClasses);
        mbData.setCollect("0");
        mbData.setGif(false);
        mbData.setGifSrc(0);
        mbData.setTime(0);
        mbData.setVip(false);
        mbData.setUrl(bgUrl);
        mbData.setPeopleWidth(0);
        mbData.setPeopleScale(0);
        mbData.setForegroundUrl(foregroundUrl);
        mbData.setPeopleUrl(peopleUrl);
        mbData.setSmallUrl(small);
        mbData.setFps(0);
        // The name and save() sit inside each case, so a name outside these four produces no row
        // at all.
        switch (name) {
            // Each case pairs the name with one fixed set of foreground, background and people
            // ids. For example, "学习园地" gets the travel_6 set, while "国色天香" gets the fashion_5 set.
            case "国色天香":
                mbData.setName("国色天香");
                mbData.setForegroundSrc(R.mipmap.foreground_fashion_5);
                mbData.setSrc(R.mipmap.background_fashion_5);
                mbData.setPeopleSrc(R.mipmap.people_fashion_5);
                mbData.save();
                break;
            case "学习园地":
                mbData.setName("学习园地");
                mbData.setForegroundSrc(R.mipmap.foreground_travel_6);
                mbData.setSrc(R.mipmap.background_travel_6);
                mbData.setPeopleSrc(R.mipmap.people_travel_6);
                mbData.save();
                break;
            case "淡雅茉莉":
                mbData.setName("淡雅茉莉");
                mbData.setForegroundSrc(R.mipmap.foreground_family_2);
                mbData.setSrc(R.mipmap.background_family_2);
                mbData.setPeopleSrc(R.mipmap.people_family_2);
                mbData.save();
                break;
            case "劳动节":
                mbData.setName("劳动节");
                mbData.setForegroundSrc(R.mipmap.foreground_flowers_4);
                mbData.setSrc(R.mipmap.background_flowers_4);
                mbData.setPeopleSrc(R.mipmap.people_flowers_4);
                mbData.save();
                break;
        }
    }

    /**
     * Returns the rows stored under the given class, followed by every 花草 row, as two queries
     * joined by appendTemplates. A class with no rows still returns the 花草 rows.
     */
    public static List<MbData> findTemplatesByClass(String classes) {
        List<MbData> mbDataList;
        int i = 0;
        while (i < categories.length) {
            if (categories[i].equals(classes)) {
                break;
            }
            i++;
        }
        mbDataList = LitePal.where("classes = ?", classes).find(MbData.class);
        List<MbData> flowerList = LitePal.where("classes = ?", "花草").find(MbData.class);
        appendTemplates(mbDataList,flowerList);
        return mbDataList;
    }

    /**
     * Adds all of flowerList to the end of mbDataList in place. A null or empty flowerList leaves
     * mbDataList unchanged. mbDataList must accept additions, because addAll changes it directly.
     */
    public static void appendTemplates(List<MbData> mbDataList, List<MbData> flowerList) {
        if (flowerList != null && flowerList.size() != 0) {
            mbDataList.addAll(flowerList);
        }
    }
}
