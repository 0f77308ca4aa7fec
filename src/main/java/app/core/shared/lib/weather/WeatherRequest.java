/*
 * Calls the weather endpoint once per city, in list order, and stops at the first city whose
 * answer cannot be used.
 */
package app.core.shared.lib.weather;

import android.app.Activity;
import android.content.ContentValues;

import com.google.gson.Gson;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.weather.bean.CityManageSQL;
import com.vr9.cv62.tvl.weather.bean.WeatherModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the weather of the saved cities from the weather service (the "data_server" setting).
 * The requests run on a worker thread; each answer is stored in its city's row (json,
 * temperature, weatherState, info) and the first city's weather is delivered on the main thread.
 */
public class WeatherRequest {

    public interface Callback<T> {
        void onResult(T result);

        void onError(int code);
    }

    /**
     * One client is shared by every load, so its connection pool and threads are reused.
     */
    public static OkHttpClient client = new OkHttpClient();

    public static void load(Activity activity, List<CityManageSQL> cities, Callback<WeatherModel> callback) {
        // A null or empty list returns at once, and neither callback is called.
        if (cities == null || cities.isEmpty()) return;
        // The server base is read before the thread starts, and "weather" is appended directly, so
        // the base must end with a slash.
        String server = activity.getString(R.string.data_server);
        new Thread(() -> {
            WeatherModel first = null;
            for (CityManageSQL city : cities) {
                HttpUrl url = HttpUrl.get(server + "weather").newBuilder()
                        .addQueryParameter("code", city.getCode())
                        .addQueryParameter("name", city.getName())
                        .addQueryParameter("province", city.getProvince())
                        .build();
                int code;
                String json = "";
                // try-with-resources closes the response and its body after each city.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    json = response.body().string();
                    // 0 when the service answered with weather, its error_code otherwise
                    code = new JSONObject(json).optInt("error_code", 0);
                } catch (IOException | JSONException e) {
                    // A network failure, or a body that is not JSON, is reported as code -1.
                    code = -1;
                }
                // The first bad city ends the whole load: onError gets its code, onResult is never
                // called, and the rows of the cities before it keep their new values.
                if (code != 0) {
                    int error = code;
                    activity.runOnUiThread(() -> callback.onError(error));
                    return;
                }
                WeatherModel model = new Gson().fromJson(json, WeatherModel.class);
                WeatherModel.RealtimeBean.WeatherBean now = model.getRealtime().getWeather();
                ContentValues values = new ContentValues();
                values.put("json", json);
                values.put("temperature", now.getTemperature());
                values.put("weatherState", now.getImg());
                values.put("info", now.getInfo());
                // Rows are matched by name, so every saved row with that name receives the same
                // values.
                LitePal.updateAll(CityManageSQL.class, values, "name = ?", city.getName());
                if (first == null) {
                    first = model;
                }
            }
            // Copied into a final local because the lambda cannot capture first, which the loop
            // reassigns.
            WeatherModel result = first;
            activity.runOnUiThread(() -> callback.onResult(result));
        }).start();
    }
}
