/*
 * Binds each cell of the scrolling row to one message and one colour. The text is taken by
 * position modulo the list size, and the colour comes from the colour tag. The screen fills the
 * public messages and color fields before binding, and color is read again on every bind.
 */
package lib.modules.barrage.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless horizontal row of the barrage messages: the item count is effectively unlimited and
 * position wraps around the list, so the scrolled text repeats without an end.
 */
public class BarrageAdapter extends RecyclerView.Adapter<BarrageAdapter.ViewHolder> {
    public List<String> messages = new ArrayList<>();
    // Colour cell tag of the input screen: "first", "second", "third" or "four"
    public String color;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barrage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: with 3 messages, position 7 shows messages.get(1), so every position, however
        // large, maps into the list.
        holder.textView.setText(messages.get(position % messages.size()));
        holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), colorRes()));
    }

    @Override
    public int getItemCount() {
        // An empty list reports no items, so the modulo above never divides by zero. Otherwise
        // Integer.MAX_VALUE positions let the row scroll on without reaching an end.
        return messages.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    // 与输入页四个颜色格子一一对应
    private int colorRes() {
        // Any tag other than the three matched, including "first", falls through to white.
        switch (color) {
            case "second":
                return R.color.orange_FF5F5F;
            case "third":
                return R.color.color_8253f1_100;
            case "four":
                return R.color.color_cccccc_100;
            default:
                return R.color.white;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
