/*
 * Lets the user edit a child's profile: avatar, name, birth date and sex. Saved values are read
 * back from PreferenceUtil when the screen opens, and choices are written back there. Taps open
 * bottom layers built with AnyLayer. The name is edited in GetNameActivity. The avatar comes from
 * the album or the camera after a permission request; it is turned upright from its EXIF angle,
 * copied to a cache file, cropped by ImageCropActivity, and the crop output is shown with Glide.
 * The birth date is picked on three WheelPicker wheels bounded by today's date, with the day list
 * following month length and leap years. The year/month/day fields, today's bounds and
 * lastClickTime are state shared by the dialogs, the wheel listeners and the click handlers.
 */
package com.vr9.cv62.tvl.dalnenor;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.dalnenor.wighet.WheelPicker;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import com.bumptech.glide.Glide;
import app.dalnenor.CameraPermissionCallback;
import app.dalnenor.StoragePermissionCallback;
import dalnenor.util.CachePaths;
import dalnenor.util.PhotoLauncher;
import app.core.main.shared.babyphoto.util.StreamUtils;
import app.dialog2.PermissionHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 修改个人信息
 */
public class AmendInfoActivity extends BaseActivity {

    /**
     * Butter Knife fills these annotated fields from the matching view ids in the inflated layout;
     * they are null until that binding has run.
     */
    @BindView(R.id.iv_default_head)
    public ImageView iv_default_head;
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    /**
     * rl_my_head and iv_default_head are toggled as a pair: once an avatar is available the
     * placeholder is hidden and this container is shown.
     */
    @BindView(R.id.rl_my_head)
    public RelativeLayout rl_my_head;
    @BindView(R.id.iv_my_head)
    public ImageView iv_my_head;
    @BindView(R.id.tv_input_name)
    public TextView tv_input_name;
    @BindView(R.id.tv_input_sex)
    public TextView tv_input_sex;
    @BindView(R.id.tv_input_birth)
    public TextView tv_input_birth;
    /**
     * iv_sex shows either the boy icon or the girl icon; initView only switches it when the saved
     * sex is "女", otherwise the layout's image stays.
     */
    @BindView(R.id.iv_sex)
    public ImageView iv_sex;
    /**
     * Holds the avatar-source layer built by showHeadDialog; each call replaces it.
     */
    public AnyLayer dialog;
    /**
     * year, month and day hold the date currently chosen in the birth picker, with month 1-based.
     * The wheel listeners and updateDayOptions read and clamp them, and the confirm button saves
     * them. initView overwrites these start values with today.
     */
    public int year = 2019;
    public int month = 1;
    public int day = 1;
    /**
     * Today's date, set once in initView. The year wheel ends at maxYear, and in that year the
     * month and day wheels stop at maxMonth and maxDay, so a future birth date cannot be picked.
     */
    public int maxYear;
    public int maxMonth;
    public int maxDay;
    /**
     * These values are written to preferences when the screen is completed or skipped;
     * headImagePath changes only after a cropped image has been decoded.
     */
    public String headImagePath = "";
    public String babyName = "";
    public String sex = "";
    /**
     * Shared by every debounced tap, so a tap on one control also blocks the others for the
     * window: 1000 ms in onViewClicked and 300 ms in the head dialog.
     */
    public long lastClickTime = 0;
    /**
     * Day lists for months of 28, 29, 30 and 31 days. They outlive a single dialog, so the binder
     * clears them before refilling them to keep entries from doubling.
     */
    public List<String> days28 = new ArrayList<>();
    public List<String> days29 = new ArrayList<>();
    public List<String> days30 = new ArrayList<>();
    public List<String> days31 = new ArrayList<>();
    /**
     * The instance's hashCode is appended to CachePaths.imgCacheSecondary to name the crop output
     * file, so the crop request and the result handling must use the same value.
     */
    public int photoId = hashCode();

