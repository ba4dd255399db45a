/*
 * Shows one saved print-history or template record and lets the user share it, reopen it in the
 * editor, print it again or delete it. initView reads the Template from the launch intent, builds
 * mPaperInfo from it and fills the paper card, the print-settings rows and an image pager. The
 * paper card comes from an online lookup by paper code, or from the template's own fields when it
 * has no code. Printing and editing split on the template's history type: types 0 and 2 go through
 * the paper editor launcher, and type 1 works from a list of stored page images. Results from
 * printing, editing or deleting go back to the caller with an "extra_result_type" extra.
 */
package com.galnotra.android.edit.ui.temp.local;

import log.Logger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.constant.CmdConstant.PocketMode;
import com.talranex.app.common.R;
import com.talranex.data.OssTokenDataResponse;
import com.talranex.data.edit.AppFile;
import com.talranex.data.enums.TemplateType;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.AppContext;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.adapter.ZoomImageAdapter;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.utils.oss.StsTokenHelper;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;
import com.galnotra.android.zhprint.manager.UserManager;

import app.api.ApiUrls;
import app.build3.AppBuildProvider;
import app.ocr.PaperEditorLauncher;
import app.bluetooth.impl.BTPrinterManager;
import app.json.GsonHolder;
import http.AppHttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import toast.ToastUtil;

import util.StringUtils2;

/**
 * 历史模板详情界面。
 * <p>
 * 展示模板详情并提供以下功能：
 * <ul>
 *   <li>分享模版。</li>
 *   <li>进入编辑页面。</li>
 *   <li>打印编辑后的作品。</li>
 *   <li>删除模版（仅个人模版类型）。</li>
 * </ul>
 */
public class HistoryTempDetailsActivity extends BaseActivity {

    /**
     * Intent key under which the Template is passed in by both launch methods and read back in
     * initView.
     */
    public static final String EXTRA_TEMPLATE = "template";

    //系统卡片
    public static final int SOURCE_TYPE_SYSTEM = 0;

    //私人卡片
    public static final int SOURCE_TYPE_PERSONAL = 1;

    /**
     * 更新版本
     */
    public static final int RESULT_TYPE_UPDATE = 1;

    /**
     * 删除版本
     */
    public static final int RESULT_TYPE_DELETE = 2;

    /**
     * 搜索进入版本
     */
    public static final int RESULT_TYPE_SEARCH = 3;

    /**
     * Intent key for the source type; when it is missing, initView falls back to
     * SOURCE_TYPE_SYSTEM, so the delete row stays hidden.
     */
    public static final String EXTRA_SOURCE_TYPE = "source_type";
    /**
     * Result key under which the deleted template is returned by onDeleteSuccess.
     */
    public static final String EXTRA_DETAILS_TEMPLATE = "extra_details_template";

    /**
     * Record shown on this screen. It may be null if the intent carries none; then initView skips
     * all filling, and the edit, print and share handlers return without doing anything.
     */
    private Template template;
    /**
     * Preview path captured at startup, before the print handler clears the template's preview.
     * The delete path restores it so the image and JSON file names can still be worked out.
     */
    private String mTemplatePreview;
    /**
     * Paper description built from the template at startup. The label-selection results replace
     * it, so later prints use the paper the user picked.
     */
    private PaperInfo mPaperInfo;

    private BaseTextView mTvPaperWidth;

    private BaseTextView mTvPaperHeight;
    private BaseTextView mTvPaperGap;

    private LinearLayout mLienPaperGap;

    private AppCompatImageView mImgLabel;
    private BaseTextView mTvPaperName;
    private BaseTextView nTvHistoryNumberOfCopies;

    private InputBoxCoolDialog inputBoxCoolDialog;

    /**
     * Either SOURCE_TYPE_PERSONAL or SOURCE_TYPE_SYSTEM. It decides whether the delete row is
     * shown and which share route onHandleRightEvent takes.
     */
    private int sourceType;//item 类型 1、个人     0、系统卡片

