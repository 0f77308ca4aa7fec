package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.vr9.cv62.tvl.bean.BannerBean;

/**
 * Pages of the "more apps" banner on the settings page: one picture per BannerBean.
 */
public class ProViewHolder implements HolderCreator<ProViewHolder.ProBannerHolder> {

    @Override
    public ProBannerHolder createViewHolder() {
        return new ProBannerHolder();
    }

    public static class ProBannerHolder implements BannerViewHolder<BannerBean> {
        public ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, BannerBean data) {
            Glide.with(context).load(data.getPicUrl()).into(imageView);
        }
    }
}
