/*
 * Shows the image of the first stored MbData row. On tap, it saves selection flags and that row's
 * background and foreground resources in preferences, then opens AllPhotoActivity once
 * write-storage permission is held. If the permission is missing it requests it first, and
 * onRequestPermissionsResult finishes the launch. mbDataList is loaded once in finishCreateView
 * and read again by the click handler, so a tap uses the rows as they were when the view was
 * created.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.MbData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TestFragment extends BaseFragment {
    /**
     * Time of the last accepted tap, in milliseconds. It starts at 0, so the first tap always
     * passes the 500 ms debounce.
     */
    public long lastClickTime;
    @BindView(R.id.iv_test_mb)
    public ImageView iv_test_mb;

    /**
     * Stays empty until finishCreateView replaces it with every MbData row. While it is empty no
     * image is set and no resource preferences are written.
     */
    public List<MbData>  mbDataList= new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void finishCreateView(Bundle state) {

        mbDataList = LitePal.findAll(MbData.class);

        // get(0) is the first row the query returned; with no rows the ImageView keeps its layout
        // image.
        if (mbDataList.size()>0){
            iv_test_mb.setImageResource(mbDataList.get(0).getSrc());

        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, as delivered when the request is cancelled, skips the launch
        // entirely.
        if (permissions.length != 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                // Only one permission is ever requested, so only the first result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the same request code 0 as the direct launch in onViewClicked, so both
                    // paths look the same to onActivityResult.
                    startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
                }
            }
        }
    }

    @OnClick({R.id.iv_test_mb})
    public void onViewClicked(View view) {
        // Example: a tap at 1000 ms is accepted, a tap at 1400 ms (400 after) is ignored, and a
        // tap at 1600 ms (600 after) is accepted.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (view.getId() == R.id.iv_test_mb) {

            // These flags are written before the permission check, so they are stored even if the
            // permission is then denied.
            PreferenceUtil.put("mainInto",true);
            PreferenceUtil.put("chooseBg",false);
            PreferenceUtil.put("aiFace",true);

            // With no rows the previous selectMbBgSrc and selectMbForegroundSrc values stay as
            // they were.
            if (mbDataList.size()>0){
                PreferenceUtil.put("selectMbBgSrc",mbDataList.get(0).getSrc());
                PreferenceUtil.put("selectMbForegroundSrc",mbDataList.get(0).getForegroundSrc());
            }



            // The granted path then continues in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
            }

        }

    }


}
