/*
 * Drives a batch-selection bar over a two-column grid of gallery pictures. Each GalleryModel in
 * the shared list holds its own checked flag, and every action reads the checked subset from that
 * list. Select-all, item taps, delete and reset change those flags or the list, then call
 * updateSelectionUi with a fresh count so the counter text and the buttons' enabled state follow.
 * Edit and share decode the checked pictures on a plain background Thread and return to the UI
 * thread to hand the bitmaps on; edited results come back through onEditActivityResult, are
 * reloaded by cache key, written to the EditorPictureCache folder and stored as paths on the
 * matching models. The adjust flow packs decoded bitmaps into an Intent in tidyItem and reads new
 * paths back in onActivityResult, both keyed by position among the checked models.
 */
package com.galnotra.android.edit.ui.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.talranex.data.GalleryModel;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.ImageUtils;
import com.talranex.uitils.ScreenUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.util.BitmapRotator;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.gallery.adapter.GalleryBatchAdapter;
import com.galnotra.android.edit.ui.pdf.PDFAdjustActivity;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.utils.GalleryHelper;
import com.galnotra.android.edit.ui.utils.ProgressDialogManager;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import deviceinfo.DeviceChecker;

import app.id.IdWorker;

import log.Logger;

import exif.ExifHelper;

import app.click.NoDoubleClickListener;

public class PictureBottomComponent implements View.OnClickListener {
    public final BaseActivity activity;
    /**
     * The same list object the caller passed in, so removals in confirmDelete and path changes
     * made here are visible to anyone else holding it.
     */
    public final List<GalleryModel> galleryList;
    public final ViewGroup rootView;
    public final RecyclerView recyclerView;
    /**
     * Static, so all instances share it; saveEditedBitmaps takes one generated value per edited
     * picture as the prefix of its two cache file names.
     */
    public static      IdWorker             idGenerator = new IdWorker(1L);
    public List<GalleryModel>             originList;
    public GalleryBatchAdapter            adapter;
    public AppCompatCheckBox              selectAllCheckBox;
    public AppCompatImageButton           deleteButton;
    public AppCompatImageButton           downloadButton;
    public       AppCompatImageButton resetButton;
    public       AppCompatImageButton editButton;
    public       BaseTextView         selectedCountText;
    public       AppCompatImageButton shareButton;
    public final AppExecutors         helper = new AppExecutors();
    public final AtomicInteger pendingBitmapCount = new AtomicInteger(0);
    public       ActivityResultLauncher<Intent> editLauncher;

