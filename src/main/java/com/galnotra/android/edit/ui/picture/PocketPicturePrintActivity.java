/*
 * Shows a horizontal pager of pictures to print, lets the user add, delete, rotate, reset,
 * batch-edit and single-edit pages, then writes the pages out as JPEG files and opens the print
 * screen with them. Picture paths arrive in the starting intent. initView builds the paper
 * settings, turns the files that exist into GalleryModel pages in pageList, and posts a message
 * whose handler creates the adapter on a later main-looper turn. pageList is the shared state that
 * the actions read and rewrite, each change followed by adapter and index-strip notifications.
 * Results from the picker, the batch editor, the single editor and the print screen come back
 * through onActivityResult and three launchers registered in onCreate. Several methods run their
 * bodies through AOP join points tied to the @IOThread and @MainThread annotations.
 */
package com.galnotra.android.edit.ui.picture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.data.GalleryModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.ArithUtils;
import com.talranex.uitils.StorageUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.common.base.Joiner;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapReader;
import com.galnotra.android.base_lib.print.util.BitmapSaver;
import com.galnotra.android.edit.ui.adapter.PocketPicturePrintAdapter;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.gallery.GalleryMainActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.pdf.ViewPager2IndexComponent;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.umeng.UmengPicterePrintReportUtils;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.web.WebBaseActivity;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.ImagePicker;
import com.galnotra.android.widget.PictureEditActionLayout;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import log.AppLog;
import app.bluetooth.impl.BTPrinterManager;
import printer.DeviceManager;
import printer.PrinterManager;
import app.id.IdWorker;

public class PocketPicturePrintActivity extends BaseActivity {

    /**
     * Request code passed to the gallery picker in doAddNewAction and matched in onActivityResult
     * to tell picker results from other results.
     */
    public static final int ALBUM = 326001;

    private PaperInfo mPaperInfo;
    private LinearLayout mContentLayout;
    private ViewPager2IndexComponent mIndexComponent;
    private ViewPager2 mViewPager;
    private PocketPicturePrintAdapter mAdapter;
    private PictureEditActionLayout mActionLayout;
    /**
     * Pages in display order. The pager position is used directly as an index here, so every add,
     * remove or replace must be followed by the matching adapter notification and an index-strip
     * update.
     */
    private List<GalleryModel> pageList = new ArrayList<>();
    /**
     * Registered in onCreate through initLauncher. They are used by doMultipleAction, openPrintUI
     * and doEditAction, in that order of declaration.
     */
    private ActivityResultLauncher<Intent> multiEditLauncher, printLauncher, editActivityLauncher;
    /**
     * Module tag sent with every report call. It becomes "web_print" when the screen was started
     * from WebBaseActivity.
     */
    private String mModuleType = "photo_print";

    private volatile AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * First paper background chosen in initViewPaperAndAdapter, or empty when the paper has none.
     * It is sent to the print screen as "paper_bg".
     */
    private String mPaperBg;
    /**
     * File sizes of the pictures accepted by decodePicture, joined with ", " for the entry report
     * in initViewPaperAndAdapter.
     */
    private List<Long> longs;


    /**
     * Builds the intent with createIntent and starts this screen without waiting for a result.
     */
    public static void start(BaseActivity mContext, List<String> imageList,String intentFormClassName) {
        Intent intent = createIntent(mContext, imageList,intentFormClassName);
        mContext.startActivity(intent);
    }

