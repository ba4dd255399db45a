/*
 * Shows the details of one AI-generated picture set fetched by id. It has a swipeable pager of the
 * result images with a page counter, the model and prompt text, and a bottom bar to favourite,
 * download, edit, print or report the image on the current page. getInfoAdapter loads the data
 * asynchronously through AigcRequestHelper, stores it in newAigcPictureDTO and builds the pager;
 * each click handler then works on the request image at the pager's current item. Editing and
 * printing both go through PaperEditorLauncher, which either opens the editor directly or asks for
 * label paper through one of two result launchers, whose results return in onEditResultHandle
 * (edit) or onResultHandle (print). canceledPosition records that a favourite was removed, so
 * closing the screen reports RESULT_OK to the caller.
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
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.NewAigcPictureItemDTO;
import com.talranex.data.NewAigcPictureRequestDTO;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.adapter.ZoomImageAdapter;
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
import com.galnotra.android.edit.ui.view.ReportBottomSheetDialogFragment;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import app.id.IdWorker;

import com.galnotra.android.edit.ui.utils.LogUtils;

import app.ocr.PaperEditorLauncher;

import toast.ToastUtils;

import app.bluetooth.impl.BTPrinterManager;

import printer.ActivityStack;
import printer.DeviceManager;

/**
 * Implements View.OnClickListener so a single onClick dispatches the bottom bar, the copy button
 * and the content text by view id.
 */