    public PictureBottomComponent(BaseActivity activity, ViewGroup pictureBottomMenu, List<GalleryModel> pictureModels, RecyclerView rvPicture, ActivityResultLauncher<Intent> launcher) {
        this.rootView = pictureBottomMenu;
        this.galleryList = pictureModels;
        this.activity = activity;
        // If deepCopy throws, originList keeps this empty list instead of a copy of the models.
        originList = new ArrayList<>(pictureModels.size());
        try {
            originList = GalleryModel.deepCopy(pictureModels);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.recyclerView = rvPicture;
        // initViews must find every button and the checkbox before its closing
        // updateSelectionUi(0) call, because that call touches all of them.
        setupRecyclerView();
        initViews();
        this.editLauncher = launcher;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The select-all row, reset, delete and download route here by view id; edit and share
        // have their own double-click-guarded listeners.
        if (v.getId() == R.id.ll_file_all_select) {
            // The new state is the inverse of the box and is written to the box first, because
            // syncModelChecked reads the box to set each model.
            boolean shouldSelectAll = !selectAllCheckBox.isChecked();
            selectAllCheckBox.setChecked(shouldSelectAll);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                galleryList.stream().forEach(this::syncModelChecked);
            } else {
                for (GalleryModel item : galleryList) {
                    item.setChecked(selectAllCheckBox.isChecked());
                }
            }

            adapter.notifyDataSetChanged();
            int selectedCount = countSelected();
            Logger.d("selectedCount:" + selectedCount);
            // updateSelectionUi recomputes the box from the count, so with an empty list the box
            // set checked above is cleared here, since the count is 0.
            updateSelectionUi(selectedCount);
        } else if (v.getId() == R.id.tv_reset) {
            confirmReset();
        } else if (v.getId() == R.id.tv_delete) {
            // The dialog only shows here; the deletion happens later in onConfirm, so this count
            // still includes the items about to be removed. onConfirm refreshes the selection UI
            // after the confirmed delete.
            confirmDelete();
            int selectedCount = countSelected();
            Logger.d("selectedCount:" + selectedCount);
            updateSelectionUi(selectedCount);
        }else if(v.getId() == R.id.tv_download){
            GalleryHelper.saveGalleryModelsToLocal(activity,getCheckedModels());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onActivityResult(Intent intent) {
        int pageSize = intent.getIntExtra("pdf_bitmap_size", 0);
        Logger.d("pageSize:" + pageSize);
        int[] brightness = intent.getIntArrayExtra("image_file_filter");
        Logger.d(Arrays.toString(brightness));
        // Index 0 is read as the filter, 1 as the effect and 2 as the white balance.
        int processFilter = brightness[0];
        int processEffect = brightness[1];
        int processWhiteBalance = brightness[2];
        Logger.d("processFilter:" + Arrays.toString(brightness));
        // Only update when the filter values differ from the defaults
        if (processFilter != 50 || processEffect != 50 || processWhiteBalance != 0) {
            List<GalleryModel> selectedPictureItems = getCheckedModels();

            // The i-th checked model takes the path stored under "pdf_bitmap_key" + i, the order
            // tidyItem used to number its bitmaps. With three checked items, keys 0, 1 and 2 map
            // to them in list order, and a missing key leaves that model as it was.
            for (int i = 0; i < selectedPictureItems.size(); i++) {
                GalleryModel model = selectedPictureItems.get(i);
                String url = intent.getExtras().getString("pdf_bitmap_key" + i);
                if (url != null) {
                    model.setOperatePath(url);
                    model.setSourcePath(url);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    // ===== UI init / lists =====


    public final void initViews() {
        rootView.findViewById(R.id.ll_file_all_select).setOnClickListener(this);
        resetButton = rootView.findViewById(R.id.tv_reset);
        deleteButton = rootView.findViewById(R.id.tv_delete);
        editButton = rootView.findViewById(R.id.tv_edit);
        downloadButton = rootView.findViewById(R.id.tv_download);
        shareButton = rootView.findViewById(R.id.tv_share);
        resetButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Edit uses NoDoubleClickListener's no-argument constructor, so rapid repeat taps do not
        // start several decode threads.
        editButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PictureBottomComponent.this.startEdit();
            }
        });
        downloadButton.setOnClickListener(this);
        // A 2000 ms guard, longer than the edit button's default, because decoding every selected
        // image for sharing is slow and runs on a background thread.
        shareButton.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // The checked list is taken on the UI thread before the thread starts, so
                // selection changes made during decoding do not alter what is shared.
                List<GalleryModel> list = getCheckedModels();
                new Thread(() -> {
                    List<Bitmap> selectedBitmaps = buildSelectedBitmaps(activity, list);
                    activity.runOnUiThread(() -> ShareUtils.shareBitmaps(activity, selectedBitmaps, "label_share"));
                }).start();
            }
        });
        selectAllCheckBox = rootView.findViewById(R.id.iv_file_control);
        selectedCountText = rootView.findViewById(R.id.tv_selected_count);
        // Starts with a count of zero: the action buttons are disabled and dimmed and the box is
        // cleared.
        updateSelectionUi(0);
    }

