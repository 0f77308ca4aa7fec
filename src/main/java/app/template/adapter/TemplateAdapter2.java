/*
 * Feeds TemplateTestItem entries to a RecyclerView that has two cell kinds: template cells built
 * from the item's TemplateData, and ad cells that host a ready-made ad view. Template cells show
 * the main image, an optional preview overlay placed by fractional coordinates, a collect toggle,
 * VIP badges and a use count stored per name in LitePal. screenWidth and the itemHeight derived
 * from it size the preview overlay. The make-up button reports the bound position to the
 * ItemClickListener. The collect button toggles TemplateStore and posts event 9 to the
 * TemplateDetailActivity.
 */
package app.template.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PeopleNumBean;
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.bean.TemplateTestItem;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.ItemClickListener;
import app.album.editor.template.data.util.TemplateStore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

/**
 * @Description : 模板下拉列表
 */
public class TemplateAdapter2 extends RecyclerView.Adapter {

    public int screenWidth;
    public int itemHeight;
    public int gapWidth;
    public Context context;
    public List<TemplateTestItem> items;
    public ItemClickListener listener;

    public TemplateAdapter2(Context context, List<TemplateTestItem> items, int screenWidth, int gapWidth, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.gapWidth = gapWidth;
        this.screenWidth = screenWidth;
        // Height of a 9:16 portrait frame. With screenWidth 1080 this is 1080 * 16 / 9 = 1920; the
        // integer multiply runs first, so a width of 1000 gives 16000 / 9 = 1777.
        this.itemHeight = screenWidth * 16 / 9;
    }

    /**
     * Does not notify the RecyclerView; the caller must trigger a refresh after replacing the
     * list.
     */
    public void setItems(List<TemplateTestItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item flagged isAdVideoView gets the ad cell; every other item gets the template cell.
        if (items.get(position).isAdVideoView()) {
            return ParamOption.OPTION_SECOND;
        } else {
            return ParamOption.OPTION_FIRST;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TemplateTestItem data = items.get(position);
        // A null entry returns early and leaves the recycled holder showing its previous content.
        if (data == null) {
            return;
        }
        if (holder instanceof ItemHolder) {
            Log.e("afaf13sf","2");
            final TemplateData item = data.getNormalVideo();
            ItemHolder itemHolder = (ItemHolder) holder;
            // Looks up the count by template name and uses the first matching row. A count is
            // generated and saved only when no row exists yet, so the number shown stays the same
            // on later binds.
            List<PeopleNumBean> allNum = LitePal.where("name = ?",item.getName()).find(PeopleNumBean.class);
            if(allNum.size()>0){
                itemHolder.numberText.setText(context.getString(R.string.today_use,allNum.get(0).getNumber()));
            }else {
                int num;
                Random r=new Random();
                // Templates whose class is 热门 get a number from 0 to 999999 (a float below 1 times
                // 1000000, truncated). Other templates get 10000 to 99998, since nextInt(89999)
                // returns 0 to 89998.
                if (item.getClasses().equals("热门")){
                    int ran=(int)(r.nextFloat()*1000000);
                    num=ran;
                }else {
                    int ran=r.nextInt(89999)+10000;
                    num=ran;
                }
                PeopleNumBean peopleNumBean = new PeopleNumBean();
                peopleNumBean.setName(item.getName());
                peopleNumBean.setNumber(num);
                peopleNumBean.save();
                itemHolder.numberText.setText(context.getString(R.string.today_use,num));
            }

            itemHolder.contrastText.setVisibility(View.INVISIBLE);
            itemHolder.root.setVisibility(View.VISIBLE);
            String name = item.getName();
            Log.e("safas1f3as1",position+"n= "+name);
            // An empty URL falls back to the drawable resource id. When there is neither, no load
            // happens and the view keeps its old image.
            if (!item.getUrl().equals("")){
                com.bumptech.glide.Glide.with(context).load(item.getUrl()).into(itemHolder.image);
            }else if (item.getSrc()!=0){
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(item.getSrc())).into(itemHolder.image);
            }

            // The preview's width and x offset scale by screenWidth, and its height and y offset
            // by itemHeight. Example: with screenWidth 1080 and itemHeight 1920, a width of 0.5
            // and a y of 0.25 give a view 540 px wide with a top margin of 480.
            if (!item.getPreViewUrl().equals("")){
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemHolder.previewImage.getLayoutParams();
                int width = (int) (item.getWidth() * screenWidth);
                int height = (int) (item.getHeight() * itemHeight);
                params.width = width;
                params.height = height;
                params.setMargins((int)(item.getX()*screenWidth),(int)(item.getY()*itemHeight),0,0);
                itemHolder.previewImage.setLayoutParams(params);
                com.bumptech.glide.Glide.with(context).load(item.getPreViewUrl()).into(itemHolder.previewImage);
            }else if (item.getPreViewSrc()!=0){
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemHolder.previewImage.getLayoutParams();
                int width = (int) (item.getWidth() * screenWidth);
                int height = (int) (item.getHeight() * itemHeight);
                params.width = width;
                params.height = height;
                params.setMargins((int)(item.getX()*screenWidth),(int)(item.getY()*itemHeight),0,0);
                itemHolder.previewImage.setLayoutParams(params);
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(item.getPreViewSrc())).into(itemHolder.previewImage);
            }else {
                // With no preview, any earlier load into this recycled view is cleared.
                com.bumptech.glide.Glide.with(context).clear(itemHolder.previewImage);
            }

            itemHolder.scrollUpText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(context.getResources(), R.mipmap.icon_scroll_up, context.getTheme()));
            // The icon reflects the TemplateData collect field, while the click handler reads and
            // writes TemplateStore; the icon only changes when the cell is bound again.
            if (item.getCollect().equals("1")) {
                itemHolder.collageButton.setImageResource(R.mipmap.icon_collect);
            } else {
                itemHolder.collageButton.setImageResource(R.mipmap.icon_collect_none);
            }

