/*
 * Sizes the image view so the picture keeps its aspect ratio at full screen width, then sets the
 * drawable; the back arrow closes the screen.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

/**
 * A long picture (extra "src", drawable id) shown at screen width and scrolled; extras "width"
 * and "height" are its pixel size, which gives the height on screen.
 */
@SuppressLint("NonConstantResourceId")
public class EveryDayLongActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    public ImageView iv_image;

    @Override
    public int getLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Defaults of 1 keep the division below from dividing by zero when an extra is missing; if
        // both are missing, the view is square.
        int width = getIntent().getIntExtra("width", 1);
        int height = getIntent().getIntExtra("height", 1);
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        // Widening to long before multiplying keeps screen width times height from overflowing
        // int; for example, a 1080-wide screen and a 750 x 3000 picture give 1080 * 3000 / 750 =
        // 4320 pixels.
        layoutParams.height = (int) ((long) CommonUtil.getScreenWidth(this) * height / width);
        iv_image.setLayoutParams(layoutParams);
        iv_image.setImageResource(getIntent().getIntExtra("src", 0));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
