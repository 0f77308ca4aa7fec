/*
 * Loads and queries city data through LitePal. Constructing a DBHelper with a Context seeds the
 * CityInfo table from the city.json asset when the table is empty. The static methods search
 * CityInfo and CityManageSQL by name, order saved cities so the default and located entries lead,
 * and insert or update the located row using the code and province of the first CityInfo passed
 * in.
 */
package com.vr9.cv62.tvl.weather.bean;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

@SuppressWarnings("all")
public class DBHelper {
    /**
     * Matches a non-empty run of ASCII letters only: "abc" matches, while "ab1" and "" do not.
     */
    public String regex = "^[a-zA-Z]+$";

    /**
     * Seeding happens only when the table has no rows, so the asset is not read again once any
     * CityInfo exists; reading, parsing and saving all run synchronously on the calling thread.
     */
    public DBHelper(Context context) {
        CityInfo info = LitePal.findFirst(CityInfo.class);
        if (info == null) {
            String data = getJson("city.json", context);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<CityInfo> element type, which Gson
            // needs to build CityInfo objects.
            List<CityInfo> cityInfos = gson.fromJson(data, new TypeToken<List<CityInfo>>() {
            }.getType());
            LitePal.saveAll(cityInfos);
        }
    }
    /**
     * Orders saved cities as default, then located, then the rest in query order. A row with both
     * flags counts as located because that test runs first, and when several rows share a flag
     * only the last one seen is kept. Rows A(located), B, C(default) give [C, A, B].
     */
    public static List<CityManageSQL> finadAllCityManageSQL(){
        List<CityManageSQL> cityManageSQLList= LitePal.findAll(CityManageSQL.class);
        List<CityManageSQL> mData1=new ArrayList<>();
        CityManageSQL city=null;
        CityManageSQL city1=null;
        for (CityManageSQL cityManageSQL:cityManageSQLList){
            if(cityManageSQL.getIsLocation()){
                city1=cityManageSQL;
            }else if(cityManageSQL.isDefault()){
                city=cityManageSQL;
            }else {
                mData1.add(cityManageSQL);
            }

        }
        if(city!=null){
            mData1.add(0,city);
            if(city1!=null){
                mData1.add(1,city1);
            }
        }else {
            if(city1!=null){
                mData1.add(0,city1);
            }
        }

        return mData1;
    }


    /**
     * Same grouping with the priorities swapped: located leads, then default, and a row with both
     * flags counts as default. Rows A(located), B, C(default) give [A, C, B].
     */
    public static List<CityManageSQL> finadAllCityManageSQL1(){
        List<CityManageSQL> cityManageSQLList= LitePal.findAll(CityManageSQL.class);
        List<CityManageSQL> mData1=new ArrayList<>();
        CityManageSQL city=null;
        CityManageSQL city1=null;
        for (CityManageSQL cityManageSQL:cityManageSQLList){
            if(cityManageSQL.isDefault()){
                city=cityManageSQL;
            }else if(cityManageSQL.getIsLocation()){
                city1=cityManageSQL;
            }else {
                mData1.add(cityManageSQL);
            }

        }
        if(city1!=null){
            mData1.add(0,city1);
            if(city!=null){
                mData1.add(1,city);
            }
        }else {
            if(city!=null){
                mData1.add(0,city);
            }
        }

        return mData1;
    }


    /**
     * Returns every CityInfo row sorted ascending by the SOLR column.
     */
    public List<CityInfo> getAllCityData() {
        return LitePal.order("SOLR").find(CityInfo.class);
    }

    /**
     * The search text sits between % wildcards as a bound argument, so an empty string matches
     * every row, and any % or _ inside it also acts as a wildcard.
     */
    public static List<CityInfo> getObscureData(String str) {
        return LitePal.where("name like ?", "%" + str + "%")
                .find(CityInfo.class);
    }
    public   static List<CityManageSQL>  getIsLocation(String str) {
        return LitePal.where("name like ?", "%" + str + "%")
                .find(CityManageSQL.class);
    }


    /**
     * Lines are joined without separators, which keeps JSON intact; on an IOException the text
     * read so far, possibly empty, is returned.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the cursor's current row: columns 0 to 4 as code, name, province, fullpinyin and
     * shortpinyin, 5 and 6 as coordinates, 7 as solr.
     */
    private CityInfo setCityData(Cursor cursor) {
        CityInfo cityInfo = new CityInfo(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getDouble(5),
                cursor.getDouble(6), cursor.getString(7));
        return cityInfo;
    }

    /**
     * Returns true only for a non-null list holding at least one element; null or an empty list
     * gives false.
     */
    public boolean isEmpty(List arr) {
        if (arr != null && arr.size() > 0) {
            return true;
        } else
            return false;
    }

    /**
     * Inserts a new located row on each call, taking code and province from the first CityInfo and
     * the other values from the arguments; a null or empty list saves nothing.
     */
    public static void savCityManageSQL(List<CityInfo> cityInfos,String location,String street,String district){
        if(cityInfos==null) return;
        if(cityInfos.size()==0) return;
        CityManageSQL MCity = new CityManageSQL();
        CityInfo mCityInfo = cityInfos.get(0);
        MCity.setCode(mCityInfo.getCode());
        MCity.setIsLocation(true);
        MCity.setName(location);
        MCity.setStreet(street);
        MCity.setDistrict(district);
        MCity.setProvince(mCityInfo.getProvince());
        MCity.save();
    }


    /**
     * Updates every CityManageSQL row whose name equals name, and changes nothing when none
     * matches; cityInfos must hold at least one element.
     */
    public static void savContentValues(List<CityInfo> cityInfos,String name,String street,String district){
        ContentValues values=new ContentValues();
        CityInfo mCityInfo = cityInfos.get(0);
        values.put("code",mCityInfo.getCode());
        values.put("isLocation",true);
        values.put("name",name);
        values.put("street",street);
        values.put("district",district);
        values.put("province",mCityInfo.getProvince());
        LitePal.updateAll(CityManageSQL.class,values,"name = ?",name);
    }

    /**
     * Matches rows whose stored isLocation value contains the character 1.
     */
    public static List<CityManageSQL> getIsLocation() {
        List<CityManageSQL> list=LitePal.where("isLocation like ?", "%1%")
                .find(CityManageSQL.class);
        return list;
    }

    /**
     * When no row is flagged as located, falls back to the first CityManageSQL row of any kind, so
     * the result need not be the located city.
     */
    public static CityManageSQL getIsLocation1() {
        List<CityManageSQL> list=LitePal.where("isLocation like ?", "%1%")
                .find(CityManageSQL.class);
        if(list.size()>0){
            return list.get(0);
        }else {
            return LitePal.findFirst(CityManageSQL.class);
        }

    }

    /**
     * Rows are matched by the current name of the first located row rather than the new name,
     * which lets that entry be renamed; at least one located row and one CityInfo must exist.
     */
    public static void savContentValues1(List<CityInfo> cityInfos,String name,String province,String street,String district){
        CityManageSQL cityManageSQL=DBHelper.getIsLocation().get(0);
        ContentValues values=new ContentValues();
        CityInfo mCityInfo = cityInfos.get(0);
        values.put("code",mCityInfo.getCode());
        values.put("isLocation",true);
        values.put("name",name);
        values.put("province",province);
        values.put("street",street);
        values.put("district",district);
        LitePal.updateAll(CityManageSQL.class,values,"name = ?",cityManageSQL.getName());
    }

    public DBHelper() {
    }
}
