package com.galnotra.android.image.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.MimeType;
import com.galnotra.android.image.R;
import com.galnotra.android.image.filter.Filter;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.image.internal.entity.SelectionSpec;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker: lists the device's media-store pictures that the spec's types and filters accept, lets the
 * user choose up to maxSelectable of them and returns their uris and paths, with the spec's home menu item, in the
 * result Intent; with crop on, a single chosen picture is cropped first and the cropped file's path comes back as the
 * crop result.
 */
public class MatisseActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_CROP = 1;
    /** The app's crop screen, where a picked picture goes first when crop is on. */
    private static final String CROP_ACTIVITY = "com.galnotra.android.edit.ui.gallery.GalleryCropActivity";
    private static final String EXTRA_CROP_PATH = "image_file_crop";

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Item> items = new ArrayList<>();
    private final ArrayList<Item> selected = new ArrayList<>();
    private TextView buttonApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        setContentView(R.layout.activity_matisse);
        buttonApply = findViewById(R.id.button_apply);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());
        buttonApply.setOnClickListener(v -> returnSelection());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spec.spanCount));
        recyclerView.addItemDecoration(new MediaGridInset(spec.spanCount, 4, false));
        loadItems();
        // The pictures chosen already start chosen, those still listed.
        if (spec.selectedItems != null) selected.addAll(spec.selectedItems);
        selected.retainAll(items);
        recyclerView.setAdapter(new MediaAdapter(
                (int) (getResources().getDisplayMetrics().widthPixels / spec.spanCount * spec.thumbnailScale)));
        updateApply();
    }

    private void loadItems() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Item.PROJECTION, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Item item = Item.valueOf(cursor);
                if (MimeType.matches(spec.mimeTypeSet, item.mimeType) && accepted(item)) items.add(item);
            }
        }
    }

    private boolean accepted(Item item) {
        for (Filter filter : spec.filters) {
            if (!filter.accept(item)) return false;
        }
        return true;
    }

    /** Chooses the item, or drops it when chosen already; past maxSelectable nothing more is chosen. */
    void toggle(Item item) {
        if (!selected.remove(item)) {
            if (selected.size() >= spec.maxSelectable) return;
            selected.add(item);
        }
        updateApply();
        if (spec.onSelectedListener != null) spec.onSelectedListener.onSelected(uris(), paths());
        if (spec.gallerySelectCallback != null) spec.gallerySelectCallback.onSelected(new ArrayList<>(selected));
    }

    private void updateApply() {
        buttonApply.setEnabled(!selected.isEmpty());
        buttonApply.setText(getString(android.R.string.ok) + (selected.isEmpty() ? "" : " (" + selected.size() + ")"));
    }

    private ArrayList<Uri> uris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : selected) uris.add(item.uri);
        return uris;
    }

    private ArrayList<String> paths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) paths.add(item.path);
        return paths;
    }

    private void returnSelection() {
        // With crop on, a single picture goes through the app's crop screen first; it takes the
        // path and hands the cropped file's path back under the same extra.
        if (spec.isCrop && selected.size() == 1) {
            Intent crop = new Intent().setClassName(this, CROP_ACTIVITY)
                    .putExtra(EXTRA_CROP_PATH, selected.get(0).path);
            startActivityForResult(crop, REQUEST_CODE_CROP);
            return;
        }
        setResult(RESULT_OK, selectionResult());
        finish();
    }

    private Intent selectionResult() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(ImagePickResults.EXTRA_RESULT_SELECTION, uris());
        result.putStringArrayListExtra(ImagePickResults.EXTRA_RESULT_SELECTION_PATH, paths());
        // The home opens the screen of the menu item that opened the picker (HomeActivity.onActivityResult).
        result.putExtra("menuType", spec.menuType);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, selectionResult()
                    .putExtra(ImagePickResults.EXTRA_RESULT_CROP, data.getStringExtra(EXTRA_CROP_PATH)));
            finish();
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

        private final int resize;

        MediaAdapter(int resize) {
            this.resize = Math.max(resize, 1);
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final TextView check;

            Holder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.media_thumbnail);
                check = view.findViewById(R.id.check_view);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Item item = items.get(position);
            spec.imageEngine.loadThumbnail(MatisseActivity.this, resize, holder.thumbnail, item.uri);
            int index = selected.indexOf(item);
            holder.check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "\u2713");
            holder.itemView.setOnClickListener(v -> {
                toggle(item);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
