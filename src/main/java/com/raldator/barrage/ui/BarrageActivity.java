/*
 * Lets the user type a barrage message and pick one of four colour swatches, then opens
 * BarragingActivity to show it. The static startActivity puts the security code in the intent and
 * also in a static field, and init and onDoneClicked read the field. One shared ImageView marks
 * the chosen swatch. Each swatch handler removes the icon from the container named by colorTag,
 * updates colorTag, and adds the icon to its own container. colorTag ends up as "first", "second",
 * "third" or "four", and it goes to BarragingActivity as the "color" extra with the trimmed text.
 */
package com.raldator.barrage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;

import lib.modules.barrage.common.CommonUtils;
import lib.modules.barrage.common.PermissionsHelper;

public class BarrageActivity extends BFYBaseActivity {
    public ConstraintLayout firstContainer,  secondContainer,  thirdContainer,  fourContainer;
    /**
     * Names the container that holds selectIcon now. detachSelector switches on it, so it must
     * always match where the icon actually sits.
     */
    public String colorTag;
    public ImageView selectIcon;
    public EditText inputText;
    /**
     * Static, so the code set by startActivity reaches the new instance. init and onDoneClicked
     * read this field, not the intent extra.
     */
    public static String securityCode;
    public static void startActivity(Context context, String securityCode) {
        Intent intent = new Intent(context, BarrageActivity.class);
        intent.putExtra("security", securityCode);
        BarrageActivity.securityCode = securityCode;
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_led_input;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化刘海
        CommonUtils.initNotch(this, findViewById(R.id.ivNotch));
        init();

        PermissionsHelper.PermissionsListener permissionsListener = new PermissionsHelper.PermissionsListener() {
        };
        PermissionsHelper helper = new PermissionsHelper(this);
        helper.listener = permissionsListener;
    }

    @Override
    public void initAnylayerShow() {

    }

    public final void init() {
        colorTag = "white";
        firstContainer = findViewById(R.id.cl_first);
        secondContainer = findViewById(R.id.cl_second);
        thirdContainer = findViewById(R.id.cl_third);
        fourContainer = findViewById(R.id.cl_four);
        inputText = findViewById(R.id.et_text);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);

        findViewById(R.id.tv_done).setOnClickListener(this::onDoneClicked);


        selectIcon = new ImageView(this);
        selectIcon.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_barrage_select));
        ConstraintLayout.LayoutParams layoutParams_select = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Constraining all four edges to the parent centres the icon in whichever container it
        // joins. That is why one params object can be reused for every container: it refers only
        // to PARENT_ID.
        layoutParams_select.topToTop = ConstraintSet.PARENT_ID;
        layoutParams_select.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParams_select.startToStart = ConstraintSet.PARENT_ID;
        layoutParams_select.endToEnd = ConstraintSet.PARENT_ID;
        layoutParams_select.dimensionRatio = "16:11";
        // Index 1 places the icon just after the container's first child. addView throws
        // IndexOutOfBoundsException unless the container already holds at least one child, so each
        // swatch layout needs one.
        firstContainer.addView(selectIcon, 1, layoutParams_select);
        colorTag = "first";
        // colorTag is "first" at this point, so tapping the first swatch does nothing until
        // another swatch has been chosen.
        firstContainer.setOnClickListener(v -> this.onFirstClicked(layoutParams_select, v));
        secondContainer.setOnClickListener(v -> this.onSecondClicked(layoutParams_select, v));
        thirdContainer.setOnClickListener(v -> this.onThirdClicked(layoutParams_select, v));
        fourContainer.setOnClickListener(v -> this.onFourClicked(layoutParams_select, v));
        // The notice is hidden when SecurityVerify accepts this package name with the stored code,
        // and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), securityCode) ? View.GONE : View.VISIBLE);
    }

    /**
     * All four swatch handlers follow one pattern: ignore fast repeats, do nothing if this swatch
     * is already chosen, else move the icon here. Tapping this one while "first" is chosen removes
     * the icon from firstContainer, sets colorTag to "four" and adds the icon to fourContainer.
     */
    private void onFourClicked(ConstraintLayout.LayoutParams layoutParams_select, View v) {
        if (CommonUtils.isFastClick()) return;
        if (!colorTag.equals("four")) {
            // Must run before addView. A view that still has a parent cannot be added to another
            // one; Android throws IllegalStateException.
            detachSelector();
            colorTag = "four";
            fourContainer.addView(selectIcon, 1, layoutParams_select);
        }
    }

    private void onThirdClicked(ConstraintLayout.LayoutParams layoutParams_select, View v) {
        if (CommonUtils.isFastClick()) return;

        if (!colorTag.equals("third")) {

            detachSelector();
            colorTag = "third";
            thirdContainer.addView(selectIcon, 1, layoutParams_select);
        }
    }

    private void onSecondClicked(ConstraintLayout.LayoutParams layoutParams_select, View v) {
        if (CommonUtils.isFastClick()) return;

        if (!colorTag.equals("second")) {
            detachSelector();
            colorTag = "second";
            secondContainer.addView(selectIcon, 1, layoutParams_select);
        }
    }

    private void onFirstClicked(ConstraintLayout.LayoutParams layoutParams_select, View v) {
        if (CommonUtils.isFastClick()) return;
        if (!colorTag.equals("first")) {
            detachSelector();
            colorTag = "first";
            firstContainer.addView(selectIcon, 1, layoutParams_select);
        }


    }

    /**
     * Removes selectIcon from the container that colorTag names. A tag that matches no case leaves
     * the icon where it is.
     */
    public final void detachSelector() {
        switch (colorTag) {
            case "first":
                firstContainer.removeView(selectIcon);
                break;
            case "second":
                secondContainer.removeView(selectIcon);
                break;
            case "third":
                thirdContainer.removeView(selectIcon);
                break;
            case "four":
                fourContainer.removeView(selectIcon);
                break;
        }
    }

    private void onDoneClicked(View v) {
        if (CommonUtils.isFastClick()) return;
        // Whitespace-only text such as "   " trims to empty, so only a toast appears and no screen
        // opens.
        if (inputText.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort("请输入弹幕文字。");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard, using the Done button's window token, before the next screen starts.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Intent intent = new Intent();
        intent.setClass(this, BarragingActivity.class);
        // The trimmed text is what gets sent, so leading and trailing spaces never reach the
        // display screen.
        intent.putExtra("msg", inputText.getText().toString().trim());
        intent.putExtra("color", colorTag);
        intent.putExtra("security", securityCode);
        startActivity(intent);
    }

    private void onBackClicked(View v) {
        if (CommonUtils.isFastClick()) return;
        finish();
    }
}
