/*
 * Lets the user pick photos from the device's media folders, grouped under one header row per day,
 * and saves each picked path as a BabyData row. initView loads the stored BabyData paths, and
 * loadPhotos and loadFolder fill images with the files not yet saved. addTimeTitles then sorts
 * images and inserts the headers, and updateNextButton counts the selections. The grid layout and
 * adapter both read the shared images list. Pressing next saves and finishes directly when a
 * birthday is already stored. Otherwise it first shows a birth-date wheel dialog whose confirm
 * button stores the date, saves and finishes.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.dalnenor.bean.BabyData;
import com.vr9.cv62.tvl.dalnenor.wighet.WheelPicker;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.ImageTime;
import com.vr9.cv62.tvl.bean.TimePoint;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.utils.photoutil.MediaHelper;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.ui.adapter.TimelineAdapter;
import app.dialog2.OnSaveCallback;
import lib.app.core.common.util.folder.FolderPopup;
import media.selector.library.core.photo.util.FolderLoadCallback;
import dalnenor.util.BabyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 分时相册选择页面
 */
public class TimePhotoActivity extends BaseActivity {
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    /**
     * Grid of photo cells and full-width day headers, backed by adapter over images.
     */
    @BindView(R.id.gvImage)
    public RecyclerView rc_all_photo;

    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;
    @BindView(R.id.tv_next)
    public TextView tv_next;

    /**
     * Mixed list: photo entries plus header entries whose file path is the literal "title"; both
     * adapter and span lookup index into it by position.
     */
    public ArrayList<ImageTime> images = new ArrayList<>();
    public TimelineAdapter adapter;

