/*
 * Name entry screen: the field starts with the caller's "babyName" and the cursor at its end.
 * Saving returns the trimmed text; a blank entry shows a toast and keeps the screen open, and back
 * finishes with no result set.
 */
package com.vr9.cv62.tvl.dalnenor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

/**
 * 填写宝宝名字：Bundle "babyName" 为当前名字，保存时以结果码 106 和 extra "name" 返回。
 */
public class GetNameActivity extends BaseActivity {

    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.et_text)
    public EditText et_text;

    @Override
    public int getLayout() {
        return R.layout.activity_get_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(cl_top);
        // getExtras() is used without a null check, so the caller must pass a Bundle; a missing
        // babyName key gives an empty field.
        et_text.setText(getIntent().getExtras().getString("babyName", ""));
        et_text.setSelection(et_text.getText().length());
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimming turns " ab " into "ab" and makes "   " count as empty.
                String name = et_text.getText().toString().trim();
                if (name.equals("")) {
                    CommonUtil.showToast(this, "请输入宝宝的名字");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(106, intent);
                finish();
                break;
        }
    }
}
