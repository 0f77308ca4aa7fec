/*
 * Lists document texts with two view types. Every row but the last gets the copyable layout, its
 * text and a click handler. The last row gets the disclaimer layout and neither text nor a click.
 * Tapping a normal row puts its text on the system clipboard as plain text and shows a short
 * toast.
 */
package lib.modules.officialdoc.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;

import java.util.List;

/**
 * One row per document text; tapping a row copies its text to the clipboard. The last entry,
 * 免责水印, is the disclaimer in a row of its own, which copies nothing.
 */
public class OfficialDocAdapter extends RecyclerView.Adapter<OfficialDocAdapter.ViewHolder> {
    public Context context;
    public List<String> data;
    public Callback callback;

    public OfficialDocAdapter(Context context, List<String> data, Callback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks only the final position. With an empty list size()-1 is -1, which no
        // position matches.
        return position == data.size() - 1 ? 1 : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.item_official_doc_disclaimer
                : R.layout.item_official_doc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The disclaimer row keeps whatever its layout holds, and returning early leaves it
        // without a click listener.
        if (getItemViewType(position) == 1) {
            return;
        }
        String text = data.get(position);
        holder.tvContent.setText(text);
        // The listener captures this row's text. A recycled holder that is rebound gets a new
        // listener, which replaces the old one and its captured text.
        holder.itemView.setOnClickListener(v -> {
            //复制文案
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "doc" is only the clip's label; the copied content is the row text itself.
            clipboard.setPrimaryClip(ClipData.newPlainText("doc", text));
            ToastUtils.showShort("已复制");
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface Callback {
    }
}