            // Both badges use the same locked test as elsewhere: VIP and not accessible.
            if (item.isVip()&&!AdUtils.isAccessible(item)){
                itemHolder.vipBadge.setVisibility(View.VISIBLE);
                itemHolder.bottomVipBadge.setVisibility(View.VISIBLE);
            }else {
                itemHolder.vipBadge.setVisibility(View.GONE);
                itemHolder.bottomVipBadge.setVisibility(View.GONE);
            }

            itemHolder.makeUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BaseActivity.isFastClick drops rapid repeat taps before the listener sees
                    // them.
                    if (BaseActivity.isFastClick()) {
                        return;
                    } else {
                        if (listener != null) {
                            // Reports the position captured when the cell was bound.
                            listener.onItemClick(position);
                        }
                    }
                }
            });

            itemHolder.collageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseActivity.isFastClick()) {
                        return;
                    } else {
                        // Flips the stored collect flag by name, saves the name under ab_name and
                        // posts event 9. context must be a TemplateDetailActivity for the cast to
                        // succeed.
                        if (TemplateStore.isCollected(item.getName())) {
                            TemplateStore.setCollected(item.getName(), false);
                        } else {
                            TemplateStore.setCollected(item.getName(), true);
                        }
                        PreferenceUtil.put("ab_name", item.getName());
                        ((TemplateDetailActivity) context).postEventBus(9);
                    }
                }
            });

        } else if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            View adView = data.getDrawAdView();
            // An ad view can have only one parent. It is detached from any old parent first, which
            // avoids an IllegalStateException when a recycled holder rebinds.
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);
            }
            // Checked on every bind because holders are reused. The last item shows the
            // bottom-line text with no icon, and any other item shows the scroll-up text and icon.
            int adPosition = ((AdHolder) holder).getAdapterPosition();
            if (adPosition == items.size() - 1) {
                adHolder.tipText.setText(context.getString(R.string.bottom_line));
                adHolder.tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                adHolder.tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(context.getResources(), R.mipmap.icon_scroll_up, context.getTheme()));
                adHolder.tipText.setText(context.getString(R.string.scroll_up));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder normal;
        switch (viewType) {
            // default falls through to the template case, so an unknown view type still gets an
            // ItemHolder.
            default:
            case ParamOption.OPTION_FIRST:
                normal = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_template_detail, parent, false));
                break;
            case ParamOption.OPTION_SECOND:
                normal = new AdHolder(LayoutInflater.from(context).inflate(R.layout.draw_draw_item_view, parent, false));
                break;
        }
        return normal;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public ImageView image;
        public ImageView gifImage;
        public ImageView spaceView;
        public ImageView collageButton;
        public ConstraintLayout makeUpButton;
        public TextView numberText;
        public TextView contrastText;
        public TextView scrollUpText;
        public ImageView vipBadge;
        public ImageView bottomVipBadge;
        public ImageView previewImage;

        public ItemHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.csl_image);
            image = itemView.findViewById(R.id.iv_image);
            gifImage = itemView.findViewById(R.id.iv_image_gif);
            spaceView = itemView.findViewById(R.id.iv_space);
            collageButton = itemView.findViewById(R.id.iv_collage);
            makeUpButton = itemView.findViewById(R.id.tv_make_up_identical);
            contrastText = itemView.findViewById(R.id.tv_contrast);
            numberText = itemView.findViewById(R.id.tv_number);
            scrollUpText = itemView.findViewById(R.id.tv_scroll_up);
            vipBadge = itemView.findViewById(R.id.iv_vip);
            bottomVipBadge = itemView.findViewById(R.id.iv_bottom_vip);
            previewImage = itemView.findViewById(R.id.iv_preview);
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {

        public ViewGroup adContainer;
        public TextView tipText;

        public AdHolder(View view) {
            super(view);
            tipText = view.findViewById(R.id.tv_scroll_up_draw);
            adContainer = view.findViewById(R.id.video_container);
        }

    }

    /**
     * Width is a fraction of screenWidth and height is that width times heightRatio. For example,
     * 1080 * 0.5 = 540 wide and 540 * 1.5 = 810 high.
     */
    private void resizeView(ImageView imageView, float widthRatio, float heightRatio) {
        int width = (int) (screenWidth * widthRatio);
        int height = (int) (width * heightRatio);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Kept only in source. The two constants are the view types that getItemViewType returns and
     * onCreateViewHolder matches.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ParamOption {
        int OPTION_FIRST = 0;
        int OPTION_SECOND = 1;
    }

}