    @Override
    public void initView(Bundle savedInstanceState) {
        //状态栏高度
        setStatusHeight(cl_top);


        //宝贝信息回显
        String babyName = PreferenceUtil.getString("babyName", "");
        // The local babyName shadows the field and is copied into it further down, together with
        // sex and headPath. An empty value means no saved name, and the layout's text is left in
        // place.
        if (!"".equals(babyName)) {
            tv_input_name.setText(babyName);
        }
        // The three ints default to 0, so an unset birth date reads "0.0.0" and is not shown; a
        // saved date looks like "2019.1.1", with no zero padding.
        String birth = PreferenceUtil.getInt("year", 0)
                + "." + PreferenceUtil.getInt("month", 0)
                + "." + PreferenceUtil.getInt("day", 0);
        if (!"0.0.0".equals(birth)) {
            tv_input_birth.setText(birth);
        }
        String sex = PreferenceUtil.getString("sex", "");
        if (!"".equals(sex)) {
            tv_input_sex.setText(sex);
            if (sex.equals("女")) {
                iv_sex.setImageResource(R.mipmap.icon_input_sex_girl);

            }
        }
        String headPath = PreferenceUtil.getString("headPath", "");
        this.sex = sex;
        this.babyName = babyName;
        this.headImagePath = headPath;
        // A non-empty saved path swaps the placeholder for the avatar container, and Glide loads
        // the file into it.
        if (!"".equals(headPath)) {
            iv_default_head.setVisibility(View.GONE);
            rl_my_head.setVisibility(View.VISIBLE);
            Glide.with(this).load(headPath).into(iv_my_head);
        }
        //获得当前年月日
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1, so month matches the 1 to 12 values used by the
        // wheels.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        maxYear = year;
        maxMonth = month;
        maxDay = day;

        // Logs the ad-state flag from BFYMethod under a fixed tag; the value does not change
        // anything on this screen.
        Log.e("saf1a3f", " =" + BFYMethod.isShowAdState());

    }

    /**
     * Both the resultCode check and the requestCode switch run for every result, so one result can
     * pass through both. resultCode 105 redraws the avatar from the crop file, and 106 takes a
     * name from the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 105) {
            String photoPath = CachePaths.imgCacheSecondary + photoId;
            Bitmap bmp = BitmapFactory.decodeFile(photoPath);
            if (bmp != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The JPEG bytes (quality 100) are compared with the bytes last shown, so an
                // identical image is not reloaded. imageBytes starts as 1024 zero bytes, so the
                // first real image differs from it.
                if (!Arrays.toString(imageBytes).equals(Arrays.toString(bos.toByteArray()))) {
                    imageBytes = bos.toByteArray();
                    iv_default_head.setVisibility(View.GONE);
                    rl_my_head.setVisibility(View.VISIBLE);
                    Glide.with(AmendInfoActivity.this).load(imageBytes).into(iv_my_head);
                    // Glide was handed the byte copy rather than this bitmap, so the bitmap is
                    // recycled once the copy exists.
                    bmp.recycle();

                    // The avatar path is only kept in the field here; it reaches preferences when
                    // skip or complete is pressed.
                    headImagePath = CachePaths.imgCacheSecondary + photoId;

                }
            }
        } else if (resultCode == 106) {
            // The returned name is saved to preferences at once, not only on completion, and is
            // also kept in the field and the label.
            if (data != null) {
                String name = data.getStringExtra("name");
                babyName = name;
                PreferenceUtil.put("babyName", name);

                tv_input_name.setText(babyName);
            }
        }


        switch (requestCode) {

            case 102:
                // The album Uri is read from the static PhotoLauncher.selectedUri rather than from
                // data; a null value means nothing usable was picked, and the user is asked to
                // retry.
                Uri uri = PhotoLauncher.selectedUri;
                if (uri == null) {
                    CommonUtil.showToast(AmendInfoActivity.this, "获取图片错误,请重试");
                    return;
                }
                String path = PhotoLauncher.getPath(AmendInfoActivity.this, uri);
                // The EXIF angle is read from the file path. rotateAndSaveImage returns the same
                // Uri for 0 degrees, or a Uri to an upright copy in filesDir/img_cache3.
                int i = getExifRotation(path);
                uri = rotateAndSaveImage(uri, i);
                if (uri == null) {
                    CommonUtil.showToast(AmendInfoActivity.this, "获取图片错误,请重试");
                    return;
                }
                boolean hasCopySuc = false;

                InputStream is = null;
                FileOutputStream fos = null;
                // The image is copied to CachePaths.zybCache in 4096-byte chunks, and the loop
                // ends when read returns -1. An IOException leaves hasCopySuc false, and the
                // finally block closes both streams quietly.
                try {
                    is = getContentResolver().openInputStream(uri);

                    fos = new FileOutputStream(CachePaths.zybCache);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    hasCopySuc = true;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    hasCopySuc = false;
                } finally {
                    StreamUtils.closeQuietly(is);
                    StreamUtils.closeQuietly(fos);
                }
                // The cropper reads zybCache and writes to the per-instance crop file, using the
                // square from getCropBounds; its result comes back as request 5003.
                if (hasCopySuc) {
                    startActivityForResult(//
                            ImageCropActivity.newIntent(AmendInfoActivity.this,//
                                    CachePaths.zybCache,//
                                    CachePaths.imgCacheSecondary + photoId,//
                                    getCropBounds(AmendInfoActivity.this)),
                            5003);
                } else {
                    // When the copy fails, the source path is passed to deleteImagesUnder and the
                    // user is told the SD card may be full.
                    CommonUtil.deleteImagesUnder(AmendInfoActivity.this, path);
                    CommonUtil.showToast(AmendInfoActivity.this, "无法打开图片文件，您的sd卡是否已满？");
                }
                break;
            // Same redraw as the resultCode 105 branch: decode the crop output, compare its bytes,
            // then show the image and remember its path.
            case 5003:

                String photoPath = CachePaths.imgCacheSecondary + photoId;
                Bitmap bmp = BitmapFactory.decodeFile(photoPath);
                if (bmp != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    if (!Arrays.toString(imageBytes).equals(Arrays.toString(bos.toByteArray()))) {
                        imageBytes = bos.toByteArray();

                        iv_default_head.setVisibility(View.GONE);
                        rl_my_head.setVisibility(View.VISIBLE);
                        Glide.with(AmendInfoActivity.this).load(imageBytes).into(iv_my_head);
                        bmp.recycle();

                        headImagePath = CachePaths.imgCacheSecondary + photoId;

                    }
                }
                break;
        }


    }

    /**
     * Bytes of the avatar currently shown, used only to skip reloading an identical crop.
     */
    public byte[] imageBytes = new byte[1024];