    /**
     * imageList must really be an ArrayList, because it is cast to one to fit
     * putStringArrayListExtra. intentFormClassName is compared with WebBaseActivity's simple name
     * in initView to choose the module tag.
     */
    public static Intent createIntent(BaseActivity mContext, List<String> imageList,String intentFormClassName) {
        Intent intent = new Intent(mContext, PocketPicturePrintActivity.class);
        intent.putStringArrayListExtra("intent_image_list", (ArrayList<String>) imageList);
        intent.putExtra("intent_from",intentFormClassName);
        return intent;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_pocket_picture_print;
    }


    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_picture_print);
    }

    @Override
    public void initView() {
        mContentLayout = findViewById(com.talranex.app.common.R.id.act_ppe_contentLayout);
        mIndexComponent = findViewById(com.talranex.app.common.R.id.act_ppe_vp_indexLayout);
        mViewPager = findViewById(com.talranex.app.common.R.id.act_ppe_viewPager);
        mActionLayout = findViewById(com.talranex.app.common.R.id.act_ppe_action_layout);
        // Swiping is turned off, so pages change only through the index strip or through
        // setCurrentItem calls made here.
        mViewPager.setUserInputEnabled(false);
        Intent intent = getIntent();
        // Without the image-list extra nothing is set up: no pages, no adapter, no listeners, and
        // the content layout keeps its layout-file visibility.
        if (intent != null && intent.hasExtra("intent_image_list")) {
            String intentFrom = intent.getStringExtra("intent_from");
            if(intentFrom.equals(WebBaseActivity.class.getSimpleName())){
                mModuleType = "web_print";
            }
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("intent_image_list");
            if (stringArrayListExtra != null) {
                // Paper info must exist before the handler message runs, because
                // initViewPaperAndAdapter reads the template size and backgrounds from mPaperInfo.
                initPaperInfo();
                decodePicture(stringArrayListExtra);
                // The adapter is not built here. It is built by the handler on a later main-looper
                // turn, and that handler also dismisses the loading dialog shown by initPaperInfo
                // and decodePicture.
                Message message = mHandler.obtainMessage();
                mHandler.sendMessage(message);
                mContentLayout.setVisibility(View.VISIBLE);
                initListener();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // registerForActivityResult must be called before the activity is started, so the
        // launchers are created here rather than when an action first needs them.
        initLauncher();
    }

    /**
     * Routes each button of the action layout to its own do...Action method. The callback is
     * attached only after pages exist, which happens at the end of initView.
     */
    private void initListener() {
        mActionLayout.setCallBack(new PictureEditActionLayout.OnEditActionCallBack() {
            @Override
            public void onPrintAction() {
                doPrintAction();
            }

            @Override
            public void onAddNewAction() {
                doAddNewAction();
            }

            @Override
            public void onResetAction() {
                doResetAction();
            }

            @Override
            public void onMultipleAction() {
                doMultipleAction();
            }

            @Override
            public void onDeleteAction() {
                doDeleteAction();
            }

            @Override
            public void onRotateAction() {
                doRotateAction();
            }

            @Override
            public void onEditAction() {
                doEditAction();
            }
        });
    }

    /**
     * Replaces every page with the list returned by the batch editor. The adapter's cached image
     * views are cleared before the full refresh so that no stale page view survives.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void handleMultipleData(Intent data) {
        List<GalleryModel> galleryModels = data.getParcelableArrayListExtra("intent_image_list");
        AppLog.d("批量处理图片返回" + galleryModels.size());
        // An empty result means the user removed every picture, so the screen closes instead of
        // showing an empty pager.
        if (galleryModels.size() == 0) {
            AppLog.w("所有图片全部删除 退出界面");
            finish();
            return;
        }
        int indexItem = mViewPager.getCurrentItem();
        pageList.clear();
        pageList.addAll(galleryModels);
        mAdapter.clearImageViews();
        mAdapter.notifyDataSetChanged();
        mIndexComponent.updateDataList(pageList);
        mViewPager.setOffscreenPageLimit(pageList.size());
        // Keeps the old position where possible. For example, if the user was on index 3 and two
        // pages came back, index 3 is clamped to 1, the last page.
        if (indexItem >= pageList.size()) {
            indexItem = pageList.size() - 1;
        }
        mIndexComponent.selectPaperItem(indexItem);
    }

    /**
     * Takes the bitmap ids returned by the single-picture editor, loads each bitmap through
     * BitmapCacheHelper, and only after the last load callback saves the results and points the
     * current page at them. Slots keep the order of the ids because each callback writes to its
     * own index.
     */
    private void handlePictureData(Intent data) {
        ArrayList<String> list = data.getStringArrayListExtra("bitmap_id_list");
        // Pre-filled with nulls so that callbacks finishing out of order can set their slot by
        // index. A failed load leaves its slot null.
        final List<Bitmap> bitmapList = new ArrayList<>(Collections.nCopies(list.size(), (Bitmap) null));
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        if (!list.isEmpty()) {
            showMessageDialog();
            for (int i = 0; i < list.size(); i++) {
                final int index = i;
                BitmapCacheHelper.loadBitmap(this, list.get(i), bitmap -> {
                    if (bitmap != null) {
                        bitmapList.set(index, bitmap);
                    }
                    // The counter counts every callback, including failed ones, so this branch
                    // runs once, when the last bitmap has reported.
                    if (atomicInteger.incrementAndGet() == list.size()) {
                        IdWorker idGenerator = new IdWorker(1L);
                        //在加载完成后处理加载的图片列表
                        for (Bitmap bitmapResult : bitmapList) {
                            // Null slots are loads that failed. They are skipped, and the loading
                            // dialog is closed for them.
                            if (bitmapResult == null) {
                                runOnUiThread(() -> dismissMessageDialog());
                                continue;
                            }
                            long id = idGenerator.generate();
                            // The same bitmap is saved twice under one generated id, with
                            // "_destination" and "_source" suffixes, giving the page separate
                            // operate and source files. defaultPath is left alone, so reset can
                            // still restore the picture first chosen.
                            String destinationFileName = saveOriginPicture(bitmapResult, id + "_destination");
                            String sourceFileName = saveOriginPicture(bitmapResult, id + "_source");
                            AppLog.d("destinationFileName:" + destinationFileName);
                            // Each saved bitmap updates whichever page is current when this runs.
                            // With several bitmaps, each update replaces the one before, and the
                            // last one wins.
                            runOnUiThread(() -> {
                                String destinationPath = UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + destinationFileName;
                                String sourcePath = UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + sourceFileName;
                                int currentItem = mViewPager.getCurrentItem();
                                GalleryModel galleryModel = pageList.get(currentItem);
                                galleryModel.setOperatePath(destinationPath);
                                galleryModel.setSourcePath(sourcePath);
                                pageList.set(currentItem, galleryModel);
                                mAdapter.notifyItemChanged(currentItem);
                                dismissMessageDialog();
                            });
                        }
                    } else {
                        // Runs for every callback except the last, so the loading dialog is closed
                        // as soon as the first bitmap reports.
                        dismissMessageDialog();
                    }
                });
            }
        }
    }

    private void initLauncher() {
        multiEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            handleMultipleData(result.getData());
                        }
                    }
                }
        );
        editActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            handlePictureData(result.getData());
                        }
                    }
                }
        );
        // When printing succeeds, the print screen's result is passed on as this screen's result,
        // tagged with extra_result_type 1. The screen itself stays open.
        printLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            result.getData().putExtra("extra_result_type", 1);
                            setResult(RESULT_OK, result.getData());
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. Cancelled picks and empty results are
        // ignored without closing the dialog or changing pages.
        if (Activity.RESULT_OK != resultCode) return;
        if (data == null) return;
        if (requestCode == ALBUM) {
            // The picker returns file paths. The loading dialog shown here is closed by the
            // addNewPicture body once the new pages are inserted.
            List<String> pictureResult = ImagePicker.obtainSelectPathResult(data);
            if (pictureResult.size() > 0) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                processPicture(pictureResult);
            }
        }
    }

    /**
     * Join point for processPicture, created on first call and reused after that.
     */
    private volatile aop.AopJoinPoint processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    private void processPicture(List<String> pictureResult) {
        if (processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.PocketPicturePrintActivityProcessPictureInvoker", PocketPicturePrintActivity.class, "processPicture", "processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"pictureResult"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.PocketPicturePrintActivityProcessPictureInvoker(), false);
                    processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField = joinPoint;
                }
            }
        }
        processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField.joinPointExecute(new Object[]{pictureResult}, null);
    }

    @annotations.AopAnnotation(keepName = "processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP")
    public void processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP(List<String> pictureResult) {
        // Compresses the picked originals, passing the limits 1920 and 1280, and hands the new
        // file paths to addNewPicture, which is marked @MainThread because it touches views.
        List<String> newFileList = ImageHelper.getDefault(mContext).compressOriginal(pictureResult, 1920.0F, 1280.0F);
        addNewPicture(newFileList);
    }

    private volatile aop.AopJoinPoint addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "addNewPicture")
    private void addNewPicture(List<String> pictureResult) {
        if (addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField == null) {
            synchronized (this) {
                if (addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.AddNewPictureInvoker", PocketPicturePrintActivity.class, "addNewPicture", "addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"pictureResult"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.AddNewPictureInvoker(), false);
                    addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField = joinPoint;
                }
            }
        }
        addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField.joinPointExecute(new Object[]{pictureResult}, null);
    }

    /**
     * Appends one page per compressed file, notifies the adapter for each new position, and jumps
     * to the last page. Each model uses the same path for its default, source and operate paths,
     * so a later reset returns to this compressed file.
     */
    @annotations.AopAnnotation(keepName = "addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP")
    public void addNewPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP(List<String> pictureResult) {
        dismissMessageDialog();
        List<Long> longs = new ArrayList<>();
        // Taken before the loop so the insert notifications cover exactly the new positions. For
        // example, 3 existing pages plus 2 new ones notify positions 3 and 4.
        int startPosition = pageList.size();
        for (int i = 0; i < pictureResult.size(); i++) {
            String path = pictureResult.get(i);
            long sizeOfDirectory = FileUtils.sizeOf(new File(path));
            longs.add(sizeOfDirectory);
            GalleryModel model = new GalleryModel.Builder().defaultPath(path).sourcePath(path).operatePath(path).index(new IdWorker(1L).generate()).build();
            pageList.add(model);
        }
        int endPosition = pageList.size();
        for (int i = startPosition; i < endPosition; i++) {
            mAdapter.notifyItemInserted(i);
        }
        mIndexComponent.updateDataList(pageList);
        mViewPager.setOffscreenPageLimit(pageList.size());
        mViewPager.setCurrentItem(pageList.size() - 1);
        // Reports the sizes of the added files with the same 0 flag that the entry report uses.
        // The local longs list shadows the field, so the entry-time sizes stay unchanged.
        if (!longs.isEmpty()) {
            String sizes = Joiner.on(", ").join(longs);
            UmengPicterePrintReportUtils.getInstance().photoExitRecordFile(0, sizes, mModuleType);
        }
    }

    /**
     * Sends only the current page to the single-picture editor. BitmapCacheHelper turns the page
     * into cached bitmap ids, and the editor's result comes back through editActivityLauncher to
     * handlePictureData.
     */
    private void doEditAction() {
        showMessageDialog();
        List<GalleryModel> pageLists = new ArrayList<>();
        if (pageList != null && !pageList.isEmpty()) {
            int currentIndex = mViewPager.getCurrentItem();
            if (currentIndex >= 0 && currentIndex < pageList.size()) {
                pageLists.add(pageList.get(currentIndex));
            }
        }
        if (pageLists.size() > 0) {
            BitmapCacheHelper.loadBitmapsAndGenerateIds(mContext, pageLists, bitmapIds -> {
                dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                intent.putStringArrayListExtra("bitmap_id_list", bitmapIds);
                editActivityLauncher.launch(intent);
            });
        }
    }

    /**
     * Writes the bitmap as "<name>.jpg" under the EditorPictureCache directory and returns only
     * the file name. Callers rebuild the full path from the same directory.
     */
    private String saveOriginPicture(Bitmap bitmapResult, String destinationFileName) {
        String fileName = destinationFileName + ".jpg";
        AppLog.d("bitmapResult:" + bitmapResult.isRecycled());
        AppLog.d("saveOriginPicture:" + fileName);
        BitmapUtils.saveImage(UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + fileName, bitmapResult, FilenameUtils.getExtension(""));
        return fileName;
    }

    /**
     * Builds the initial pages from the intent paths. Paths whose file does not exist are skipped,
     * so the page count can be lower than the number of paths passed in.
     */
    private void decodePicture(List<String> list) {
        showMessageDialog();
        longs = new ArrayList<>();
        // One generator is shared by the whole loop, and each page's index comes from its generate
        // call.
        IdWorker idGenerator = new IdWorker(1L);
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            File file = new File(path);
            if (file.exists()) {
                long sizeOfDirectory = FileUtils.sizeOf(new File(path));
                longs.add(sizeOfDirectory);
                GalleryModel model = new GalleryModel.Builder().isChecked(false).sourcePath(path).operatePath(path).defaultPath(path).index(idGenerator.generate()).build();
                pageList.add(model);
            }
        }
        // Enables or disables the action buttons for the new page count.
        handlePictureCount();
    }

    /**
     * Sends every page to the batch editor as parcelables. Its result replaces pageList in
     * handleMultipleData.
     */
    private void doMultipleAction() {
        Intent intent = new Intent(mContext, GalleryMainActivity.class);
        List<Parcelable> parcelables = new ArrayList<>(pageList);
        intent.putParcelableArrayListExtra("intent_image_list", (ArrayList<? extends Parcelable>) parcelables);
        multiEditLauncher.launch(intent);
    }

    /**
     * The delete report is sent as soon as the button is pressed, before the user confirms or
     * cancels.
     */
    private void doDeleteAction() {
        UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Delete, 0, mModuleType);
        showDeleteDialog();
    }

    private void doResetAction() {
        showResetDialog();
    }

    /**
     * Rotates the current page by 90 degrees from its operate path, saves the result as a new
     * file, and points both operate and source paths at it. This runs on the calling thread,
     * between showing and dismissing the dialog.
     */
    private void doRotateAction() {
        atomicInteger = new AtomicInteger(0);
        showMessageDialog();
        int currentItemPosition = mViewPager.getCurrentItem();
        GalleryModel model = pageList.get(currentItemPosition);
        Bitmap scaleDisplayBitmap = DeviceImageLoader.getInstance().getPictureOperateBitmapFromRatio(mContext, model.getOperatePath(), 90);
        File file = DeviceImageLoader.getInstance().savePictureOperateBitmap(mContext, scaleDisplayBitmap);
        // If the save fails, the page is left unchanged. defaultPath is never touched here, so
        // reset still restores the picture first chosen.
        if (file != null && file.exists()) {
            model.setOperatePath(file.getAbsolutePath());
            model.setSourcePath(file.getAbsolutePath());
            pageList.set(currentItemPosition, model);
            mAdapter.notifyItemChanged(currentItemPosition);
        }
        dismissMessageDialog();
        UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Rotate, 0, mModuleType);
    }


    // 创建一个 Handler 处理器
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            initViewPaperAndAdapter();
        }
    };


    /**
     * Sizes the page template to fit the pager. The side that limits the fit is set to
     * MATCH_PARENT and the other side is derived from dimensionRatio.
     */
    private ConstraintLayout.LayoutParams calculateTemplateParams(float tempWidth, float tempHeight) {
        ConstraintLayout.LayoutParams tempParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float viewRatio = 1.0f;
        int viewWidth = mViewPager.getMeasuredWidth();
        int viewHeight = mViewPager.getMeasuredHeight();
        // An unmeasured pager reports 0, and then the view ratio stays at 1.0, which is a square.
        if (viewWidth > 0 && viewHeight > 0) {
            viewRatio = ArithUtils.divide(Integer.valueOf(viewWidth).floatValue(), Integer.valueOf(viewHeight).floatValue(), 4);
        }
        if (tempWidth > 0 && tempHeight > 0) {
            float templateRatio = ArithUtils.divide(tempWidth, tempHeight, 4);
            // For example, a 1000x1500 pager gives about 0.667, and a 600x400 template gives 1.5.
            // Since 1.5 is greater, the template is wider, so the width fills the pager and the
            // height is derived from "h,1.500000:1".
            if (templateRatio > viewRatio) {
                tempParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tempParams.height = 0;
                tempParams.dimensionRatio = String.format(Locale.ROOT, "h,%f:1", templateRatio);
            } else {
                tempParams.width = 0;
                tempParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tempParams.dimensionRatio = String.format(Locale.ROOT, "w,%f:1", templateRatio);
            }
        }
        // When either template size is 0 or less, the params stay WRAP_CONTENT on both sides with
        // no ratio.
        return tempParams;
    }

    /**
     * Runs once from the handler. It needs mPaperInfo from initPaperInfo and the pages from
     * decodePicture, and it closes the loading dialog whether or not there were pages.
     */
    private void initViewPaperAndAdapter() {
        if (mViewPager != null && pageList != null && !pageList.isEmpty()) {
            float tempWidth = mPaperInfo.getTempWidth();
            float tempHeight = mPaperInfo.getTempHeight();
            DeviceManager deviceManager = DeviceManager.getInstance(mContext);
            Devices devices = deviceManager.getDevices();
            // Devices whose isPocketCommand returns true use the printer's picture size, converted
            // from millimetres to pixels by ViewContentManager, instead of the paper template
            // size.
            if (devices.isPocketCommand()) {
                int tempWidthmm = devices.getPrintPictureWidth();
                int tempHeightmm = devices.getPrintPictureHeight();
                tempWidth = ViewContentManager.getInstance(mContext).calculatePxValue(tempWidthmm);
                tempHeight = ViewContentManager.getInstance(mContext).calculatePxValue(tempHeightmm);
            }

            ConstraintLayout.LayoutParams templateParams = calculateTemplateParams(tempWidth, tempHeight);
            List<String> paperBgList = mPaperInfo.getPaperBg();
            String mPaperBg = "";
            if (paperBgList != null && !paperBgList.isEmpty()) {
                mPaperBg = paperBgList.get(0);
            }
            this.mPaperBg = mPaperBg;
            mAdapter = new PocketPicturePrintAdapter(mContext, mPaperBg, templateParams, pageList);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            // A limit equal to the page count keeps every page's view in memory instead of letting
            // the pager recycle pages that are off screen.
            mViewPager.setOffscreenPageLimit(pageList.size());
            mIndexComponent.bindViewPaperAndDataList(mViewPager, pageList);
            String sizes = "";
            if (!longs.isEmpty()) {
                sizes = Joiner.on(", ").join(longs);
            }
            // Entry report with flag 0, paired with the flag-1 exit report in onDestroy.
            UmengPicterePrintReportUtils.getInstance().photoExitRecordFile(0, sizes, mModuleType);
        }
        dismissMessageDialog();
    }

    /**
     * Called after decodePicture and after a delete, so the action buttons follow the current
     * number of pages.
     */
    private void handlePictureCount() {
        mActionLayout.updateActionStatusByDataSizes(pageList.size());
    }

    /**
     * Prefers the newest saved label paper whose model type matches the device name. When no such
     * record exists, the paper is built from the device's own settings. This dialog stays open
     * until initViewPaperAndAdapter closes it.
     */
    private void initPaperInfo() {
        showMessageDialog(mContext.getString(com.talranex.resources.R.string.loading));
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        String devicesFullName = devices.getDevicesName();
        LabelPaperListItem listItem = LabelPaperDB.getInstance(mContext).labelPaperDB().getLatestItemContainingModelType(devicesFullName);
        if (listItem != null) {
            paperInfo.conversionTagData(listItem);
            paperInfo.setTemplate(paperInfo.generateAndInitTemplate(paperInfo, listItem.getImage()));
        } else {
            paperInfo.conversionDevices(devices);
            paperInfo.buildTemplate(devices, paperInfo);
        }
        mPaperInfo = paperInfo;
    }

    /**
     * Removes the current page after the delete dialog is confirmed. An index outside the list or
     * a null model leaves everything unchanged.
     */
    private void onDeletePage() {
        int currentIndex = mViewPager.getCurrentItem();
        if (currentIndex >= 0 && currentIndex < pageList.size()) { // 检查索引范围
            GalleryModel galleryModel = pageList.get(currentIndex);
            if (galleryModel == null) return;
            pageList.remove(currentIndex);
            mAdapter.deleteImageViews(galleryModel); // 先删除视图
            mAdapter.notifyItemRemoved(currentIndex); // 再通知适配器数据被移除
            mViewPager.setOffscreenPageLimit(pageList.size());
            mIndexComponent.updateDataList(pageList);
            int indexItem = currentIndex;
            // Deleting the last page moves the selection back one. For example, removing index 2
            // of 3 selects index 1, while removing index 0 of 3 keeps index 0, which is now the
            // former second page.
            if (currentIndex >= pageList.size()) {
                indexItem = pageList.size() - 1;
            }
            mIndexComponent.selectPaperItem(indexItem);
            handlePictureCount();
        }
    }

    /**
     * 显示删除提示
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_delete).setMessage(com.talranex.resources.R.string.str_del_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure).setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(@NonNull BaseDialog dialog) {
                        AppLog.e(mContext.getString(com.talranex.resources.R.string.str_del_page_message));
                        onDeletePage();
                    }

                    @Override
                    public void onCancel(@NonNull BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * 显示恢复原图提示
     */
    private void showResetDialog() {
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_reset_pdf_title).setMessage(com.talranex.resources.R.string.str_reset_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure).setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(@NonNull BaseDialog dialog) {
                        int currentIndex = mViewPager.getCurrentItem();
                        // Guards against a position beyond the list. The adapter's item state is
                        // reset before the paths are restored.
                        if (pageList.size() > currentIndex) {
                            GalleryModel model = pageList.get(currentIndex);
                            mAdapter.resetItemImageStatus(model);
                            if (model != null) {
                                String orgPath = model.getDefaultPath();
                                AppLog.d("index:" + model.getIndex() + "原图地址:" + model.getSourcePath() + "处理后的地址:" + model.getOperatePath());
                                // Restores both working paths from defaultPath, undoing rotations
                                // and edits. Only a newly added page's default path changes, and
                                // that is the compressed copy.
                                model.setOperatePath(orgPath);
                                model.setSourcePath(orgPath);
                                model.setChecked(false);
                                pageList.set(currentIndex, model);
                                mAdapter.notifyItemChanged(currentIndex);
                            }
                        }
                        dismissMessageDialog();
                        UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Reset, 0, mModuleType);
                    }

                    @Override
                    public void onCancel(@NonNull BaseDialog dialog) {

                    }
                }).show();
    }


    /**
     * The number of pictures allowed is the device maximum minus the pages already present. For
     * example, a maximum of 9 with 4 pages lets the picker return at most 5.
     */
    private void doAddNewAction() {
        int maxNumber = DeviceManager.getInstance(mContext).getDevices().getMaxPicturePrintNum();
        UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.add, 0, mModuleType);
        int limitSize = pageList != null ? pageList.size() : 0;
        ImageHelper.getDefault(mContext).openGalleryFormPicture(mContext, ALBUM, maxNumber - limitSize, true, HomeMenuType.Picture_Print);
    }

    /**
     * Turns the pages into JPEG files for printing. The adapter's rendered bitmaps are used when
     * it has any, and otherwise each page's operate file is read back in, then the list goes to
     * openPrintUI.
     */
    private void doPrintAction() {
        showMessageDialog(com.talranex.resources.R.string.loading);
        List<File> fileList = new ArrayList<>();
        List<Bitmap> bitmapList = mAdapter.getBitMapAllImageViews();
        if (bitmapList.size() > 0) {
            IdWorker idGenerator = new IdWorker(1L);
            long timestamp = System.currentTimeMillis();
            // A new timestamped subfolder per print keeps this run's files apart, because the
            // folder is listed afterwards instead of the saved names being kept.
            String tempFilePath = UriFileHelper.dirImageCompressTemp + File.separator + timestamp;
            String filePath = UriFileHelper.getFileDirPath(mContext, tempFilePath);
            for (int i = 0; i < bitmapList.size(); i++) {
                // The 10000 offset gives every counter five digits, so sorting by path keeps page
                // order. For example, page 9 becomes 10009 and sorts before page 10 as 10010,
                // which would not hold for 9 against 10 without the offset.
                BitmapSaver.saveBitmapJPEG(bitmapList.get(i), "original_process_" + (i + 10000) + "_" + idGenerator.generate() + ".jpg", filePath);
            }
            // Lists only the top level of the folder, and only files with png, jpg or jpeg
            // extensions, then sorts them by path.
            fileList.addAll(FileUtils.listFiles(new File(filePath), new String[]{"png", "jpg", "jpeg"}, false));
            Collections.sort(fileList);
        } else {
            for (int i = 0; i < pageList.size(); i++) {
                GalleryModel model = pageList.get(i);
                String filePath = model.getOperatePath();
                AppLog.d(model.toString());
                Bitmap bitmap = BitmapReader.readBitMapARGB_8888(filePath);
                // Pages whose file cannot be decoded are skipped, so the file list can be shorter
                // than the page list.
                if (bitmap != null) {
                    String path = StorageUtils.getSDKRoot(mContext);
                    // Fixed names offset by 1000 are reused on every print, so each run overwrites
                    // the files of the last one in the SDK root.
                    String name = "picture_printer_" + (i + 1000) + ".jpg";
                    String formatFilePath = path + File.separator + name;
                    File formatFile = new File(formatFilePath);
                    BitmapSaver.saveBitmapJPEG(bitmap, name, path);
                    fileList.add(formatFile);
                }
            }
        }
        openPrintUI(fileList);
    }

    private volatile aop.AopJoinPoint openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintUI")
    private void openPrintUI(List<File> fileList) {
        if (openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.PocketPicturePrintActivityOpenPrintUIInvoker", PocketPicturePrintActivity.class, "openPrintUI", "openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"fileList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.PocketPicturePrintActivityOpenPrintUIInvoker(), false);
                    openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOPField.joinPointExecute(new Object[]{fileList}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP")
    public void openPrintUI$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP(List<File> fileList) {
        // Builds the print-screen intent from the paper info and one bundle entry per file, then
        // launches it through printLauncher so the result is passed back in its callback.
        dismissMessageDialog();
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        intent.putExtra("png_type_path", 1);
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", fileList.size());
        intent.putExtra("png_continuous_paper", new PaperTypeGap().getType());
        // Writes "intent_from" a second time, so the print screen receives the preview screen's
        // simple name rather than this class's.
        intent.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        intent.putExtra("paper_bg", mPaperBg);
        intent.putExtra("label_width", mPaperInfo.getPaperWidth());
        intent.putExtra("label_length", mPaperInfo.getPaperLength());
        intent.putExtra("label_gap_value", mPaperInfo.getGap());
        if (mPaperInfo != null) {
            intent.putExtra("editor_paper_info", mPaperInfo);
        }
        intent.putExtra("label_paper_selected_index", false);
        Bundle bitmaps = new Bundle();
        for (int index = 0; index < fileList.size(); index++) {
            bitmaps.putString("pdf_bitmap_key" + index, fileList.get(index).getAbsolutePath());
            // Every page gets the paper length, cast to int and so truncated, as its height.
            bitmaps.putInt("pdf_bitmap_height" + index, (int) mPaperInfo.getPaperLength());
        }
        intent.putExtras(bitmaps);
        UmengDocumentPrintReportUtils.getInstance().setPaperInfo(0, mPaperInfo.getPaperName(), mPaperInfo.getPaperLength(),
                mPaperInfo.getPaperWidth(), mPaperInfo.getGap(), mPaperInfo.getPaperType(), "print_picture_ribbon_Opera_paper_info", fileList.size(), mModuleType);
        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_picture_process_finish");
        printLauncher.launch(intent);
    }

    @Override
    public void onDestroy() {
        // Drops any pending build message so the pager is not set up after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        UmengPicterePrintReportUtils.getInstance().photoExitRecordFile(1, "", mModuleType);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the Bluetooth printer is not connected, the serial number and RFID on the shared
        // printer info are cleared each time the screen comes to the front.
        if (!BTPrinterManager.getInstance().isConnect()) {
            PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
            printerInfo.setSerialNumber("");
            printerInfo.setRfid("");
        }
    }
}
