/*
 * Lets the user place one picture on a row-by-column grid, adjust it, and send the cropped cells
 * on to a print preview. The layout info in the starting intent sets the grid and the picture
 * path. The picture loads asynchronously and is handed to the grid view on the UI thread. The
 * action bar branches to the layout picker, the picture editor, the gallery, rotate and reset; the
 * layout and editor replies come back through launchers registered at creation. Saving crops the
 * grid, writes the results as numbered JPEGs to a fresh folder, reads them back in name order and
 * opens the preview with their paths, while mGalleryModel holds the source path and the working
 * path shared by replace, edit and reset.
 */
package com.galnotra.android.edit.ui.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.GalleryModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.picture.CombinedLayoutInfo;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.widget.CombinedEditActionLayout;
import com.galnotra.android.widget.GridCropImageView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import log.Logger;

import app.id.IdWorker;

import printer.DeviceManager;

public class CombinedEditActivity extends BaseActivity {

    public static final String INTENT_REPLACE_LAYOUT = "intent_replace_layout";
    /**
     * Request code passed to the gallery picker and matched in onActivityResult to recognise the
     * picked-picture reply.
     */
    public static final int ALBUM = 364001;

    private ActivityResultLauncher<Intent> resetLayoutLauncher;
    private ActivityResultLauncher<Intent> editActivityLauncher;
    private ActivityResultLauncher<Intent> printLauncher;

    /**
     * Bitmap currently shown in the grid view; changeMainBitmap compares against it so the same
     * instance is not applied twice.
     */
    private Bitmap mMainBitmap;

    private CombinedEditActionLayout mActionLayout;
    private ImageView mPaperBgImg;
    private GridCropImageView mCustomImageView;

    private CombinedLayoutInfo mLayoutInfo;
    private GalleryModel mGalleryModel;
    /**
     * Set when an edited picture comes back from the editor and cleared by reset; together with
     * the grid view's own edit flag it decides whether back asks for confirmation.
     */
    private boolean mUserEdited = false;

    /**
     * Built on first use in showCancelDialog and reused after that.
     */
    private CoolDialog mCancelDialog;

    private PaperInfo mPaperInfo;

    public static void start(BaseActivity activity, CombinedLayoutInfo layoutInfo,String className) {
        activity.startActivity(createIntent(activity, layoutInfo,className));
    }

