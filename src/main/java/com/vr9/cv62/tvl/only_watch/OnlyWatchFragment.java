/*
 * A fragment for a screen of four content tiles. When its view is made, it pads the status-bar
 * spacer and adds scale-on-touch to each tile. It then shows one of two top bars, depending on
 * whether the stored "app_version" string is empty. Taps either finish the host, open the about
 * screen, or restart through SplashActivity. Other taps launch a content viewer, with drawable and
 * text extras for tiles one and four and drawable and size extras for tiles two and three.
 */
package com.vr9.cv62.tvl.only_watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import app.util.SpStore;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class OnlyWatchFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.cl_top)
    public ConstraintLayout cl_top;
    @BindView(R.id.cl_top_two)
    public ConstraintLayout cl_top_two;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;

    @Override

    public int getLayoutId() {
        return R.layout.fragment_only_watch;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {

        setStatusHeight(iv_screen);

        addScaleTouch(cl_function_one);
        addScaleTouch(cl_function_two);
        addScaleTouch(cl_function_three);
        addScaleTouch(cl_function_four);

        // Exactly one of cl_top and cl_top_two is shown: cl_top while consent was never given
        // (no stored "app_version", as App and SplashActivity read it), i.e. in browse-only mode.
        if (SpStore.getInstance().getString("app_version", "").equals("")) {
            cl_top.setVisibility(View.VISIBLE);
            cl_top_two.setVisibility(View.GONE);
        } else {
            cl_top_two.setVisibility(View.VISIBLE);
            cl_top.setVisibility(View.GONE);
            // INVISIBLE keeps the back icon's layout space. Under any other host activity the icon
            // keeps the visibility the layout gave it.
            if (requireActivity() instanceof MainActivity) {
                iv_back.setVisibility(View.INVISIBLE);
            }
        }


    }

    @OnClick({R.id.tv_connect, R.id.tv_base, R.id.iv_back, R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four})
    public void onViewClicked(View view) {
        // A tap that isFastClick flags as too quick is ignored, the same as in OnlyAboutActivity.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                requireActivity().finish();
                break;
            case R.id.tv_base:
                startActivity(new Intent(requireContext(), OnlyAboutActivity.class));
                break;
            case R.id.tv_connect:
                // The splash screen is started first, and then the host is finished, so pressing
                // back from the splash flow does not return here.
                startActivity(new Intent(requireContext(), SplashActivity.class));
                requireActivity().finish();
                break;
            case R.id.cl_function_one:
                // Tiles one and four open the image-with-text viewer, and tiles two and three open
                // the long-image viewer.
                openImageContentByRes(R.mipmap.ic_child_care_books_title, R.string.child_care_books_title, R.string.child_care_books_content);
                break;
            case R.id.cl_function_two:
                // For this tile the extras are width 1125, height 2436 and the massage drawable
                // id. Tile three passes 1125 by 3186.
                openLongImage(1125, 2436, R.mipmap.ic_massage_content);
                break;
            case R.id.cl_function_three:
                openLongImage(1125, 3186, R.mipmap.ic_nutrition_content);
                break;
            case R.id.cl_function_four:
                openImageContentByRes(R.mipmap.ic_phone_history_title, R.string.phone_history_title, R.string.phone_history_content);
                break;
        }
    }

    /**
     * The title and text resources are turned into strings here, so the receiver gets plain text
     * under the same keys that openImageContent uses. getString needs the fragment to be attached.
     */
    private void openImageContentByRes(@DrawableRes int src, @StringRes int titleRes, @StringRes int textRes) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", getString(titleRes));
        intent.putExtra("text", getString(textRes));
        startActivity(intent);
    }

    private void openImageContent(int src, String title, String text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        startActivity(intent);
    }

    /**
     * The keys width, height and src are the contract with EveryDayLongActivity, so renaming one
     * on this side alone changes what the receiver gets.
     */
    private void openLongImage(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }
}
