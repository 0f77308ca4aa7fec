/*
 * Shows bundled GIF resources in a list that reports Integer.MAX_VALUE items, so positions wrap
 * around the real resource list with a modulo. Clicking an item reports to the listener an index
 * taken from the order table rather than the raw position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import album.helper.data.local.template.store.ItemClickListener;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Integer> items;
    public ItemClickListener listener;
    public String[] titles = new String[]{"古代的你", "百变发型", "异国风情", "性别转换", "职业预测", "角色扮演","拍证件照"};
    /**
     * Maps a wrapped position to the index handed to the listener. The table has seven entries, so
     * items may hold at most seven resources or the lookup goes out of range.
     */
    public int[] order ={1,0,3,2,4,6,5};

    public GifAdapter(Context context, List<Integer> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vip_vp_s2, parent, false);
        return new GifHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // items must not be empty: the count never drops to zero, so the modulo would divide
            // by zero. A failed decode leaves the view's current drawable in place.
            GifDrawable gifFromResource = new GifDrawable(context.getResources(), items.get(position % items.size()));
            ((GifHolder) holder).gifView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ((GifHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with seven items, position 15 wraps to 1 and reports order[1] = 0.
                listener.onItemClick(order[position % items.size()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class GifHolder extends RecyclerView.ViewHolder {
        public GifImageView gifView;
        public TextView titleView;

        public GifHolder(View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.iv_pro_item);
            titleView = itemView.findViewById(R.id.tv_pro_item);
        }

    }
}
