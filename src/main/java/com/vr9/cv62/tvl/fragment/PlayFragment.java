/*
 * Lays out a non-scrolling two-column grid of feature cards sized from the screen width. On a card
 * tap it logs an analytics event, makes sure storage read and write are granted, writes a set of
 * mode flags to PreferenceUtil and opens either PalyDetailActivity or AllPhotoActivity. The tapped
 * index is kept in position so onRequestPermissionsResult can resume the same choice after the
 * system dialog. Index 0 always sets changeHead and goes to the photo picker. Higher indexes set
 * changeFace and open the detail screen when ads are not skipped; otherwise they clear
 * AppGlobals.cachedData and go to the picker.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.PalyDetailActivity;
import com.vr9.cv62.tvl.zhengx.adapter.PlayAdapter;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.dialog2.AppGlobals;

public class PlayFragment extends BaseFragment {

    /**
     * Filled by PlayFragment_ViewBinding before finishCreateView runs.
     */
    @BindView(R.id.recyclerview_play)
    public RecyclerView recyclerview_play;

    public PlayAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play;
    }

    /**
     * Last tapped card index, written by the adapter callback and read by
     * onRequestPermissionsResult; it starts at 0.
     */
    public int position = 0;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        initRecycler();
    }

    private void initRecycler() {
        int width = CommonUtil.getScreenWidth(requireActivity());
        int originalWidth = 155; // 实际点击item卡片的长宽比
        int originalHeight = 113; // 实际点击item卡片的长宽比
        // Two columns share the width minus 56dp of margins. For example, 1080 px at density 3
        // gives 56dp = 168 px, and (1080 - 168) / 2 = 456.
        int itemWidth = (width - SizeUtils.dp2px(56.0F)) / 2;
        // Height of four cards stacked at the 155:113 ratio. Multiplying before dividing keeps
        // precision: 456 * 113 * 4 / 155 = 1329, whereas 456 * 113 / 155 * 4 would give 1328.
        int itemHeight = itemWidth * originalHeight * 4 / originalWidth;
        // Adds 32dp of spacing, for example 1329 + 96 = 1425 px. Scrolling is disabled below, so
        // the grid shows only what fits this height.
        int height = itemHeight + SizeUtils.dp2px(32.0F);
        // The cast requires a LinearLayout parent; any other parent throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerview_play.getLayoutParams();
        params.height = height;
        recyclerview_play.setLayoutParams(params);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            //禁止 RecyclerView 的滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview_play.setLayoutManager(layoutManager);
        // The adapter calls this with the index of the tapped card.
        adapter = new PlayAdapter(requireActivity(), pos -> {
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
            // If either permission is missing, both are requested together with request code 0,
            // and the flow resumes in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // Detail screen only for indexes above 0 when AdUtils neither skips ads nor
                // reports that index as played today.
                if (position > 0 && (!AdUtils.shouldSkipAd() && !AdUtils.isPlayedToday(position))) {
                    PreferenceUtil.put("chooseBg", false);
                    PreferenceUtil.put("aiFace", false);
                    PreferenceUtil.put("changeFace", true);
                    PreferenceUtil.put("changeHead", false);
                    PreferenceUtil.put("chooseTemplate", false);
                    // Stores the tapped index alongside the flags so the next screens get it
                    // through preferences.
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
                        // Clears the shared cached data before opening the picker; the index-0
                        // path keeps it.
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
        });
        recyclerview_play.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array arrives when the request is interrupted, and returning avoids reading
        // index 0.
        if (permissions.length == 0) return;
        // requestCode is not checked, and only the first entry is looked at; it is the write
        // permission because that was requested first.
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Here only shouldSkipAd gates the detail screen; isPlayedToday is not consulted
                // on this path.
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
}