    /**
     * Starts the screen without a way to receive results, so the update and delete results set by
     * this activity are not delivered to the caller.
     */
    public static void launch(Context context, Template template, int sourceType) {
        Intent intent = new Intent(context, HistoryTempDetailsActivity.class);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    /**
     * Starts the screen through the caller's launcher, so the caller receives RESULT_OK with
     * "extra_result_type" after a delete, print or edit.
     */
    public static void launch(Context context, Template template, int sourceType,
            ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, HistoryTempDetailsActivity.class);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        launcher.launch(intent);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_history_temp_details;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_details);
    }

    private AppCompatImageView mImaPaperType;
    private BaseTextView mTvPaperType;
    private BaseTextView mTvPaperModels;
    private BaseTextView mTvHistoryPrinter;
    private BaseTextView mTvHistoryDensity;
    private BaseTextView mTvHistoryRange;
    private BaseTextView mTvHistoryMode;
    private BaseTextView mTvHistoryTime;
    private BaseTextView mTvHistoryMirror;

    private LinearLayout mLineDensity;
    private LinearLayout mLineRange;
    private LinearLayout mLineNumberOfCopies;
    private LinearLayout mLinePrintMode;
    private LinearLayout mLinePrinter;
    private LinearLayout mLineTime;
    private LinearLayout mLineHeight;
    private LinearLayout mCartSection;
    private AppCompatImageView mImageVip;
    private RelativeLayout mRelaVip;
    private BaseTextView mTextVipTopUp;
    private LinearLayout mLineEdit;
    private ConstraintLayout mTopSection;
    private View mViewDivider;
    private View mViewLine;
    private ViewPager2 viewPager;
    private ZoomImageAdapter adapter;
    /**
     * Image sources for the pager. initBanner replaces this with the template's historical paths,
     * a one-item list holding the preview, or an empty list.
     */
    private List<String> imagesList = new ArrayList<>();
    private BaseTextView mBannerPage;
    private PhotoView previewImageView;
    private FrameLayout imagePreview;
    private PhotoImageLoader photoViewManager;

    @Override
    public void initView() {
        //获取启动参数
        Intent intent = getIntent();
        // The Template must arrive as a Serializable extra. A missing extra leaves template null,
        // and the code below then skips every template-dependent step.
        template = (Template) intent.getSerializableExtra(EXTRA_TEMPLATE);
        mTemplatePreview = template != null ? template.getPreview() : null;

        // Built before any view is looked up. The print flow for types 0 and 2 and openPrintUI
        // both read this object.
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(template);
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, SOURCE_TYPE_SYSTEM);

        View paperInfoView = findViewById(R.id.view_paper_info_card);

        mTvPaperName = paperInfoView.findViewById(R.id.tv_paper_name);
        mTvPaperWidth = paperInfoView.findViewById(R.id.tv_paper_width);
        mTvPaperHeight = paperInfoView.findViewById(R.id.tv_paper_height);
        mTvPaperGap = paperInfoView.findViewById(R.id.tv_paper_gap);
        mTvPaperModels = paperInfoView.findViewById(R.id.tv_paper_models);
        mTvPaperType = paperInfoView.findViewById(R.id.tv_paper_type);
        mLienPaperGap = findViewById(R.id.lien_paper_gap);

        mImgLabel = paperInfoView.findViewById(R.id.img_label);
        mImaPaperType = paperInfoView.findViewById(R.id.img_paper_type);

        mLineHeight = paperInfoView.findViewById(R.id.line_height);
        mImageVip = findViewById(R.id.image_vip);
        mRelaVip = findViewById(R.id.rela_vip);

        mLineEdit = findViewById(R.id.line_edit);
        mTopSection = findViewById(R.id.top_section);
        mViewDivider = findViewById(R.id.view_divider);
        mViewLine = findViewById(R.id.view_line_1);
        LinearLayout line_DeleteView = findViewById(R.id.line_delete);
        mTextVipTopUp = findViewById(R.id.text_vip_top_up);
        mTvHistoryPrinter = findViewById(R.id.tv_history_printer);
        mTvHistoryDensity = findViewById(R.id.tv_history_density);
        nTvHistoryNumberOfCopies = findViewById(R.id.tv_history_number_of_copies);
        mTvHistoryRange = findViewById(R.id.tv_history_range);
        mTvHistoryMode = findViewById(R.id.tv_history_mode);
        mTvHistoryTime = findViewById(R.id.tv_history_time);
        mTvHistoryMirror = findViewById(R.id.tv_history_mirror);

        viewPager = findViewById(R.id.view_pager);
        mBannerPage = findViewById(R.id.banner_page);
        previewImageView = findViewById(R.id.previewImageView);
        imagePreview = findViewById(R.id.imagePreview);

        mLineDensity = findViewById(R.id.line_density);
        mLineRange = findViewById(R.id.lien_range);
        mLineNumberOfCopies = findViewById(R.id.lien_number_of_copies);
        mLinePrintMode = findViewById(R.id.line_print_mode);
        mLinePrinter = findViewById(R.id.line_printer);
        mLineTime = findViewById(R.id.line_time);

        mTextVipTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipActivity();
            }
        });
        //购买标签纸
        mCartSection = findViewById(R.id.cart_section);
        // currentItem is only set after the online paper lookup succeeds, so until then a tap does
        // nothing. The purchase URL is handed to the web view under the "URL" key.
        mCartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != null) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", currentItem.getPaperPurchaseUrl());
                    startActivity(intent);
                }
            }
        });

        //个人模板才显示删除
        if (sourceType == SOURCE_TYPE_PERSONAL) {
            // The delete row and the line above it appear together only for personal templates;
            // system cards cannot be deleted from here.
            mViewLine.setVisibility(View.VISIBLE);
            line_DeleteView.setVisibility(View.VISIBLE);
        } else {
            mViewLine.setVisibility(View.GONE);
            line_DeleteView.setVisibility(View.GONE);
        }
        line_DeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        mLineEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (template != null) {
                    // The edit result comes back through editLauncher, which forwards it to this
                    // screen's caller as RESULT_TYPE_UPDATE.
                    openEdit(template, editLauncher);
                }
            }
        });

        findViewById(R.id.line_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (template == null) {
                    return;
                }
                // The preview is cleared before printing starts. This changes the template object
                // that this screen holds; the original value is kept for deleting the template's
                // files.
                template.setPreview("");
                // From here on the loading dialog stays up until a callback or a branch below
                // closes it.
                showMessageDialog(com.talranex.resources.R.string.loading);
                // History types 0 and 2 go through the paper editor launcher using mPaperInfo.
                // openEditor starts the print screen, and a paper mismatch opens label selection,
                // whose result comes back to onResultHandle.
                if (template.getHistoryType() == 0 || template.getHistoryType() == 2) {
                    showMessageDialog();
                    PaperEditorLauncher.getInstance().openEditorPage(mContext, mPaperInfo, new OnEditorOpenCallBack(mContext) {

                        @Override
                        public void onComplete() {
                            dismissMessageDialog();
                        }

                        @Override
                        public void openEditor(PaperInfo paperInfo) {
                            startPrintActivity(mContext, paperInfo, printLauncher);
                            dismissMessageDialog();
                        }

                        @Override
                        public void paperLabelSelect(PaperInfo paperInfo) {
                            if (paperInfo != null) {
                                Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                                if (mSelectLabelLauncher != null) {
                                    mSelectLabelLauncher.launch(intent);
                                }
                            }
                        }
                    });

                } else if (template.getHistoryType() == 1) {
                    //pdf类型
                    historyPaths = template.getHistoricalPaths();
                    // getHistoricalPaths is not null-checked here, so type 1 history is expected
                    // to carry a path list. An empty list only closes the loading dialog.
                    if (!historyPaths.isEmpty()) {
                        // A type 1 print needs a connected printer. Without one the user is sent
                        // to the Bluetooth screen, with this class name as the origin, and the
                        // dialog is closed.
                        if (BTPrinterManager.getInstance().isConnect()) {
                            openEditorPage(HistoryTempDetailsActivity.this, mPaperInfo);
                        } else {
                            ToastUtil.show(com.talranex.resources.R.string.str_connect_printer_first);
                            BluetoothActivity.entryBluetoothPaper(HistoryTempDetailsActivity.this, HistoryTempDetailsActivity.class.getSimpleName());
                            dismissMessageDialog();
                        }
                    } else {
                        dismissMessageDialog();
                    }
                }
            }
        });

        if (template != null) {
            // Starts the async paper lookup. The card is filled when the response arrives, or at
            // once from the template's fields when there is no paper code.
            getTagPaperInfoFormOnline(template);
            // The VIP badge marks a VIP template. The top-up row is shown only when the template
            // is VIP and the current user is not; resetVIPLauncher re-checks this after the
            // subscription screen returns.
            if (template.isVip()) {
                mImageVip.setVisibility(View.VISIBLE);
                if (UserManager.getInstance(this).isUserVip()) {
                    mRelaVip.setVisibility(View.GONE);
                } else {
                    mRelaVip.setVisibility(View.VISIBLE);
                }
            } else {
                mImageVip.setVisibility(View.GONE);
                mRelaVip.setVisibility(View.GONE);
            }

            if (!StringUtils2.isEmpty(template.getDeviceModel())) {
                // The printer line reads as model followed by the MAC in brackets. It is hidden
                // when no device model was stored.
                mTvHistoryPrinter.setText(template.getDeviceModel() + "(" + template.getMacAddress() + ")");
            } else {
                mLinePrinter.setVisibility(View.GONE);
            }

            PrintSettings settings = template.getSettings();

            if (settings != null) {
                // Only 4, 10 and 15 have their own labels. Any other positive value, such as 7,
                // keeps the default str_density_1f text, and zero or a negative value hides the
                // density row.
                int density = settings.getDensity();
                String strDensity = getString(com.talranex.resources.R.string.str_density_1f);
                switch (density) {
                    case 4:
                        strDensity = getString(com.talranex.resources.R.string.str_density_1f);
                        break;
                    case 10:
                        strDensity = getString(com.talranex.resources.R.string.str_density_2f);
                        break;
                    case 15:
                        strDensity = getString(com.talranex.resources.R.string.str_density_3f);
                        break;
                }
                if (density > 0) {
                    mTvHistoryDensity.setText(strDensity);
                    mLineDensity.setVisibility(View.VISIBLE);
                } else {
                    mLineDensity.setVisibility(View.GONE);
                }

                // The copy count is always written when settings exist. Its row is only hidden in
                // the no-settings branch.
                nTvHistoryNumberOfCopies.setText(String.valueOf(settings.getPrintCount()));

                mTvHistoryMirror.setText(getString(settings.isSwitchPrintMirror() ? com.talranex.resources.R.string.str_cloud_sync_on : com.talranex.resources.R.string.str_cloud_sync_off));
                String printMode = "";
                // A single switch covers both the bitmap-processing constants and the pocket-mode
                // constants, so those values must all differ for it to compile. An unknown mode
                // leaves the mode text empty.
                switch (settings.getBitmapMode()) {
                    case BitmapProcessingMode.LABEL:
                        printMode = getString(com.talranex.resources.R.string.str_print_mode_text);
                        break;
                    case BitmapProcessingMode.IMAGE:
                        printMode = getString(com.talranex.resources.R.string.str_print_mode_image);
                        break;
                    case BitmapProcessingMode.ORIGINAL:
                        printMode = getString(com.talranex.resources.R.string.str_bitmap_mode_black_white);
                        break;
                    case BitmapProcessingMode.GRAY:
                        printMode = getString(com.talranex.resources.R.string.str_gray_level);
                        break;
                    case PocketMode.FAST:
                        printMode = getString(com.talranex.resources.R.string.str_pocket_print_mode_fast);//fast
                        break;
                    case PocketMode.PHOTO:
                        printMode = getString(com.talranex.resources.R.string.str_pocket_print_mode_photo);//images
                        break;

                }
                mTvHistoryMode.setText(printMode);

                mTvHistoryRange.setText(getHistoryRangeText(this, settings));
                // Visibility is only decided for the "all" range (item 0): the row shows only when
                // the record has at least two page paths. For the other range choices the row
                // keeps its layout default.
                if (settings.getRangeSelectedItem() == 0) {
                    if (template.getHistoricalPaths() != null && template.getHistoricalPaths().size() >= 2) {
                        mLineRange.setVisibility(View.VISIBLE);
                    } else {
                        mLineRange.setVisibility(View.GONE);
                    }
                }

            } else {
                mLineDensity.setVisibility(View.GONE);
                mLineNumberOfCopies.setVisibility(View.GONE);
                mLinePrintMode.setVisibility(View.GONE);
                mLineRange.setVisibility(View.GONE);
            }

            // Zero or a negative print time hides the time row instead of showing a formatted
            // epoch.
            if (template.getPrintTime() > 0) {
                String timeStamp = PathUtils.formatTimestamp(template.getPrintTime());
                mTvHistoryTime.setText(timeStamp);
            } else {
                mLineTime.setVisibility(View.GONE);
            }
            // Runs while the template still has its original preview, because the print click that
            // clears it can only happen after initView returns.
            initBanner();
        }

        // Created after initBanner. This works because the pager's click listener only reads
        // photoViewManager when an item is tapped, not when the listener is set.
        photoViewManager = new PhotoImageLoader();
        photoViewManager.setPhotoView(previewImageView);
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the full-screen image closes it and returns to the pager.
                imagePreview.setVisibility(View.GONE);
            }
        });
    }

    private void initBanner() {
        // Historical paths win. The preview is used only when they are null or empty, and with
        // neither the pager gets an empty list.
        imagesList = template.getHistoricalPaths();

        if (imagesList == null || imagesList.isEmpty()) {

            String preview = template.getPreview();
            if (!StringUtils2.isEmpty(preview)) {
                imagesList = new ArrayList<>();
                imagesList.add(preview);
            } else {
                imagesList = Collections.emptyList();
            }
        }

        // The page counter is only useful with two or more pages; its text is filled in
        // onPageSelected.
        if (imagesList.size() > 1) {
            mBannerPage.setVisibility(View.VISIBLE);
        } else {
            mBannerPage.setVisibility(View.GONE);
        }

        adapter = new ZoomImageAdapter(this, imagesList);
        viewPager.setAdapter(adapter);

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
                // Shows a one-based page number over the total. For example, position 0 of 3
                // images is formatted with 1 and 3.
                mBannerPage.setText(getString(com.talranex.resources.R.string.str_page_num, position + 1, imagesList.size()));
            }
        });

        // A tapped page opens in the zoomable full-screen overlay, loaded from the same path
        // string the pager used.
        adapter.setOnItemClickListener((position, data) -> {
            imagePreview.setVisibility(View.VISIBLE);
            photoViewManager.loadImagePath(mContext, data);
        });
    }

    private void showDeleteDialog() {
        new CoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_del_template_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int rows = 0;
                        // History records live in PrintHistoryTempDB and all other templates in
                        // TempDB, each deleted by id. The returned row count decides whether
                        // anything else happens.
                        if (template.getTemplateType() == TemplateType.History) {
                            rows = PrintHistoryTempDB.getInstance(HistoryTempDetailsActivity.this).tempDao()
                                    .deleteTemplateById(template.getId());
                        } else {
                            rows = TempDB.getInstance(AppContext.getContext()).tempDao()
                                    .deleteTemplateById(template.getId());
                        }

                        // Files are removed and the screen closes only when a row was actually
                        // deleted. With zero rows the dialog just closes and the screen stays
                        // open.
                        if (rows > 0) {
                            // The print click may have cleared the preview. Restoring the saved
                            // value lets the file deletion find the preview image and build the
                            // JSON file name from it.
                            template.setPreview(mTemplatePreview);
                            deleteTemplateImageAndJson(template);
                            onDeleteSuccess();
                        }
                    }
                }).build().show();
    }

    /**
     * Holds the join point built lazily by deleteTemplateImageAndJson. It is volatile so the
     * double-checked creation below publishes a fully set-up object to other threads.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOPField;

    @IOThread//IO子线程,禁止主线程使用
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template template) {
        if (deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.HistoryTempDetailsActivityDeleteTemplateInvoker", HistoryTempDetailsActivity.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.HistoryTempDetailsActivityDeleteTemplateInvoker(), false);
                    deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOP")
    void deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOP(Template template) {
        try {
            String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            // The print image is used with no null check. A null value would throw on startsWith,
            // which the IOException catch does not handle.
            String printImage = template.getPrintImage();
            String convertedImage = template.getPreview();

            String json = tempPath + File.separator + template.getName() + File.separator +
                    template.getName() + "_" + FilenameUtils.getBaseName(convertedImage) + ".json";

            Logger.d("tempPath:" + tempPath, "PrintImage:" + printImage, "Preview:" + convertedImage, "json:" + json);


            // The JSON is read and logged before anything is deleted, only when the file exists,
            // so a missing JSON does not stop the images from being removed.
            if (new File(json).isFile()) {
                String readFileToString = FileUtils.readFileToString(new File(json), Charset.defaultCharset());

                Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
                Logger.json(readFileToString);
            }

            //不是网络地址-删除文件
            if (!printImage.startsWith("http")) {
                FileUtils.deleteQuietly(new File(printImage));
            }

            //不是网络地址-删除文件
            if (convertedImage != null && !convertedImage.startsWith("http")) {
                FileUtils.deleteQuietly(new File(convertedImage));
            }

            //删除json文件
            FileUtils.deleteQuietly(new File(json));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void onDeleteSuccess() {
        //删除结束，返回结果并关闭页面
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_DETAILS_TEMPLATE, template);
        resultIntent.putExtra("extra_result_type", RESULT_TYPE_DELETE);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private ActivityResultLauncher<Intent> resetVIPLauncher;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    private ActivityResultLauncher<Intent> mSelectLabelEditorLauncher;
    private ActivityResultLauncher<Intent> printLauncher;
    private ActivityResultLauncher<Intent> editLauncher;

    @Override
    public void onCreate() {
        super.onCreate();
        // All launchers are registered in onCreate because the activity-result API requires
        // registration before the activity reaches the started state.
        resetVIPLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The VIP top-up row is refreshed after the subscription screen returns OK, in
                    // case the user became VIP there.
                    if (result.getResultCode() == RESULT_OK) {
                        boolean userVip = UserManager.getInstance(mContext).isUserVip();
                        if (!userVip) {
                            mRelaVip.setVisibility(View.VISIBLE);
                        } else {
                            mRelaVip.setVisibility(View.GONE);
                        }
                    }
                });

        // Receives the paper picked for printing and passes it to onResultHandle, which opens the
        // print screen that fits the history type.
        mSelectLabelLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = result.getData();
                        onResultHandle(intent);
                    }
                });

        // Used by openEdit. The picked paper replaces mPaperInfo, gets a freshly generated
        // template, and opens the editor for a new label. It falls back to a plain start when
        // editLauncher is null.
        mSelectLabelEditorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.hasExtra("editor_paper_info")) {
                            // From API 33 the typed getSerializableExtra overload is used; older
                            // versions use the untyped call and a cast.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                mPaperInfo = data.getSerializableExtra("editor_paper_info",
                                        PaperInfo.class);
                            } else {
                                mPaperInfo = (PaperInfo) data.getSerializableExtra(
                                        "editor_paper_info");
                            }

                            mPaperInfo.setTemplate(mPaperInfo.generateAndInitTemplate(mPaperInfo));

                            Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, mPaperInfo);
                            if (editLauncher != null) {
                                editLauncher.launch(intent);
                            } else {
                                mContext.startActivity(intent);
                            }
                        }

                    }
                });

        // A print result is forwarded as this screen's own result, marked RESULT_TYPE_UPDATE. The
        // screen stays open, so the caller gets it once the user leaves.
        printLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() != null) {
                            result.getData().putExtra("extra_result_type", RESULT_TYPE_UPDATE);
                            setResult(RESULT_OK, result.getData());
                        }
                    }
                });

        // An edit result is forwarded the same way as a print result, also marked
        // RESULT_TYPE_UPDATE.
        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {

                        if (result.getData() != null) {
                            result.getData().putExtra("extra_result_type", RESULT_TYPE_UPDATE);
                            setResult(RESULT_OK, result.getData());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the image and drops the PhotoView reference so the loaded bitmap is not held
        // after the screen is destroyed.
        if (previewImageView != null) {
            previewImageView.setImageDrawable(null);
            previewImageView = null;
        }
    }

    @Override
    public void onHandleRightEvent() {
        // Three share routes: an online personal template shares by its template id, a local
        // personal template goes through getPictureList with the device share-code URL, and a
        // system template first fetches an STS token and then shares with the system share-code
        // URL. Each success closes the dialog, reports the id found in the text and shares that
        // text.
        if (template != null) {
            showMessageDialog();
            if (sourceType == SOURCE_TYPE_PERSONAL) {
                if (template.isOnlineTemplate()) {
                    ShareHelper.shareTemplateId(template.getTemplateId(), new ShareHelper.ShareCallBack() {
                        @Override
                        public void onSuccess(String shareText) {
                            dismissMessageDialog();
                            String urlAdress = UrlUtils.getLinkFromString(shareText);
                            String id = UrlUtils.getSnowflakeId(shareText);

                            Logger.d("shareText:%s    link:%s    id:%s", shareText, urlAdress, id);
                            ShareHelper.reportShareTemplate(id);

                            shareContent(shareText);
                        }
                    });
                } else {
                    //获取分享码
                    String shareUrl = ApiUrls.SHARE_getShareCodeByDevId;
                    ShareHelper.getPictureList(this, template, shareUrl, new ShareHelper.ShareCallBack() {
                        @Override
                        public void onSuccess(String shareText) {
                            dismissMessageDialog();
                            String urlAdress = UrlUtils.getLinkFromString(shareText);
                            String id = UrlUtils.getSnowflakeId(shareText);

                            Logger.d("shareText:%s    link:%s    id:%s", shareText, urlAdress, id);
                            ShareHelper.reportShareTemplate(id);

                            shareContent(shareText);
                        }
                    });
                }
            } else {
                //系统模版分享
                StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
                    @Override
                    public void onFailure(String exception) {
                        // Only the token request has a failure callback here. It logs the error
                        // and closes the loading dialog.
                        Logger.w(exception);
                        dismissMessageDialog();
                    }

                    @Override
                    public void onSuccess(OssTokenDataResponse ossTokenDataResponse) {
                        //获取分享码
                        String shareUrl = ApiUrls.SHARE_getShareSystemCodeByDevId;
                        ShareHelper.shareTemplateLocal(template, shareUrl, new ShareHelper.ShareCallBack() {
                            @Override
                            public void onSuccess(String shareText) {
                                dismissMessageDialog();
                                String urlAdress = UrlUtils.getLinkFromString(shareText);
                                String id = UrlUtils.getSnowflakeId(shareText);
                                Logger.d("shareText:%s    link:%s    id:%s", shareText, urlAdress, id);
                                ShareHelper.reportShareTemplate(id);
                                shareContent(shareText);
                            }
                        });
                    }
                });
            }
        }

    }

    private void shareContent(String shareText) {
        // Hands the share text, which contains the link, to the system share flow.
        ShareUtils.shareUrl(this, shareText);
    }


    /**
     * Types 0 and 2 open the editor with a PaperInfo built freshly from the passed template, not
     * mPaperInfo. Type 1 opens the gallery preview of the stored paths, and the cast requires the
     * list object to be an ArrayList at runtime. Other types do nothing.
     */
    public void openEdit(Template template, ActivityResultLauncher<Intent> editLauncher) {
        if (template.getHistoryType() == 0 || template.getHistoryType() == 2) {
            showMessageDialog();
            PaperInfo tempPaperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(template);
            PaperEditorLauncher.getInstance().openEditorPage(mContext, tempPaperInfo, new OnEditorOpenCallBack(mContext) {

                @Override
                public void onComplete() {
                    dismissMessageDialog();
                }

                @Override
                public void paperLabelSelect(PaperInfo paperInfo) {
                    // A picked label goes to mSelectLabelEditorLauncher, so the choice leads into
                    // the editor rather than to printing.
                    if (paperInfo != null) {
                        Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                        if (mSelectLabelEditorLauncher != null) {
                            mSelectLabelEditorLauncher.launch(intent);
                        }
                    }
                    dismissMessageDialog();
                }
            });
        } else if (template.getHistoryType() == 1) {
            List<String> historicalPaths = template.getHistoricalPaths();
            // An empty path list opens nothing. A null list is not checked here.
            if (!historicalPaths.isEmpty()) {
                openGalleryPreview((ArrayList<String>) historicalPaths, editLauncher);

            }
        }
    }

    /**
     * The launcher is named printLauncher but openEdit passes editLauncher, so the gallery result
     * is returned as an edit update. A null launcher starts the gallery with no result.
     */
    private void openGalleryPreview(ArrayList<String> imageList, ActivityResultLauncher<Intent> printLauncher) {

        //开启界面
        Intent intent = GalleryPreviewActivity.createIntent(mContext, imageList, getClass().getSimpleName());
        if (printLauncher != null) {
            printLauncher.launch(intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * The template is sent to the print screen as JSON built with the shared Gson instance, or as
     * an empty string when there is none. Its settings go along as "print_settings". With a null
     * launcher nothing is started.
     */
    public void startPrintActivity(Context context, PaperInfo tempPaperInfo, ActivityResultLauncher<Intent> printLauncher) {
        Gson gson = GsonHolder.getSingletonGson();// 获取Gson 实例
        String json = "";
        if (tempPaperInfo.getTemplate() != null) {
            json = gson.toJson(tempPaperInfo.getTemplate());
        }
        Intent intent = PrintActivity.createEditIntentWithPathParams(context, tempPaperInfo, json);
        if (tempPaperInfo.getTemplate() != null) {
            PrintSettings print_setting = tempPaperInfo.getTemplate().getSettings();
            if (print_setting != null) {
                intent.putExtra("print_settings", print_setting);
            }
        }
        if (printLauncher != null) {
            printLauncher.launch(intent);
        }
    }


    private void openVipActivity() {
        Intent intent = new Intent(mContext, VIPSubscriptionActivity.class);
        // The result is handled by resetVIPLauncher, which updates the top-up row.
        resetVIPLauncher.launch(intent);
    }

    /**
     * Called with the label-selection result. It replaces mPaperInfo with the chosen paper and
     * regenerates its template. Types 0 and 2 then start the print screen, and type 1 opens the
     * image print UI with the historyPaths stored by the print click.
     */
    private void onResultHandle(Intent result) {
        if (result != null) {
            if (result.hasExtra("editor_paper_info")) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    mPaperInfo = result.getSerializableExtra("editor_paper_info",
                            PaperInfo.class);
                } else {
                    mPaperInfo = (PaperInfo) result.getSerializableExtra(
                            "editor_paper_info");
                }

                if (mPaperInfo != null) {
                    mPaperInfo.setTemplate(mPaperInfo.generateAndInitTemplate(mPaperInfo));
                    if (template != null) {
                        if (template.getHistoryType() == 0 || template.getHistoryType() == 2) {
                            startPrintActivity(mContext, mPaperInfo, printLauncher);
                        } else if (template.getHistoryType() == 1) {
                            //pdf类型
                            openPrintUI(historyPaths);
                        }

                    }

                }
            }
        }
    }

    /**
     * Set only when the online paper lookup returns an item; read by the cart click handler.
     */
    private LabelPaperListItem currentItem = null;

    //标签信息本地
    private void saveIntoLocalAndOpenEditor(LabelPaperListItem item, Template template) {
        // Fills the paper card from the online item and shows the top section and divider that the
        // local fallback hides.
        currentItem = item;
        mTopSection.setVisibility(View.VISIBLE);
        mViewDivider.setVisibility(View.VISIBLE);

        ImageLoaderUtils.loadPaperImage(mContext, item.getImage(), mImgLabel);

        // The purchase row needs both the app-build check and a non-empty purchase URL.
        if (AppBuildProvider.get().isAlsarelAPP() && !StringUtils2.isEmpty(item.getPaperPurchaseUrl())) {
            mCartSection.setVisibility(View.VISIBLE);
        } else {
            mCartSection.setVisibility(View.GONE);
        }
        mTvPaperName.setText(item.getName());

        float labelWidth = item.getLabelWidth();
        float labelLength = item.getLabelHeight();

        //输出方向为90或270时用标签纸尺寸，否则用模板尺寸（宽高互换）
        int direction = template.getOutPutDirection();
        // Example: a template 40 wide and 30 high whose direction is neither up nor down shows
        // width 30 and height 40. For up or down, the label's own size from the online item is
        // used.
        if (direction == PaperInfo.DIRECTION_UP || direction == PaperInfo.DIRECTION_DOWN) {
            labelWidth = item.getLabelWidth();
            labelLength = item.getLabelHeight();
        } else {
            labelWidth = template.getHeight();
            labelLength = template.getWidth();
        }

        mTvPaperWidth.setText(StringUtils2.showValidDecimals(labelWidth) + "mm");
        // Continuous paper has no fixed length, so the height row is hidden for it.
        if (item.getType() != new PaperTypeContinuous().getType()) {
            mLineHeight.setVisibility(View.VISIBLE);
            mTvPaperHeight.setText(StringUtils2.showValidDecimals(labelLength) + "mm");
        } else {
            mLineHeight.setVisibility(View.GONE);
        }
        mTvPaperModels.setText(item.getModelType());
        mImaPaperType.setImageResource(PaperType.getPaperImageById(item.getType()));
        mTvPaperType.setText(PaperType.getPaperNameById(item.getType()));

        // The gap row appears for gap and blank paper only, using the template's gap rather than
        // the online item's.
        if (item.getType() == new PaperTypeGap().getType() || item.getType() == new PaperTypeBlank().getType()) {
            mLienPaperGap.setVisibility(View.VISIBLE);
            mTvPaperGap.setText(template.getGap() + "mm");
        } else {
            mLienPaperGap.setVisibility(View.GONE);
        }
    }

    //历史标签信息本地
    private void paperInfoFormLocal(Template template) {
        // Used when the template has no paper code. It hides the online-only top section and takes
        // sizes straight from the template, with no direction swap.
        mTopSection.setVisibility(View.GONE);
        mViewDivider.setVisibility(View.GONE);

        float labelWidth = template.getWidth();
        float labelLength = template.getHeight();

        mTvPaperWidth.setText(StringUtils2.showValidDecimals(labelWidth) + "mm");
        if (template.getPaperType() != new PaperTypeContinuous().getType()) {
            mLineHeight.setVisibility(View.VISIBLE);
            mTvPaperHeight.setText(StringUtils2.showValidDecimals(labelLength) + "mm");
        } else {
            mLineHeight.setVisibility(View.GONE);
        }
        // The supported-devices text stands in for the model list that the online item would
        // provide.
        mTvPaperModels.setText(template.getSupportDevices());
        mImaPaperType.setImageResource(PaperType.getPaperImageById(template.getPaperType()));
        mTvPaperType.setText(PaperType.getPaperNameById(template.getPaperType()));

        if (template.getPaperType() == new PaperTypeGap().getType() || template.getPaperType() == new PaperTypeBlank().getType()) {
            mLienPaperGap.setVisibility(View.VISIBLE);
            mTvPaperGap.setText(template.getGap() + "mm");
        } else {
            mLienPaperGap.setVisibility(View.GONE);
        }
    }

    /**
     * Page paths of a type 1 record, set only by the print click. Until then it stays null, and
     * openPrintUI returns at once.
     */
    private List<String> historyPaths = null;

    /**
     * 按纸张编码在线获取标签纸信息，没有编码时使用模板本地信息
     */
    private void getTagPaperInfoFormOnline(Template template) {

        // An empty paper code skips the network and fills the card from local data. A non-empty
        // code is put into the URL in place of {code}.
        if (StringUtils2.isEmpty(template.getPaperCode())) {
            paperInfoFormLocal(template);
            return;
        }

        String url = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}", template.getPaperCode());
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {

            @Override
            public void OnRequestError(String msg) {
                // Both error paths close any loading dialog and show the message. The paper card
                // then keeps whatever it showed before.
                dismissMessageDialog();
                showMsg(msg);
                Logger.e(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                showMsg(appResponse.getMsg());

            }

            @Override
            public void OnRequestSuccess(LabelPaperListItem bean) {

                // A null body on success leaves the card unchanged, and currentItem stays null.
                if (bean != null) {
                    saveIntoLocalAndOpenEditor(bean, template);
                }


            }
        });
    }

    /**
     * PDF类型时进入打印
     */
    private void openPrintUI(List<String> imageList) {
        // A null or empty list, including historyPaths before the print click has set it, opens
        // nothing.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        // The paper type and the first background entry, or an empty string when there is none,
        // are passed to the print screen.
        int paperType = mPaperInfo.getPaperType();
        List<String> paperBgs = mPaperInfo.getPaperBg();
        String bits = "";
        if (paperBgs != null && !paperBgs.isEmpty() && paperBgs.size() > 0) {
            bits = paperBgs.get(0);
        }

        dismissMessageDialog();
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        // Every page path goes into the extras with the page count, the paper type, the width and
        // the gap, so the print screen can rebuild the pages from files.
        intent.putExtra("png_type_path", 1);

        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", imageList.size());
        intent.putExtra("png_continuous_paper", paperType);
        intent.putExtra("intent_from", HistoryTempDetailsActivity.class.getSimpleName());
        intent.putExtra("paper_bg", bits);
        intent.putExtra("label_width", mPaperInfo.getPaperWidth());

        if (mPaperInfo != null) {

            intent.putExtra("editor_paper_info", mPaperInfo);

            // For continuous paper the width is also sent as "label_length", and each page's
            // height comes from its image's aspect ratio. Other papers use the paper length for
            // every page.
            boolean isContinuous = mPaperInfo.getPaperType() == new PaperTypeContinuous().getType();
            if (isContinuous) {
                intent.putExtra("label_length", mPaperInfo.getPaperWidth());
            } else {
                intent.putExtra("label_length", mPaperInfo.getPaperLength());
            }

            intent.putExtra("label_gap_value", mPaperInfo.getGap());

            if (mPaperInfo.getTemplate() != null) {
                PrintSettings print_setting = mPaperInfo.getTemplate().getSettings();
                if (print_setting != null) {
                    intent.putExtra("print_settings", print_setting);
                }
            }

            //画面纸选择
            intent.putExtra("label_paper_selected_index", isContinuous);

            Bundle args = new Bundle();
            // Keys are indexed by page: "pdf_bitmap_key0" and "pdf_bitmap_height0" for the first
            // page, and so on up to size minus one.
            for (int i = 0; i < imageList.size(); i++) {
                args.putString("pdf_bitmap_key" + i, imageList.get(i));
                if (isContinuous) {
                    // Example: an 800 by 1200 image on 48-wide continuous paper gets height 72.
                    // The width is cast to int first, so 48.6 becomes 48.
                    int calculatedHeight = calculateScaledHeightByWidth(new File(imageList.get(i)), (int) mPaperInfo.getPaperWidth());
                    args.putInt("pdf_bitmap_height" + i, calculatedHeight);
                } else {
                    args.putInt("pdf_bitmap_height" + i, (int) mPaperInfo.getPaperLength());
                }
            }
            intent.putExtras(args);
        }

        intent.putExtra("label_is_gap", true);//分割
        // Uses printLauncher, so a successful print is forwarded to the caller as
        // RESULT_TYPE_UPDATE.
        printLauncher.launch(intent);
    }

    /**
     * Returns the height that keeps the image's proportions at newWidth, truncated toward zero. It
     * returns 0 for a missing file or when the width cannot be read.
     */
    public int calculateScaledHeightByWidth(File imageFile, int newWidth) {
        // 检查图片文件是否存在
        if (imageFile == null || !imageFile.exists()) {
            return 0;
        }

        // 创建BitmapFactory.Options对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without loading the
        // pixels into memory.
        options.inJustDecodeBounds = true;

        // 解码图片文件
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        // 获取原始图片的宽度和高度
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // 检查图片宽度是否有效
        if (imageWidth <= 0) {
            return 0;
        }

        // 计算新的高度，保持原始图片的比例
        float aspectRatio = (float) imageHeight / (float) imageWidth;
        return (int) (newWidth * aspectRatio);
    }

    /**
     * pdf调用显示
     */
    public void openEditorPage(BaseActivity currentParamsBean, PaperInfo tempPaperInfo) {

        // Checks the loaded paper against the printer and the record for type 1 prints. A match
        // opens the image print UI with the stored paths; a mismatch opens label selection; an
        // unread RFID is reported and the dialog closed.
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(currentParamsBean, tempPaperInfo, new OnEditorOpenCallBack(currentParamsBean) {

            @Override
            public void onComplete() {
                dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo param) {
                // The prompt string comes from the activity passed in, not from this screen's own
                // resources.
                PaperEditorLauncher.getInstance().notObtainedRFID(param, currentParamsBean.getString(com.talranex.resources.R.string.str_please_select_paper));
                dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo param) {
                // The paper passed to this callback is not used; openPrintUI reads historyPaths
                // and mPaperInfo instead.
                openPrintUI(historyPaths);
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                if (paperInfo != null) {
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                    if (mSelectLabelLauncher != null) {
                        mSelectLabelLauncher.launch(intent);
                    }
                }
            }
        });

    }

    /**
     * Builds the range label from the selected item and the start and finish pages. For example,
     * item 0 with pages 1 and 5 gives the localized "all" text followed by "(1-5)". A null context
     * or null settings gives an empty string.
     */
    public String getHistoryRangeText(Context context, PrintSettings mPrintSettings) {
        String range = "";

        if (context == null || mPrintSettings == null) {
            return range;
        }

        int start = mPrintSettings.getStartPageNum();
        int finish = mPrintSettings.getFinishPageNum();

        String strAll = context.getString(com.talranex.resources.R.string.str_all);
        String strCurrentPage = context.getString(com.talranex.resources.R.string.str_current_page);
        String strCustom = context.getString(com.talranex.resources.R.string.str_custom);

        // Used only by the custom case, where the range resource is formatted with the start and
        // finish pages.
        String strRange = context.getString(com.talranex.resources.R.string.str_range, start, finish);

        switch (mPrintSettings.getRangeSelectedItem()) {
            case 0:
                range = String.format("%s(%d-%d)", strAll, start, finish);
                break;
            case 1:
                range = String.format("%s(%d-%d)", strCurrentPage, start, finish);
                break;
            case 2:
                range = String.format("%s(%s)", strCustom, strRange);
                break;
            // Any selected item other than 0, 1 or 2 yields an empty label.
            default:
                range = "";
        }
        return range;
    }
}