    /**
     * Runs the ratio step on each checked model in turn on the calling thread, then redraws the
     * whole grid once at the end.
     */
    public final void applyRatioToSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            galleryList.forEach(this::applyRatioIfChecked);
        } else {
            for (GalleryModel item : galleryList) {
                if (item.isChecked()) {
                    applyRatioToModel(item);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public final void startEdit() {
        // The dialog shown here stays up through decoding and caching, and launchEditActivity
        // dismisses it.
        activity.showMessageDialog();
        List<GalleryModel> list = getCheckedModels();
        new Thread(() -> {
            List<Bitmap> selectedBitmaps = buildSelectedBitmaps(activity, list);
            // BitmapCacheHelper gets launchEditActivity as its callback and supplies the id list
            // that method sends to the editor.
            activity.runOnUiThread(() -> BitmapCacheHelper.processBitmapsAndGenerateIds(activity, selectedBitmaps, this::launchEditActivity));
        }).start();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void resetAllItems() {
        Logger.d("resetAllItem originList:" + originList.size());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only checked items are reset to their default path and unchecked; unchecked items
            // keep their edited paths. Afterwards nothing is selected, which is why the box and
            // counter are cleared below.
            galleryList.forEach(PictureBottomComponent::resetModel);
        } else {
            for (GalleryModel item : galleryList) {
                if (item.isChecked()) {
                    item.setChecked(false);
                    item.setOperatePath(item.getDefaultPath());
                    item.setSourcePath(item.getDefaultPath());
                }
            }
        }

        adapter.notifyDataSetChanged();
        selectAllCheckBox.setChecked(false);
        updateSelectionUi(0);
    }

    /**
     * Static so it can serve as the method reference in resetAllItems; an unchecked model is left
     * untouched.
     */
    public static void resetModel(GalleryModel item) {
        if (item.isChecked()) {
            item.setChecked(false);
            item.setOperatePath(item.getDefaultPath());
            item.setSourcePath(item.getDefaultPath());
        }
    }

    public final void setupRecyclerView() {
        adapter = new GalleryBatchAdapter(activity, galleryList);
        adapter.setOnItemClickListener(new GalleryBatchAdapter.OnGalleryOperationListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggling one item redraws only that cell, then recounts the whole list, so the
                // select-all box turns on when the last unchecked item is tapped.
                galleryList.get(position).setChecked(!galleryList.get(position).isChecked());
                adapter.notifyItemChanged(position);
                int selectedCount = countSelected();
                Logger.d("selectedCount:" + selectedCount);
                updateSelectionUi(selectedCount);
            }

            @Override
            public void onSelectedCount(int selectedCount) {
                // Lets the adapter report a count it worked out itself, without going through
                // countSelected.
                PictureBottomComponent.this.updateSelectionUi(selectedCount);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter.notifyDataSetChanged();
    }

    public final void launchEditActivity(ArrayList<String> bitmapIdList) {
        activity.dismissMessageDialog();
        Intent intent = new Intent(activity, EditPictureActivity.class);
        // onEditActivityResult reads the returned ids under this same "bitmap_id_list" key.
        intent.putStringArrayListExtra("bitmap_id_list", bitmapIdList);
        editLauncher.launch(intent);
    }


    public void onEditActivityResult(Intent data) {
        pendingBitmapCount.set(0);

        ArrayList<String> modifiedStringArray = data.getStringArrayListExtra("bitmap_id_list");
        // A missing or empty id list returns before the dialog is shown, as does an empty
        // selection, and in both cases every path stays as it was.
        if (modifiedStringArray == null || modifiedStringArray.isEmpty()) {
            return;
        }

        List<GalleryModel> list = getCheckedModels();
        if (list.isEmpty()) {
            return;
        }

        // Filled with nulls so each load callback can fill its own slot with set(index), whatever
        // order the loads finish in; set on an empty list would throw.
        final List<Bitmap> modifiedList = new ArrayList<>(Collections.nCopies(modifiedStringArray.size(), null));
        final AtomicInteger processedCount = new AtomicInteger(0);
        activity.showMessageDialog();
        // Only min(ids, checked) pairs are loaded: with three ids and two checked models, count is
        // 2 and the third id is ignored. The i-th id is matched to the i-th checked model, so the
        // selection must not change between startEdit and this result.
        for (int i = 0, count = Math.min(modifiedStringArray.size(), list.size()); i < count; i++) {
            final String key = modifiedStringArray.get(i);
            final int index = i;
            // count goes along as the total so onBitmapLoaded can tell when the last of these
            // loads has reported.
            BitmapCacheHelper.loadBitmap(activity, key, new PictureLoadCallback(this, modifiedList, index, processedCount, count, list));

        }

    }

    public final void saveEditedBitmaps(int totalSize, List<Bitmap> bitmaps, List<GalleryModel> sourceList) {
        // Runs on the thread started in onBitmapLoaded. A null slot means that load produced no
        // bitmap, so its model keeps its old paths.
        for (int i = 0; i < totalSize; i++) {
            Bitmap bitmapResult = bitmaps.get(i);
            if (bitmapResult != null) {
                GalleryModel item = sourceList.get(i);
                long id = idGenerator.generate();
                // The same bitmap is written twice: for a generated value 42 the files are
                // 42_destination.jpg and 42_source.jpg in EditorPictureCache. The model's operate
                // path points to the first and its source path to the second.
                String saveOriginPicture = saveBitmapToCache(bitmapResult, id + "_destination");
                String saveSourcePictureName = saveBitmapToCache(bitmapResult, id + "_source");

                String saveOriginPath = UriFileHelper.getFileDirPath(activity, "EditorPictureCache") + File.separator + saveOriginPicture;
                String saveSourcePath = UriFileHelper.getFileDirPath(activity, "EditorPictureCache") + File.separator + saveSourcePictureName;
                item.setOperatePath(saveOriginPath);
                item.setSourcePath(saveSourcePath);
            }
        }

        // Posted to the UI thread so the dialog is dismissed and the grid redrawn only after every
        // file is written.
        activity.runOnUiThread(this::onSaveFinished);
    }

    public final String saveBitmapToCache(Bitmap bitmapResult, String id) {
        // Returns only the file name, id + ".jpg"; callers rebuild the full path with the same
        // EditorPictureCache folder lookup.
        String saveOriginPicture = id + ".jpg";
        Logger.d("bitmapResult:" + bitmapResult.isRecycled());
        Logger.d("saveOriginPicture:" + saveOriginPicture);
        BitmapUtils.saveImage(UriFileHelper.getFileDirPath(activity, "EditorPictureCache") + File.separator + saveOriginPicture, bitmapResult, FilenameUtils.getExtension(""));
        return saveOriginPicture;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onSaveFinished() {
        activity.dismissMessageDialog();
        adapter.notifyDataSetChanged();
    }

    public final void syncModelChecked(GalleryModel model) {
        model.setChecked(selectAllCheckBox.isChecked());

    }

    public final void updateSelectionUi(int selectedCount) {
        Logger.d("setSelectedCount:" + selectedCount);
        // Checked only when every item is selected and there is at least one, so an empty list
        // never shows select-all.
        selectAllCheckBox.setChecked(selectedCount == galleryList.size() && selectedCount > 0);
        deleteButton.setEnabled(selectedCount > 0);
        downloadButton.setEnabled(selectedCount > 0);
        shareButton.setEnabled(selectedCount > 0);
        editButton.setEnabled(selectedCount > 0);
        // Any count above zero enables delete, download, share and edit at full alpha; zero
        // disables them at alpha 0.2. The reset button is never changed here.
        if (selectedCount == 0) {
            deleteButton.setAlpha(0.2f);
            downloadButton.setAlpha(0.2f);
            shareButton.setAlpha(0.2f);
            editButton.setAlpha(0.2f);
        } else {
            downloadButton.setAlpha(1f);
            shareButton.setAlpha(1f);
            deleteButton.setAlpha(1f);
            editButton.setAlpha(1f);
        }
        // The str_select_all string followed by the count in brackets; a count of 3 appends "(3)".
        selectedCountText.setText(activity.getString(com.talranex.resources.R.string.str_select_all) + "(" + selectedCount + ")");
    }

    public final List<GalleryModel> getCheckedModels() {
        List<GalleryModel> list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches return a new list in grid order, so its positions line up with other
            // position-keyed data built from the same selection.
            list = galleryList.stream().filter(GalleryModel::isChecked).collect(Collectors.toList());
        } else {
            list = new ArrayList<>();
            for (GalleryModel item : galleryList) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public final int countSelected() {
        long count;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            count = galleryList.stream().filter(GalleryModel::isChecked).count();
        } else {
            count = 0;
            for (GalleryModel item : galleryList) {
                if (item.isChecked()) {
                    count++;
                }
            }
        }
        return (int) count;
    }

    // ===== Dialogs =====
    public final void confirmReset() {
        // Confirm runs resetAllItems; cancel changes nothing.
        new MessageDialog.Builder(activity).setTitle(com.talranex.resources.R.string.str_hint).setMessage(com.talranex.resources.R.string.str_reset_pdf_message).setConfirm(com.talranex.resources.R.string.str_save).setCancel(activity.getString(com.talranex.resources.R.string.str_no_save)).setCancelable(true).setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {

                PictureBottomComponent.this.resetAllItems();

            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        }).show();
    }

    public final void confirmDelete() {
        new MessageDialog.Builder(activity).setCancelable(false).setCanceledOnTouchOutside(false).setTitle(com.talranex.resources.R.string.str_delete).setMessage(com.talranex.resources.R.string.str_del_preview_message).setConfirm(com.talranex.resources.R.string.str_sure).setCancel(activity.getString(com.talranex.resources.R.string.str_cancel)).setCancelable(true).setListener(new MessageDialog.OnListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onConfirm(BaseDialog dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Every checked item is removed, so no checked item remains and the count
                    // passed to updateSelectionUi below is 0, which dims the action buttons.
                    galleryList.removeIf(GalleryModel::isChecked);
                } else {
                    Iterator<GalleryModel> iterator = galleryList.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isChecked()) {
                            iterator.remove();
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                PictureBottomComponent.this.updateSelectionUi(PictureBottomComponent.this.countSelected());

            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        }).show();
    }


    // ----- Helper accessors -----
    public static int selectedCountOf(PictureBottomComponent c) {
        // These static accessors each forward to the instance member of the same meaning, for
        // callers that hold only a reference to the component.
        return c.countSelected();
    }

    public static List<GalleryModel> selectedModelsOf(PictureBottomComponent c) {
        return c.getCheckedModels();
    }

    public static List<GalleryModel> galleryListOf(PictureBottomComponent c) {
        return c.galleryList;
    }

    public static GalleryBatchAdapter adapterOf(PictureBottomComponent c) {
        return c.adapter;
    }

    public static void refreshSelection(PictureBottomComponent c, int count) {
        c.updateSelectionUi(count);
    }

    public static void resetAllItemsOf(PictureBottomComponent c) {
        c.resetAllItems();
    }

    public static void callStartEdit(PictureBottomComponent c) {
        c.startEdit();
    }

    public static BaseActivity activityOf(PictureBottomComponent c) {
        return c.activity;
    }

    public static void forwardBitmapLoaded(PictureBottomComponent c,
                                            List<Bitmap> modifiedList,
                                            int index,
                                            AtomicInteger processedCount,
                                            int totalSize,
                                            List<GalleryModel> sourceList,
                                            Bitmap bitmap) {
        // Arguments keep the same order as onBitmapLoaded.
        c.onBitmapLoaded(modifiedList, index, processedCount, totalSize, sourceList, bitmap);
    }

    public final void applyRatioIfChecked(GalleryModel selectedPictureItem) {
        if (selectedPictureItem.isChecked()) {
            applyRatioToModel(selectedPictureItem);
        }
    }

    public final void applyRatioToModel(GalleryModel selectedPictureItem) {
        String operatePath = selectedPictureItem.getOperatePath();
        // Builds a bitmap from the current operate path through DeviceImageLoader and saves it.
        // The operate path moves to the saved file only if that file exists, and the source path
        // is never changed.
        Bitmap bitmap = DeviceImageLoader.getInstance().getPictureOperateBitmapFromRatio(activity, operatePath, 90);
        File file = DeviceImageLoader.getInstance().savePictureOperateBitmap(activity, bitmap);
        if (file != null && file.exists()) {
            selectedPictureItem.setOperatePath(file.getAbsolutePath());
        }
    }

    @NonNull
    @WorkerThread
    public static List<Bitmap> buildSelectedBitmaps(@NonNull Context context, @NonNull List<GalleryModel> galleries) {
        List<Bitmap> bitmapArrayList = new ArrayList<>();
        // Unchecked models are skipped and failed decodes dropped, so the result can be shorter
        // than the input and misaligned with it: with three checked items where the second fails,
        // the list holds the first and third bitmaps.
        for (GalleryModel item : galleries) {
            if (!item.isChecked()) {
                continue;
            }
            Bitmap bitmap = decodeGalleryBitmap(context, item);
            if (bitmap != null) {
                bitmapArrayList.add(bitmap);
            }
        }
        return bitmapArrayList;
    }

    @Nullable                       // this method is called from worker thread loader
    @WorkerThread
    public static Bitmap decodeGalleryBitmap(@NonNull Context context, @NonNull GalleryModel item) {
        String path = item.getOperatePath();

        // A null or empty operate path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        int targetWidth = ScreenUtils.getScreenWidth(context);
        int targetHeight = ScreenUtils.getScreenHeight(context);

        try {
            //todo 三星特殊处理
            if (DeviceChecker.is三星()) {
                int degree = ExifHelper.getExifOrientation(path);
                // In the DeviceChecker.is三星() branch, a positive EXIF orientation swaps the
                // requested width and height so the rotated result matches the screen. On a 1080
                // by 2340 screen with degree 90, the decode requests 2340 by 1080 and the bitmap
                // is then rotated by 90.
                int decodeWidth = degree > 0 ? targetHeight : targetWidth;
                int decodeHeight = degree > 0 ? targetWidth : targetHeight;
                Bitmap bitmap = ImageUtils.getBitmap(path, decodeWidth, decodeHeight);
                if (degree > 0) {
                    bitmap = BitmapRotator.rotateBitmapByDegree(bitmap, degree, true);
                }
                return bitmap;
            }

            return ImageUtils.getBitmap(path, targetWidth, targetHeight);

        } catch (Throwable error) {
            // Any Throwable, including an out-of-memory error, is logged and turned into null, so
            // one bad file is dropped rather than ending the batch.
            Logger.e("decodeGalleryBitmap error, path=" + path, error);
            return null;
        }
    }


    public final void onBitmapLoaded(
            List<Bitmap> modifiedList,
            int index,
            AtomicInteger processedCount,
            int totalSize,
            List<GalleryModel> sourceList,
            Bitmap bitmap) {
        // A null bitmap leaves its slot null but still counts as processed, so the batch completes
        // even when a load fails.
        if (bitmap != null) {
            modifiedList.set(index, bitmap);
        }

        // incrementAndGet hands out each value once, so exactly one callback sees the total and
        // starts the save thread; with count 2, the second callback to arrive starts it.
        if (processedCount.incrementAndGet() == totalSize) {
            new Thread(() -> saveEditedBitmaps(totalSize, modifiedList, sourceList)).start();
        }
    }


    /**
     * The join point for tidyItem, built on the first call and reused; volatile so the
     * double-checked lock below sees a fully built object.
     */
    private volatile aop.AopJoinPoint tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "tidyItem")
    public void tidyItem() {
        // The double-checked lock on this instance creates only one join point even when first
        // calls overlap. It is set up with the body method's name and TidyItemInvoker, and each
        // call then runs joinPointExecute with no arguments.
        if (tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOPField == null) {
            synchronized (this) {
                if (tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.TidyItemInvoker", PictureBottomComponent.class, "tidyItem", "tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.TidyItemInvoker(), false);
                    tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOPField = joinPoint;
                }
            }
        }
        tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOP")
    public void tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOP() {
        List<GalleryModel> selectedItemList = getCheckedModels();
        Intent intentAdjust = new Intent(activity, PDFAdjustActivity.class);
        Logger.d("pageList:" + selectedItemList.size());
        // The total goes under "pdf_bitmap_size" and each bitmap under "pdf_bitmap_key" + i, with
        // i counting from 0 in checked order; onActivityResult reads paths back with the same key
        // pattern.
        intentAdjust.putExtra("pdf_bitmap_size", selectedItemList.size());
        Bundle bundle = new Bundle();
        int i = 0;
        for (GalleryModel item : selectedItemList) {
            if (!item.isChecked()) {
                continue;
            }
            String pictureItemPath = item.getOperatePath();
            Bitmap bitmap;
            if (DeviceChecker.is三星()) {
                // todo 三星处理方向问题后面提出来
                int degree = ExifHelper.getExifOrientation(pictureItemPath);
                Date modificationDate = ExifHelper.getExifDateTime(pictureItemPath);
                Logger.d("本地图片路径 path:" + pictureItemPath + "degree:" + degree + "dateTime:" + DateUtils2.formatMills(modificationDate == null ? 0 : modificationDate.getTime()) + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(pictureItemPath))));

                // As in decodeGalleryBitmap, a positive EXIF degree decodes at swapped screen
                // dimensions and then rotates, so the bitmap ends up in screen orientation.
                if (degree > 0) {
                    int destWidth = ScreenUtils.getScreenHeight(activity);
                    int destHeight = ScreenUtils.getScreenWidth(activity);
                    bitmap = ImageUtils.getBitmap(pictureItemPath, destWidth, destHeight);
                    bitmap = BitmapRotator.rotateBitmapByDegree(bitmap, degree, true);
                } else {
                    bitmap = ImageUtils.getBitmap(pictureItemPath, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
                }
            } else {
                bitmap = ImageUtils.getBitmap(pictureItemPath, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            }

            // i advances only when a bitmap is stored, so the keys stay contiguous from 0.
            bundle.putBinder("pdf_bitmap_key" + i, new BitmapBinder(bitmap));
            i++;
        }
        intentAdjust.putExtras(bundle);
        openUI(intentAdjust);
    }


    private volatile aop.AopJoinPoint openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openUI")
    public void openUI(Intent intentAdjust) {
        // Same lazy double-checked setup as tidyItem, but this join point carries the Intent as
        // its single argument.
        if (openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOPField == null) {
            synchronized (this) {
                if (openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.PictureBottomOpenUiInvoker", PictureBottomComponent.class, "openUI", "openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Intent.class});
                    joinPoint.setParamNames(new String[]{"intentAdjust"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.PictureBottomOpenUiInvoker(), false);
                    openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The intent travels in an Object array that matches the argument classes and parameter
        // names set above.
        openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOPField.joinPointExecute(new Object[]{intentAdjust}, null);
    }

    @annotations.AopAnnotation(keepName = "openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOP")
    public void openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOP(Intent intentAdjust) {
        // Closes the ProgressDialogManager dialog, then starts the adjust screen with
        // GalleryMainActivity.RequestCodeAdjust as the request code.
        ProgressDialogManager.getInstance().dismissMessageDialog();
        activity.startActivityForResult(intentAdjust, GalleryMainActivity.RequestCodeAdjust);
    }


}
