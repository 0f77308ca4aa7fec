/*
 * Holds one weather response as a tree of plain objects: realtime conditions, air quality, hourly
 * and daily forecasts, life data, alerts and area lists. Every nested class implements
 * Serializable, so the whole tree can be Java-serialized as long as the untyped lists hold
 * serializable elements. Most getters return their field as stored. getAlert, Pm25Bean.getAdvice
 * and getCo, and WeatherBeanX.getAqi and getAqi1 instead filter or substitute defaults, so these
 * accessors can differ from the public fields they read.
 */
package com.vr9.cv62.tvl.weather.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class WeatherModel implements Serializable {
    /**
     * Raw alert list; getAlert never hands it out directly but builds a filtered copy.
     */
    public List<AlertBen> alert;
    /**
     * Each inner list holds strings; this class attaches no meaning to their positions.
     */
    public List<List<String>> area;
    public List<HourlyForecastBean> hourly_forecast;
    public LifeBean life;
    public Pm25Bean pm25;
    public RealtimeBean realtime;
    /**
     * The element type is unspecified, so serializing the model needs whatever elements it holds
     * to be Serializable.
     */
    public List<?> trafficalert;
    /**
     * Daily forecast entries; each WeatherBeanX also carries a selection flag of its own.
     */
    public List<WeatherBeanX> weather;
    public String weather_img;

    /**
     * Builds a new list on every call, keeping alerts in order and dropping those whose alarmTp1
     * equals the literal below; three alerts where only the second has that type yield a list of
     * the first and third. alert and every alarmTp1 must be non-null, and changes to the returned
     * list leave alert untouched.
     */
    public List<AlertBen> getAlert() {
        List<AlertBen> mData=new ArrayList<>();
        for(AlertBen ben:alert){
            // The comparison is exact, so a type with extra spaces or different wording is kept.
            if(ben.getAlarmTp1().equals("地质灾害气象风险")) continue;
            mData.add(ben);
        }
        return mData;
    }

    public List<List<String>> getArea() {
        return area;
    }

    public List<HourlyForecastBean> getHourly_forecast() {
        return hourly_forecast;
    }

    public LifeBean getLife() {
        return life;
    }

    public Pm25Bean getPm25() {
        return pm25;
    }

    public RealtimeBean getRealtime() {
        return realtime;
    }

    public List<?> getTrafficalert() {
        return trafficalert;
    }

    public List<WeatherBeanX> getWeather() {
        return weather;
    }

    public String getWeather_img() {
        return weather_img;
    }

    /**
     * Stores the list as given; getAlert filtering happens only on read.
     */
    public void setAlert(List<AlertBen> alert) {
        this.alert = alert;
    }

    public void setArea(List<List<String>> area) {
        this.area = area;
    }

    public void setHourly_forecast(List<HourlyForecastBean> hourly_forecast) {
        this.hourly_forecast = hourly_forecast;
    }

    public void setLife(LifeBean life) {
        this.life = life;
    }

    public void setPm25(Pm25Bean pm25) {
        this.pm25 = pm25;
    }

    public void setRealtime(RealtimeBean realtime) {
        this.realtime = realtime;
    }

    public void setTrafficalert(List<?> trafficalert) {
        this.trafficalert = trafficalert;
    }

    public void setWeather(List<WeatherBeanX> weather) {
        this.weather = weather;
    }

    public void setWeather_img(String weather_img) {
        this.weather_img = weather_img;
    }

    /**
     * One alert entry; alarmTp1 is the field getAlert filters on.
     */
    @SuppressWarnings("all")
    public static class AlertBen implements Serializable{

        public String alarmPic1;
        public String alarmPic2;
        public String alarmTp1;
        public String alarmTp2;
        public String content;
        public String originUrl;
        public String pubTime;
        /**
         * Stays 0 when the source gives no value.
         */
        public int type;

        public String getAlarmPic1() {
            return alarmPic1;
        }

        public String getAlarmPic2() {
            return alarmPic2;
        }

        public String getAlarmTp1() {
            return alarmTp1;
        }

        public String getAlarmTp2() {
            return alarmTp2;
        }

        public String getContent() {
            return content;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public String getPubTime() {
            return pubTime;
        }

        public int getType() {
            return type;
        }

        public void setAlarmPic1(String alarmPic1) {
            this.alarmPic1 = alarmPic1;
        }

        public void setAlarmPic2(String alarmPic2) {
            this.alarmPic2 = alarmPic2;
        }

        public void setAlarmTp1(String alarmTp1) {
            this.alarmTp1 = alarmTp1;
        }

        public void setAlarmTp2(String alarmTp2) {
            this.alarmTp2 = alarmTp2;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Wraps one untyped list, with no filtering or defaults in its accessors.
     */
    public static class HistoryWeatherBean implements Serializable {

        public List<?> history;

        public List<?> getHistory() {
            return history;
        }

        public void setHistory(List<?> history) {
            this.history = history;
        }
    }


    /**
     * img is an int here but a String in RealtimeBean.WeatherBean, so code handling both must
     * convert; temperature and the wind values are Strings and need parsing before arithmetic.
     */
    @SuppressWarnings("all")
    public static class HourlyForecastBean implements Serializable {

        public String hour;
        public int img;
        public String info;
        public String temperature;
        public String wind_direct;
        public String wind_speed;

        public String getHour() {
            return hour;
        }

        public int getImg() {
            return img;
        }

        public String getInfo() {
            return info;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWind_direct() {
            return wind_direct;
        }

        public String getWind_speed() {
            return wind_speed;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWind_direct(String wind_direct) {
            this.wind_direct = wind_direct;
        }

        public void setWind_speed(String wind_speed) {
            this.wind_speed = wind_speed;
        }
    }

    /**
     * Pairs a date string with one InfoBean.
     */
    @SuppressWarnings("all")
    public static class LifeBean implements Serializable {

        public String date;
        public InfoBean info;

        public String getDate() {
            return date;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Ten string lists, each null when the source omits it; getters return the stored list
         * itself, so changes made through them alter this bean.
         */
        public static class InfoBean implements Serializable {

            public List<String> chuanyi;
            public List<String> daisan;
            public List<String> diaoyu;
            public List<String> ganmao;
            public List<String> guomin;
            public List<String> kongtiao;
            public List<String> wuran;
            public List<String> xiche;
            public List<String> yundong;
            public List<String> ziwaixian;

            public List<String> getChuanyi() {
                return chuanyi;
            }

            public List<String> getDaisan() {
                return daisan;
            }

            public List<String> getDiaoyu() {
                return diaoyu;
            }

            public List<String> getGanmao() {
                return ganmao;
            }

            public List<String> getGuomin() {
                return guomin;
            }

            public List<String> getKongtiao() {
                return kongtiao;
            }

            public List<String> getWuran() {
                return wuran;
            }

            public List<String> getXiche() {
                return xiche;
            }

            public List<String> getYundong() {
                return yundong;
            }

            public List<String> getZiwaixian() {
                return ziwaixian;
            }

            public void setChuanyi(List<String> chuanyi) {
                this.chuanyi = chuanyi;
            }

            public void setDaisan(List<String> daisan) {
                this.daisan = daisan;
            }

            public void setDiaoyu(List<String> diaoyu) {
                this.diaoyu = diaoyu;
            }

            public void setGanmao(List<String> ganmao) {
                this.ganmao = ganmao;
            }

            public void setGuomin(List<String> guomin) {
                this.guomin = guomin;
            }

            public void setKongtiao(List<String> kongtiao) {
                this.kongtiao = kongtiao;
            }

            public void setWuran(List<String> wuran) {
                this.wuran = wuran;
            }

            public void setXiche(List<String> xiche) {
                this.xiche = xiche;
            }

            public void setYundong(List<String> yundong) {
                this.yundong = yundong;
            }

            public void setZiwaixian(List<String> ziwaixian) {
                this.ziwaixian = ziwaixian;
            }
        }
    }
    //空气质量
    @SuppressWarnings("all")
    public static class Pm25Bean implements Serializable {

        /**
         * getAdvice turns a null or empty advice into "", while the public field keeps the raw
         * value.
         */
        public String advice;
        /**
         * This and the other numeric fields stay 0 when unset, so a reading of 0 cannot be told
         * apart from a missing one.
         */
        public int aqi;
        public String chief;
        public float co;
        public String color;
        public int level;
        public int no2;
        public int o3;
        public int pm10;
        public int pm25;
        public String quality;
        public int so2;
        public long upDateTime;

        /**
         * TextUtils.isEmpty treats null and "" alike, so both return "" and callers never get null
         * here.
         */
        public String getAdvice() {
            if(TextUtils.isEmpty(advice)) return "";
            return advice;
        }

        public int getAqi() {
            return aqi;
        }

        public String getChief() {
            return chief;
        }

        /**
         * The zero test also matches -0.0f, which comes back as positive 0; every other value, NaN
         * included, is returned unchanged.
         */
        public float getCo() {
            if(co==0)return 0;
            return co;
        }

        public String getColor() {
            return color;
        }

        public int getLevel() {
            return level;
        }

        public int getNo2() {
            return no2;
        }

        public int getO3() {
            return o3;
        }

        public int getPm10() {
            return pm10;
        }

        public int getPm25() {
            return pm25;
        }

        public String getQuality() {
            return quality;
        }

        public int getSo2() {
            return so2;
        }

        public long getUpDateTime() {
            return upDateTime;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public void setAqi(int aqi) {
            this.aqi = aqi;
        }

        public void setChief(String chief) {
            this.chief = chief;
        }

        public void setCo(float co) {
            this.co = co;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNo2(int no2) {
            this.no2 = no2;
        }

        public void setO3(int o3) {
            this.o3 = o3;
        }

        public void setPm10(int pm10) {
            this.pm10 = pm10;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setSo2(int so2) {
            this.so2 = so2;
        }

        public void setUpDateTime(long upDateTime) {
            this.upDateTime = upDateTime;
        }
    }

    // 实时天气
    @SuppressWarnings("all")
    public static class RealtimeBean implements Serializable {

        /**
         * Every reading here, including feelslike_c, pressure and mslp, is kept as a String, so
         * parsing is left to callers; weather and wind are null when absent.
         */
        public String dataUptime;
        public String date;
        public String feelslike_c;
        public String mslp;
        public String pressure;
        public String time;
        public WeatherBean weather;
        public WindBean wind;

        public String getDataUptime() {
            return dataUptime;
        }

        public String getDate() {
            return date;
        }

        public String getFeelslike_c() {
            return feelslike_c;
        }

        public String getMslp() {
            return mslp;
        }

        public String getPressure() {
            return pressure;
        }

        public String getTime() {
            return time;
        }

        public WeatherBean getWeather() {
            return weather;
        }

        public WindBean getWind() {
            return wind;
        }

        public void setDataUptime(String dataUptime) {
            this.dataUptime = dataUptime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFeelslike_c(String feelslike_c) {
            this.feelslike_c = feelslike_c;
        }

        public void setMslp(String mslp) {
            this.mslp = mslp;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWeather(WeatherBean weather) {
            this.weather = weather;
        }

        public void setWind(WindBean wind) {
            this.wind = wind;
        }

        /**
         * Current-condition detail; unlike HourlyForecastBean, img here is a String.
         */
        public static class WeatherBean implements Serializable {

            public String humidity;
            public String img;
            public String info;
            public String temperature;

            public String getHumidity() {
                return humidity;
            }

            public String getImg() {
                return img;
            }

            public String getInfo() {
                return info;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setHumidity(String humidity) {
                this.humidity = humidity;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }
        }

        /**
         * Getters return the stored strings unchanged, null when the source omits them.
         */
        public static class WindBean implements Serializable{

            public String direct;
            public String power;
            public String windspeed;

            public String getDirect() {
                return direct;
            }

            public String getPower() {
                return power;
            }

            public String getWindspeed() {
                return windspeed;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public void setWindspeed(String windspeed) {
                this.windspeed = windspeed;
            }
        }
    }
    //天气预报
    @SuppressWarnings("all")
    public static class WeatherBeanX implements Serializable{

        /**
         * aqi is stored as text; getAqi and getAqi1 turn a null or empty value into "0" and 0.
         */
        public String aqi;
        /**
         * Starts false on every new instance and changes only through setSelect or a direct write;
         * it is not derived from aqi, date or info.
         */
        public boolean isSelect=false;

        public boolean getSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * A null or empty aqi gives 0; otherwise Integer.parseInt runs, so "85" gives 85 while
         * "85.5" or " 85" throws NumberFormatException.
         */
        public int getAqi1() {
            if(TextUtils.isEmpty(aqi)) return 0;
            return Integer.parseInt(aqi);
        }

        /**
         * Missing and empty values both read as "0", so they cannot be told apart from a real 0.
         */
        public String getAqi() {
            if(TextUtils.isEmpty(aqi))return "0";
            return aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public String date;
        public InfoBeanX info;

        public String getDate() {
            return date;
        }

        public InfoBeanX getInfo() {
            return info;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setInfo(InfoBeanX info) {
            this.info = info;
        }

        /**
         * Day and night string lists; the class gives no meaning to their positions, so readers
         * must rely on the source's index layout.
         */
        public static class InfoBeanX implements Serializable{
            public List<String> day;
            public List<String> night;

            public List<String> getDay() {
                return day;
            }

            public List<String> getNight() {
                return night;
            }

            public void setDay(List<String> day) {
                this.day = day;
            }

            public void setNight(List<String> night) {
                this.night = night;
            }
        }
    }
}
