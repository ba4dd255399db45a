/*
 * Shows one AI photo-editing result, whose id, image URL, description and favourite flag come in
 * as intent extras, and offers bottom actions to favourite or unfavourite it, save it to the
 * gallery, delete it, copy its description and print it. Printing loads the full image as a
 * Bitmap, builds a normal PaperInfo and, only with a Bluetooth printer connected, opens the editor
 * flow through an OnEditorOpenCallBack. That callback either launches label selection through one
 * of two result launchers or saves the bitmap as a temporary JPEG and opens the print screen with
 * the file paths. Delete and unfavourite report back to the caller through setResult with a
 * refresh flag and the affected ids.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.app.common.R;
import com.talranex.data.NewAigcPictureRequestDTO;
import com.talranex.data.constant.Constant;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.GalleryHelper;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import app.id.IdWorker;

import app.ocr.PaperEditorLauncher;

import toast.ToastUtils;

import app.bluetooth.impl.BTPrinterManager;

import printer.ActivityStack;
import printer.DeviceManager;

import util.StringUtils2;

public class AIPhotoEditingPaintInfoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFrameAiInfo;
    private BaseTextView mTextAiTitle;
    private LinearLayout mTextAiCopy;
    private BaseTextView mTextAiContent;
    private AppCompatImageView mImageAiPhoto;
    private LinearLayout mLlCollection;
    private ImageView mImageCollection;
    private BaseTextView mTvCollect;
    private LinearLayout mLlDownload;
    private LinearLayout mLlPrinter;
    private LinearLayout mLIReport;
    private LinearLayout mLlDelete;


    /**
     * Device info read from DeviceManager when the views are set up.
     */
    private Devices mDevices;
    private int aiPhotoId;
    /**
     * Sentinel -1 means the close button and back handling add no RESULT_OK of their own on exit.
     */
    private int canceledPosition = -1;
    private int isCancel;//1:是收藏 0: 否收藏
    private String outputImage;
    private String imgDescribe;
    /**
     * Paper chosen for printing: set by handleBitmap and replaced by onResultHandle, then read by
     * openPrintUI and calculateLabelHeight.
     */
    private PaperInfo mPaperInfo;
    /**
     * Holds the image to print between launching label selection and handling its result in
     * onResultHandle.
     */
    private Bitmap mCollageBitmap;
    private AppExecutors appExecutors = new AppExecutors();
    private NewAigcPictureRequestDTO newAigcPictureRequestDTO;
    /**
     * Forwarded to the editor under "select_picture_data_list".
     */
    private ArrayList<SelectPictureListItem> printPathList;
    private ActivityResultLauncher<Intent> mSelectLabelEditLauncher;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    /**
     * Static and shared by every instance, so temporary print file names get distinct ids even
     * across activities.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_ai_photo_editing_info;
    }

    @Override
    public void initView() {
        // Must run first, because the image load and description text below read the fields that
        // initData fills.
        initData();
        mDevices = DeviceManager.getInstance(this).getDevices();
        mFrameAiInfo = findViewById(R.id.frame_ai_info);
        mTextAiTitle = (BaseTextView) findViewById(R.id.text_ai_title);
        mTextAiCopy = (LinearLayout) findViewById(R.id.text_ai_copy);
        mTextAiCopy.setOnClickListener(this);
        mTextAiContent = (BaseTextView) findViewById(R.id.text_ai_content);
        mImageAiPhoto = (AppCompatImageView) findViewById(R.id.image_ai_photo);
        // With no image URL the image view stays empty and nothing is loaded.
        if (!StringUtils2.isEmpty(outputImage)) {
            ImageLoaderUtils.loadImage(this, outputImage, mImageAiPhoto);
        }
        if (!StringUtils2.isEmpty(imgDescribe)) {
            mTextAiContent.setText(imgDescribe);
        }
        BaseTextView textAiTitle = findViewById(R.id.tv_ai_title);
        textAiTitle.setText(getString(com.talranex.resources.R.string.str_ai_photo_editing));

        findViewById(R.id.image_ai_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is only replaced when canceledPosition was changed; otherwise any
                // result already set, such as the one from unfavouriting, goes back to the caller.
                if (canceledPosition != -1) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        mTextAiContent.setOnClickListener(this);
        initBottom();
        // registerForActivityResult must be called before the activity reaches STARTED, so
        // initView has to run during creation for these launchers to work.
        mSelectLabelLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == RESULT_OK) {
                                this.onResultHandle(result.getData());
                            }
                        });

        mSelectLabelEditLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == RESULT_OK) {
                                this.onEditResultHandle(result.getData());
                            }
                        });

        // Has to come after initBottom, which assigns mImageCollection; the icon's selected state
        // mirrors the incoming favourite flag.
        mImageCollection.setSelected(isCancel == 1);
    }

    private void initBottom() {
        mLlCollection = (LinearLayout) findViewById(R.id.ll_collection);
        mImageCollection = (ImageView) findViewById(R.id.image_collection);
        mTvCollect = (BaseTextView) findViewById(R.id.tv_collect);
        mLlDownload = (LinearLayout) findViewById(R.id.ll_download);
        mLlPrinter = (LinearLayout) findViewById(R.id.ll_printer);
        mLIReport = (LinearLayout) findViewById(R.id.ll_report);
        mLlDelete = (LinearLayout) findViewById(R.id.ll_delete);

        mLlCollection.setOnClickListener(this);
        mLlDownload.setOnClickListener(this);
        mLlPrinter.setOnClickListener(this);
        mLIReport.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);

    }

    /**
     * Handles the result of label selection started from the edit branch of paperLabelSelect and
     * passes the returned PaperInfo on to the editor.
     */
    private void onEditResultHandle(Intent data) {
        if (data != null) {
            if (data.hasExtra("editor_paper_info")) {
                PaperInfo paperInfo;
                // From API 33 the typed getSerializableExtra overload is used, since the untyped
                // one is deprecated there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    paperInfo =
                            data.getSerializableExtra(
                                    "editor_paper_info", PaperInfo.class);
                } else {
                    paperInfo =
                            (PaperInfo)
                                    data.getSerializableExtra("editor_paper_info");
                }
                this.openEditorWithSomeConditions(paperInfo, newAigcPictureRequestDTO);
            }
        }
    }

    /**
     * Handles the result of label selection started from the bitmap branch: with a PaperInfo
     * returned, it becomes the print paper and the stored mCollageBitmap is saved and sent to
     * print; a null PaperInfo does nothing.
     */
    private void onResultHandle(Intent data) {

        PaperInfo paperInfo = PaperEditorLauncher.getInstance().extractPaperInfo(data);
        if (paperInfo != null) {
            mPaperInfo = paperInfo;
            List<File> mFileList = new ArrayList<>();
            processAndSaveBitmapForPrinting(this, mCollageBitmap, mFileList);
        }
    }

    /**
     * Opens the editor with a new label on the given paper; the paper size is recalculated from
     * the request's width and height only when a request is given.
     */
    private void openEditorWithSomeConditions(
            PaperInfo paperInfo, NewAigcPictureRequestDTO newAigcPictureDTO) {
        if (newAigcPictureDTO != null) {
            PaperEditorLauncher.getInstance()
                    .calculatePaperInfo(
                            paperInfo, newAigcPictureDTO.getWidth(), newAigcPictureDTO.getHeight());
        }
        this.dismissMessageDialog();
        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        intent.putExtra("select_picture_data_list", printPathList);
        // When an EditorActivity is already on the activity stack, the editor intent is handed
        // back as this activity's result rather than starting a second editor.
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            setResult(RESULT_OK, intent);
        } else {
            mContext.startActivity(intent);
        }
    }


    /**
     * Saves the bitmap as a JPEG in a new directory named after the current milliseconds, adds
     * that directory's images to printFileList and opens the print screen; a null bitmap returns
     * without printing.
     */
    public void processAndSaveBitmapForPrinting(
            Context mContext, Bitmap bitmap, List<File> printFileList) {
        if (bitmap == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // A fresh timestamped directory means the non-recursive listing below finds only what was
        // saved into it here.
        String fileDirPath =
                UriFileHelper.getFileDirPath(
                        mContext, UriFileHelper.dirImageCompressTemp + File.separator + time);
        String tempName = "original_process_10001_" + longIdGenerator.generate() + ".jpg";
        BitmapUtils.saveBitmapJPEG(bitmap, tempName, fileDirPath);

        // Only files ending in png, jpg or jpeg directly inside the directory are added; the
        // caller's list is extended, not replaced.
        printFileList.addAll(
                FileUtils.listFiles(new File(fileDirPath), new String[]{"png", "jpg", "jpeg"}, false));
        openPrintUI(printFileList);
    }


    /**
     * Builds the print screen intent from mPaperInfo and the files, so mPaperInfo must be set
     * before this is called.
     */
    private void openPrintUI(List<File> mFileList) {
        float length = calculateLabelHeight(mPaperInfo, mFileList);
        int type = this.mPaperInfo.getPaperType();
        List<String> mPaperBg = this.mPaperInfo.getPaperBg();
        String paperBgUrl = "";
        // The first background URL is used; with none the extra is an empty string.
        if (mPaperBg != null && mPaperBg.size() > 0) {
            paperBgUrl = mPaperBg.get(0);
        }

        this.dismissMessageDialog();

        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        intent.putExtra("png_type_path", 1);
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", mFileList.size());
        intent.putExtra("png_continuous_paper", type);
        intent.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        intent.putExtra("paper_bg", paperBgUrl);
        intent.putExtra("label_width", this.mPaperInfo.getPaperWidth());
        if (this.mPaperInfo != null) {
            intent.putExtra("editor_paper_info", this.mPaperInfo);
        }
        intent.putExtra("label_length", length);
        intent.putExtra("label_gap_value", this.mPaperInfo.getGap());
        intent.putExtra("label_is_gap", true);
        Bundle mBundle = new Bundle();
        // Each path goes under its own key with the index appended, and the count goes in
        // pdf_bitmap_size; for two files the keys are pdf_bitmap_key0 and pdf_bitmap_key1 with a
        // size of 2.
        for (int i = 0; i < mFileList.size(); i++) {
            mBundle.putString("pdf_bitmap_key" + i, mFileList.get(i).getAbsolutePath());
        }
        intent.putExtras(mBundle);
        startActivity(intent);
    }


    /**
     * Entry point of printing once the image has loaded; starts on a default normal paper and
     * passes the bitmap to the editor callback with no request object, so that callback takes its
     * bitmap branches.
     */
    private void handleBitmap(Bitmap bitmap) {
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, null);
        if (BTPrinterManager.getInstance().isConnect()) {
            //使用编辑功能新增标签
            PaperEditorLauncher.getInstance()
                    .openEditorPageWithNewLabel(
                            mContext, mPaperInfo, createEditorOpenCallback(mContext, bitmap, null));
        } else {
            // Without a connection the user is told to connect and sent to the Bluetooth screen,
            // and the progress dialog shown by the print click is closed.
            ToastUtils.show(com.talranex.resources.R.string.str_connect_printer_first);
            BluetoothActivity.entryBluetoothPaper(this, getClass().getSimpleName());
            this.dismissMessageDialog();
        }
    }

    //编辑框回调
    private OnEditorOpenCallBack createEditorOpenCallback(
            BaseActivity tabItemOne, @Nullable Bitmap mCollageBitmap, @Nullable NewAigcPictureRequestDTO currentParamsBean) {
        // Each callback ends by closing the progress dialog, whatever path it takes.
        return new OnEditorOpenCallBack(tabItemOne) {
            @Override
            public void onComplete() {
                AIPhotoEditingPaintInfoActivity.this.dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo mPaperInfo) {
                PaperEditorLauncher.getInstance()
                        .notObtainedRFID(mPaperInfo, AIPhotoEditingPaintInfoActivity.this.getString(com.talranex.resources.R.string.str_please_select_paper));
                AIPhotoEditingPaintInfoActivity.this.dismissMessageDialog();
            }

            @Override
            public void paperLabelSelect(PaperInfo mPaperInfo) {
                // A null paper skips straight to closing the dialog.
                if (mPaperInfo != null) {
                    if (currentParamsBean != null)
                        PaperEditorLauncher.getInstance()
                                .calculatePaperInfo(
                                        mPaperInfo, currentParamsBean.getWidth(), currentParamsBean.getHeight());

                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(AIPhotoEditingPaintInfoActivity.this.mContext, mPaperInfo, true);

                    // The request branch wins when both a request and a bitmap are present; the
                    // bitmap branch stores the bitmap first so onResultHandle can find it when the
                    // selection returns.
                    if (currentParamsBean != null && getSelectLabelEditLauncher(AIPhotoEditingPaintInfoActivity.this) != null) {
                        getSelectLabelEditLauncher(AIPhotoEditingPaintInfoActivity.this)
                                .launch(intent);
                    } else if (mCollageBitmap != null && getSelectLabelLauncher(AIPhotoEditingPaintInfoActivity.this) != null) {
                        setCollageBitmap(AIPhotoEditingPaintInfoActivity.this, mCollageBitmap);
                        getSelectLabelLauncher(AIPhotoEditingPaintInfoActivity.this)
                                .launch(intent);
                    }
                }
                AIPhotoEditingPaintInfoActivity.this.dismissMessageDialog();

            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                // With a bitmap the image goes straight to print; without one, the editor opens
                // only when a request exists, and otherwise nothing is opened.
                if (mCollageBitmap != null) {
                    List<File> mFileList = new ArrayList<>();
                    processAndSaveBitmapForPrinting(tabItemOne, mCollageBitmap, mFileList);
                } else {
                    if (currentParamsBean != null)
                        openEditorWithSomeConditions(paperInfo, currentParamsBean);
                }
                AIPhotoEditingPaintInfoActivity.this.dismissMessageDialog();
            }

        };
    }


    /**
     * Returns the label length for printing: the paper length cast to int, or for continuous paper
     * the paper width scaled by the first file's height-to-width ratio.
     */
    public float calculateLabelHeight(PaperInfo paperInfo, List<File> mFileList) {
        int labelHeight = (int) paperInfo.getPaperLength();
        if (paperInfo.getPaperType() == new PaperTypeContinuous().getType()) {
            if (mFileList == null || mFileList.isEmpty()) {
                return labelHeight;
            }
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            // Decoding only the bounds reads the image size without allocating pixels.
            mOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mFileList.get(0).getAbsolutePath(), mOptions);

            // A file that cannot be decoded leaves outWidth not positive, so the paper length is
            // kept and there is no division by zero; for example width 48 with a 1000x1500 image
            // gives 48 * 1.5 = 72.
            if (mOptions.outWidth > 0) {
                int rHeight = mOptions.outHeight;
                int rWidth = mOptions.outWidth;
                // 使用w,h等比例计算标签的最终高度[仅限于连续纸]
                labelHeight = (int) (paperInfo.getPaperWidth() * ((float) rHeight / rWidth));
            }

        }
        return labelHeight;
    }


    /**
     * Static wrappers that take the activity explicitly; the anonymous listeners and callbacks in
     * this class call through these accessors.
     */
    public static void callOpenEditorWithConditions(AIPhotoEditingPaintInfoActivity activity, PaperInfo paperInfo, NewAigcPictureRequestDTO newAigcPictureDTO) {
        activity.openEditorWithSomeConditions(paperInfo, newAigcPictureDTO);
    }

    public static void callHandleBitmap(AIPhotoEditingPaintInfoActivity activity, Bitmap bitmap) {
        activity.handleBitmap(bitmap);
    }

    //Getters
    public static ActivityResultLauncher<Intent> getSelectLabelEditLauncher(AIPhotoEditingPaintInfoActivity activity) {
        return activity.mSelectLabelEditLauncher;
    }

    public static ActivityResultLauncher<Intent> getSelectLabelLauncher(AIPhotoEditingPaintInfoActivity activity) {
        return activity.mSelectLabelLauncher;
    }

    public static ImageView getImageCollection(AIPhotoEditingPaintInfoActivity activity) {
        return activity.mImageCollection;
    }

    public static BaseTextView getTvCollect(AIPhotoEditingPaintInfoActivity activity) {
        return activity.mTvCollect;
    }

    public static int getCanceledPosition(AIPhotoEditingPaintInfoActivity activity) {
        return activity.canceledPosition;
    }

    //Setters
    public static void setCollageBitmap(AIPhotoEditingPaintInfoActivity activity, Bitmap bitmap) {
        activity.mCollageBitmap = bitmap;
    }

    public static void setIsCancel(AIPhotoEditingPaintInfoActivity activity, int isCancelValue) {
        activity.isCancel = isCancelValue;
    }

    @Override
    public void onClick(View v) {
        // Every action works on the single displayed item, wrapped in a one-element id list for
        // the request helpers.
        if (v.getId() == R.id.ll_collection) {
            List<Integer> collectionIds = new ArrayList<>();
            collectionIds.add(aiPhotoId);
            // Already favourited asks for confirmation before removing it; otherwise the favourite
            // request is sent at once and the icon and text change only on success.
            if (isCancel == 1) {
                showConfirmCancelCollectionDialog(collectionIds);
            } else {
                AigcRequestHelper.getInstance().doPhotoEditFavourite(mContext, collectionIds, new AigcRequestHelper.IntResultCallback() {
                    @Override
                    public void onSuccess(int resultData) {
                        setIsCancel(AIPhotoEditingPaintInfoActivity.this,1);
                        getImageCollection(AIPhotoEditingPaintInfoActivity.this).setSelected(true);
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_collection_successful));
                        getTvCollect(AIPhotoEditingPaintInfoActivity.this).setText(getString(com.talranex.resources.R.string.str_collected));
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_hint_collection_failed));
                    }
                });
            }
        } else if (v.getId() == R.id.ll_download) {
            if (!StringUtils2.isEmpty(outputImage)) {
                GalleryHelper.saveImgToLocal(mContext, outputImage);
            }

        } else if (v.getId() == R.id.ll_delete) {
            List<Integer> ids = new ArrayList<>();
            ids.add(aiPhotoId);
            showDeleteDialog(ids);
        } else if (v.getId() == R.id.ll_printer) {
            // The progress dialog shows before the image loads and is closed by load failure, load
            // clearing or the later steps of handleBitmap.
            this.showMessageDialog();
            if (!StringUtils2.isEmpty(outputImage)) {
                ImageLoaderUtils.loadImageOriginalTarget(this, outputImage, new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        dismissMessageDialog();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        dismissMessageDialog();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The loaded original-size bitmap is handed on to handleBitmap.
                        callHandleBitmap(AIPhotoEditingPaintInfoActivity.this, resource);
                    }
                });
            }

        } else if (v.getId() == R.id.text_ai_copy) {
            String textAiContent = mTextAiContent.getText().toString();
            // An empty description copies nothing and shows no toast.
            if (!textAiContent.isEmpty()) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("chat text", textAiContent);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLong(getString(com.talranex.resources.R.string.copy_success));
            }

        }
    }

    /**
     * Missing extras default to id 0 and a not-favourited flag; the image URL and description may
     * be null, which the empty checks allow for.
     */
    private void initData() {
        Intent intent = getIntent();
        aiPhotoId = intent.getIntExtra("extra_ai_paint_id", 0);
        outputImage = intent.getStringExtra("extra_ai_paint_output_image");
        imgDescribe = intent.getStringExtra("extra_ai_paint_img_describe");
        isCancel = intent.getIntExtra("extra_ai_paint_is_cancel", 0);
    }

    @Override
    public void onHandleBackEvent() {
        // Same result rule as the close button, applied before the base class handles back.
        if (canceledPosition != -1) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onHandleBackEvent();
    }

    /**
     * Asks for confirmation, then deletes the items; on success it returns the deleted ids with a
     * refresh flag under Constant.RESULT_CODE_AI_PAINT_DELETE and finishes, and on failure only
     * shows a toast.
     */
    public void showDeleteDialog(List<Integer> ids) {
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_del_pdf_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AigcRequestHelper.getInstance().deletePhotoEdit(ids, new AigcRequestHelper.BooleanResultCallback() {
                            @Override
                            public void onSuccess(boolean resultData) {
                                Intent intent = new Intent();
                                intent.putExtra("extra_need_refresh", true);
                                intent.putIntegerArrayListExtra("extra_ai_paint_delete_ids", new ArrayList<>(ids));
                                AIPhotoEditingPaintInfoActivity.this.setResult(Constant.RESULT_CODE_AI_PAINT_DELETE, intent);
                                AIPhotoEditingPaintInfoActivity.this.finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                            }
                        });
                    }
                }).build();
        // Touching outside does not close the dialog, but the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Asks for confirmation, then removes the favourite; on success it resets the flag, icon and
     * text and sets a result with the ids, but stays open, so the caller gets that result when
     * this screen finishes.
     */
    public void showConfirmCancelCollectionDialog(List<Integer> picture_ids) {
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AigcRequestHelper.getInstance().cancelAIGCFavorite(picture_ids, new AigcRequestHelper.BooleanResultCallback() {
                            @Override
                            public void onSuccess(boolean resultData) {
                                AIPhotoEditingPaintInfoActivity.this.isCancel = 0;
                                getImageCollection(AIPhotoEditingPaintInfoActivity.this).setSelected(false);
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_successfully));
                                getTvCollect(AIPhotoEditingPaintInfoActivity.this).setText(getString(com.talranex.resources.R.string.str_collect));
                                Intent intent = new Intent();
                                intent.putExtra("extra_need_refresh", true);
                                intent.putIntegerArrayListExtra("extra_unselect_ids", new ArrayList<>(picture_ids));
                                // This result stays in place on exit, because close and back
                                // replace it only when canceledPosition is not -1.
                                AIPhotoEditingPaintInfoActivity.this.setResult(Constant.RESULT_CODE_AI_PAINT_DELETE, intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                            }
                        }, new AigcRequestHelper.FavoriteDialogView() {
                            // Lets the request helper drive this activity's progress dialog; a
                            // failure just closes it, and the toast comes from onFailure.
                            @Override
                            public void dismissFavoriteMessageDialog() {
                                AIPhotoEditingPaintInfoActivity.this.dismissMessageDialog();
                            }

                            @Override
                            public void showFavoriteMessageDialog() {
                                AIPhotoEditingPaintInfoActivity.this.showMessageDialog();
                            }

                            @Override
                            public void showFavoriteFailMessageDialog(String toastMessage) {
                                AIPhotoEditingPaintInfoActivity.this.dismissMessageDialog();
                            }
                        });

                    }
                }).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }


}
