/*
 * Shows the pictures of a batch operation as numbered thumbnails with check boxes. The check state
 * lives on each GalleryModel in the list passed in, which the adapter holds rather than copies.
 * When the user checks or unchecks a picture, the model is updated, and the number of checked
 * pictures is counted and sent to onSelectedCount. A tap on the row goes to onItemClick with the
 * row's current position. Both callbacks pass through the public static helpers into private
 * methods that skip the call when no listener is set.
 */
package com.galnotra.android.edit.ui.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.GalleryModel;
import com.talranex.uitils.ImageUtils;
import com.talranex.uitils.ScreenUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapRotator;

import java.util.List;

import deviceinfo.DeviceChecker;

import exif.ExifHelper;

public class GalleryBatchAdapter extends RecyclerView.Adapter<GalleryBatchAdapter.GalleryViewHolder> {
    private final List<GalleryModel> pictureList;

    private OnGalleryOperationListener mOnItemClickListener;
    private final Context context;

    public GalleryBatchAdapter(Context context, List<GalleryModel> pictureList) {
        this.context = context;
        this.pictureList = pictureList;
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    public void setOnItemClickListener(OnGalleryOperationListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
        // The bitmap is decoded on the calling thread at every bind, including the rebind after a
        // check change.
        GalleryModel picture = pictureList.get(position);
        // 加载位图
        String path = picture.getOperatePath();
        int rotate = ExifHelper.getExifOrientation(path);
        Bitmap bitmap;

        // When DeviceChecker.is三星() is true and the EXIF value is positive, the picture is decoded
        // and then rotated by that value; otherwise the sampled decode is used. Both request about
        // a quarter of the screen's height and width, for example 585 and 270 px on a 1080 by 2340
        // screen.
        if (DeviceChecker.is三星() && rotate > 0) {
            Bitmap b = ImageUtils.getBitmap(path, ScreenUtils.getScreenHeight(context) / 4, ScreenUtils.getScreenWidth(context) / 4);
            bitmap = BitmapRotator.rotateBitmapByDegree(b, rotate, true);
        } else {
            bitmap = BitmapRotateUtil.decodeSampledBitmapFromPath(path, ScreenUtils.getScreenWidth(context) / 4, ScreenUtils.getScreenHeight(context) / 4);
        }

        holder.imageView.setImageBitmap(bitmap);
        // The shown index is 1-based.
        holder.textIndex.setText(String.valueOf(position + 1));
        holder.checkBox.setChecked(picture.isChecked());

        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The setChecked call above runs before this listener is replaced, so the listener
            // from this holder's previous bind can fire. Checking isPressed keeps only the user's
            // own touches, so binding never changes a model or the reported count.
            if (buttonView.isPressed()) {
                picture.setChecked(isChecked);
                notifySelectedCount(this, countSelected(this));
                // Redraws the row at the position captured when it was bound.
                notifyItemChanged(position);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a moved row reports where it is now, and
            // NO_POSITION, as for a row being removed, drops the tap.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            dispatchItemClick(this, v, adapterPosition);
        });
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_batch_operation, parent, false);
        return new GalleryViewHolder(view);
    }

    public interface OnGalleryOperationListener {
        void onItemClick(View v, int i);

        void onSelectedCount(int count);
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textIndex;
        CheckBox checkBox;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_preview_gallery);
            textIndex = itemView.findViewById(R.id.text_image_index);
            checkBox = itemView.findViewById(R.id.check_image);
        }
    }

    /**
     * Counts every checked picture in the list, not only the visible rows.
     */
    private int getSelectedCount() {
        int selectedCount = 0;
        for (GalleryModel picture : pictureList) {
            if (picture.isChecked()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    private void setOnItemClick(View v, int i) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, i);
        }
    }

    private void setSelectedCount(int count) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onSelectedCount(count);
        }
    }

    public static void dispatchItemClick(GalleryBatchAdapter adapter, View v, int i) {
        adapter.setOnItemClick(v, i);
    }

    public static int countSelected(GalleryBatchAdapter adapter) {
        return adapter.getSelectedCount();
    }

    public static void notifySelectedCount(GalleryBatchAdapter adapter, int count) {
        adapter.setSelectedCount(count);
    }
}
