/*
 * Shows one picture, loaded from a local path or downloaded over HTTP, in a preview image and a
 * SplitPreviewEditor bottom panel, and keeps the two in step as the user rotates, resets or edits
 * it. The print size starts from the template size passed in the launch bundle, or, when that is
 * zero, from the bitmap's pixel size divided by eight and rounded up. Edits happen in
 * EditPictureActivity: the current bitmap is cached under string ids, the ids go out in an intent,
 * and the returned ids are loaded back and applied through updateUI. updateUI replaces the shared
 * bitmap field, the editor's page and the preview together. A one-time guide overlay points at the
 * second title-bar button until the user confirms it.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.BitmapBinder;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;

import printer.PrinterManager;

import com.galnotra.android.edit.ui.utils.ImageLoader;

import app.callback2.RatioListener;

/**
 * Acts as the editor's RatioListener, so each rotate tap in SplitPreviewEditor arrives in onRatio.
 */
public class SplitPrintingEditPictureActivity extends BaseActivity implements RatioListener {
    /**
     * Full-screen guide layer. initView gives it a touch listener that consumes every event, so
     * views beneath it cannot be tapped while it is visible.
     */
    public ConstraintLayout mConstraintGuidePage;
    private ImageView imageView;
    private ViewGroup viewGroupLabel;
    /**
     * Created only in initBottomControl, which runs after the first bitmap is available. Before
     * then it is unset, and for a local path that does not exist it stays unset.
     */
    private SplitPreviewEditor componentLabel;
    /**
     * The picture currently shown. It is replaced on load, reset, rotation and every edit result,
     * so any method reading it gets the latest version.
     */
    private Bitmap bitmap;
    /**
     * Defaults are 50, 50 and 0. isProcess treats any other value as a real adjustment, and
     * onActivityResult overwrites them from the filter result.
     */
    private int contrast = 50,//对比度
            brightness = 50,//亮度
            imageMode = 0;
    /**
     * Cycles 0, 90, 180, 270 and back to 0 in onRatio, and is set back to 0 on reset. At 90 or 270
     * the width and height are swapped.
     */
    int currentRotation;
    private String filePath;
    /**
     * Template size from the launch bundle. Zero in either one means there is no template, so the
     * size is derived from the bitmap instead.
     */
    private int templateWidth = 0;
    private int templateHeight = 0;
    /**
     * Print width and height currently pushed to the editor, in the unit produced by dividing
     * pixels by eight.
     */
    private int pictureWidth;
    private int pictureHeight;
    /**
     * Size the editor treats as the starting size. It equals the template size, or the first
     * derived size when there is no template.
     */
    private int originalWidth;
    private int originalHeight;
    private ActivityResultLauncher<Intent> editActivityLauncher;
    /**
     * Passed to the SplitPreviewEditor constructor and not read anywhere else here.
     */
    private boolean hasVipResource;

    /**
     * Starts the screen with a path only. The intent still carries extras, so initView reads 0 for
     * both template sizes and derives them from the bitmap.
     */
    public static void entryWithFilePath(Context context, String filePath) {
        Intent intent = new Intent(context, SplitPrintingEditPictureActivity.class);
        intent.putExtra("PDFPicturePath", filePath);
        context.startActivity(intent);
    }

