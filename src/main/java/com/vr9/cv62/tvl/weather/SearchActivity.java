/*
 * Lets the user search cities by keyword and add one to the saved city list. Each text change, and
 * each search action from the keyboard, queries DBHelper.getObscureData and then either fills the
 * adapter or switches to the no-result message; an empty field shows the hint message instead.
 * Tapping a result checks it against the cities loaded from LitePal when the screen opened. A new
 * city is saved as a CityManageSQL row, then the screen posts event code 16 and closes.
 */
package com.vr9.cv62.tvl.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.weather.bean.CityInfo;
import com.vr9.cv62.tvl.weather.bean.CityManageSQL;
import com.vr9.cv62.tvl.weather.bean.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_text)
    public EditText etText;
    @BindView(R.id.tv_error)
    public TextView tvError;
    @BindView(R.id.tv_error1)
    public TextView tvError1;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    public CityAdapter adapter;
    /**
     * Snapshot of the saved cities, taken once in initView; the duplicate check in
     * containsCityName reads only this list.
     */
    public List<CityManageSQL> savedCities;
    /**
     * Set to the time of the tap after each accepted tap on a result.
     */
    public long lastClickTime = 0L;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A stored top height above zero is applied to the top view; otherwise setStatusHeight
        // sizes it.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cl_top.getLayoutParams();
            linearParams.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(linearParams);
        } else {
            setStatusHeight(cl_top);
        }
        // Starts in the hint state with the list hidden, before any text is typed.
        updateResultView(6);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityAdapter();
        rvList.setAdapter(adapter);
        // Must run before any result can be tapped, since containsCityName iterates this list.
        savedCities = LitePal.findAll(CityManageSQL.class);
        setupListeners();
        if (!isNetworkConnected(this)) {
            ToastUtils.showLong("网络连接异常！");
        }
        tvCancel.setOnClickListener(view -> finish());
    }

    // 初始化EditText的监听
    private void setupListeners() {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                // Text changes can still arrive while the activity is closing, and they are
                // ignored then.
                if (isFinishing()) {
                    return;
                }
                // The typed text is queried untrimmed, unlike in the search action below; clearing
                // the field returns to the hint state.
                if (keyword.length() > 0) {
                    List<CityInfo> cityList = DBHelper.getObscureData(keyword);
                    // The list is shown and both messages hidden first. An empty result then
                    // reverses this through updateResultView(5), which shows tvError and hides the
                    // list again.
                    rvList.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    tvError1.setVisibility(View.GONE);
                    if (cityList.size() > 0) {
                        adapter.setCities(cityList);
                    } else {
                        updateResultView(5);
                    }
                } else {
                    updateResultView(6);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etText.setOnEditorActionListener((v, actionId, event) -> {
            // With empty text, an action id equal to KEYCODE_DEL is consumed without any change.
            if (etText.getText().length() == 0 && actionId == KeyEvent.KEYCODE_DEL) {
                return true;
            }
            // Returning true marks the search action as handled; other action ids return false so
            // default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = etText.getText().toString().trim();
                if (keyword.length() > 0) {
                    hideKeyboard();
                    rvList.setVisibility(View.VISIBLE);
                    List<CityInfo> cityList = DBHelper.getObscureData(keyword);
                    if (cityList.size() > 0) {
                        adapter.setCities(cityList);
                    } else {
                        updateResultView(5);
                    }
                } else {
                    ToastUtils.showLong("您还未输入文字！");
                }
                return true;
            }
            return false;
        });
        // Requests the keyboard for the field 200 ms later, after this method has returned.
        new Handler().postDelayed(() -> KeyboardUtils.showSoftInput(etText), 200);
    }

    // 隐藏键盘
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // requireNonNull throws NullPointerException when no view holds focus.
        imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean containsCityName(String name) {
        // Matches names exactly and case-sensitively; an empty list gives false.
        for (CityManageSQL city : savedCities) {
            if (name.equals(city.getName())) {
                return true;
            }
        }
        return false;
    }

    // 5：无搜索结果；其他：输入提示
    private void updateResultView(int state) {
        // Skips all view updates once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (state == 5) {
            tvError.setVisibility(View.VISIBLE);
            tvError1.setVisibility(View.GONE);
        } else {
            tvError.setVisibility(View.GONE);
            tvError1.setVisibility(View.VISIBLE);
        }
        // Both states hide the list; only the text watcher and the search action show it again.
        rvList.setVisibility(View.GONE);
    }

    public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
        /**
         * Starts empty, so getItemCount is 0 before the first search.
         */
        public List<CityInfo> cities = new ArrayList<>();

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.search_item_layout, parent, false);
            return new CityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
            holder.titleView.setText(cities.get(position).getName());
            // The listener captures the position it was bound with, and the lookup below uses that
            // index.
            holder.titleView.setOnClickListener(view -> {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps that isFastClick() reports are ignored entirely and leave lastClickTime
                // unchanged.
                if (!isFastClick()) {
                    CityInfo cityPro = cities.get(position);
                    // A name already in savedCities only shows a toast, and the screen stays open.
                    if (containsCityName(cityPro.getName())) {
                        ToastUtils.showLong("当前城市已添加");
                    } else {
                        hideKeyboard();
                        // The new row carries placeholder values: temperature and weather state
                        // "0", empty info and json, and a location flag of false.
                        CityManageSQL cityManageSQL = new CityManageSQL();
                        cityManageSQL.setIsLocation(false);
                        cityManageSQL.setInfo("");
                        cityManageSQL.setJson("");
                        cityManageSQL.setProvince(cityPro.getProvince());
                        cityManageSQL.setCode(cityPro.getCode());
                        cityManageSQL.setTemperature("0");
                        cityManageSQL.setWeatherState("0");
                        cityManageSQL.setName(cityPro.getName());
                        cityManageSQL.save();
                        // Event code 16 is posted after the row is saved and before the activity
                        // closes.
                        postEventBus(16);
                        finish();
                    }
                    lastClickTime = currentTime;
                }
            });
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }

        public void setCities(List<CityInfo> cities) {
            // Keeps the caller's list itself rather than a copy, and redraws every row.
            this.cities = cities;
            notifyDataSetChanged();
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public CityViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
