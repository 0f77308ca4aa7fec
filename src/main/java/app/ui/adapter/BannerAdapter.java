/*
 * Binds a list of banner entries to image items. An entry with a nonzero resource id shows that
 * bundled drawable; any other entry is loaded from its URL through ImageLoader. Each item gets a
 * 20dp right margin, except the last item in a list longer than three, which gets none.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.UrlBean;
import com.vr9.cv62.tvl.utils.CommonUtil;

import lib.image.load.ImageLoader;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<UrlBean> urls;

    public BannerAdapter(Context context, List<UrlBean> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vip_vp_s, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item count equals urls.size(), so the modulo leaves every bound position unchanged.
        // An empty list yields no items and no binds.
        if (urls.get(position % urls.size()).getSrc() != 0) {
            ((ImageHolder) holder).imageView.setImageResource(urls.get(position % urls.size()).getSrc());
        } else {
            ImageLoader.with(context).load(urls.get(position % urls.size()).getUrl()).into(((ImageHolder) holder).imageView);
        }

        // Both branches reset the margins because holders are recycled. With four items, position
        // 3 gets 0 and positions 0 to 2 get 20dp; with three items, every position gets 20dp.
        if (getItemCount() > 3 && position == getItemCount() - 1) {
            Log.e("313", position + "");
            // The cast requires the image view's parent to be a ConstraintLayout.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ((ImageHolder) holder).imageView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            ((ImageHolder) holder).imageView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ((ImageHolder) holder).imageView.getLayoutParams();
            params.setMargins(0, 0, CommonUtil.dpToPx(context.getResources(), 20), 0);
            ((ImageHolder) holder).imageView.setLayoutParams(params);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pro_item);
        }


    }
}