public class AIPaintInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlCollection;
    private ImageView mImageCollection;
    private BaseTextView mTvCollect;
    private FrameLayout mFrameAiInfo;
    private BaseTextView mTextAiTitle;
    private LinearLayout mTextAiCopy;

    private BaseTextView mTextAiContent;
    private BaseTextView mBannerPage;
    private LinearLayout mLlDownload, mLlEdit, mLlPrinter, mLIReport;
    private ViewPager2 viewPager;
    private ZoomImageAdapter adapter;
    private List<String> imagesList;
    private Devices mDevices;
    private PaperInfo mPaperInfo;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    private ActivityResultLauncher<Intent> mSelectLabelEditLauncher;
    /**
     * Bitmap held between the paper-selection launch in paperLabelSelect and onResultHandle, which
     * saves and prints it once the chosen paper comes back.
     */
    private Bitmap mCollageBitmap;
    /**
     * Static, so it is shared by every instance of this screen; generate() supplies the numeric
     * part of each JPEG name written by processAndSaveBitmapForPrinting.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    /**
     * Holds the one image picked for editing, rebuilt on each edit tap and passed to
     * EditorActivity as select_picture_data_list; the local List<File> of the same name in the
     * print path is a different list.
     */
    private ArrayList<SelectPictureListItem> printPathList;
    private AppExecutors appExecutors = new AppExecutors();
    /**
     * Detail payload, null until the detail callback runs; its request image list is indexed by
     * pager position, and each item's isCancel is changed in place after a favourite or
     * unfavourite succeeds.
     */
    private NewAigcPictureItemDTO newAigcPictureDTO;
    /**
     * Image chosen by the last edit tap, kept as a field so onEditResultHandle can reuse it when
     * the paper-selection result returns.
     */
    private NewAigcPictureRequestDTO newAigcPictureRequestDTO;
    /**
     * -1 means no favourite was removed on this screen; any other value makes both the close
     * button and back set RESULT_OK.
     */
    private int canceledPosition = -1;

    // Accessors used by CancelCollectionListener.
    public static NewAigcPictureItemDTO getNewAigcPictureDTO(AIPaintInfoActivity activity) {
        return activity.newAigcPictureDTO;
    }

    public static ImageView getImageCollection(AIPaintInfoActivity activity) {
        return activity.mImageCollection;
    }

    public static BaseTextView getTvCollect(AIPaintInfoActivity activity) {
        return activity.mTvCollect;
    }

    public static void setCanceledPosition(AIPaintInfoActivity activity, int canceledPosition) {
        activity.canceledPosition = canceledPosition;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_ai_painting_info;
    }

    @Override
    public void initView() {
        // Device info is read once when the views are built and is not refreshed later in this
        // class.
        mDevices = DeviceManager.getInstance(this).getDevices();
        mFrameAiInfo = findViewById(com.talranex.app.common.R.id.frame_ai_info);
        mTextAiTitle = findViewById(com.talranex.app.common.R.id.text_ai_title);
        mTextAiCopy = findViewById(com.talranex.app.common.R.id.text_ai_copy);
        mTextAiCopy.setOnClickListener(this);
        mTextAiContent = findViewById(com.talranex.app.common.R.id.text_ai_content);
        mBannerPage = findViewById(com.talranex.app.common.R.id.banner_page);
        viewPager = findViewById(com.talranex.app.common.R.id.view_pager);
        ((BaseTextView) findViewById(com.talranex.app.common.R.id.tv_ai_title)).setText(getString(R.string.str_picture_details));
        findViewById(com.talranex.app.common.R.id.image_ai_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets RESULT_OK with an empty intent only after a favourite was removed;
                // otherwise the result keeps its default when the activity finishes.
                if (canceledPosition != -1) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        mTextAiContent.setOnClickListener(this);
        // Binds the bottom bar before initData so mImageCollection and mTvCollect exist when the
        // detail callback and onPageSelected touch them.
        initBottom();
        initData();
        // Both launchers are registered during initView, before the activity is started, as
        // registerForActivityResult requires; they differ only in which result handler they call.
        mSelectLabelLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        onResultHandle(result.getData());
                    }
                });
        mSelectLabelEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        onEditResultHandle(result.getData());
                    }
                });
    }

    private void initData() {
        // Missing extras fall back to id 1 and position 0; the source may be null and is passed on
        // as is.
        int intExtra = getIntent().getIntExtra("intent_ai_paint_id", 1);
        int intPosition = getIntent().getIntExtra("intent_ai_paint_position", 0);
        String stringExtra = getIntent().getStringExtra("ai_paint_source");
        getInfoAdapter(intExtra, intPosition, stringExtra);
    }

    private void getInfoAdapter(int id, int position, String source) {
        AigcRequestHelper.getInstance().getMyAigcPictureDetail(mContext, id, source, new AigcRequestHelper.PictureItemCallback() {
            @Override
            public void onSuccess(NewAigcPictureItemDTO data) {
                // Every click handler reads newAigcPictureDTO, so taps on the bottom bar are
                // ignored until this callback runs.
                newAigcPictureDTO = data;
                mTextAiTitle.setText(newAigcPictureDTO.getModel());
                mTextAiContent.setText(newAigcPictureDTO.getContent());
                // Starts the counter at page 1 of N; onPageSelected rewrites it whenever the page
                // changes.
                int current = 1;
                mBannerPage.setText(getString(R.string.str_page_num, current, newAigcPictureDTO.getRequestImages().size()));
                LogUtils.d(newAigcPictureDTO.toString());
                // The position from the intent picks the page shown first.
                initBanner(newAigcPictureDTO, position);
            }
        });

    }

    private void initBottom() {
        mLlCollection = (LinearLayout) findViewById(com.talranex.app.common.R.id.ll_collection);
        mImageCollection = (ImageView) findViewById(com.talranex.app.common.R.id.image_collection);
        mTvCollect = (BaseTextView) findViewById(com.talranex.app.common.R.id.tv_collect);
        mLlDownload = findViewById(com.talranex.app.common.R.id.ll_download);
        mLlEdit = (LinearLayout) findViewById(com.talranex.app.common.R.id.ll_edit);
        mLlPrinter = (LinearLayout) findViewById(com.talranex.app.common.R.id.ll_printer);
        mLIReport = findViewById(com.talranex.app.common.R.id.ll_report);
        mLlCollection.setOnClickListener(this);
        mLlDownload.setOnClickListener(this);
        mLlEdit.setOnClickListener(this);
        mLlPrinter.setOnClickListener(this);
        mLIReport.setOnClickListener(this);
    }

    private void initBanner(NewAigcPictureItemDTO newAigcPictureItemDTO, int position) {
        // URLs are kept in the same order as getRequestImages, so pager position i always matches
        // request image i.
        imagesList = new ArrayList<>();
        for (NewAigcPictureRequestDTO newAigcPictureRequestDTO : newAigcPictureItemDTO.getRequestImages()) {
            imagesList.add(newAigcPictureRequestDTO.getImage());
        }
        // The page counter is hidden when there is only one image.
        if (imagesList.size() > 1) {
            mBannerPage.setVisibility(View.VISIBLE);
        } else {
            mBannerPage.setVisibility(View.GONE);
        }
        adapter = new ZoomImageAdapter(this, imagesList);
        viewPager.setAdapter(adapter);
        // Only onPageSelected does work; the other two overrides just call super.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Converts the 0-based page to 1-based for display: position 2 of 5 images shows
                // page 3 of 5.
                mBannerPage.setText(getString(R.string.str_page_num, (position + 1), newAigcPictureItemDTO.getRequestImages().size()));
                List<NewAigcPictureRequestDTO> requestImages = newAigcPictureDTO.getRequestImages();
                // isCancel 0 means the image is favourited and shows the selected icon with the
                // collected label; any other value, such as the 1 written by
                // CancelCollectionListener, shows the collect label.
                mImageCollection.setSelected(requestImages.get(position).getIsCancel() == 0);
                if (requestImages.get(position).getIsCancel() == 0) {
                    mTvCollect.setText(getString(R.string.str_collected));
                } else {
                    mTvCollect.setText(getString(R.string.str_collect));
                }
            }
        });
        // The callback is registered first, so a jump to a page other than 0 goes through
        // onPageSelected and updates the counter and favourite state.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Copy only reads the text view, so it works before the details load; every other id needs
        // newAigcPictureDTO and is ignored until then.
        if (newAigcPictureDTO == null && id != com.talranex.app.common.R.id.text_ai_copy) {
            return;
        }
        if (id == com.talranex.app.common.R.id.ll_collection) {
            // The page index is captured once, so the async callback updates the same item even if
            // the user swipes before it returns.
            int currentPosition = viewPager.getCurrentItem();
            List<NewAigcPictureRequestDTO> requestImages = newAigcPictureDTO.getRequestImages();
            // An already favourited image (isCancel 0) needs confirmation before removal;
            // otherwise it is favourited at once.
            if (requestImages.get(currentPosition).getIsCancel() == 0) {
                List<Integer> ids = new ArrayList<>();
                ids.add(requestImages.get(currentPosition).getId());
                showConfirmCancelCollectionDialog(ids,currentPosition);
            } else {
                AigcRequestHelper.getInstance().doFavourite(mContext, requestImages.get(currentPosition).getId(), new AigcRequestHelper.IntResultCallback() {
                    @Override
                    public void onSuccess(int data) {
                        // Updates the local item so swiping away and back still shows it as
                        // collected without fetching again.
                        newAigcPictureDTO.getRequestImages().get(currentPosition).setIsCancel(0);
                        mImageCollection.setSelected(true);
                        ToastUtils.showLong(mContext.getString(R.string.str_collection_successful));
                        mTvCollect.setText(getString(R.string.str_collected));
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showLong(mContext.getString(R.string.str_hint_collection_failed));
                    }
                });
            }
        } else if (id == com.talranex.app.common.R.id.ll_download) {
            int currentPosition = viewPager.getCurrentItem();
            List<NewAigcPictureRequestDTO> requestImages = newAigcPictureDTO.getRequestImages();
            GalleryHelper.saveImgToLocal(mContext, requestImages.get(currentPosition).getImage());
        } else if (id == com.talranex.app.common.R.id.ll_edit) {
            // The progress dialog shown here is closed by each callback branch below.
            showMessageDialog();
            int currentPosition = viewPager.getCurrentItem();
            newAigcPictureRequestDTO = newAigcPictureDTO.getRequestImages().get(currentPosition);
            String image = newAigcPictureRequestDTO.getImage();
            // Reuses or clears the list so it always holds exactly the one image being edited.
            if (printPathList == null) {
                printPathList = new ArrayList<>();
            } else {
                printPathList.clear();
            }
            printPathList.add(new SelectPictureListItem(image, false));
            // Starts from a default paper; the launcher then calls onComplete, onUnReadRFID,
            // openEditor or paperLabelSelect depending on how the paper is resolved.
            PaperInfo info = new PaperInfo.PaperInfoBuilder().buildNormal();
            PaperEditorLauncher.getInstance().initInfo(mContext, info, null);
            PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(mContext, info,
                    new OnEditorOpenCallBack(mContext) {
                        @Override
                        public void onComplete() {
                            dismissMessageDialog();
                        }

                        @Override
                        public void onUnReadRFID(PaperInfo paperInfo) {
                            PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo,
                                    mContext.getString(R.string.str_please_select_paper));
                            dismissMessageDialog();
                        }

                        @Override
                        public void openEditor(PaperInfo paperInfo) {
                            // openEditor reads the field when it is called, so it uses the image
                            // picked by the latest edit tap.
                            if (newAigcPictureRequestDTO != null) {
                                openEditorWithSomeConditions(paperInfo, newAigcPictureRequestDTO);
                            }
                            dismissMessageDialog();
                        }

                        @Override
                        public void paperLabelSelect(PaperInfo paperInfo) {
                            if (paperInfo != null) {
                                if (newAigcPictureRequestDTO != null) {
                                    // Sizes the paper to the image before paper selection; the
                                    // chosen paper comes back through mSelectLabelEditLauncher to
                                    // onEditResultHandle.
                                    PaperEditorLauncher.getInstance().calculatePaperInfo(paperInfo,
                                            newAigcPictureRequestDTO.getWidth(), newAigcPictureRequestDTO.getHeight());
                                }
                                Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                                if (newAigcPictureRequestDTO != null && mSelectLabelEditLauncher != null) {
                                    mSelectLabelEditLauncher.launch(intent);
                                }
                            }
                            dismissMessageDialog();
                        }


                    });
        } else if (id == com.talranex.app.common.R.id.ll_printer) {
            showMessageDialog();
            int currentPosition = viewPager.getCurrentItem();
            // Loads the current image at full size; handleBitmap runs only on success, while
            // failure or clearing just closes the progress dialog.
            ImageLoaderUtils.loadImageOriginalTarget(AIPaintInfoActivity.this, newAigcPictureDTO.getRequestImages().get(currentPosition).getImage(), new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    handleBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    dismissMessageDialog();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    dismissMessageDialog();
                }


            });


        } else if (id == com.talranex.app.common.R.id.text_ai_copy) {
            // Copies the text as shown in the view; empty text copies nothing and shows no toast.
            String content = mTextAiContent.getText().toString();
            if (!content.isEmpty()) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("chat text", content);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showLong(getString(R.string.copy_success));
            }
        } else if (id == com.talranex.app.common.R.id.ll_report) {
            int currentPosition = viewPager.getCurrentItem();
            // Reports the image on the current page by its request id.
            ReportBottomSheetDialogFragment dialog = ReportBottomSheetDialogFragment.newInstance(newAigcPictureDTO.getRequestImages().get(currentPosition).getId(), 1);
            dialog.show(getSupportFragmentManager(), "report");
        }
    }

    private void handleBitmap(Bitmap bitmap) {
        // Each print tap rebuilds mPaperInfo; openPrintUI and calculateLabelHeight read it later
        // unless onResultHandle replaces it with the selected paper.
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, null);
        // Without a connected printer the user is sent to the Bluetooth screen, tagged with this
        // class's simple name, and the print stops here.
        if (BTPrinterManager.getInstance().isConnect()) {
            // Passing the bitmap and a null request makes the callback take its print branches.
            PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(mContext, mPaperInfo, createEditorOpenCallback(mContext, bitmap, null));

        } else {
            ToastUtils.show(R.string.str_connect_printer_first);
            BluetoothActivity.entryBluetoothPaper(this, this.getClass().getSimpleName());
            dismissMessageDialog();
        }
    }

    /**
     * Serves both print (bitmap set) and edit (requestDTO set); openEditor checks bitmap first,
     * while paperLabelSelect checks requestDTO first. handleBitmap is the only caller shown and
     * passes a bitmap with a null request.
     */
    private OnEditorOpenCallBack createEditorOpenCallback(BaseActivity context, @Nullable Bitmap bitmap, @Nullable NewAigcPictureRequestDTO requestDTO) {
        return new OnEditorOpenCallBack(context) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, getString(R.string.str_please_select_paper));
                dismissMessageDialog();
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                if (paperInfo != null) {
                    if (requestDTO != null) {
                        PaperEditorLauncher.getInstance().calculatePaperInfo(paperInfo,
                                requestDTO.getWidth(), requestDTO.getHeight());
                    }
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                    if (requestDTO != null && mSelectLabelEditLauncher != null) {
                        mSelectLabelEditLauncher.launch(intent);
                    } else if (bitmap != null && mSelectLabelLauncher != null) {
                        // The bitmap is stored before launching so onResultHandle can print it
                        // once the paper selection returns.
                        mCollageBitmap = bitmap;
                        mSelectLabelLauncher.launch(intent);
                    }
                }
                dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                if (bitmap != null) {
                    // A fresh list receives the saved file paths for this print only.
                    List<File> printPathList = new ArrayList<>();
                    processAndSaveBitmapForPrinting(context, bitmap, printPathList);
                } else {
                    if (requestDTO != null) {
                        openEditorWithSomeConditions(paperInfo, requestDTO);

                    }
                }
                dismissMessageDialog();
            }
        };

    }

    /**
     * Writes the bitmap as a JPEG named original_process_10001_ plus a generated id into a new
     * directory, then lists every png, jpg or jpeg file directly inside it and opens the print
     * screen with that list. A null bitmap returns at once, so nothing is saved and no print
     * screen opens.
     */
    public void processAndSaveBitmapForPrinting(Context mContext, Bitmap bitmap, List<File> printPathList) {
        if (bitmap == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The directory name includes the current time in milliseconds, so the listing below
        // normally sees only the file written by this call.
        String fileDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + currentTimeMillis);
        String fileName = "original_process_10001_" + longIdGenerator.generate() + ".jpg";
        BitmapUtils.saveBitmapJPEG(bitmap, fileName, fileDirPath);
        // Matches by extension only, and false excludes subdirectories.
        printPathList.addAll(FileUtils.listFiles(new File(fileDirPath), new String[]{"png", "jpg", "jpeg"}, false));
        openPrintUI(printPathList);
    }

    private boolean isBluetoothConnected() {
        return BTPrinterManager.getInstance().isConnect() && (mDevices != null);
    }

    private boolean isPaperEncrypted() {
        return mDevices.isPaperEncrypt();
    }

    private void openPrintUI(List<File> printPathList) {
        // The label length comes from the paper and the first listed image, as
        // calculateLabelHeight describes.
        float labelHeight = calculateLabelHeight(mPaperInfo, printPathList);
        int paperType = mPaperInfo.getPaperType();
        List<String> paperBg = mPaperInfo.getPaperBg();
        String bgPath = "";
        // Only the first background is sent; with none, an empty path is sent.
        if (paperBg != null && paperBg.size() > 0) {
            bgPath = paperBg.get(0);
        }
        // Closes the progress dialog before leaving for the print screen.
        dismissMessageDialog();
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        int pngType = 1;
        intent.putExtra("png_type_path", pngType);
        intent.putExtra("intent_from", this.getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", printPathList.size());
        intent.putExtra("png_continuous_paper", paperType);
        intent.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        intent.putExtra("paper_bg", bgPath);
        intent.putExtra("label_width", mPaperInfo.getPaperWidth());
        if (mPaperInfo != null) {
            intent.putExtra("editor_paper_info", mPaperInfo);
        }
        intent.putExtra("label_length", labelHeight);
        intent.putExtra("label_gap_value", mPaperInfo.getGap());
        intent.putExtra("label_is_gap", true);
        // Paths are stored as pdf_bitmap_key0, pdf_bitmap_key1 and so on, while pdf_bitmap_size
        // carries the count, so the receiver can read them back in list order.
        Bundle paths = new Bundle();
        for (int i = 0; i < printPathList.size(); i++) {
            paths.putString("pdf_bitmap_key" + i, printPathList.get(i).getAbsolutePath());
        }
        intent.putExtras(paths);
        startActivity(intent);
    }


    /**
     * Returns the paper length truncated to an int, except on continuous paper, where the length
     * is the paper width times the first image's height/width ratio: width 48 with a 600x900 image
     * gives 48 × 1.5 = 72. An empty list or an image that cannot be decoded keeps the paper
     * length.
     */
    public float calculateLabelHeight(PaperInfo paperInfo, List<File> printPathList) {
        int paperType;
        float labelHeight = (int) paperInfo.getPaperLength();
        paperType = paperInfo.getPaperType();
        // Continuous paper: derive the length from the first image's aspect ratio.
        if (paperType == new PaperTypeContinuous().getType()) {
            if (printPathList != null && !printPathList.isEmpty()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image size is decoded, so no pixel memory is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(printPathList.get(0).getAbsolutePath(), options);
                int bitmapHeight = options.outHeight;
                int bitmapWidth = options.outWidth;
                // BitmapFactory sets outWidth to -1 when decoding fails, so this check also guards
                // against a division by zero.
                if (bitmapWidth > 0) {
                    labelHeight = (int) (paperInfo.getPaperWidth() * (((float) bitmapHeight) / bitmapWidth));
                }
            }
        }
        return labelHeight;
    }

    private void onResultHandle(Intent data) {
        // A null paper from the selection result leaves mPaperInfo unchanged and prints nothing.
        PaperInfo returnedPaperInfo = PaperEditorLauncher.getInstance().extractPaperInfo(data);
        if (returnedPaperInfo != null) {
            // The selected paper replaces the default one so openPrintUI uses its type, size and
            // gap.
            mPaperInfo = returnedPaperInfo;
            List<File> printPathList = new ArrayList<>();
            processAndSaveBitmapForPrinting(this, mCollageBitmap, printPathList);
        }
    }

    private void onEditResultHandle(Intent data) {
        // Requires the editor_paper_info extra; on API 33 and up the typed getSerializableExtra is
        // used, and below that the untyped call is cast.
        if (data != null && data.hasExtra("editor_paper_info")) {
            PaperInfo returnedPaperInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                returnedPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                returnedPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            // Pairs the returned paper with the image stored by the last edit tap.
            openEditorWithSomeConditions(returnedPaperInfo, newAigcPictureRequestDTO);
        }
    }

    /**
     * Sizes the paper to the image, then hands it to the editor. If an EditorActivity is already
     * on the stack, the intent only becomes this activity's result and this screen stays open;
     * otherwise a new editor is started.
     */
    private void openEditorWithSomeConditions(PaperInfo paperInfo, NewAigcPictureRequestDTO requestDTO) {
        if (requestDTO != null) {
            PaperEditorLauncher.getInstance().calculatePaperInfo(paperInfo,
                    requestDTO.getWidth(), requestDTO.getHeight());
        }
        dismissMessageDialog();
        Intent intent;
        intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        intent.putExtra("select_picture_data_list", printPathList);
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            setResult(RESULT_OK, intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onHandleBackEvent() {
        // Same rule as the close button: report RESULT_OK only after a favourite was removed.
        if (canceledPosition != -1) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onHandleBackEvent();
    }

    /**
     * Cancel only dismisses the dialog, while Sure passes the ids and page to
     * CancelCollectionListener, which removes the favourite.
     */
    public void showConfirmCancelCollectionDialog(List<Integer> ids, int currentPosition) {
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(R.string.str_cancel), mContext.getResources().getColor(R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(R.string.str_sure), mContext.getResources().getColor(R.color.app_color), new CancelCollectionListener(this, ids, currentPosition)).build();
        // Touching outside does not close the dialog, but back still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }
}