    /**
     * Skip and complete share one branch: both save the head path, name, birth text and sex, then
     * close the screen. Every branch is debounced by 1000 ms on the shared lastClickTime.
     */
    @OnClick({R.id.ll_head_input, R.id.cls_input_name, R.id.cls_input_birth, R.id.cls_input_sex, R.id.iv_skip_input, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_skip_input://返回
            case R.id.btn_complete://完成
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                PreferenceUtil.put("headPath", headImagePath);
                PreferenceUtil.put("babyName", babyName);
                // birth is taken from the label text, so it holds whatever initView or the picker
                // put there, or the layout's own text if neither did.
                PreferenceUtil.put("birth", tv_input_birth.getText().toString());
                PreferenceUtil.put("sex", sex);
                finish();
                break;

            case R.id.ll_head_input://头像
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                showHeadDialog();
                break;

            case R.id.cls_input_name://名字
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // The current label text is stored in preferences as babyName2 and also passed as
                // the babyName extra. The reply is handled by the resultCode 106 branch, because
                // request code 0 has no case in the switch.
                Intent intent = new Intent(this, GetNameActivity.class);
                Bundle bundle = new Bundle();
                PreferenceUtil.put("babyName2", tv_input_name.getText().toString());
                bundle.putString("babyName", tv_input_name.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.cls_input_birth://birth
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                showBirthDialog();
                break;
            case R.id.cls_input_sex://性别
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                showSexDialog();
                break;
        }
    }

    /**
     * Starts the wheels at the saved birth date, or at today when none is saved (year 0). The year
     * and month lists are local, so each dialog gets fresh ones.
     */
    private void showBirthDialog() {
        Calendar calendar = Calendar.getInstance();
        int birthYear = PreferenceUtil.getInt("year", 0);
        int birthMonth = PreferenceUtil.getInt("month", 0);
        int birthDay = PreferenceUtil.getInt("day", 0);
        if (birthYear == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = birthYear;
            month = birthMonth;
            day = birthDay;
        }


        List<String> years = new ArrayList<>();
        List<String> months = new ArrayList<>();
        List<String> monthsHasMax = new ArrayList<>();
        List<String> daysHasMax = new ArrayList<>();

        // Built as a bottom sheet that outside taps cannot cancel; it closes through the close
        // icon, the dismiss area, or confirm.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_select_birth)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_cc))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.iv_dialog_close, R.id.rl_dialog_dismiss)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {

                        // The shared day lists are cleared because an earlier dialog may already
                        // have filled them.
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
                        // Years run from 1901 to maxYear, so wheel position p means year 1901 + p;
                        // for example, 2019 sits at position 118.
                        for (int i = 1901; i <= maxYear; i++) {
                            years.add(i + "");
                        }
                        for (int i = 1; i < 13; i++) {
                            months.add(i + "");
                        }
                        for (int i = 1; i < 32; i++) {
                            days31.add(i + "");
                        }
                        for (int i = 1; i < 31; i++) {
                            days30.add(i + "");
                        }
                        for (int i = 1; i < 30; i++) {
                            days29.add(i + "");
                        }
                        for (int i = 1; i < 29; i++) {
                            days28.add(i + "");
                        }
                        // monthsHasMax and daysHasMax cut the month and day lists at today, and
                        // are used only when the current year, and then the current month, is
                        // picked. On the 15th of month 3 they hold 1 to 3 and 1 to 15.
                        for (int i = 1; i <= maxMonth; i++) {
                            monthsHasMax.add(i + "");
                        }
                        for (int i = 1; i <= maxDay; i++) {
                            daysHasMax.add(i + "");
                        }
                        WheelPicker wheelYear = layer.getView(R.id.wheelpicker_year);
                        WheelPicker wheelMonth = layer.getView(R.id.wheelpicker_month);
                        WheelPicker wheelDay = layer.getView(R.id.wheelpicker_day);

                        // Each wheel gets its list before its position is set, so the position
                        // indexes the list actually shown. Month and day positions are the value
                        // minus one because every list starts at 1.
                        wheelYear.setData(years);
                        wheelYear.setSelectedItemPosition(year - 1901);
                        if (year == maxYear) {//选择了当前年份
                            wheelMonth.setData(monthsHasMax);
                            if (month == maxMonth) {//选择了当前月份
                                wheelDay.setData(daysHasMax);
                            } else {
                                updateDayOptions(wheelDay, month);
                            }
                        } else {//没有选择当前年份
                            wheelMonth.setData(months);
                            updateDayOptions(wheelDay, month);
                        }
                        wheelMonth.setSelectedItemPosition(month - 1);
                        wheelDay.setSelectedItemPosition(day - 1);

                        wheelYear.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelpicker, Object data, int position) {
                                // If today is the 15th of month 3 and month 7, day 20 is selected
                                // in an earlier year, picking the current year clamps month to 3,
                                // then day to 15, and both wheels are repositioned to match.
                                year = position + 1901;

                                if (year == maxYear) {//选择了当前年份
                                    wheelMonth.setData(monthsHasMax);
                                    if (maxMonth < month) {
                                        month = maxMonth;
                                    }
                                    if (month == maxMonth) {//选择了当前月份
                                        wheelDay.setData(daysHasMax);
                                        if (day > maxDay) {
                                            day = maxDay;
                                        }
                                    } else {
                                        updateDayOptions(wheelDay, month);
                                    }
                                } else {//没有选择当前年份
                                    // Other years get all twelve months, and updateDayOptions fits
                                    // the day to the month using the new year, so a February 29
                                    // becomes 28 when moving to a non-leap year.
                                    wheelMonth.setData(months);
                                    updateDayOptions(wheelDay, month);
                                }
                                wheelDay.setSelectedItemPosition(day - 1);
                                wheelMonth.setSelectedItemPosition(month - 1);
                            }
                        });
                        wheelMonth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelpicker, Object data, int position) {
                                // updateDayOptions runs first to fit the day to the month length.
                                // In today's year and month, the shorter daysHasMax list then
                                // replaces that list and day is cut to maxDay.
                                month = position + 1;
                                updateDayOptions(wheelDay, month);
                                if (year == maxYear && month == maxMonth) {
                                    wheelDay.setData(daysHasMax);
                                    if (day > maxDay) {
                                        day = maxDay;
                                    }
                                }
                                wheelDay.setSelectedItemPosition(day - 1);
                            }
                        });

                        wheelDay.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelpicker, Object data, int position) {
                                // Only the field changes here; nothing is saved until the confirm
                                // button is pressed.
                                day = position + 1;
                            }
                        });
                    }
                })
                .onClick(R.id.iv_dialog_select, (layer1, view) -> {
                    // Confirm writes the date in several forms: separate ints for reopening the
                    // picker, dotted text for the label and the birth key, and a 年/月/日 form. It
                    // then posts event 13 through postEventBus and closes the layer.
                    tv_input_birth.setText(year + "." + month + "." + day);
                    tv_input_birth.setTextColor(Color.parseColor("#666666"));
                    PreferenceUtil.put("year", year);
                    PreferenceUtil.put("month", month);
                    PreferenceUtil.put("day", day);
                    PreferenceUtil.put("birth", year + "." + month + "." + day);
                    PreferenceUtil.put("babyBirth", year + "年" + month + "月" + day + "日");
                    postEventBus(13);
                    layer1.dismiss();
                })
                .show();
    }

    /**
     * The album and camera options each request their own permission with their own request code
     * and pass the layer to a callback object. Their 300 ms debounce shares lastClickTime with the
     * 1000 ms screen debounce.
     */
    private void showHeadDialog() {
        dialog = AnyLayer.with(this);
        dialog.contentView(R.layout.layout_dialog_picture)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_cc))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.rl_dialog_outside, R.id.rl_dialog_cancel) // 点击外部区域或取消时关闭弹层
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {

                    }
                })
                .onClick(R.id.rl_dialog_album, (layer, view) -> {


                    // 防止快速点击
                    if (System.currentTimeMillis() - lastClickTime < 300) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    PermissionHelper.requestPermission(AmendInfoActivity.this, "storage615", 615, "存储权限：需要打开您的系统相册来选择图片",
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                            , new StoragePermissionCallback(AmendInfoActivity.this, layer));
                })
                .onClick(R.id.rl_dialog_take_phone, (layer, view) -> {
                    // 防止快速点击
                    if (System.currentTimeMillis() - lastClickTime < 300) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    PermissionHelper.requestPermission(AmendInfoActivity.this, "camera92", 3033, "相机权限: 用于拍摄照片",
                            new String[]{Manifest.permission.CAMERA}
                            , new CameraPermissionCallback(AmendInfoActivity.this, layer));


                })
                .show();
    }

    /**
     * Picking either sex updates the label, the field, the saved preference and the icon together,
     * then dismisses the layer.
     */
    private void showSexDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_select_sex)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_cc))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.rl_dialog_dismiss)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .onClick(R.id.iv_sex_boy, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer anyLayer, @NonNull View view) {
                        tv_input_sex.setText("男");
                        sex = "男";
                        PreferenceUtil.put("sex", sex);
                        iv_sex.setImageResource(R.mipmap.icon_input_sex);
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.iv_sex_girl, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer anyLayer, @NonNull View view) {
                        tv_input_sex.setText("女");
                        sex = "女";
                        PreferenceUtil.put("sex", sex);
                        iv_sex.setImageResource(R.mipmap.icon_input_sex_girl);
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns a centred square half the screen width wide, as "left, top, right, bottom". For a
     * 1080x1920 screen: edgeLength 540, faceSize 270, x 270 and y 690, which gives "270, 690, 810,
     * 1230". Integer division drops remainders, so an odd width can lose a pixel.
     */
    public static String getCropBounds(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int edgeLength = screenWidth / 2;
        int faceSize = edgeLength / 2;
        int x = screenWidth / 2 - faceSize;
        int y = screenHeight / 2 - faceSize;
        int w = faceSize * 2;
        int h = faceSize * 2;
        return x + ", " + y + ", " + (x + w) + ", " + (y + h);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amend_info;
    }

    /**
     * Sets the day list by month length, clamping the day field first. Months 1, 3, 5, 7, 8, 10
     * and 12 take days31 without clamping. February applies the Gregorian leap rule to the current
     * year, so 2000 gets 29 days and 1900 gets 28. The other months cut day to 30.
     */
    public void updateDayOptions(WheelPicker wheelDay, int newMonth) {

        if (newMonth == 1 || newMonth == 3 || newMonth == 5 || newMonth == 7 || newMonth == 8 || newMonth == 10 || newMonth == 12) {
            wheelDay.setData(days31);
        } else if (newMonth == 2) {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                if (day > 29) {
                    day = 29;
                }
                wheelDay.setData(days29);
            } else {
                if (day > 28) {
                    day = 28;
                }
                wheelDay.setData(days28);
            }
        } else {
            if (day > 30) {
                day = 30;
            }
            wheelDay.setData(days30);
        }
    }

    //#################################获取照片旋转角度函数######################################
    public int getExifRotation(String imagePath) {
        // Maps the EXIF orientation to a clockwise angle of 0, 90, 180 or 270. A null path, an
        // unreadable file, or any other orientation value, such as the mirrored ones, gives 0.
        if (imagePath == null)
            return 0;
        // 获取图片的旋转信息
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int degree = 0;
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    //#################################旋转照片并保存至img_cache3######################################
    //根据返回图片的角度旋转图片并转成uri返回
    public Uri rotateAndSaveImage(Uri uri, int degree) {
        // A 0-degree angle returns the input unchanged, so images that need no turning are not
        // re-encoded.
        if (degree == 0) return uri;
        try {
            //用于读取 Uri 代表的图片
            Bitmap bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            Matrix m = new Matrix();
            m.postRotate(degree);
            // createBitmap with the rotation matrix and filtering on produces the turned image; at
            // 90 or 270 degrees its width and height swap.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            // The rotated copy always goes to the same file, filesDir/img_cache3, which is
            // overwritten on each rotated pick.
            File file = new File(App.getInstance().getFilesDir().getAbsolutePath() + "/img_cache3");
            //创建图片文件
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file Uri is returned after the write attempt; if the source Uri cannot be opened,
            // the original uri is returned instead.
            return Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

}
