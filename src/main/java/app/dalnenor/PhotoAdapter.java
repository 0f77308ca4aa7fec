/*
 * Feeds a RecyclerView with one item_photo row per entry in a list of image paths.
 * onCreateViewHolder inflates each row and wraps it in the inner PhotoViewHolder, which looks up
 * the ImageView and tips TextView once. onBindViewHolder then hides the tips text and has Glide
 * load the path at that position into the image.
 */
package app.dalnenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public long baseId = 0;
    /**
     * Holds the caller's list by reference and must be non-null, since getItemCount reads its size
     * directly.
     */
    public List<String> photoPaths;

    public PhotoAdapter(Context context, List<String> picturePaths) {
        this.context = context;
        this.photoPaths = picturePaths;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the new paths appear only after the
     * caller triggers a refresh.
     */
    public void setPhotoPaths(List<String> photoPaths){
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id belongs to a slot, not to the path shown in it.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PhotoViewHolder.
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
        // INVISIBLE rather than GONE keeps the tips view's space in the row layout.
        photoViewHolder.tipsView.setVisibility(View.INVISIBLE);
        Glide.with(context).load(photoPaths.get(position)).into(photoViewHolder.photoView);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;
        public TextView tipsView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.photoView = itemView.findViewById(R.id.iv_item_photo);
            this.tipsView = itemView.findViewById(R.id.tv_test_tips);
        }

    }
}