    @SuppressLint("RestrictedApi")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Both storage permissions must already be granted; this screen never requests them and
        // closes with a toast if either is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

        } else {
            finish();
            CommonUtil.showToast(this, "存储权限缺失");
            return;
        }
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(cl_top);
        // Paths already saved as BabyData; loaders compare each file path against this list to
        // leave out photos chosen before.
        babyList = LitePal.findAll(BabyData.class);
        adapter = new TimelineAdapter(TimePhotoActivity.this, images);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Header entries take all 3 columns so each day starts a new row; photos take 1. The size
        // check avoids indexing an empty list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (images.size() > 0 && images.get(position).getFilePath().equals("title")) {
                    return 3;
                }
                return 1;
            }
        });
        rc_all_photo.setLayoutManager(gridLayoutManager);
        rc_all_photo.setAdapter(adapter);
        isDestroyed = false;
        isFirstFolder = true;
        loadPhotos();
        Log.e("asf1af", "init" + babyList.size());

    }

    /**
     * Loaded once in initView and not refreshed after saveSelectedBabies adds rows.
     */
    public List<BabyData> babyList;
    /**
     * Folder list from MediaHelper; index 0 is treated specially by the loaders and the popup
     * positions index into this list.
     */
    public List<MediaSelectorFolder> folders;

    public MediaHelper mediaHelper = new MediaHelper(this);
    public boolean isDestroyed;

    /**
     * Only called from initView, so folders is normally null when the callback arrives and is
     * simply assigned.
     */
    private void loadPhotos() {
        if (isDestroyed) return;
        mediaHelper.loadMediaFolders(true, false, new FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(List<MediaSelectorFolder> folders) {
                if (folders != null && folders.size() > 0) {
                    if (TimePhotoActivity.this.folders == null) {
                        TimePhotoActivity.this.folders = folders;
                    } else {
                        TimePhotoActivity.this.folders.addAll(folders);
                    }
                    //加载图片
                    Log.e("asfasf13", "11");
                    // Starts at index 1, so the first file of folder 0 is never listed, and each
                    // file is checked against every saved path (files × saved rows comparisons).
                    for (int i = 1; i < TimePhotoActivity.this.folders.get(0).files.size(); i++) {
                        ImageTime time = new ImageTime();
                        time.setFilePath(TimePhotoActivity.this.folders.get(0).files.get(i).path);
                        boolean isSelect = false;
                        for (int j = 0; j < babyList.size(); j++) {
                            if (babyList.get(j).getPath().equals(TimePhotoActivity.this.folders.get(0).files.get(i).path)) {
                                isSelect = true;
                            }
                        }
                        time.setSelect(isSelect);
                        // Converts dateAdded from seconds to milliseconds, then integer division
                        // by 86,400,000 drops the time of day. For example, 90,000 s becomes
                        // 90,000,000 ms, then 1 day, then 86,400,000 ms. Entries from the same UTC
                        // day therefore share one time value, which addTimeTitles groups on.
                        time.setTime(TimePhotoActivity.this.folders.get(0).files.get(i).dateAdded * 1000L / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000));
                        if (!isSelect) {
                            // Files whose path is null or contains "jpush_uid" are left out, only
                            // in folder 0.
                            if (TimePhotoActivity.this.folders.get(0).files.get(i).path != null && !TimePhotoActivity.this.folders.get(0).files.get(i).path.contains("jpush_uid")) {
                                images.add(time);
                            }
                        }
                    }
                    Log.e("asfasf13", "22");
                }
                // Runs even when no folders arrived; addTimeTitles returns at once on an empty
                // list, so the grid and button just show zero.
                addTimeTitles();
                updateNextButton();
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    public long lastClickTime;

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_get_title, R.id.tv_get_title, R.id.tv_cancel, R.id.tv_next})
    public void onViewClicked(View view) {
        // Clicks within 600 ms of the previous accepted one are ignored, for all four views
        // together.
        if (System.currentTimeMillis() - lastClickTime < 600) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_next:
                // Next does nothing while no photo is selected.
                if (selectedCount > 0) {
                    // An empty stored birthday sends the user through the date dialog, which saves
                    // and finishes with result 128. Otherwise the photos are saved here and event
                    // 13 is posted instead of setting a result.
                    if (PreferenceUtil.getString("babyBirth", "").equals("")) {
                        showBirthDialog();
                    } else {
                        saveSelectedBabies();
                        postEventBus(13);
                        finish();
                    }
                }
                break;
            case R.id.iv_get_title:
            case R.id.tv_get_title:
                showFolderPopup(view);
                break;
        }
    }
    /**
     * Header entries are created with select false, so only photo entries are saved, each as a new
     * BabyData row with its path and day-rounded time.
     */
    private void saveSelectedBabies() {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelect()) {
                BabyData babyData = new BabyData();
                babyData.setPath(images.get(i).getFilePath());
                babyData.setTime(images.get(i).getTime());
                babyData.save();
            }
        }
    }

    /**
     * Scratch state for addTimeTitles: one TimePoint per day change, rebuilt on every call.
     */
    public List<TimePoint> timePoints = new ArrayList<>();
    public long lastDate;

    /**
     * Must run on a list holding photo entries only, since loadPhotos and loadFolder rebuild
     * images before each call. Called again on a list that already has headers, it would add a
     * second set.
     */
    private void addTimeTitles() {
        if (images == null || images.size() == 0) return;
        Log.e("sasfasf", "1");
        Collections.sort(images, new Comparator<ImageTime>() {
            @Override
            public int compare(ImageTime o1, ImageTime o2) {
                // Sorts newest first on time divided by 100,000,000 ms. Day starts of 86,400,000
                // and 172,800,000 give quotients 0 and 1, so the later day comes first. Times with
                // equal quotients compare as equal and keep their existing order, because
                // Collections.sort is stable. Casting the difference to int is safe because the
                // quotients are small.
                return (int) (o2.getTime() / (100000000) - o1.getTime() / (100000000));
            }
        });
        timePoints.clear();
        TimePoint timePoint = new TimePoint();
        timePoint.setPos(0);
        timePoint.setTime(images.get(0).getTime());
        timePoints.add(timePoint);
        lastDate = images.get(0).getTime();
        // Starting at index 0 with lastDate set to the first time means the first entry adds no
        // second point. Each later change of time value records the index where a new run begins.
        for (int i = 0; i < images.size(); i++) {
            if (lastDate != images.get(i).getTime()) {
                lastDate = images.get(i).getTime();
                TimePoint timePoint1 = new TimePoint();
                timePoint1.setPos(i);
                timePoint1.setTime(images.get(i).getTime());
                timePoints.add(timePoint1);
            }
        }

        // Inserts from the last point backwards so earlier recorded positions are not shifted.
        // With times A,A,B the points are (0,A) and (2,B). Inserting at 2 gives A,A,hB,B, then
        // inserting at 0 gives hA,A,A,hB,B.
        for (int i = timePoints.size() - 1; i >= 0; i--) {
            ImageTime time = new ImageTime();
            time.setSelect(false);
            time.setTime(timePoints.get(i).getTime());
            time.setFilePath("title");
            images.add(timePoints.get(i).getPos(), time);
        }
        Log.e("sasfasf", "2");
    }

    /**
     * The popup is built once, with the folders list as it is at the first click; later clicks
     * only toggle it between shown and dismissed.
     */
    private void showFolderPopup(View view) {
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this, folders);
            folderPopup.setOnFolderClickListener(new FolderPopup.OnFolderClickListener() {
                @Override
                public void onFolderClick(@NonNull View v, int position) {
                    loadFolder(position);
                }
            });
            folderPopup.show(view);
        } else {
            if (folderPopup.getPopupWindow().isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(view);
            }
        }
    }

    public FolderPopup folderPopup;
    public boolean isFirstFolder;

    /**
     * Replaces the grid with one folder's files. Folder 0 keeps the rules used by loadPhotos: it
     * skips its first file and filters "jpush_uid" paths. Other folders list every file and apply
     * no path filter.
     */
    private void loadFolder(int position) {
        images.clear();
        tv_get_title.setText(folders.get(position).name);
        if (position == 0) {
            isFirstFolder = true;
            for (int i = 1; i < folders.get(position).files.size(); i++) {
                ImageTime time = new ImageTime();
                time.setFilePath(folders.get(position).files.get(i).path);
                boolean isSelect = false;
                for (int j = 0; j < babyList.size(); j++) {
                    if (babyList.get(j).getPath().equals(folders.get(0).files.get(i).path)) {
                        isSelect = true;
                    }
                }
                time.setSelect(isSelect);
                time.setTime(folders.get(position).files.get(i).dateAdded * 1000L / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000));
                if (!isSelect) {
                    if (folders.get(position).files.get(i).path != null && !folders.get(position).files.get(i).path.contains("jpush_uid")) {
                        images.add(time);
                    }
                }
            }

        } else {
            isFirstFolder = false;
            for (int i = 0; i < folders.get(position).files.size(); i++) {
                ImageTime time = new ImageTime();
                time.setFilePath(folders.get(position).files.get(i).path);
                boolean isSelect = false;
                for (int j = 0; j < babyList.size(); j++) {
                    if (babyList.get(j).getPath().equals(folders.get(position).files.get(i).path)) {
                        isSelect = true;
                    }
                }
                time.setSelect(isSelect);
                time.setTime(folders.get(position).files.get(i).dateAdded * 1000L / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000));
                if (!isSelect) {
                    images.add(time);
                }
            }
        }
        addTimeTitles();
        updateNextButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Recounts selections from scratch over the whole list. The null check covers calls after the
     * view fields are cleared.
     */
    public void updateNextButton() {
        if (tv_next == null) return;
        selectedCount = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelect()) {
                selectedCount++;
            }
        }
        // Label says next step while no birthday is stored, since the dialog still follows, and
        // done once it is. The count is shown in brackets.
        if (PreferenceUtil.getString("babyBirth", "").equals("")) {
            tv_next.setText("下一步(" + selectedCount + ")");
        } else {
            tv_next.setText("完成(" + selectedCount + ")");
        }

        // Grey background when nothing is selected, coloured otherwise, matching the selectedCount
        // > 0 check in onViewClicked.
        if (selectedCount == 0) {
            tv_next.setBackgroundResource(R.drawable.bg_cbc7cd_15);
        } else {
            tv_next.setBackgroundResource(R.drawable.bg_8253f1_15);
        }
    }

    /**
     * Shared by the wheel listeners and setDayData: birth fields hold the current wheel choice,
     * current fields hold today's date with months counted from 1.
     */
    public int birthYear, birthMonth, birthDay;
    public int currentYear, currentMonth, currentDay;
    public int selectedCount = 0;

    private void showBirthDialog() {
        Calendar cal = Calendar.getInstance();
        // A stored year of 0 means no earlier choice, so the wheels start at today's date;
        // otherwise they reopen on the saved date.
        int years = PreferenceUtil.getInt("year", 0);
        int month = PreferenceUtil.getInt("month", 0);
        int day = PreferenceUtil.getInt("day", 0);
        currentYear = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH) + 1;
        currentDay = cal.get(Calendar.DAY_OF_MONTH);
        if (years == 0) {
            birthYear = cal.get(Calendar.YEAR);
            birthMonth = cal.get(Calendar.MONTH) + 1;
            birthDay = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            birthYear = years;
            birthMonth = month;
            birthDay = day;
        }
        // The day lists are fields that bind appends to, so they are emptied first; opening the
        // dialog twice would otherwise double them. The other lists are local and start empty.
        if (!days28.isEmpty()) {
            days28.clear();
        }
        if (!days29.isEmpty()) {
            days29.clear();
        }
        if (!days30.isEmpty()) {
            days30.clear();
        }
        if (!days31.isEmpty()) {
            days31.clear();
        }
        List<String> years1 = new ArrayList<>();
        List<String> months = new ArrayList<>();
        List<String> months1 = new ArrayList<>();
        List<String> days = new ArrayList<>();
        // Back key and outside taps cannot dismiss this bottom layer; only the two buttons below
        // act on it.
        AnyLayer.with(this).contentView(R.layout.dialog_select_birth).backgroundColorInt(ContextCompat.getColor(this, R.color.black_cc)).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).gravity(Gravity.BOTTOM).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View v) {
                return AnimHelper.createBottomInAnim(v);
            }

            @Override
            public Animator outAnim(View v) {
                return AnimHelper.createBottomOutAnim(v);
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                // Years run from 1901 to the current year, so a year's wheel position is year -
                // 1901, with 1901 at position 0.
                for (int i = 1901; i <= currentYear; i++) {
                    years1.add("" + i);
                }
                for (int i = 1; i < 13; i++) {
                    months.add("" + i);
                }
                for (int i = 1; i < 32; i++) {
                    days31.add("" + i);
                }
                for (int i = 1; i < 31; i++) {
                    days30.add("" + i);
                }
                for (int i = 1; i < 30; i++) {
                    days29.add("" + i);
                }
                for (int i = 1; i < 29; i++) {
                    days28.add("" + i);
                }
                // Shortened month and day lists used only for the current year and month, so no
                // future date can be picked.
                for (int i = 1; i <= currentMonth; i++) {
                    months1.add("" + i);
                }
                for (int i = 1; i <= currentDay; i++) {
                    days.add("" + i);
                }
                WheelPicker wheelPicker = anyLayer.getView(R.id.wheelpicker_year);
                WheelPicker monthPicker = anyLayer.getView(R.id.wheelpicker_month);
                WheelPicker dayPicker = anyLayer.getView(R.id.wheelpicker_day);
                wheelPicker.setData(years1);
                wheelPicker.setSelectedItemPosition(birthYear - 1901);
                if (birthYear == currentYear) {
                    monthPicker.setData(months1);
                    if (birthMonth == currentMonth) {
                        dayPicker.setData(days);
                    } else {
                        setDayData(dayPicker, birthMonth);
                    }
                } else {
                    monthPicker.setData(months);
                    setDayData(dayPicker, birthMonth);
                }
                // Positions are value - 1 because every month and day list starts at 1.
                monthPicker.setSelectedItemPosition(birthMonth - 1);
                dayPicker.setSelectedItemPosition(birthDay - 1);

                wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        // Changing the year re-applies the limits. In the current year a later
                        // month is pulled back to the current month, and in the current month a
                        // later day is pulled back to today. Otherwise setDayData picks the month
                        // length and clamps the day.
                        birthYear = position + 1901;
                        if (birthYear == currentYear) {
                            monthPicker.setData(months1);
                            if (currentMonth < birthMonth) {
                                birthMonth = currentMonth;
                            }
                            if (birthMonth == currentMonth) {
                                dayPicker.setData(days);
                                if (birthDay > currentDay) {
                                    birthDay = currentDay;
                                }
                            } else {
                                setDayData(dayPicker, birthMonth);
                            }
                        } else {
                            monthPicker.setData(months);
                            setDayData(dayPicker, birthMonth);
                        }
                        dayPicker.setSelectedItemPosition(birthDay - 1);
                        monthPicker.setSelectedItemPosition(birthMonth - 1);
                    }
                });
                monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        birthMonth = position + 1;
                        // Sets the full month length first, then swaps in the up-to-today list
                        // when year and month are the current ones, clamping the day to today.
                        setDayData(dayPicker, birthMonth);
                        if (birthYear == currentYear && birthMonth == currentMonth) {
                            dayPicker.setData(days);
                            if (birthDay > currentDay) {
                                birthDay = currentDay;
                            }
                        }
                        dayPicker.setSelectedItemPosition(birthDay - 1);
                    }
                });
                dayPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        birthDay = position + 1;
                    }
                });
            }
        }).onClick(R.id.iv_dialog_select, (anyLayer, v) -> {
            // Stores the date twice: as a display string with year, month and day markers, and as
            // three ints that prefill the wheels next time.
            PreferenceUtil.put("babyBirth", birthYear + "年" + birthMonth + "月" + birthDay + "日");
            PreferenceUtil.put("year", birthYear);
            PreferenceUtil.put("month", birthMonth);
            PreferenceUtil.put("day", birthDay);
            CommonUtil.reportEvent(TimePhotoActivity.this, "151-1.6.0-function67");
            saveSelectedBabies();
            setResult(128, new Intent());
            finish();

        }).onClick(R.id.iv_dialog_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(@NonNull AnyLayer anyLayer, @NonNull View v) {
                // The layer is dismissed only through BabyDialog's onSaved callback. Back and
                // outside taps are disabled above.
                BabyDialog.show2(TimePhotoActivity.this, new OnSaveCallback() {
                    @Override
                    public void onSaved() {
                        anyLayer.dismiss();

                    }
                });
            }
        }).show();
    }

    public List<String> days28 = new ArrayList<>();
    public List<String> days29 = new ArrayList<>();
    public List<String> days30 = new ArrayList<>();
    public List<String> days31 = new ArrayList<>();

    /**
     * Picks the day list for the month and clamps birthDay to its length, so a day of 31 becomes
     * 28 when switching to a non-leap February. The leap rule is Gregorian: divisible by 4 but not
     * by 100, or divisible by 400 (1904 is leap). The default branch covers months 4, 6, 9 and 11.
     */
    public void setDayData(WheelPicker wheelPicker, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                wheelPicker.setData(days31);
                break;
            case 2:
                if (birthYear % 4 == 0 && birthYear % 100 != 0 || birthYear % 400 == 0) {
                    if (birthDay > 29) {
                        birthDay = 29;
                    }
                    wheelPicker.setData(days29);
                } else {
                    if (birthDay > 28) {
                        birthDay = 28;
                    }
                    wheelPicker.setData(days28);
                }
                break;
            default:
                if (birthDay > 30) {
                    birthDay = 30;
                }
                wheelPicker.setData(days30);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_time_photo;
    }
}
