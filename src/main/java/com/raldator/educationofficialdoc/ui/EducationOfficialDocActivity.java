/*
 * Hosts EducationOfficialDocView full screen with the display kept on. The security code travels
 * only as the "security" intent extra, which initBaseView passes to the view through bindActivity.
 * The back button finishes the activity without a fast-click guard.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import lib.modules.barrage.common.CommonUtils;

public class EducationOfficialDocActivity extends BFYBaseActivity {

    public EducationOfficialDocView docView;

    public static void startActivity(Context context, String securityCode) {
        Intent intent = new Intent(context, EducationOfficialDocActivity.class);
        intent.putExtra("security", securityCode);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_education_official_doc;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CommonUtils.initNotch(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        docView = findViewById(R.id.educationOfficialDocView);
        // bindActivity builds the DocHelper, sets the security notice and fills the list, so the
        // view must be looked up first.
        docView.bindActivity(this, getIntent().getStringExtra("security"));



        findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);
    }


    @Override
    public void initAnylayerShow() {

    }

    private void onBackClicked(View v) {
        finish();
    }
}