    /**
     * Sends the template size under the picture_width and picture_height keys, which initView
     * reads back as the starting print size.
     */
    public static void entryWithFilePath(Context context, String filePath, int templateWidth, int templateHeight, boolean hasVipResource) {
        Intent intent = new Intent(context, SplitPrintingEditPictureActivity.class);
        intent.putExtra("PDFPicturePath", filePath);
        Bundle bundle = new Bundle();
        bundle.putInt("picture_width", templateWidth);
        bundle.putInt("picture_height", templateHeight);
        bundle.putBoolean("has_vip_resource", hasVipResource);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Runs once the second title-bar button has been laid out, because its screen position and
     * size are zero before layout.
     */
    private void guidePaperEdit() {
        if (mRightImgSecond != null) {
            mRightImgSecond.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the overlay get added only once, even
                    // though global layout fires again on later layout passes.
                    mRightImgSecond.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (mRightImgSecond != null) {
                        // 获取 mRightImgSecond 的位置
                        int[] location = new int[2];
                        mRightImgSecond.getLocationOnScreen(location);
                        int x = location[0]; // mRightImgSecond 的横坐标
                        int y = location[1]; // mRightImgSecond 的纵坐标

                        // 获取 mRightImgSecond 的宽度和高度
                        int itemWidth = mRightImgSecond.getWidth(); // mRightImgSecond 的宽度
                        int itemHeight = mRightImgSecond.getHeight(); // mRightImgSecond 的高度

                        // Passes raw screen coordinates. addImagePageEditView takes off the status
                        // bar height itself.
                        addImagePageEditView(x, y, itemWidth, itemHeight);
                    }
                }
            });
        }
    }

    /**
     * 初始化底部控制菜单
     */
    private void initBottomControl() {
        // Builds the editor over the bottom menu container and sets all of its callbacks. It must
        // run after bitmap is loaded, since the block at the end reads it.
        componentLabel = new SplitPreviewEditor(viewGroupLabel, mContext, hasVipResource);
        componentLabel.setRatioListener(this);
        componentLabel.setCallback(new SplitPreviewEditor.PreviewCallback() {
            @Override
            public void getPreviewBitMap(Bitmap b) {
                // Shows each preview bitmap the editor produces without touching the bitmap field,
                // so the next rotation or edit still starts from the stored picture.
                ImageLoader.with(SplitPrintingEditPictureActivity.this).load(b).into(imageView);
            }

            @Override
            public void onReset() {
                if (filePath != null) {
                    // Applies the same reload as the activity's own onReset: it downloads a URL on
                    // a worker thread, otherwise it decodes the file on the calling thread.
                    String urlType = determineType(filePath);
                    if (urlType.equals("URL")) {//url加载
                        Handler handler = new Handler(Looper.getMainLooper());
                        new Thread(() -> loadUrlBitmap(handler)).start();
                    } else {
                        File file = new File(filePath);
                        if (file.exists()) {
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            imageView.setImageBitmap(bitmap);
                            if (bitmap != null) {
                                componentLabel.setDegree(0);
                                currentRotation = 0;
                                componentLabel.setPageList(bitmap);
                                componentLabel.resetWidthHeight(bitmap);
                                // With a template, the reset keeps the template size already held
                                // in pictureWidth and pictureHeight. Without one it derives the
                                // size again, for example 2481 by 3508 pixels gives 311 by 439.
                                if (templateWidth == 0 || templateHeight == 0) {
                                    int height = bitmap.getHeight();
                                    int width = bitmap.getWidth();
                                    pictureHeight = (int) Math.ceil(height / 8.0);
                                    pictureWidth = (int) Math.ceil(width / 8.0);
                                }
                                componentLabel.updateHeight(pictureHeight);
                                componentLabel.updateWidth(pictureWidth);
                            }
                        }
                    }
                }
            }

            private void loadUrlBitmap(Handler handler) {
                // Runs on the worker thread. Only the UI work below is posted to the main looper
                // through the handler.
                bitmap = getBitmapFromURL(filePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        if (bitmap != null) {
                            componentLabel.setDegree(0);
                            currentRotation = 0;
                            componentLabel.setPageList(bitmap);
                            componentLabel.resetWidthHeight(bitmap);
                            if (templateWidth == 0 || templateHeight == 0) {
                                int height = bitmap.getHeight();
                                int width = bitmap.getWidth();
                                pictureHeight = (int) Math.ceil(height / 8.0);
                                pictureWidth = (int) Math.ceil(width / 8.0);
                            }
                            componentLabel.updateHeight(pictureHeight);
                            componentLabel.updateWidth(pictureWidth);
                        }
                    }
                });
            }
        });
        componentLabel.setOnAdjustClickListener(new SplitPreviewEditor.OnAdjustClickListener() {
            @Override
            public void onAdjustClicked(Bitmap bitmap) {
                // The dialog stays up while the bitmap is cached and is closed in
                // launchEditPicture once the ids exist.
                showMessageDialog();
                List<Bitmap> list = new ArrayList<>();
                list.add(bitmap);
                BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, list, idList -> launchEditPicture(idList));
                UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Adjustment);
            }

            /**
             * 编辑
             */
            private void launchEditPicture(ArrayList idList) {
                mContext.dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                // The edit screen sends ids back under the same key, and the editActivityLauncher
                // callback in initView reads them.
                intent.putStringArrayListExtra("bitmap_id_list", idList);
                editActivityLauncher.launch(intent);
            }
        });
        if (bitmap != null) {
            componentLabel.setPageList(bitmap);
            // First-time sizing. For a 1200 by 1601 pixel bitmap with no template, pictureWidth
            // becomes ceil(150.0) = 150 and pictureHeight becomes ceil(200.125) = 201. Both values
            // are also kept as the original size.
            if (templateWidth == 0 || templateHeight == 0) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                pictureHeight = (int) Math.ceil(height / 8.0);
                pictureWidth = (int) Math.ceil(width / 8.0);
                originalWidth = pictureWidth;
                originalHeight = pictureHeight;
            }
            componentLabel.updateHeight(pictureHeight);
            componentLabel.updateWidth(pictureWidth);
            // Sends the original size even with a template, where initView has already set it
            // equal to the template size.
            componentLabel.setOriginalHeight(originalHeight);
            componentLabel.setOriginalWidth(originalWidth);
        }
    }

    /**
     * True once the filter result holds any value other than the defaults 50, 50 and 0. Only then
     * is a filter result applied.
     */
    private boolean isProcess() {
        return contrast != 50 || brightness != 50 || imageMode != 0;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_pdf_edit_picture;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_edit);
    }

    @Override
    public void initView() {
        // The extras exist whenever entryWithFilePath started the screen, because the path itself
        // is an extra. getInt yields 0 for missing size keys.
        if (getIntent().getExtras() != null) {
            pictureWidth = getIntent().getExtras().getInt("picture_width");
            pictureHeight = getIntent().getExtras().getInt("picture_height");
            hasVipResource = getIntent().getExtras().getBoolean("has_vip_resource");
            templateWidth = pictureWidth;
            templateHeight = pictureHeight;
            originalWidth = pictureWidth;
            originalHeight = pictureHeight;
        }
        imageView = (ImageView) findViewById(com.talranex.app.common.R.id.item_pdf_preview_img);
        viewGroupLabel = (ViewGroup) findViewById(com.talranex.app.common.R.id.menu_bottom_label);
        filePath = getIntent().getStringExtra("PDFPicturePath");
        // If there is no path, no bitmap is loaded and initBottomControl is not called.
        if (filePath != null) {
            String urlType = determineType(filePath);
            if (urlType.equals("URL")) {//url加载
                Handler handler = new Handler(Looper.getMainLooper());
                // The download blocks, so it runs on a new thread. The result is posted back to
                // the main looper, because views and the editor may only be touched there.
                new Thread(() -> {
                    bitmap = getBitmapFromURL(filePath);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            // For a URL the editor is built only after the download has finished,
                            // so componentLabel stays unset until then.
                            initBottomControl();
                        }
                    });
                }).start();
            } else {
                File file = new File(filePath);
                if (file.exists()) {
                    // Local files are decoded on the main thread. A path that determineType calls
                    // Unknown also ends up here and is treated as a file.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imageView.setImageBitmap(bitmap);
                    initBottomControl();
                }
            }

        }

        // Activity Result API launchers must be registered before the activity reaches STARTED, so
        // this stays in initView rather than at launch time.
        editActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                ArrayList<String> bitmapIdList = data.getStringArrayListExtra("bitmap_id_list");//资源id
                // Pre-filled with nulls so that each async load can write into its own slot, which
                // keeps the results in id order whatever order the callbacks finish in.
                List<Bitmap> list = new ArrayList<>(Collections.nCopies(bitmapIdList.size(), null));
                AtomicInteger counter = new AtomicInteger(0);
                if (!bitmapIdList.isEmpty()) {
                    showMessageDialog();
                    for (int i = 0; i < bitmapIdList.size(); i++) {
                        int finalI = i;
                        BitmapCacheHelper.loadBitmap(this, bitmapIdList.get(i), bitmap -> {
                            if (bitmap != null) {
                                list.set(finalI, bitmap);  // 按顺序放入结果
                            }
                            // 检查是否所有异步任务都完成
                            if (counter.incrementAndGet() == bitmapIdList.size()) {
                                dismissMessageDialog();
                                // Each non-null bitmap goes through updateUI in order, so the last
                                // one in the list is what remains shown and stored.
                                for (Bitmap b : list) {
                                    if (b != null) {
                                        componentLabel.setEdit(true);
                                        componentLabel.resetWidthHeight(b);
                                        updateUI(b);
                                        int height = b.getHeight();
                                        int width = b.getWidth();
                                        pictureHeight = (int) Math.ceil(height / 8.0);
                                        pictureWidth = (int) Math.ceil(width / 8.0);
                                        componentLabel.updateWidth(pictureWidth);
                                        componentLabel.updateHeight(pictureHeight);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        mConstraintGuidePage = (ConstraintLayout) findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        // Consumes every touch so the guide layer blocks the screen while it is visible.
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);
        PrinterManager.getInstance(mContext).beginGetPrinterInfoAsync(null);
        // Posts the guide check to the main thread's queue, so it runs after initView returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowDisplayGuidePage();
            }
        });
    }

    // Method to check if the string is a URL
    public boolean isUrl(String str) {
        return str.startsWith("http://") || str.startsWith("https://") || str.startsWith("ftp://");
    }

    // Method to check if the string is a file path
    public boolean isFilePath(String str) {
        // Accepts an absolute Unix path or a drive-letter path such as "C:\"; a relative path
        // fails both tests.
        return str.startsWith("/") || (str.length() >= 3 && Character.isLetter(str.charAt(0)) && str.charAt(1) == ':' && str.charAt(2) == '\\');
    }

    // Method to determine the type of the string
    public String determineType(String input) {
        // Returns one of three fixed strings. Callers compare only against "URL", so "File Path"
        // and "Unknown" are handled the same way.
        if (isUrl(input)) {
            return "URL";
        } else if (isFilePath(input)) {
            return "File Path";
        } else {
            return "Unknown";
        }
    }

    // 下载图片的方法
    public Bitmap getBitmapFromURL(String imageUrl) {
        // Returns null on any failure. An ftp URL opens a connection that is not an
        // HttpURLConnection, so the cast throws ClassCastException, which is caught here.
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null when the body is not an image. The try-with-resources
                // closes the stream before the connection is disconnected in finally.
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (IOException | ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    public void isShowDisplayGuidePage() {
        // The flag is written as true only by the hint's OK button, so the guide appears on every
        // launch until the user confirms it.
        boolean guidePaperTemplateEdit = PreferenceStore.getInstance().getBoolean("guide_paper_template_split_edit");
        if (!guidePaperTemplateEdit) {
            showGuide(new Runnable() {
                @Override
                public void run() {
                    guidePaperEdit();
                }
            });
        }
    }

    /**
     * 调整页面提示
     */
    public void addImagePageEditView(float x, float y, int itemWidth, int itemHeight) {
        // The position is measured in screen coordinates. Taking off the status bar height places
        // the overlay in the guide layer's own space below that bar.
        y -= ScreenUtils.getStatusBarHeight();
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(mContext);
        AppCompatImageView customTempEditView = (AppCompatImageView) inflater.inflate(com.talranex.app.common.R.layout.custom_guide_page_temp_edit_view, null);
        int viewId = View.generateViewId();
        customTempEditView.setId(viewId);
        // The overlay matches the button's size and position, and it consumes touches so the
        // button cannot be pressed through it.
        customTempEditView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        customTempEditView.setOnTouchListener((v, event) -> true);
        mConstraintGuidePage.addView(customTempEditView);
        customTempEditView.setX(x);
        customTempEditView.setY(y);
        View tempHintView = inflater.inflate(com.talranex.app.common.R.layout.hint_custom_temp_upper_right_view, null);
        int hintViewId = View.generateViewId();
        tempHintView.setId(hintViewId);
        LinearLayoutCompat hintMoreBtnOk = (LinearLayoutCompat) tempHintView.findViewById(com.talranex.app.common.R.id.hint_more_btn_ok);
        BaseTextView mTvHintConnectTips = (BaseTextView) tempHintView.findViewById(com.talranex.app.common.R.id.tv_connect);
        mTvHintConnectTips.setText(com.talranex.resources.R.string.str_edit_picture);
        hintMoreBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the flag first, then hides both added views and the whole guide layer,
                // which ends the touch blocking.
                PreferenceStore.getInstance().put("guide_paper_template_split_edit", true);
                customTempEditView.setVisibility(View.GONE);
                tempHintView.setVisibility(View.GONE);
                mConstraintGuidePage.setVisibility(View.GONE);
            }
        });
        mConstraintGuidePage.addView(tempHintView);
        // The hint bubble sits 150 dp left of the button and 70 dp below it.
        tempHintView.setX(x - DensityUtils.dp2px(150));
        tempHintView.setY(y + DensityUtils.dp2px(70));
    }

    /**
     * 显示guide page
     */
    private void showGuide(Runnable runnable) {
        // Shows the layer before the runnable runs, so the overlays are added to a visible parent.
        mConstraintGuidePage.setVisibility(View.VISIBLE);
        runnable.run();
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public boolean isCanShowRightSecondImageView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles the request codes from SplitPreviewEditor's own activity starts. Edits started
        // through editActivityLauncher are handled in initView.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SplitPreviewEditor.RequestCodeCrop || requestCode == SplitPreviewEditor.RequestCodeFilter) {
                componentLabel.setEdit(true);
                int size = data.getIntExtra("pdf_bitmap_size", 0);
                Bitmap showBitmap = null;
                // Reads all returned bitmaps but keeps only the last. With a size of 0, showBitmap
                // stays null and nothing is applied.
                for (int index = 0; index < size; index++) {
                    Bitmap mBitmap = BitmapRotateUtil.readBitMap(data.getExtras().getString("pdf_bitmap_key" + index));
                    showBitmap = mBitmap;
                }
                if (requestCode == SplitPreviewEditor.RequestCodeFilter) {//adjust
                    // Expects at least three entries, in the order brightness, contrast, then
                    // mode.
                    int[] array = data.getExtras().getIntArray("image_file_filter");
                    Logger.d(Arrays.toString(array));
                    brightness = array[0];             //亮度
                    contrast = array[1];
                    imageMode = array[2];
                }
                // A crop result is always applied. A filter result is applied only when isProcess
                // finds non-default settings.
                if ((requestCode == SplitPreviewEditor.RequestCodeFilter && isProcess()) || requestCode == SplitPreviewEditor.RequestCodeCrop) {
                    if (showBitmap != null) {
                        componentLabel.setEdit(true);
                        componentLabel.resetWidthHeight(showBitmap);
                        updateUI(showBitmap);
                        int height = showBitmap.getHeight();
                        int width = showBitmap.getWidth();
                        // The new print size is derived from the edited pixels, whether or not a
                        // template size was given at launch.
                        pictureHeight = (int) Math.ceil(height / 8.0);
                        pictureWidth = (int) Math.ceil(width / 8.0);
                        componentLabel.updateWidth(pictureWidth);
                        componentLabel.updateHeight(pictureHeight);
                    }
                }
            }
            // Each returned split bitmap that is present and not recycled goes through updateUI,
            // so the last valid one remains shown and stored.
            if (requestCode == SplitPreviewEditor.RequestCodeSplit) {
                componentLabel.setEdit(true);
                int size = data.getIntExtra("pdf_bitmap_size", 0);
                for (int index = 0; index < size; index++) {
                    BitmapBinder binder = (BitmapBinder) data.getExtras().getBinder("pdf_bitmap_key" + index);
                    if (binder.getBitmap() != null && !binder.getBitmap().isRecycled()) {
                        if (binder.getBitmap() != null) {
                            updateUI(binder.getBitmap());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Reset);
        // Asks for confirmation first. Only the dialog's confirm button reloads the picture.
        showResetDialog();
    }

    /**
     * 重置对话框
     */
    private void showResetDialog() {
        new MessageDialog.Builder(mContext).setTitle(mContext.getString(com.talranex.resources.R.string.str_reset_pdf_title)).setMessage(com.talranex.resources.R.string.str_reset_pdf_message).setConfirm(mContext.getString(com.talranex.resources.R.string.str_sure)).setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel)).setCancelable(true).setListener(new MessageDialog.OnListener() {
            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(BaseDialog dialog) {
                // The dialog is not dismissed here.
                onReset();
            }
        }).show();
    }

    /**
     * Reset reloads the picture from its first source and discards any edits. The rotation angle
     * in the editor and currentRotation go back to 0.
     */
    private void onReset() {
        // Reloads from filePath, so every rotation and edit is lost. Unlike the first load, the
        // editor already exists, so it is updated in place.
        if (filePath != null) {
            String urlType = determineType(filePath);
            if (urlType.equals("URL")) {//url加载
                Handler handler = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    bitmap = getBitmapFromURL(filePath);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            if (bitmap != null) {
                                componentLabel.setDegree(0);
                                currentRotation = 0;
                                componentLabel.setPageList(bitmap);
                                componentLabel.resetWidthHeight(bitmap);
                                // With a template the size in pictureWidth and pictureHeight is
                                // kept. Without one it is derived again from the reloaded bitmap,
                                // which also undoes any swap caused by rotation.
                                if (templateWidth == 0 || templateHeight == 0) {
                                    int height = bitmap.getHeight();
                                    int width = bitmap.getWidth();
                                    pictureHeight = (int) Math.ceil(height / 8.0);
                                    pictureWidth = (int) Math.ceil(width / 8.0);
                                }
                                componentLabel.updateHeight(pictureHeight);
                                componentLabel.updateWidth(pictureWidth);
                            }
                        }
                    });
                }).start();
            } else {
                File file = new File(filePath);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imageView.setImageBitmap(bitmap);
                    if (bitmap != null) {
                        componentLabel.setDegree(0);
                        currentRotation = 0;
                        componentLabel.setPageList(bitmap);
                        componentLabel.resetWidthHeight(bitmap);
                        if (templateWidth == 0 || templateHeight == 0) {
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            pictureHeight = (int) Math.ceil(height / 8.0);
                            pictureWidth = (int) Math.ceil(width / 8.0);
                        }
                        componentLabel.updateHeight(pictureHeight);
                        componentLabel.updateWidth(pictureWidth);
                    }
                }
            }

        }
    }

    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
        // Shows a dialog that closes once the cache step has produced ids, then opens
        // EditPictureActivity on the current bitmap. Results return through editActivityLauncher.
        showMessageDialog();
        List<Bitmap> list = new ArrayList<>();
        list.add(bitmap);
        BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, list, idList -> {
            mContext.dismissMessageDialog();
            Intent intent = new Intent(mContext, EditPictureActivity.class);
            intent.putStringArrayListExtra("bitmap_id_list", idList);
            editActivityLauncher.launch(intent);
        });
    }

    /**
     * Holds the join point that updateUI runs through. It is built on first use and then reused.
     */
    private volatile aop.AopJoinPoint updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField;

    /**
     * Marked for the main thread, and every call goes through the join point, which names the body
     * method below as its target.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "updateUI")
    void updateUI(Bitmap rotateBitmap) {
        // Double-checked locking: volatile lets threads see a join point once it is set, and the
        // second check inside the lock stops two threads from both building it.
        if (updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.UpdateUiInvoker", SplitPrintingEditPictureActivity.class, "updateUI", "updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Bitmap.class});
                    joinPoint.setParamNames(new String[]{"rotateBitmap"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.UpdateUiInvoker(), false);
                    updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField.joinPointExecute(new Object[]{rotateBitmap}, null);
    }

    /**
     * Replaces the stored bitmap, the editor's page and resized bitmap, and the preview, then
     * closes the dialog, so callers that opened one can rely on this to close it.
     */
    @annotations.AopAnnotation(keepName = "updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP")
    void updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP(Bitmap rotateBitmap) {
        bitmap = rotateBitmap;
        if (bitmap != null) {
            componentLabel.setPageList(rotateBitmap);
            componentLabel.setResizedBitmap(bitmap);
        }
        dismissMessageDialog();
        if (imageView != null) {
            imageView.setImageBitmap(rotateBitmap);
        }
    }


    /**
     * Holds the join point for getRotateBitmap, built lazily in the same way as the one for
     * updateUI.
     */
    private volatile aop.AopJoinPoint getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField;

    /**
     * Marked for the IO thread, and runs through its join point in the same way as updateUI.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "getRotateBitmap")
    void getRotateBitmap(Bitmap bitmap) {
        if (getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField == null) {
            synchronized (this) {
                if (getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.RotateBitmapInvoker", SplitPrintingEditPictureActivity.class, "getRotateBitmap", "getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Bitmap.class});
                    joinPoint.setParamNames(new String[]{"bitmap"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.RotateBitmapInvoker(), false);
                    getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField = joinPoint;
                }
            }
        }
        getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOPField.joinPointExecute(new Object[]{bitmap}, null);
    }

    /**
     * 旋转
     */
    @annotations.AopAnnotation(keepName = "getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP")
    void getRotateBitmap$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP(Bitmap bitmap) {
        Bitmap rotateBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 90);
        if (rotateBitmap == null) {
            return;
        }
        updateUI(rotateBitmap);
    }

    @Override
    public void onRatio(int factor) {
        // The angle advances before the factor check, so even a call with factor 0 moves
        // currentRotation on by 90.
        currentRotation = (currentRotation + 90) % 360;
        if (factor == 0) return;
        showMessageDialog();
        Bitmap bitmapToRotate=null;
        // Rotates the editor's resized bitmap when it has one, otherwise its base bitmap, so
        // earlier resizing carries through.
        if (componentLabel.getResizedBitmap()!=null){
            bitmapToRotate = componentLabel.getResizedBitmap();
        }else {
            bitmapToRotate = componentLabel.getBitmap();
        }
        if (bitmapToRotate != null && !bitmapToRotate.isRecycled()) {
            int newWidth;
            int newHeight;
            // The rotation runs on the calling thread. Only the field and view updates are posted
            // with runOnUiThread.
            Bitmap rotateBitmap = BitmapRotateUtil.getRotateBitmap(bitmapToRotate, 90);
            if (rotateBitmap==null){
                dismissMessageDialog();
                return;
            }

            runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = rotateBitmap;
                            componentLabel.setPageList(bitmap);
                            componentLabel.setResizedBitmap(bitmap);
                           if (imageView!=null){
                               ImageLoader.with(SplitPrintingEditPictureActivity.this).load(rotateBitmap).into(imageView);
                           }
                        }
                    });

            // At 90 or 270 degrees the editor's height field becomes the new width and its width
            // field the new height; an empty field (0) falls back to pictureHeight or
            // pictureWidth. For 311 by 439 with empty fields at 90, this gives 439 by 311.
            if (currentRotation == 90 || currentRotation == 270) {
                newWidth = (componentLabel.getHeightEdt() != 0) ? componentLabel.getHeightEdt() : pictureHeight;
                newHeight = (componentLabel.getWidthEdt() != 0) ? componentLabel.getWidthEdt() : pictureWidth;
            } else {
                newWidth = (componentLabel.getWidthEdt() != 0) ? componentLabel.getWidthEdt() : pictureWidth;
                newHeight = (componentLabel.getHeightEdt() != 0) ? componentLabel.getHeightEdt() : pictureHeight;
            }
            componentLabel.updateWidth(newWidth);
            componentLabel.updateHeight(newHeight);
            // The editor receives the accumulated angle, not the 90-degree step.
            componentLabel.setDegree(currentRotation);

            Logger.d("newWidth = " + newWidth + " , newHeight = " + newHeight);
            dismissMessageDialog();
        } else {
            Logger.e("BitmapError", "Attempted to use a recycled or null bitmap in getRotateBitmap");
            dismissMessageDialog();
        }
    }

}
