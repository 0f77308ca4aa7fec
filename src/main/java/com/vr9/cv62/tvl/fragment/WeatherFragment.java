/*
 * Lists the saved cities from DBHelper and shows each one's cached weather JSON, parsed with Gson
 * when a row is bound. loadWeather paints the stored data first, then hands the same cities to
 * WeatherRequest with this fragment as the callback. onResult ignores the returned model and
 * re-reads the database, so the list shows whatever the request stored. EventBus code 16 repeats
 * the load. The adapter is an inner class that uses the fragment's inflater.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.weather.SearchActivity;
import com.vr9.cv62.tvl.weather.bean.CityManageSQL;
import com.vr9.cv62.tvl.weather.bean.DBHelper;
import com.vr9.cv62.tvl.weather.bean.WeatherModel;

import app.core.shared.lib.weather.WeatherRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气: the saved cities with their current weather and the next days' forecast; the add button
 * opens the city search, and a city added there (event 16) is loaded at once.
 */
@SuppressLint("NonConstantResourceId")
public class WeatherFragment extends BaseFragment implements WeatherRequest.Callback<WeatherModel> {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;

    public CityWeatherAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        recyclerview.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CityWeatherAdapter();
        recyclerview.setAdapter(adapter);
        // Event 16: SearchActivity saved a new city
        createEventBus(event -> {
            if (event.getCode() == 16) {
                // Reloads every city, not only the new one, and starts a fresh request.
                loadWeather();
            }
        });
        loadWeather();
    }

    /**
     * Shows the stored weather at once and asks the weather service for fresh data.
     */
    private void loadWeather() {
        List<CityManageSQL> cities = DBHelper.finadAllCityManageSQL();
        showCities(cities);
        // Results come back through onResult or onError below.
        WeatherRequest.load(requireActivity(), cities, this);
    }

    private void showCities(List<CityManageSQL> cities) {
        // With no saved cities the tip shows and the list is empty.
        tv_tips.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setCities(cities);
    }

    @Override
    public void onResult(WeatherModel result) {
        // requireContext throws once the fragment is detached, so late callbacks are dropped.
        if (!isAdded()) return;
        showCities(DBHelper.finadAllCityManageSQL());
    }

    @Override
    public void onError(int code) {
        if (!isAdded()) return;
        // One toast per failed request; the cached data already shown stays.
        CommonUtil.showToast(requireContext(), "天气获取失败，请检查网络");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        //添加城市
        SearchActivity.startActivity(requireContext());
    }

    public class CityWeatherAdapter extends RecyclerView.Adapter<CityWeatherAdapter.CityViewHolder> {
        public List<CityManageSQL> cities = new ArrayList<>();

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the fragment's own inflater, which is reachable because the adapter is
            // a non-static inner class.
            View view = getLayoutInflater().inflate(R.layout.item_weather_city, parent, false);
            return new CityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
            CityManageSQL city = cities.get(position);
            holder.tvName.setText(city.getName());
            // json stays empty until the weather service has answered for this city
            if (TextUtils.isEmpty(city.getJson())) {
                // All three weather fields are cleared so a recycled holder shows none of another
                // city's values.
                holder.tvContent.setText("暂无天气数据");
                holder.tvMessage.setText("");
                holder.tvText.setText("");
                return;
            }
            // Parsed again on every bind; no model is cached between binds.
            WeatherModel model = new Gson().fromJson(city.getJson(), WeatherModel.class);
            WeatherModel.RealtimeBean realtime = model.getRealtime();
            // Info 晴 and temperature 25 give "晴  25°C".
            holder.tvContent.setText(realtime.getWeather().getInfo() + "  " + realtime.getWeather().getTemperature() + "°C");
            // Humidity 60, direction 东风 and power 3级 give "湿度 60%  东风 3级".
            holder.tvMessage.setText("湿度 " + realtime.getWeather().getHumidity() + "%  "
                    + realtime.getWind().getDirect() + " " + realtime.getWind().getPower());
            // 未来几天预报: day/night lists are [img, info, temperature, ...]
            StringBuilder forecast = new StringBuilder();
            List<WeatherModel.WeatherBeanX> days = model.getWeather();
            // At most the first four entries are shown, fewer when the data holds fewer.
            for (int i = 0; i < Math.min(4, days.size()); i++) {
                List<String> day = days.get(i).getInfo().getDay();
                List<String> night = days.get(i).getInfo().getNight();
                // Day and night descriptions are merged: 晴 and 晴 show 晴, while 晴 and 多云 show 晴转多云.
                String info = day.get(1).equals(night.get(1)) ? day.get(1) : day.get(1) + "转" + night.get(1);
                // A newline goes only between entries, so the text has no trailing break.
                if (i > 0) forecast.append("\n");
                // The night value comes first as the low end: night 15 and day 25 give "15~25°C".
                forecast.append(days.get(i).getDate()).append("  ").append(info)
                        .append("  ").append(night.get(2)).append("~").append(day.get(2)).append("°C");
            }
            holder.tvText.setText(forecast.toString());
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }

        public void setCities(List<CityManageSQL> cities) {
            // Keeps the caller's list itself and redraws every row.
            this.cities = cities;
            notifyDataSetChanged();
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {
            public TextView tvName;
            public TextView tvContent;
            public TextView tvMessage;
            public TextView tvText;

            public CityViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvContent = itemView.findViewById(R.id.tv_content);
                tvMessage = itemView.findViewById(R.id.tv_message);
                tvText = itemView.findViewById(R.id.tv_text);
            }
        }
    }
}
