/*
 * Binds template materials to tiles that show a background image, two optional animated overlays,
 * a selection mark and a lock icon. Selection is held in selectedPosition, where -1 means none. It
 * is changed from outside, either by ItemClickListener and RewardCallback writing the field
 * directly or through selectPosition, setMaterials and clearSelection. Partial refreshes that
 * carry a payload only toggle the selection mark. Full binds rebuild the whole tile and attach a
 * fresh click listener that holds the adapter and the position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import lib.image.load.ImageLoader;
import album.helper.data.local.template.store.AlbumTemplateData;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MbData> materials;
    public Context context;
    public int selectedPosition = -1; // 用于跟踪当前选中的位置

    /**
     * Written by ItemClickListener to debounce taps across all tiles.
     */
    public long lastClickTime; //上次点击时间

    /**
     * Prebuilt frame animations indexed by adapter position: animations1 feeds gifSrcView and
     * animations2 feeds gifForegroundView. A position beyond a list's size leaves that view's
     * drawable as it was.
     */
    public List<AnimationDrawable> animations1;
    public List<AnimationDrawable> animations2;

    public MaterialAdapter(Context context, List<MbData> materials) {
        this.context = context;
        this.materials = materials;
        animations1 = new ArrayList<>();
        animations2 = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The library's default three-argument bind calls the two-argument bind, so a full bind
        // has already run here before the payload check.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) { //全部刷新
            onBindViewHolder(holder, position);
        } else { //局部刷新
            // Any payload, such as the 102 sent by clearSelection, only re-applies the selection
            // mark against the current selectedPosition.
            if (position == selectedPosition) {
                ((MaterialHolder) holder).selectView.setVisibility(View.VISIBLE);
            } else {
                ((MaterialHolder) holder).selectView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cut_mb, parent, false);
        return new MaterialHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // GIF materials show both overlay views over a background read from the material's people
        // resource. Other materials hide the overlays and show a small preview instead.
        if (materials.get(position).isGif()) {
            ((MaterialHolder) holder).gifSrcView.clearAnimation();
            ((MaterialHolder) holder).gifSrcView.setVisibility(View.VISIBLE);
            ((MaterialHolder) holder).gifForegroundView.clearAnimation();
            ((MaterialHolder) holder).gifForegroundView.setVisibility(View.VISIBLE);
            ((MaterialHolder) holder).bgView.setImageBitmap(CommonUtil.loadRawBitmap(context, materials.get(position).getPeopleSrc()));
            // An array with more than one frame uses the prebuilt animation and starts it;
            // otherwise the first entry is drawn as a still image, so a non-null array needs at
            // least one entry. A null array leaves gifSrcView showing whatever it held before.
            if (AlbumTemplateData.getForegroundSrcs(materials.get(position).getName()) != null) {
                if (AlbumTemplateData.getForegroundSrcs(materials.get(position).getName()).length > 1) {
                    if (position < animations1.size()) {

                        AnimationDrawable animationDrawable = animations1.get(position);
                        ((MaterialHolder) holder).gifSrcView.setImageDrawable(animationDrawable);
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                } else {
                    ((MaterialHolder) holder).gifSrcView.setImageBitmap(CommonUtil.loadRawBitmap(context, AlbumTemplateData.getForegroundSrcs(materials.get(position).getName())[0]));
                }
            }
            // The same rule applies to the small sources, which are drawn into gifForegroundView
            // from animations2.
            if (AlbumTemplateData.getSmallSrcs(materials.get(position).getName()) != null) {
                if (AlbumTemplateData.getSmallSrcs(materials.get(position).getName()).length > 1) {
                    if (position < animations2.size()) {

                        AnimationDrawable animationDrawable = animations2.get(position);
                        ((MaterialHolder) holder).gifForegroundView.setImageDrawable(animationDrawable);
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                } else {
                    ((MaterialHolder) holder).gifForegroundView.setImageBitmap(CommonUtil.loadRawBitmap(context, AlbumTemplateData.getSmallSrcs(materials.get(position).getName())[0]));
                }
            }
        } else {
            ((MaterialHolder) holder).gifSrcView.clearAnimation();
            ((MaterialHolder) holder).gifSrcView.setVisibility(View.INVISIBLE);
            ((MaterialHolder) holder).gifForegroundView.clearAnimation();
            ((MaterialHolder) holder).gifForegroundView.setVisibility(View.INVISIBLE);
            if (materials == null) {
                Log.e("aa1fsas", "1");
            } else {
                Log.e("aa1fsas", "size =" + materials.size());
            }
            // A null small URL only logs and leaves bgView unchanged. An empty one means a bundled
            // small image looked up by name. Any other value is loaded from that URL through
            // ImageLoader.
            if (materials.get(position).getSmallUrl() == null) {
                Log.e("fasf21sf", "sw" + materials.get(position).getName());
            } else if (materials.get(position).getSmallUrl().equals("")) {
                ((MaterialHolder) holder).bgView.setImageBitmap(CommonUtil.loadRawBitmap(context, AlbumTemplateData.getSmallSrc(materials.get(position).getName())));
            } else {

                ImageLoader.with(context).load(materials.get(position).getSmallUrl()).into(((MaterialHolder) holder).bgView);
            }
        }

        if (position == selectedPosition) {
            ((MaterialHolder) holder).selectView.setVisibility(View.VISIBLE);
        } else {
            ((MaterialHolder) holder).selectView.setVisibility(View.INVISIBLE);
        }

        // The lock shows only for a VIP material that AdUtils does not report as accessible; every
        // other case hides it with GONE.
        if (materials.get(position).isVip()) {
            if (!AdUtils.isAccessible(materials.get(position))) {
                ((MaterialHolder) holder).lockView.setVisibility(View.VISIBLE);
            }else{
                ((MaterialHolder) holder).lockView.setVisibility(View.GONE);
            }
        } else {
            ((MaterialHolder) holder).lockView.setVisibility(View.GONE);
        }

        ((MaterialHolder) holder).bgView.setOnClickListener(new ItemClickListener(this,position));
    }

    /**
     * Only moves an existing selection: when selectedPosition is -1, a call such as
     * selectPosition(3) does nothing.
     */
    public void selectPosition(int pos) {
        if (selectedPosition != -1) {
            selectedPosition = pos;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list and the selection together and redraws every tile, so the index must refer
     * to the new list.
     */
    public void setMaterials(List<MbData> materials, int selectedPosition) {
        this.materials = materials;
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public void clearSelection() {  // 清除所有选中状态的方法
        // The old index is sent with payload 102 before it is reset. The rebind then sees -1 and
        // hides the mark through the payload branch.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition, 102);
            selectedPosition = -1;
        }
    }


    public class MaterialHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;
        public ImageView selectView;
        public ImageView lockView;
        public ImageView gifSrcView;
        public ImageView gifForegroundView;

        public MaterialHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.iv_background_color);
            selectView = itemView.findViewById(R.id.iv_background_select);
            lockView = itemView.findViewById(R.id.iv_suo);
            gifSrcView = itemView.findViewById(R.id.iv_gif_src);
            gifForegroundView = itemView.findViewById(R.id.iv_gif_foreground);
        }
    }
}
