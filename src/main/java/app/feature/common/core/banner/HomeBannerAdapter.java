/*
 * Supplies the banner library with holders. Each holder builds one centre-cropped ImageView and
 * fills it on every bind, and taps go to the listener set on the adapter.
 */
package app.feature.common.core.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.vr9.cv62.tvl.bean.HomeBanner;

import album.helper.data.local.template.store.ItemClickListener;

/**
 * Pages of the home banner: one image per HomeBanner, loaded from its url, or its resSrc when it
 * has no url. A tap on a page reports the page's position.
 */
public class HomeBannerAdapter implements HolderCreator<HomeBannerAdapter.HomeBannerHolder> {
    /**
     * Shared by all holders; it has to be set before a page is tapped, because the click handler
     * calls it without a null check.
     */
    public ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public HomeBannerHolder createViewHolder() {
        return new HomeBannerHolder();
    }

    public class HomeBannerHolder implements BannerViewHolder<HomeBanner> {
        public ImageView imageView;

        @Override
        public View createView(Context context) {
            // The view is built once per holder; onBind only changes its image and its click
            // target.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, HomeBanner data) {
            // A null or empty url falls back to the bundled resource id.
            if (data.getUrl() != null && !data.getUrl().equals("")) {
                Glide.with(context).load(data.getUrl()).into(imageView);
            } else {
                imageView.setImageResource(data.getResSrc());
            }
            // Each bind replaces the listener, so a tap reports the position from the latest bind.
            imageView.setOnClickListener(v -> itemClickListener.onItemClick(position));
        }
    }
}
