/*
 * Shows nine fixed image tiles. Tiles 0 to 6 go through handleItemClick, which logs an event,
 * makes sure storage permissions are held, sets PreferenceUtil flags and opens PalyDetailActivity
 * or AllPhotoActivity. Tiles 7 and 8 switch tabs in the hosting MainActivity. position carries the
 * tapped index across the permission dialog into onRequestPermissionsResult, and lastClickTime
 * throttles taps to one per 800 ms.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.zhengx.activity.PalyDetailActivity;
import com.vr9.cv62.tvl.zhengx.adapter.PlayAdapter;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.dialog2.AppGlobals;

public class PlayTwoFragment extends BaseFragment {

    @BindView(R.id.recyclerview_play)
    public RecyclerView recyclerview_play;
    /**
     * Top image handed to the status-bar helper in finishCreateView.
     */
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    public PlayAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_two;
    }

    /**
     * Index from the last handleItemClick, read again after the permission dialog; it starts at 0.
     */
    public int position = 0;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(cl_top);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request yields empty arrays, so index 0 must not be read.
        if (permissions.length == 0) return;
        // Only the first result is checked, which is the write permission as requested first;
        // requestCode is ignored.
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only shouldSkipAd gates the detail screen on this path; isPlayedToday is not
                // checked.
                if (position > 0 && !AdUtils.shouldSkipAd()) {
                    PreferenceUtil.put("chooseBg", false);
                    PreferenceUtil.put("aiFace", false);
                    PreferenceUtil.put("changeFace", true);
                    PreferenceUtil.put("changeHead", false);
                    PreferenceUtil.put("chooseTemplate", false);
                    PreferenceUtil.put("changeFacePos", position);
                    PalyDetailActivity.startActivity(requireActivity(), position);

                } else {
                    if (position == 0) {
                        PreferenceUtil.put("chooseBg", false);
                        PreferenceUtil.put("aiFace", false);
                        PreferenceUtil.put("changeFace", false);
                        PreferenceUtil.put("changeHead", true);
                        PreferenceUtil.put("chooseTemplate", false);
                        PreferenceUtil.put("changeFacePos", position);
                        startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
                    } else {
                        // For indexes above 0, shared cached data is cleared before the picker
                        // opens; index 0 leaves it.
                        AppGlobals.cachedData = null;
                        PreferenceUtil.put("chooseBg", false);
                        PreferenceUtil.put("aiFace", false);
                        PreferenceUtil.put("changeFace", true);
                        PreferenceUtil.put("changeHead", false);
                        PreferenceUtil.put("chooseTemplate", false);
                        PreferenceUtil.put("changeFacePos", position);
                        startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
                    }
                }
            }
        }
    }

    /**
     * Time in ms of the last accepted tap; 0 at first, so the first tap always passes.
     */
    public long lastClickTime;

    @OnClick({R.id.iv_play_0, R.id.iv_play_1, R.id.iv_play_2, R.id.iv_play_3, R.id.iv_play_4,
            R.id.iv_play_5, R.id.iv_play_6, R.id.iv_play_7, R.id.iv_play_8})
    public void onViewClicked(View view) {
        // Worked example: a tap at 1000 ms sets lastClickTime to 1000, a tap at 1500 ms (500 <
        // 800) is dropped without updating it, and a tap at 1900 ms passes.
        if (System.currentTimeMillis() - lastClickTime < 800L) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_play_0:
                handleItemClick(0);
                break;
            case R.id.iv_play_1:
                handleItemClick(1);
                break;
            case R.id.iv_play_2:
                handleItemClick(2);
                break;
            case R.id.iv_play_3:
                handleItemClick(3);
                break;
            case R.id.iv_play_4:
                handleItemClick(4);
                break;
            case R.id.iv_play_5:
                handleItemClick(5);
                break;
            case R.id.iv_play_6:
                handleItemClick(6);
                break;
            case R.id.iv_play_7:
                ((MainActivity) requireContext()).selectSettingTab();
                break;
            case R.id.iv_play_8:
                ((MainActivity) requireContext()).selectTaxTab();
                break;
        }
    }

    /**
     * Records the index first so onRequestPermissionsResult can finish the same choice if a
     * permission dialog interrupts.
     */
    private void handleItemClick(int pos) {
        position = pos;
        //统计
        switch (position) {
            case 0:
                youMAnalyze("007_1.0.0_function5");
                break;
            case 1:
                youMAnalyze("009_1.0.0_function7");
                break;
            case 2:
                youMAnalyze("012_1.0.0_function10");
                break;
            case 3:
                youMAnalyze("015_1.0.0_function13");
                break;
            case 4:
                youMAnalyze("018_1.0.0_function16");
                break;
            case 5:
                youMAnalyze("021_1.0.0_function19");
                break;
            case 6:
                youMAnalyze("024_1.0.0_function22");
                break;
        }
        // If either storage permission is missing, both are requested with code 0, and nothing
        // opens until the result comes back.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            // Indexes above 0 open the detail screen only when ads are not skipped and AdUtils
            // reports the index as not played today; otherwise they take the picker path.
            if (position > 0 && (!AdUtils.shouldSkipAd() && !AdUtils.isPlayedToday(position))) {
                PreferenceUtil.put("chooseBg", false);
                PreferenceUtil.put("aiFace", false);
                PreferenceUtil.put("changeFace", true);
                PreferenceUtil.put("changeHead", false);
                PreferenceUtil.put("chooseTemplate", false);
                PreferenceUtil.put("changeFacePos", position);
                PalyDetailActivity.startActivity(requireActivity(), position);
            } else {
                if (position == 0) {
                    PreferenceUtil.put("chooseBg", false);
                    PreferenceUtil.put("aiFace", false);
                    PreferenceUtil.put("changeFace", false);
                    PreferenceUtil.put("changeHead", true);
                    PreferenceUtil.put("chooseTemplate", false);
                    // Records the index alongside the flags so the next screens get it through
                    // preferences.
                    PreferenceUtil.put("changeFacePos", position);
                    startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
                } else {
                    AppGlobals.cachedData = null;
                    PreferenceUtil.put("chooseBg", false);
                    PreferenceUtil.put("aiFace", false);
                    PreferenceUtil.put("changeFace", true);
                    PreferenceUtil.put("changeHead", false);
                    PreferenceUtil.put("chooseTemplate", false);
                    PreferenceUtil.put("changeFacePos", position);
                    startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
                }

            }

        }
    }
}