    /**
     * The layout info goes under the same key that initView reads, and the caller's class name
     * travels alongside it as a second extra.
     */
    public static Intent createIntent(BaseActivity activity, CombinedLayoutInfo layoutInfo,String className){
        Intent intent =new Intent(activity, CombinedEditActivity.class);
        intent.putExtra("intent_layout_info", layoutInfo);
        intent.putExtra("intent_from",className);
        return intent;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_combined_edit;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_picture_save;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_combined_print);
    }

    @Override
    public void initView() {
        mPaperBgImg = findViewById(com.talranex.app.common.R.id.act_combined_preview_bg_img);
        mCustomImageView = findViewById(com.talranex.app.common.R.id.act_combined_preview_img);
        mActionLayout = findViewById(com.talranex.app.common.R.id.act_combined_action_layout);

        // Without the layout extra nothing is loaded and no listeners are set, so the action bar
        // does nothing.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_layout_info")){
                // The loading dialog opened here is closed by changeMainBitmap once the picture
                // has been decoded.
                showMessageDialog();
                CombinedLayoutInfo combinedLayoutInfo = intent.getParcelableExtra("intent_layout_info");
                if (combinedLayoutInfo != null) {
                    mLayoutInfo = combinedLayoutInfo;
                    String picturePath = combinedLayoutInfo.getPicturePath();
                    // Source and working path start out equal; edits later move only the working
                    // path, and reset copies the source back into it.
                    mGalleryModel = new GalleryModel.Builder().isChecked(false).sourcePath(picturePath).operatePath(picturePath).build();
                    // The grid is configured here, before the asynchronous load below delivers the
                    // bitmap.
                    mCustomImageView.setGrid(combinedLayoutInfo.getRow(), combinedLayoutInfo.getColumn(), combinedLayoutInfo.getShowWidth(),combinedLayoutInfo.getShowHeight());

                    initPaperInfo();
                    initBitmap(picturePath);
                    initListener();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Launchers are registered in onCreate because AndroidX requires registerForActivityResult
        // to be called before the activity reaches the started state; registering later throws.
        initLauncher();
    }

    @Override
    public void onHandleBackEvent() {
        // Edits from the external editor set mUserEdited, and changes made inside the grid are
        // reported by isEdited; either one brings up the discard confirmation.
        if (mUserEdited || mCustomImageView.isEdited()){
            showCancelDialog();
        }else {
            finish();
        }
    }

    @Override
    public void onHandleRightEvent() {
        doSaveAction();
    }

    private void initListener(){
        // Each of the five bar actions maps to one do… method of this class.
        mActionLayout.setCallBack(new CombinedEditActionLayout.OnEditActionCallBack() {
            @Override
            public void onEditAction() {
                doEditAction();
            }

            @Override
            public void onLayoutAction() {
                doLayoutAction();
            }

            @Override
            public void onReplaceAction() {
                doReplaceAction();
            }

            @Override
            public void onResetAction() {
                doResetAction();
            }

            @Override
            public void onRotateAction() {
                doRotateAction();
            }

        });
    }

    private void doLayoutAction(){
        // The current layout goes to the picker. Its reply arrives in resetLayoutLauncher, which
        // replaces mLayoutInfo and re-grids the view without reloading the picture.
        Intent intent = CombinedLayoutActivity.createIntent(mContext, mLayoutInfo);
        resetLayoutLauncher.launch(intent);
    }

    private void doResetAction(){
        showResetDialog();
    }

    private void doRotateAction(){
        mCustomImageView.rotate90();
    }

    private void doReplaceAction(){
        openGalleryAction();
    }

    private void doEditAction(){
        // Only the visible area is sent, as a single bitmap that is cached and referenced by id,
        // so no bitmap travels in the intent; the editor's answer is handled by handlePictureData.
        showMessageDialog();
        Bitmap bitmap = mCustomImageView.cropVisibleArea();
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(bitmap);
        BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, bitmaps, imageIds -> {
            dismissMessageDialog();
            Intent intent = new Intent(mContext, EditPictureActivity.class);
            intent.putStringArrayListExtra("bitmap_id_list", imageIds);
            editActivityLauncher.launch(intent);
        });
    }

    private void doSaveAction(){
        getAllBitmap();
    }

    private void getAllBitmap(){
        // Crops asynchronously and reports through the callback; onStart opens the loading dialog,
        // which openPrintUI or the failure branches close again.
        mCustomImageView.cropAsync(new GridCropImageView.GridCropCallback() {
            @Override
            public void onStart(int totalCount) {
                showMessageDialog();
            }

            @Override
            public void onProgress(int index, GridCropImageView.GridCropResult result) {}

            @Override
            public void onComplete(List<GridCropImageView.GridCropResult> results) {
                if (results != null && results.size() > 0) {
                    Logger.d("组合打印输出了 " + results.size() + " 组bitmap ");

                    List<File> files = new ArrayList<>();
                    // IdWorker seeded with 1 supplies the suffix appended to each file name.
                    IdWorker idWorker = new IdWorker(1L);
                    long timeStamp = System.currentTimeMillis();
                    // A new folder named by the current millisecond keeps files from earlier saves
                    // out of the listing below, unless two saves fall in the same millisecond.
                    String saveFileDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + timeStamp);
                    for (int i = 0; i < results.size(); i++) {
                        // Cells whose crop produced no bitmap are skipped, so the file count can
                        // be lower than results.size().
                        if (results.get(i).bitmap != null){
                            // Adding 10000 gives every index below 90000 the same five-digit
                            // width, so name order equals cell order: cells 2 and 10 become 10002
                            // and 10010, whereas unpadded 2 and 10 would sort 10 first.
                            String fileName = "combined_picture_process_" + (10000 + i) + "_" + idWorker.generate()+ ".jpg";
                            BitmapUtils.saveBitmapJPEG(results.get(i).bitmap, fileName, saveFileDirPath);
                        }
                    }

                    // The files are read back from disk without recursing into subfolders. Only
                    // the extensions listed here are collected, so the set matches the JPEGs just
                    // written; sorted by name, they come in the cells' order.
                    Collection<File> listFiles = FileUtils.listFiles(new File(saveFileDirPath), new String[]{"png", "jpg", "jpeg"}, false);
                    files.addAll(listFiles);
                    Collections.sort(files);
                    openPrintUI(files);
                }else {
                    // A null or empty result only closes the loading dialog, and nothing is
                    // opened.
                    dismissMessageDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                dismissMessageDialog();
            }
        });
    }

    private void openGalleryAction() {
        // Opens the picker with ALBUM as the request code; the answer comes back through
        // onActivityResult rather than through a launcher.
        ImageHelper.getDefault(mContext).openGalleryFormPicture(mContext, ALBUM, 1, true, HomeMenuType.Combined_Print);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies and replies without data are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == ALBUM){
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                // The loading dialog is closed by changeMainBitmap after the picked picture has
                // been compressed and decoded.
                showMessageDialog(com.talranex.resources.R.string.loading);
                processPicture(ImagePickResults.obtainSelectPathResult(data));
            }
        }
    }

    private void changeMainBitmap(Bitmap bitmap) {
        // The dialog is closed first, even when bitmap is null, so a null result does not leave it
        // open.
        dismissMessageDialog();
        if (bitmap == null){
            return;
        }
        // Posted to the UI thread because the caller may be a load callback or the
        // IOThread-annotated processPicture path.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops once the activity is going away, and does not hand the view a bitmap it
                // already shows.
                if (isFinishing() || isDestroyed()
                        || (mMainBitmap != null && mMainBitmap == bitmap)){
                    return;
                }

                if (mMainBitmap != null && mMainBitmap != bitmap) {
                    mMainBitmap.isRecycled();
                }

                mMainBitmap = bitmap;
                if (null != mCustomImageView) {
                    mCustomImageView.setBitmap(mMainBitmap);
                }
            }
        });
    }

    /**
     * Join point for processPicture, built once and cached; the volatile field and the second null
     * check inside the lock mean concurrent first calls create only one.
     */
    private volatile aop.AopJoinPoint processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    public void processPicture(List<String> data) {
        // processPicture holds no work itself: it routes the call through the join point, which is
        // given ProcessPictureEditInvoker and the name of the companion method below that holds
        // the body.
        if (processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.ProcessPictureEditInvoker", CombinedEditActivity.class, "processPicture", "processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"data"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.ProcessPictureEditInvoker(), false);
                    processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField = joinPoint;
                }
            }
        }
        processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField.joinPointExecute(new Object[]{data}, null);
    }

    @annotations.AopAnnotation(keepName = "processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP")
    public void processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP(List<String> data) {
        // Compresses the picked files with 1920 and 1280 as arguments and uses only the first
        // result; a null or empty result leaves the current picture in place.
        List<String> compressOriginal = ImageHelper.getDefault(mContext).compressOriginal(data, 1920.0F, 1280.0F);
        if (null != compressOriginal && compressOriginal.size() > 0){
            String sourcePath = compressOriginal.get(0);
            // A replaced picture gets a fresh model whose source and working paths both point at
            // the compressed copy, so reset returns to this picture rather than the one from the
            // intent.
            mGalleryModel = new GalleryModel.Builder().sourcePath(sourcePath).operatePath(sourcePath).index(new IdWorker(1L).generate()).build();
            initBitmap(sourcePath);
        }
    }

    private void initBitmap(String galleryPath){
        // Loads asynchronously and forwards the decoded bitmap to changeMainBitmap.
        ImageLoaderUtils.loadBitmapFromPath(mContext, galleryPath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                changeMainBitmap(resource);
            }
        });
    }

    private void initPaperInfo(){
        // Starts from a default paper, then takes the paper data from the saved item that matches
        // the connected device's name; when there is no such item, paper and template come from
        // the device itself.
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        LabelPaperDB instance = LabelPaperDB.getInstance(mContext);
        LabelPaperListItem labelPaperListItem = instance.labelPaperDB().getLatestItemContainingModelType(DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        if (null != labelPaperListItem) {
            mPaperInfo.conversionTagData(labelPaperListItem);
            mPaperInfo.setTemplate(mPaperInfo.generateAndInitTemplate(mPaperInfo,labelPaperListItem.getImage()));
        }else {
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            mPaperInfo.conversionDevices(devices);
            mPaperInfo.buildTemplate(devices,mPaperInfo);
        }
    }

    private String saveOriginPicture(Bitmap bitmapResult, String fileName){
        // Returns only the file name; handlePictureData rebuilds the full path with the same
        // EditorPictureCache folder, so both places must use one folder name.
        String operateName = fileName +".jpg";
        Logger.d("bitmapResult:"+bitmapResult.isRecycled());
        Logger.d("saveOriginPicture:"+operateName);
        String filePathAbsoluteWithFileName = UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + operateName;
        BitmapUtils.saveImage(filePathAbsoluteWithFileName, bitmapResult, FilenameUtils.getExtension(""));
        return operateName;
    }

    private void initLauncher(){
        resetLayoutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK reply that carries new layout info changes the grid; the loaded
                // picture is kept.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    if (data.hasExtra("intent_layout_info")) {
                        CombinedLayoutInfo combinedLayoutInfo = data.getParcelableExtra("intent_layout_info");
                        if (combinedLayoutInfo != null) {
                            mLayoutInfo = combinedLayoutInfo;
                            mCustomImageView.setGrid(combinedLayoutInfo.getRow(),combinedLayoutInfo.getColumn(),combinedLayoutInfo.getShowWidth(),combinedLayoutInfo.getShowHeight());
                        }
                    }
                }
            }
        });

        editActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // An OK reply with data hands its bitmap id list to handlePictureData.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    handlePictureData(data);
                }
            }
        });

        printLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                result.getResultCode();
            }
        });
    }

    private void handlePictureData(Intent data) {
        // Expects the editor to return ids under the same key that doEditAction sent.
        ArrayList<String> imageIds = data.getStringArrayListExtra("bitmap_id_list");
        // Pre-filled with nulls, one per id, so each asynchronous load writes into its own slot
        // and the ids keep their order whatever order the loads finish in.
        List<Bitmap> bitmapList = new ArrayList<>(Collections.nCopies(imageIds.size(), (Bitmap) null));
        // Counts finished loads across callbacks, and only the callback that brings the count up
        // to the id total processes the batch. With two ids, the first callback sees 1 and takes
        // the else branch, and the second sees 2 and saves.
        AtomicInteger processedCount = new AtomicInteger(0);
        if (!imageIds.isEmpty()) {
            showMessageDialog();
            // Marked as edited as soon as a non-empty reply arrives, before any load finishes.
            mUserEdited = true;
            for (int i = 0; i < imageIds.size(); i++) {
                int finalI = i;
                BitmapCacheHelper.loadBitmap(this, imageIds.get(i), bitmap -> {
                    if (null != bitmap){
                        bitmapList.set(finalI, bitmap);
                    }

                    if (processedCount.incrementAndGet() == imageIds.size()){
                        IdWorker idWorker = new IdWorker(1L);
                        for (Bitmap bitmapResult : bitmapList) {
                            // A slot that is still null means its load returned no bitmap; it is
                            // skipped and only closes the dialog.
                            if (bitmapResult == null) {
                                runOnUiThread(() -> dismissMessageDialog());
                                continue;
                            }
                            // Each bitmap is written to the cache folder under a generated name;
                            // then, on the UI thread, the working path moves to that file and the
                            // picture is reloaded, so with several ids the working path ends at
                            // the last file.
                            String fileName = saveOriginPicture(bitmapResult, idWorker.generate() + "_operatePicture");
                            runOnUiThread(() -> {
                                String filePath = UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + fileName;
                                mGalleryModel.setOperatePath(filePath);
                                initBitmap(filePath);
                                dismissMessageDialog();
                            });
                        }
                    }else {
                        dismissMessageDialog();
                    }
                });
            }
        }
    }

    private void showCancelDialog(){
        if (mCancelDialog == null){
            mCancelDialog = new CoolDialog.Builder(mContext)
                    .setMessage(getString(com.talranex.resources.R.string.str_combined_edit_cancel_tip))
                    .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> dialog.dismiss())
                    .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                        dialog.dismiss();
                        // Confirming drops the edits and closes the screen.
                        finish();
                    })
                    .build();
            // Tapping outside does not close the dialog.
            mCancelDialog.setCanceledOnTouchOutside(false);
        }

        mCancelDialog.show();
    }

    private void showResetDialog(){
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_reset_pdf_title)
                .setMessage(com.talranex.resources.R.string.str_reset_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel)).setCancelable(true).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showMessageDialog();
                        if (null != mCustomImageView){
                            // Resets the grid view's own state, then reloads the untouched source
                            // so that changes from the editor are dropped as well.
                            mCustomImageView.resetToInitialState();
                        }
                        if (mGalleryModel != null) {
                            String sourcePath = mGalleryModel.getSourcePath();
                            Logger.d("index:" + mGalleryModel.getIndex() +
                                    "原图地址:" + mGalleryModel.getSourcePath() +
                                    "处理后的地址:" + mGalleryModel.getOperatePath());
                            // The working path falls back to the source; setting the source to
                            // itself leaves it unchanged.
                            mGalleryModel.setOperatePath(sourcePath);
                            mGalleryModel.setSourcePath(sourcePath);
                            mGalleryModel.setChecked(false);
                            initBitmap(sourcePath);
                        }
                        // Cleared so that back no longer asks for confirmation unless the grid
                        // reports edits.
                        mUserEdited = false;
                        dismissMessageDialog();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * Join point for openPrintUI, created once in the same locked, double-checked way as the one
     * for processPicture.
     */
    private volatile aop.AopJoinPoint openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintUI")
    public void openPrintUI(List<File> fileList) {
        // Routes the call through the join point, which is given OpenPrintUIInvoker and the
        // companion method below; the MainThread annotation is carried on this entry method.
        if (openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.OpenPrintUIInvoker", CombinedEditActivity.class, "openPrintUI", "openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"fileList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.OpenPrintUIInvoker(), false);
                    openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOPField.joinPointExecute(new Object[]{fileList}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP")
    public void openPrintUI$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP(List<File> fileList) {
        // Closes the dialog that onStart of the crop callback opened.
        dismissMessageDialog();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            // Entries that are null, or whose file no longer exists, are dropped rather than
            // passed to the preview.
            if (file != null && file.exists()) {
                paths.add(file.getAbsolutePath());
            }
        }
        // The preview receives the paths in sorted cell order and this class's simple name as the
        // caller tag; its reply is delivered to printLauncher.
        Intent intent = GalleryPreviewActivity.createIntent(mContext,paths, CombinedEditActivity.class.getSimpleName());
        printLauncher.launch(intent);
    }
}
