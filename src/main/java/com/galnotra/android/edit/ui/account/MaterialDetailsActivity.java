/*
 * Shows one AI-generated material's full image and lets the user favourite it, edit it in the
 * label editor or print it. The material and its list position arrive as intent extras. Favourite
 * changes go back to the caller through setResult, with the position, the new favourite flag and
 * the material id. Editing puts the image into a one-item picture list and asks
 * PaperEditorLauncher to open a new label, going through label-paper selection when the launcher
 * asks for it. Printing loads the original bitmap and runs the same launcher, then saves the
 * bitmap as a JPEG into a fresh temp folder and starts the print screen with those files and the
 * label size. mPaperInfo and mCollageBitmap carry state between the print flow's callbacks and the
 * label-selection result.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.AppExecutors;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.base_lib.print.util.BitmapSaveUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import app.id.IdWorker;

import app.ocr.PaperEditorLauncher;

import toast.ToastUtils;

import app.provider.AppResourceHolder;

import printer.ActivityStack;

import printer.DeviceManager;

public class MaterialDetailsActivity extends BaseActivity {
    /**
     * Launches label-paper selection during the edit flow, and its OK result goes to
     * onEditResultHandle, which reopens the editor. It stays null until initView registers it, so
     * callers check it before launching.
     */
    private ActivityResultLauncher<Intent> mSelectLabelEditLauncher;
    /**
     * Paper used by the print flow. handleBitmap builds it, onResultHandle replaces it with the
     * selection result, and openPrintUI reads its size, type, gap and background.
     */
    private PaperInfo mPaperInfo;
    /**
     * Shared by every instance; it supplies the numeric part of each saved print image file name.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    /**
     * Launches label-paper selection during the print flow; its OK result goes to onResultHandle,
     * which prints mCollageBitmap.
     */
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    /**
     * Picture list handed to the editor. It is created on the first edit click and cleared and
     * refilled with the current material on each later one.
     */
    private ArrayList<SelectPictureListItem> pictureItemList;
    private AppExecutors appExecutors = new AppExecutors();
    private Devices mDevices;
    private BaseTextView mTextVipTopUp;
    private LinearLayout mLlEdit;
    private LinearLayout mLlPrinter;
    /**
     * Material shown on this screen, read from the material_item extra. Its favourite flag is
     * updated in place after each successful favourite or cancel request.
     */
    private NewAigcFavoritePictureItemDTO item;
    /**
     * Position of the material in the caller's list, returned with every result so the caller can
     * update that row; it is 0 when the extra is absent.
     */
    private int mPosition;
    private LinearLayout mLlCollection;
    private ImageView mImageCollection;
    private BaseTextView mTvCollect;
    /**
     * Bitmap loaded for printing, kept so that onResultHandle can still print it after the
     * label-selection screen returns.
     */
    private Bitmap mCollageBitmap;
    private RelativeLayout mRelaVip;
    /**
     * Registered in a field initializer, so it exists before the activity starts. On an OK result
     * from the subscription screen, the VIP banner is shown or hidden again from the user's
     * current VIP status; other result codes leave the banner as it was.
     */
    private final ActivityResultLauncher<Intent> resetVIPLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                       if (result.getResultCode() == RESULT_OK) {
                           if (!UserManager.getInstance(mContext).isUserVip()) {
                               mRelaVip.setVisibility(View.VISIBLE);
                           } else {
                               mRelaVip.setVisibility(View.GONE);
                           }
                       }
                   }
            );

    /**
     * Called once the original image has loaded for printing. A fresh normal-type PaperInfo is
     * initialized by the launcher and stored in mPaperInfo before the editor launch, because
     * openPrintUI reads that field later.
     */
    private void handleBitmap(Bitmap bitmap) {
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, null);
        openEditorPage(MaterialDetailsActivity.this, bitmap, mPaperInfo);
    }


    /**
     * Handles the edit-flow label selection. The chosen PaperInfo is read with the typed
     * getSerializableExtra on API 33 and later and with a cast below that, then resized to the
     * material and opened in the editor. Without the editor_paper_info extra nothing happens.
     */
    private void onEditResultHandle(Intent result) {
        if (result != null && result.hasExtra("editor_paper_info")) {
            PaperInfo paperInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    result.getSerializableExtra("editor_paper_info", PaperInfo.class)
                    : (PaperInfo) result.getSerializableExtra("editor_paper_info");
            openEditorWithSomeConditions(paperInfo, item);
        }
    }

    /**
     * Handles the print-flow label selection. The chosen paper replaces mPaperInfo, and the bitmap
     * kept in mCollageBitmap is saved and sent to the print screen with it. Without the
     * editor_paper_info extra nothing is printed.
     */
    private void onResultHandle(Intent result) {
        if (result != null && result.hasExtra("editor_paper_info")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = result.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) result.getSerializableExtra("editor_paper_info");
            }

            // Starts empty; processAndSaveBitmapForPrinting appends the saved image files to it.
            List<File> pdfFiles = new ArrayList<>();
            // Process the bitmap to handle transparent areas
            processAndSaveBitmapForPrinting(this, mCollageBitmap, pdfFiles);
        }
    }

    /**
     * Sizes the paper to the material's width and height when a material is given, then opens the
     * editor with the selected picture list. If an EditorActivity is already on the stack, the
     * intent is returned through setResult and not started, and this screen finishes so that it is
     * handed back; it carries the position and favourite state that the list reads from the result.
     */
    private void openEditorWithSomeConditions(PaperInfo paperInfo, NewAigcFavoritePictureItemDTO materialListItem) {
        if (materialListItem != null) {
            PaperEditorLauncher.getInstance().calculatePaperInfo(paperInfo, materialListItem.getWidth(), materialListItem.getHeight());
        }
        dismissMessageDialog();
        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        // Add image list
        intent.putParcelableArrayListExtra("select_picture_data_list", pictureItemList);
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            intent.putExtra("position", mPosition);
            intent.putExtra("is_favorite", item.getIsMyFavorite());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Starts the print screen for the saved image files. The material's use count is raised first,
     * and the label length comes from calculateLabelHeight. The background URL is the first entry
     * of the paper's background list, or an empty string when the list is null or empty. Each file
     * path goes under pdf_bitmap_key plus its index, e.g. pdf_bitmap_key0 for the first file, and
     * the whole list also goes under png_path.
     */
    private void openPrintUI(List<File> pdfBitmapFile) {
        if (item != null) {
            AigcRequestHelper.getInstance().increase(item.getId());
        }
        // Calculate the print height
        float printHeight;
        PaperInfo paperInfo = mPaperInfo;
        printHeight = calculateLabelHeight(paperInfo, pdfBitmapFile);

        int type = paperInfo.getPaperType();
        List<String> paperBg = paperInfo.getPaperBg();
        String bgUrl = "";
        if (paperBg != null && paperBg.size() > 0) {
            bgUrl = paperBg.get(0);
        }
        dismissMessageDialog();
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", pdfBitmapFile.size());
        intent.putExtra("png_continuous_paper", type);
        intent.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        if (paperInfo != null) {
            intent.putExtra("editor_paper_info", paperInfo);
        }
        intent.putExtra("paper_bg", bgUrl);
        if (item != null) {
            intent.putExtra("is_it_vip", item.getIsVip());
        }
        intent.putExtra("label_width", paperInfo.getPaperWidth());
        intent.putExtra("label_length", printHeight);
        intent.putExtra("label_gap_value", paperInfo.getGap());
        // Gap mode is requested for every paper type; label_gap_value carries the paper's own gap.
        intent.putExtra("label_is_gap", true);
        Bundle bundle = new Bundle();
        for (int i = 0; i < pdfBitmapFile.size(); i++) {
            bundle.putString("pdf_bitmap_key" + i, pdfBitmapFile.get(i).getAbsolutePath());
        }
        // The list is cast to Serializable for the bundle; the lists built in this class are
        // ArrayLists, which are Serializable.
        bundle.putSerializable("png_path", (Serializable) pdfBitmapFile);
        bundle.putInt("png_type_path", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opened from the VIP banner; resetVIPLauncher handles the result and refreshes the banner.
     */
    private void openVipActivity() {
        Intent intent = new Intent(mContext, VIPSubscriptionActivity.class);
        resetVIPLauncher.launch(intent);
    }
    /**
     * Returns the print length of the label, truncated to a whole number. For paper that is not
     * continuous this is the paper length, so 40.7 gives 40. For continuous paper the length
     * follows the first image's aspect ratio: a paper 48 wide and a 400 x 1200 image give ratio
     * 3.0 and length 144. A null or empty file list keeps the paper length.
     */
    public float calculateLabelHeight(PaperInfo paperInfo, List<File> pdfBitmapFile) {
        float ret = paperInfo.getPaperLength();
        int paperType = paperInfo.getPaperType();

        if (paperType == new PaperTypeContinuous().getType()) {
            if (pdfBitmapFile == null || pdfBitmapFile.isEmpty()) {
                return (int) paperInfo.getPaperLength();
            }

            // Be fast. Only decode the bounds information of the image that is stored in the file.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pdfBitmapFile.get(0).getAbsolutePath(), options);

            // Get the width and height of the image.
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;

            // When the image bounds cannot be read, the width is not positive, so the division is
            // skipped and the paper length is kept.
            if (outWidth > 0) {
                float ratio = (float) outHeight / (float) outWidth;
                ret = paperInfo.getPaperWidth() * ratio;
            }
        }

        return (int) ret;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_material_details;
    }

    /**
     * Reads the material and its position from the intent, then binds the favourite, close, VIP,
     * edit and print controls. item is used without a null check for the favourite state and the
     * image URL, so the material_item extra is required. Both label-selection launchers are
     * registered at the end, after the click listeners are set.
     */
    @Override
    public void initView() {
        // Get data from the intent
        item = (NewAigcFavoritePictureItemDTO) getIntent().getSerializableExtra("material_item");
        mPosition = getIntent().getIntExtra("material_position", 0);

        // Init views
        ImageView imageView = findViewById(com.talranex.app.common.R.id.image_close);
        mRelaVip = findViewById(com.talranex.app.common.R.id.rela_vip);
        mTvCollect = findViewById(com.talranex.app.common.R.id.tv_collect);
        mLlCollection = findViewById(com.talranex.app.common.R.id.ll_collection);
        mImageCollection = findViewById(com.talranex.app.common.R.id.image_collection);

        mTextVipTopUp = (BaseTextView) findViewById(com.talranex.app.common.R.id.text_vip_top_up);
        mTextVipTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVipActivity();
            }
        });
        // A flag of 1 shows the collected state; any other value shows the collect state.
        if (item.getIsMyFavorite() == 1) {
            mImageCollection.setSelected(true);
            mTvCollect.setText(getString(com.talranex.resources.R.string.str_collected));
        } else {
            mImageCollection.setSelected(false);
            mTvCollect.setText(getString(com.talranex.resources.R.string.str_collect));
        }
        mDevices = DeviceManager.getInstance(this).getDevices();
        mLlCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Favouriting needs a logged-in user; otherwise a toast is shown, the login
                // entrance opens, and nothing else happens.
                if (!UserManager.getInstance(MaterialDetailsActivity.this).isLogin()) {
                    ToastUtils.showLong(com.talranex.resources.R.string.str_login_in_first);
                    PreLoginPagerActivity.entranceUI(MaterialDetailsActivity.this);
                } else {
                    if (item != null) {
                        // A flag of 0 sends a favourite request; any other value asks for
                        // confirmation before cancelling.
                        if (item.getIsMyFavorite() == 0) {
                            //favorite
                            AigcRequestHelper.getInstance().doMaterialFavorite(item.getId(), new AigcRequestHelper.BooleanStatusCallback() {
                                @Override
                                public void onSuccess(boolean isSuccess) {
                                    // The icon, text and item flag change only after the request
                                    // succeeds. The result intent lets the caller update the row
                                    // at mPosition, and a later setResult, such as one from a
                                    // cancel, replaces it.
                                    mImageCollection.setSelected(true);
                                    item.setIsMyFavorite(1);
                                    mTvCollect.setText(getString(com.talranex.resources.R.string.str_collected));
                                    ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_collection_successful));
                                    Intent intent = new Intent();
                                    intent.putExtra("position", mPosition);
                                    intent.putExtra("is_favorite", item.getIsMyFavorite());
                                    intent.putExtra("Material_ID", item.getId());
                                    setResult(RESULT_OK, intent);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_hint_collection_failed));
                                }
                            }, new AigcRequestHelper.FavoriteDialogView() {
                                @Override
                                public void dismissFavoriteMessageDialog() {
                                    dismissMessageDialog();
                                }

                                @Override
                                public void showFavoriteFailMessageDialog(String msgTxt) {
                                    dismissMessageDialog();
                                }

                                @Override
                                public void showFavoriteMessageDialog() {
                                    showMessageDialog();
                                }
                            });
                        } else {
                            //Cancel
                            showConfirmCancelCollectionDialog(item);
                        }
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView imageVipRight = findViewById(com.talranex.app.common.R.id.image_ai_right);
        if (item != null) {
            // The VIP badge shows only for a VIP material, and the upgrade banner shows only when
            // the material is VIP and the user is not.
            if (item.getIsVip() == 1) {
                imageVipRight.setVisibility(View.VISIBLE);
                if (UserManager.getInstance(this).isUserVip()) {
                    mRelaVip.setVisibility(View.GONE);
                } else {
                    mRelaVip.setVisibility(View.VISIBLE);
                }
            } else {
                imageVipRight.setVisibility(View.GONE);
                mRelaVip.setVisibility(View.GONE);
            }
        }
        PhotoView photoView = findViewById(com.talranex.app.common.R.id.sniv_perview);
        final String url = item.getImage();
        // With a null URL no image is loaded into the preview.
        if (url != null) {
            ImageLoaderUtils.loadImage(photoView.getContext(), url, photoView, AppResourceHolder.get().getPlaceHolderRound());
        }
            mLlEdit = findViewById(com.talranex.app.common.R.id.ll_edit);
            mLlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item != null) {
                        // The loading dialog stays up until one of the launcher callbacks below
                        // closes it.
                        showMessageDialog();
                        final String url = item.getImage();
                        if (pictureItemList == null) {
                            pictureItemList = new ArrayList<>();
                        } else {
                            pictureItemList.clear();
                        }
                        // The editor receives exactly one picture: the current material with its
                        // id and VIP flag.
                        pictureItemList.add(new SelectPictureListItem(url, item.getId(), item.isVip()));
                        // Raises the material's use count each time editing starts, before the
                        // editor opens.
                        AigcRequestHelper.getInstance().increase(item.getId());
                        // A fresh normal-type paper is built for each click, and the launcher
                        // answers through one of the callbacks below.
                        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                        PaperEditorLauncher.getInstance().initInfo(mContext, paperInfo, null);
                        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
                            @Override
                            public void onComplete() {
                                MaterialDetailsActivity.this.dismissMessageDialog();
                            }

                            @Override
                            public void onUnReadRFID(PaperInfo paperInfo) {
                                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, MaterialDetailsActivity.this.mContext.getString(com.talranex.resources.R.string.str_please_select_paper));
                                MaterialDetailsActivity.this.dismissMessageDialog();
                            }

                            @Override
                            public void openEditor(PaperInfo paperInfo) {
                                openEditorWithSomeConditions(paperInfo, item);
                                MaterialDetailsActivity.this.dismissMessageDialog();
                            }

                            @Override
                            public void paperLabelSelect(PaperInfo paperInfo) {
                                if (paperInfo != null) {
                                    // The paper is sized to the material's width and height before
                                    // the selection screen opens, so the screen starts from those
                                    // values.
                                    PaperEditorLauncher.getInstance().calculatePaperInfo(paperInfo, item.getWidth(), item.getHeight());
                                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(MaterialDetailsActivity.this.mContext, paperInfo, true);
                                    if (mSelectLabelEditLauncher != null) {
                                        mSelectLabelEditLauncher.launch(intent);
                                    }
                                    MaterialDetailsActivity.this.dismissMessageDialog();
                                }
                            }
                        });

                    }
                }
            });
            mLlPrinter = findViewById(com.talranex.app.common.R.id.ll_printer);
            mLlPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item != null) {
                        showMessageDialog();
                        final String url = item.getImage();
                        // The original-size image is loaded for printing. The loading dialog is
                        // dismissed if the load is cleared or fails; on success it stays up until a
                        // later step dismisses it.
                        ImageLoaderUtils.loadImageOriginalTarget(MaterialDetailsActivity.this,
                                url, new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        dismissMessageDialog();
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        dismissMessageDialog();
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // The loading dialog stays open; handleBitmap continues
                                        // the print flow with the loaded bitmap.
                                        handleBitmap(resource);
                                    }
                                });
                    }
                }
            });

            // Registered after the listeners. A click can reach a launch call only once initView
            // has returned, and the launch calls still check for null.
            mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                       if (result.getResultCode() == RESULT_OK) {
                           onResultHandle(result.getData());
                       }
                   }
            );
            mSelectLabelEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                       if (result.getResultCode() == RESULT_OK) {
                           onEditResultHandle(result.getData());
                       }
                   }
            );
        }

    /**
     * Starts the print flow's editor step for an already loaded bitmap, keeping it in
     * mCollageBitmap first so the label-selection result can still print it. When the launcher
     * answers with openEditor, the bitmap is saved and printed at once with mPaperInfo rather than
     * the callback's paperInfo. When it asks for a label, selection goes through
     * mSelectLabelLauncher.
     */
    public void openEditorPage(BaseActivity context, Bitmap bitmap, PaperInfo paperInfo) {
        mCollageBitmap = bitmap;
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(context, paperInfo, new OnEditorOpenCallBack(context) {
            @Override
            public void onComplete() {
                MaterialDetailsActivity.this.dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, context.getString(com.talranex.resources.R.string.str_please_select_paper));
                MaterialDetailsActivity.this.dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                // Collects the saved files for the print screen.
                List<File> pdfFiles = new ArrayList<>();
                // Process the bitmap to handle transparent areas
                processAndSaveBitmapForPrinting(MaterialDetailsActivity.this,bitmap, pdfFiles);
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                if (paperInfo != null) {
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(MaterialDetailsActivity.this.mContext, paperInfo, true);
                    if (mSelectLabelLauncher != null) {
                        mSelectLabelLauncher.launch(intent);
                    }
                }
                // Closed even when paperInfo is null and nothing is launched.
                MaterialDetailsActivity.this.dismissMessageDialog();
            }
        });
    }


    /**
     * Saves the bitmap as a JPEG into a new temp folder named after the current time in
     * milliseconds. It then lists the png, jpg and jpeg files in that folder, appends them to
     * pdfFiles and opens the print screen. A null bitmap returns at once, with no file saved and
     * no print screen.
     */
    public void processAndSaveBitmapForPrinting(Context context, Bitmap bitmap, List<File> pdfFiles) {
        if (bitmap == null) {
            return;
        }

        long tempName = System.currentTimeMillis();
        String saveDirPathPNG = UriFileHelper.getFileDirPath(context,
                UriFileHelper.dirImageCompressTemp + File.separator + tempName);
        BitmapSaveUtils.saveTransparentBitmapJPEG(bitmap, "original_process_10001_" + longIdGenerator.generate() + ".jpg", saveDirPathPNG);
        // Only files directly in the folder are listed, matched by those three extensions.
        List<File> files = (List<File>) FileUtils.listFiles(new File(saveDirPathPNG), new String[]{"png", "jpg", "jpeg"}, false);
        pdfFiles.addAll(files);
        //Opening the printing interface
        openPrintUI(pdfFiles);
    }
    /**
     * Asks before removing the material from favourites. Tapping outside does not close the
     * dialog, but the back key does. On confirmation, the cancel request carries a one-item id
     * list. Only on success are the text, icon and item flag reset to not collected, and a result
     * with the position, flag 0 and material id is set for the caller.
     */
    public void showConfirmCancelCollectionDialog(NewAigcFavoritePictureItemDTO item) {
        List<Integer> selectedIds = new ArrayList<>();
        selectedIds.add(item.getId());
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(com.talranex.resources.R.string.str_sure), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //Cancel
                        AigcRequestHelper.getInstance().cancelFavorite(1, selectedIds, new AigcRequestHelper.BooleanResultCallback() {
                                    @Override
                                    public void onSuccess(boolean result) {
                                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_successfully));
                                        mTvCollect.setText(getString(com.talranex.resources.R.string.str_collect));
                                        mImageCollection.setSelected(false);
                                        item.setIsMyFavorite(0);
                                        Intent intent = new Intent();
                                        intent.putExtra("position", mPosition);
                                        intent.putExtra("is_favorite", item.getIsMyFavorite());
                                        intent.putExtra("Material_ID", item.getId());
                                        setResult(RESULT_OK, intent);
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                                    }
                                },
                                new AigcRequestHelper.FavoriteDialogView() {
                                    @Override
                                    public void dismissFavoriteMessageDialog() {
                                        dismissMessageDialog();
                                    }

                                    @Override
                                    public void showFavoriteFailMessageDialog(String msgTxt) {
                                        dismissMessageDialog();
                                    }

                                    @Override
                                    public void showFavoriteMessageDialog() {
                                        showMessageDialog();
                                    }
                                });
                    }
                }).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Runs the same launcher flow as the edit button for a given PaperInfo and material. An
     * openEditor answer goes to openEditorWithSomeConditions, and a label request sizes the paper
     * to the material and goes through mSelectLabelEditLauncher. item is dereferenced in
     * paperLabelSelect, so it must not be null there.
     */
    public void openEditorPage(BaseActivity context, PaperInfo paperInfo, NewAigcFavoritePictureItemDTO item) {
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(context, paperInfo, new OnEditorOpenCallBack(context) {
            @Override
            public void onComplete() {
                MaterialDetailsActivity.this.dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, MaterialDetailsActivity.this.getString(com.talranex.resources.R.string.str_please_select_paper));
                MaterialDetailsActivity.this.dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                openEditorWithSomeConditions(paperInfo, item);
                MaterialDetailsActivity.this.dismissMessageDialog();
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                if (paperInfo != null) {
                    PaperEditorLauncher.getInstance().calculatePaperInfo(paperInfo, item.getWidth(), item.getHeight());
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(MaterialDetailsActivity.this.mContext, paperInfo, true);
                    if (mSelectLabelEditLauncher != null) {
                        mSelectLabelEditLauncher.launch(intent);
                    }
                }
                // Closed whether or not a selection screen was launched.
                MaterialDetailsActivity.this.dismissMessageDialog();
            }
        });
    }
}
