/*
 * Supplies the banner library with holders for wallpaper pages. createView inflates a page once
 * and keeps its image and badge views in the holder. onBind runs for each page: it loads the url
 * with Glide and shows the VIP label only while the wallpaper is VIP and AdUtils.isAccessible
 * returns false.
 */
package app.module.main.core.wallpaper.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.wallpaper.bean.WallData;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

/**
 * Pages of the wallpaper banner: the wallpaper image from its url, marked VIP while it is locked
 * (VIP and not unlocked by a reward video in the last four hours).
 */
public class WallBannerCreator implements HolderCreator<WallBannerCreator.WallBannerHolder> {

    @Override
    public WallBannerHolder createViewHolder() {
        return new WallBannerHolder();
    }

    public static class WallBannerHolder implements BannerViewHolder<WallData> {
        public ImageView iv_image;
        public TextView tv_vip;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wall_banner, null);
            iv_image = view.findViewById(R.id.iv_image);
            tv_vip = view.findViewById(R.id.tv_vip);
            return view;
        }

        @Override
        public void onBind(Context context, int position, WallData data) {
            Glide.with(context).load(data.getUrl()).into(iv_image);
            // This is checked on every bind, so an unlocked wallpaper loses its label as soon as
            // the banner binds it again.
            tv_vip.setVisibility(data.isVip() && !AdUtils.isAccessible(data) ? View.VISIBLE : View.GONE);
        }
    }
}
