/*
 * Builds the settings screen, which can be hosted by either MainActivity or SettingActivity (the
 * click handler checks for both). Its parts are a switch stored under the "isVoice" preference, a
 * banner filled asynchronously from BFYRequest.getMoreAppPic, and a set of rows whose clicks all
 * go through one handler. finishCreateView runs once the views are bound: it restores the switch,
 * starts the banner request and reveals the back arrow when the host is SettingActivity.
 * onViewClicked dispatches on the clicked view id, and hideProPanel lets a caller remove the
 * csl_setting_pro row.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.vr9.cv62.tvl.only_watch.OnlyAboutActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.BannerBean;
import com.vr9.cv62.tvl.wighet.ProViewHolder;

import com.sd.lib.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.sb_shock)
    public FSwitchButton sb_shock;
    @BindView(R.id.banner_more)
    public Banner banner_more;
    @BindView(R.id.cl_moreapp)
    public ConstraintLayout cl_moreapp;
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;
    @BindView(R.id.sv_set)
    public ScrollView sv_set;
    @BindView(R.id.iv_set_back)
    public ImageView iv_set_back;
    /**
     * Time in milliseconds of the last accepted click. Starting at 0 means the first click always
     * passes the 800 ms check in onViewClicked.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {

        BFYMethod.setShowMoreApp(cl_moreapp);
        // The switch is restored before the change callback is attached below, so this initial set
        // cannot write back to the preference. When nothing is stored it defaults to false.
        sb_shock.setChecked(PreferenceUtil.getBoolean("isVoice", false), false, false);
        sb_shock.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchButton switchButton) {
                // Every toggle is written to the same key read above, so the next time this
                // fragment is created it shows the last state.
                PreferenceUtil.put("isVoice", isChecked);
            }
        });
        // Starts an asynchronous request whose result may arrive after the fragment is detached,
        // which loadMoreApps checks for first.
        loadMoreApps();
        addScaleTouch(iv_set_back);
        // The back arrow is made visible only for SettingActivity, where its click finishes that
        // activity. In other hosts it keeps its layout visibility.
        if (requireContext() instanceof SettingActivity) {
            iv_set_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests picture URLs. On success it wraps each URL in a BannerBean, in order, and starts
     * banner_more with ProViewHolder on the UI thread. On failure it hides the banner.
     */
    private void loadMoreApps() {
        BFYRequest.getMoreAppPic(new BFYRequestListener.getMoreAppPicResult() {
            @Override
            public void onResult(boolean isSuccess, ArrayList<String> appPicArr) {
                // Throws (logged, then returns) when the fragment is no longer attached
                try {
                    requireContext();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (isSuccess) {
                    List<BannerBean> bannerBeanList = new ArrayList<>();
                    for (int i = 0; i < appPicArr.size(); i++) {
                        BannerBean bean = new BannerBean();
                        bean.setPicUrl(appPicArr.get(i));
                        bannerBeanList.add(bean);
                    }
                    // The callback is not assumed to run on the main thread, so the view changes
                    // are posted with runOnUiThread.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This null check covers views that were unbound between the callback
                            // and this Runnable running.
                            if (banner_more != null) {
                                banner_more.setVisibility(View.VISIBLE);
                                ProViewHolder holder = new ProViewHolder();
                                // The offscreen page limit equals the picture count, so 5 URLs
                                // keep all 5 pages loaded at once.
                                banner_more.setPages(bannerBeanList, holder)
                                        .setOffscreenPageLimit(appPicArr.size())
                                        .setBannerStyle(0)
                                        .start();
                            }
                        }
                    });
                } else {
                    // Failure uses GONE, so the banner also gives up its space in the layout.
                    if (banner_more != null) {
                        banner_more.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * One handler serves all seven bound ids, each of which also passes through the listener's own
     * debounce.
     */
    @OnClick({R.id.cl_about, R.id.cl_moreapp, R.id.cl_feedback, R.id.cl_score,
            R.id.cl_share, R.id.csl_setting_pro, R.id.iv_set_back})
    public void onViewClicked(View view) {
        // Ignore clicks within 800 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        // The timestamp is updated only for accepted clicks. For taps at 0, 500 and 900 ms, the
        // first and third run and the second is dropped.
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_set_back:
                // Finishing applies only when the host is SettingActivity; in any other host this
                // tap does nothing.
                if (requireContext() instanceof SettingActivity) {
                    ((SettingActivity) requireContext()).finish();
                }
                break;
            case R.id.cl_about:
                Intent intent = new Intent(requireContext(), OnlyAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_moreapp:
                // The more-apps and feedback rows cast the host to whichever of the two activities
                // it is before calling BFYMethod.openUrl with the matching UrlType.
                if (requireContext() instanceof MainActivity) {
                    BFYMethod.openUrl(((MainActivity) requireContext()),
                            com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                } else {
                    BFYMethod.openUrl(((SettingActivity) requireContext()),
                            com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                }
                break;
            case R.id.cl_feedback:
                if (requireContext() instanceof MainActivity) {
                    BFYMethod.openUrl(((MainActivity) requireContext()),
                            com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                } else {
                    BFYMethod.openUrl(((SettingActivity) requireContext()),
                            com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                }
                break;
            case R.id.cl_score:
                // Score and share need only the plain context, so no cast to the host is made.
                BFYMethod.score(requireContext());
                break;
            case R.id.cl_share:
                BFYMethod.share(requireContext());
                break;
            default:
                break;
        }
    }


    /**
     * This does nothing while csl_setting_pro is null, which is the case before binding or after
     * unbind clears it.
     */
    public void hideProPanel() {
        if (csl_setting_pro != null) {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }
}
