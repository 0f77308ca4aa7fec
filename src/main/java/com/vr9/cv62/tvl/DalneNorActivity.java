/*
 * Shows the baby profile read from preferences above a list of day cards built from BabyData rows
 * stored with LitePal. initView creates the adapter over babyList, fills it through loadCards and
 * listens for event code 13, while onResume redraws the profile every time the screen comes back.
 * loadCards rebuilds babyList in place, so the adapter, which holds that same list, shows the new
 * cards after notifyDataSetChanged. Adding photos asks for storage permission before
 * TimePhotoActivity opens for a result, and result code 128 reloads the same way event 13 does.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.dalnenor.AmendInfoActivity;
import com.vr9.cv62.tvl.dalnenor.PhotoEditActivity;
import com.vr9.cv62.tvl.dalnenor.bean.BabyData;
import com.vr9.cv62.tvl.dalnenor.bean.BabyListData;
import com.vr9.cv62.tvl.utils.CommonUtil;

import album.helper.data.local.template.store.ItemClickListener;
import app.dialog2.PermissionHelper;
import app.main.common.core.event.bus.EventBusMessage;
import dalnenor.card.BabyCardAdapter;
import dalnenor.util.AgeCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * 宝宝相册：宝宝信息（头像、名字、年龄、性别）和按天分组的照片卡片。
 * 点宝宝信息进入 AmendInfoActivity，点添加进入 TimePhotoActivity，点卡片进入 PhotoEditActivity。
 */
public class DalneNorActivity extends BaseActivity {

    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.iv_my_head)
    public ImageView iv_my_head;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_age)
    public TextView tv_age;
    @BindView(R.id.iv_sex)
    public ImageView iv_sex;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.rtl_no_data)
    public View rtl_no_data;

    /**
     * Shared with BabyCardAdapter and the card click listener; it is cleared and refilled but
     * never replaced, so both always see the current cards.
     */
    public ArrayList<BabyListData> babyList = new ArrayList<>();
    public BabyCardAdapter adapter;
    /**
     * Time of the last accepted click in onViewClicked; any click within 500 ms of it is ignored.
     */
    public long lastClickTime;

    @Override
    public int getLayout() {
        return R.layout.activity_dalne_nor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(cl_top);
        // The position indexes babyList directly, so it matches only while the adapter shows
        // exactly babyList in the same order.
        adapter = new BabyCardAdapter(this, babyList, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 点卡片编辑这一天的照片
                startActivity(new Intent(DalneNorActivity.this, PhotoEditActivity.class).putExtra("time", babyList.get(position).getTime()));
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        loadCards();
        // 13: the birth date or the album changed (AmendInfoActivity, TimePhotoActivity, PhotoEditActivity)
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(EventBusMessage message) {
                if (message.getCode() == 13) {
                    // The adapter's birth date is reloaded before the cards are rebuilt, so it is
                    // already current when notifyDataSetChanged redraws them.
                    adapter.loadBirthDate();
                    loadCards();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // AmendInfoActivity stores the profile when it closes.
        showBabyInfo();
    }

    public void showBabyInfo() {
        String babyName = PreferenceUtil.getString("babyName", "");
        // An unset name and an empty one are treated alike.
        tv_name.setText(babyName.equals("") ? "宝宝" : babyName);
        String headPath = PreferenceUtil.getString("headPath", "");
        // With no stored head path, Glide is not called and the layout's own image stays.
        if (!headPath.equals("")) {
            Glide.with(this).load(headPath).into(iv_my_head);
        }
        String sex = PreferenceUtil.getString("sex", "");
        iv_sex.setVisibility(sex.equals("") ? View.GONE : View.VISIBLE);
        // Any stored value other than 女 shows the boy icon; when none is stored, the icon is
        // hidden anyway.
        iv_sex.setImageResource(sex.equals("女") ? R.mipmap.icon_input_sex_girl : R.mipmap.icon_input_sex);
        // The babyBirth text only decides whether a birth date exists; the age comes from the
        // separate year, month and day integers, so the two stores have to agree.
        if (PreferenceUtil.getString("babyBirth", "").equals("")) {
            tv_age.setText("点击填写宝宝信息");
        } else {
            String birthDate = CommonUtil.formatDateString(PreferenceUtil.getInt("year", 0),
                    PreferenceUtil.getInt("month", 0), PreferenceUtil.getInt("day", 0));
            // Today as yyyy-MM-dd; Locale.US keeps the digits Latin whatever the device locale.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            tv_age.setText(PreferenceUtil.getString("babyBirth", "") + "  " + AgeCalculator.calculateAgeText(birthDate, today));
        }
    }

    /**
     * One card per day, newest first; a card shows up to three of its photos.
     */
    public void loadCards() {
        babyList.clear();
        // Sorting by time descending puts rows with equal times next to each other, and the
        // grouping below relies on that because it compares each row only with the last card.
        List<BabyData> babyDataList = LitePal.order("time desc").find(BabyData.class);
        for (BabyData babyData : babyDataList) {
            BabyListData last = babyList.isEmpty() ? null : babyList.get(babyList.size() - 1);
            // A row opens a new card only when its time differs from the previous card's; for
            // example, times 5, 5, 3 give two cards, one holding two paths and one holding one.
            if (last == null || last.getTime() != babyData.getTime()) {
                last = new BabyListData();
                last.setTime(babyData.getTime());
                last.setPathList(new ArrayList<>());
                babyList.add(last);
            }
            last.getPathList().add(babyData.getPath());
            // type is the photo count capped at three, minus one: one photo gives 0, two give 1,
            // and four give 2.
            last.setType(Math.min(last.getPathList().size(), 3) - 1);
        }
        // The empty view shows only when the query returned no rows.
        rtl_no_data.setVisibility(babyList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.cl_edit, R.id.btn_add})
    public void onViewClicked(View view) {
        // The 500 ms throttle covers all three buttons, including back.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_edit:
                startActivity(new Intent(this, AmendInfoActivity.class));
                break;
            case R.id.btn_add:
                // TimePhotoActivity closes at once without both storage permissions.
                PermissionHelper.requestPermission(this, "storage615", 615, "存储权限：需要打开您的系统相册来选择图片",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    // Request code 0; onActivityResult ignores requestCode and
                                    // checks only resultCode.
                                    startActivityForResult(new Intent(DalneNorActivity.this, TimePhotoActivity.class), 0);
                                } else {
                                    CommonUtil.showToast(DalneNorActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 128: photos added after the birth date was first set
        if (resultCode == 128) {
            adapter.loadBirthDate();
            loadCards();
        }
    }
}
