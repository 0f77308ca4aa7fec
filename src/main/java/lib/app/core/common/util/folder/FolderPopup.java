/*
 * Shows the album folders in a drop-down PopupWindow built around a RecyclerView and passes each
 * row's tap on as the folder index. The pickers keep one instance across taps through toggle, and
 * fillPhotos turns the chosen folder into the flat list their grid shows. folders is held by
 * reference, so rows show what the caller's list holds when they are bound.
 */
package lib.app.core.common.util.folder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.PhotoInfo;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.List;

/**
 * 相册文件夹选择弹窗：每行显示封面、名称和数量，点击后回调并关闭。
 */
public class FolderPopup {

    public interface OnFolderClickListener {
        void onFolderClick(@NonNull View view, int position);
    }

    private final Activity activity;
    private final List<MediaSelectorFolder> folders;
    private final PopupWindow popupWindow;
    private OnFolderClickListener onFolderClickListener;

    public FolderPopup(Activity activity, List<MediaSelectorFolder> folders) {
        this.activity = activity;
        this.folders = folders;
        // Inflated without a parent because the PopupWindow becomes its container and sets its
        // size to full width and content height.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.popup_folder, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new FolderAdapter());
        // Not focusable: the callers' anchor tap toggles it between shown and dismissed.
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.onFolderClickListener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The pickers' folder button (AllPhotoActivity, All2PhotoActivity): the first tap builds the
     * popup, later taps close it or show it again. Returns the popup for the next tap.
     */
    public static FolderPopup toggle(FolderPopup popup, Activity activity, List<MediaSelectorFolder> folders,
                                     View anchor, OnFolderClickListener listener) {
        // Example: the first tap builds and shows, the second dismisses, and the third shows the
        // same popup again; folders and listener passed on later taps are ignored.
        if (popup == null) {
            popup = new FolderPopup(activity, folders);
            popup.setOnFolderClickListener(listener);
        } else if (popup.getPopupWindow().isShowing()) {
            popup.dismiss();
            return popup;
        }
        popup.show(anchor);
        return popup;
    }

    /**
     * The pickers' grid list for one folder: folder 0 leaves out its first entry, and an empty
     * entry stands at position 9, PhotoAdapter's full-row ad slot.
     */
    public static void fillPhotos(List<PhotoInfo> photos, List<MediaSelectorFolder> folders, int position) {
        photos.clear();
        // Example: folder 0 with 12 files gives files 1 to 9, the spacer, then files 10 and 11,
        // twelve entries in all; a folder with 5 files gives five entries and no spacer. The
        // spacer is added at most once, because the size passes 9 right after it.
        for (int i = position == 0 ? 1 : 0; i < folders.get(position).files.size(); i++) {
            if (photos.size() == 9) {
                PhotoInfo spacer = new PhotoInfo();
                spacer.setPath("");
                photos.add(spacer);
            }
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPath(folders.get(position).files.get(i).path);
            photos.add(photoInfo);
        }
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            MediaSelectorFolder folder = folders.get(position);
            Glide.with(activity).load(folder.coverPath).into(holder.cover);
            holder.name.setText(folder.name);
            // The number is files.size(), so for folder 0 it includes the entry fillPhotos leaves
            // out.
            holder.count.setText(String.valueOf(folder.files.size()));
            holder.itemView.setOnClickListener(v -> {
                // onFolderClickListener must be set before a row is tapped, as toggle does; the
                // callback runs before the popup closes.
                onFolderClickListener.onFolderClick(v, holder.getAdapterPosition());
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        class FolderHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView name;
            TextView count;

            FolderHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.iv_image);
                name = itemView.findViewById(R.id.tv_name);
                count = itemView.findViewById(R.id.tv_num);
            }
        }
    }
}
