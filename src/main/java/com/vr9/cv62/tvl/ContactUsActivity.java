/*
 * Shows a contact screen whose back arrow closes it and whose feedback row opens the feedback page
 * through BFYMethod.openUrl; both clicks pass through onViewClicked.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * 联系我们: questions and suggestions go through the maker's feedback page.
 */
@SuppressLint("NonConstantResourceId")
public class ContactUsActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @OnClick({R.id.iv_back, R.id.cl_feedback})
    public void onViewClicked(View view) {
        // A click that isFastClick flags is dropped before the switch, so it neither closes the
        // screen nor opens the page.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_feedback:
                //意见反馈
                BFYMethod.openUrl(this, UrlType.UrlTypeFeedBack);
                break;
        }
    }
}
