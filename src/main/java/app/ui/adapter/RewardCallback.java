/*
 * Completes an unlock after a rewarded ad. It selects the tapped material, records the current
 * time for it in AlbumTemplateData, saves its position and name, and posts events 2 and 4 to the
 * MattingActivity host. The cast holds because ItemClickListener only creates this callback inside
 * its MattingActivity branch.
 */
package app.ui.adapter;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MattingActivity;
import com.vr9.cv62.tvl.bean.MbData;

import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.RewardListener;

import java.util.List;

import org.litepal.LitePal;

public class RewardCallback implements RewardListener {
    public final ItemClickListener itemClickListener;

    public RewardCallback(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onRewardSuccessShow() {


        itemClickListener.materialAdapter.selectedPosition = itemClickListener.position;
        itemClickListener.materialAdapter.notifyDataSetChanged();

        AlbumTemplateData.setTime(itemClickListener.materialAdapter.materials.get(itemClickListener.position).getName(), System.currentTimeMillis());

        PreferenceUtil.put("myClasses", itemClickListener.materialAdapter.materials.get(0).getClasses());
        ((MattingActivity) itemClickListener.materialAdapter.context).postEventBus(2);
        ((MattingActivity) itemClickListener.materialAdapter.context).selectItem(itemClickListener.materialAdapter.materials.get(itemClickListener.position));

        PreferenceUtil.put("select_position_ad", itemClickListener.position);
        PreferenceUtil.put("ab_name", itemClickListener.materialAdapter.materials.get(itemClickListener.position).getName());
        String so = itemClickListener.materialAdapter.materials.get(0).getClasses();
        // For the "热门" category, the database is searched for rows with the first material's name
        // in any other category. Only exactly one match replaces the saved category, so zero or
        // several matches keep "热门".
        if (so.equals("热门")) {

            List<MbData> myMb = LitePal.where("name = ? and classes!= ?", itemClickListener.materialAdapter.materials.get(0).getName(), "热门").find(MbData.class);
            if (myMb.size() == 1) {
                so = myMb.get(0).getClasses();
            }
        }
        PreferenceUtil.put("myClasses2", so);
        ((MattingActivity) itemClickListener.materialAdapter.context).postEventBus(4);
    }

    @Override
    public void onCancel() {

    }
}
