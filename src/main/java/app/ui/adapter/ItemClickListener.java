/*
 * Handles a tap on one material tile. Taps on the already selected tile, and taps within 500 ms of
 * the last accepted one, are ignored, and only a MattingActivity host reacts. A locked VIP
 * material opens a free-use dialog whose reward path is RewardCallback; any other material is
 * selected at once.
 */
package app.ui.adapter;

import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MattingActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.dialog2.DialogUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

public class ItemClickListener implements View.OnClickListener {
    public final MaterialAdapter materialAdapter;
    public final int position;

    public ItemClickListener(MaterialAdapter materialAdapter, int position) {
        this.materialAdapter = materialAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        if (position == materialAdapter.selectedPosition) return;
        long thisClickTime = System.currentTimeMillis();
        // The timestamp lives on the adapter, so the debounce is shared by all tiles. A tap at
        // 1000 ms followed by one at 1300 ms drops the second.
        if (thisClickTime - materialAdapter.lastClickTime < 500) {
            return;
        }
        materialAdapter.lastClickTime = System.currentTimeMillis();
        if (materialAdapter.context instanceof MattingActivity) {
            if (materialAdapter.materials.get(position).isVip() && !AdUtils.isAccessible(materialAdapter.materials.get(position))) {
                String json;
                // The two stored flags decide which set of ID strings is passed to selectAdValue
                // before the JSON is built.
                if (PreferenceUtil.getBoolean("backgroundAd", false)) {
                    json = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_CODE_ID_1" : "YOUR_AD_CODE_ID_2", "YOUR_AD_CODE_ID_3", "YOUR_AD_CODE_ID_4", "YOUR_AD_CODE_ID_5"));
                } else {
                    json = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_CODE_ID_6" : "YOUR_AD_CODE_ID_7", "YOUR_AD_CODE_ID_8", "YOUR_AD_CODE_ID_9", "YOUR_AD_CODE_ID_10"));
                }
                DialogUtil.showFreeUseDialog((BaseActivity) materialAdapter.context, json, new RewardCallback(this), 5);

            } else {
                // Selection is set before the refresh so the rebind draws the mark on the new
                // tile. The stored category comes from the list's first material.
                materialAdapter.selectedPosition = position;
                materialAdapter.notifyDataSetChanged();

                PreferenceUtil.put("myClasses", materialAdapter.materials.get(0).getClasses());
                ((MattingActivity) materialAdapter.context).postEventBus(2);
                ((MattingActivity) materialAdapter.context).selectItem(materialAdapter.materials.get(position));
            }
        }

    }
}
