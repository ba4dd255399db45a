/*
 * Shows a set of pictures as label pages in a pager, lets the user pick paper, crop, enhance,
 * edit, share, save and finally print them. Pictures come from the launching intent, or are added
 * later through results and new intents, and are kept in pageList. Two collaborators share that
 * state: PictureHeaderPageComponent (component) draws the pages in the ViewPager2, and
 * PicturePreviewBar (componentLabel) holds the label size, paper type and one stored height per
 * page for continuous paper. Loading starts when the bar reports its paper info: decodePicture
 * fills pageList, then a message to mHandler sizes every page asynchronously and initialises the
 * pager UI. Printing renders or reads each page into JPEG files on a background path, then hands
 * their paths and per-page heights to the print screen through intent extras.
 */
package com.galnotra.android.edit.ui.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.data.GalleryModel;
import com.talranex.data.enums.AIModule;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.talranex.uitils.SdkPathUtils;
import com.talranex.uitils.AppExecutors;
import app.locale.LoggerUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.common.base.Joiner;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.adapter.PicturePagerAdapter;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.pdf.ViewPager2IndexComponent;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.umeng.UmengPicterePrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.GalleryHelper;
import com.galnotra.android.edit.ui.utils.ImageEnhanceHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.view.PaperSelectorView;
import com.galnotra.android.edit.ui.web.WebBaseActivity;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.center.blurview.ShapeBlurView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import app.annotation.TypeId;

import app.id.IdWorker;

import log.Logger;

import app.imageproc.ImageFilters;

import printer.DeviceManager;

import printer.PrinterManager;

import app.bluetooth.impl.BTPrinterManager;

import toast.ToastUtils;

/**
 * The class keeps paperType, currentPosition and pageList in step with the two page components;
 * most callbacks below re-read the paper selector mode and the bar's heights list and then push a
 * new width and height into component.onPaperChange.
 */
@TypeId(ClickConstants.GALLERY_PREVIEW_ACTIVITY_STATISTIC_KEY)
public class GalleryPreviewActivity extends BaseActivity {

    /**
     * Type id of continuous paper, read once from a fresh PaperTypeContinuous; every branch that
     * chooses between per-page heights and one fixed height compares against it.
     */
    private static final int TYPE_CONTINUOUS = new PaperTypeContinuous().getType();
    /**
     * Shared by all instances because it is static; its ids make the file names of edited pictures
     * and print files unique within this process.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    private ViewGroup viewGroupLabel;
    private PicturePreviewBar componentLabel;
    private PictureHeaderPageComponent component;
    /**
     * Last list returned by the batch-processing screen; an empty one makes the activity finish.
     */
    private List<GalleryModel> list;
    /**
     * Byte sizes of the files loaded in decodePicture, joined into the report string once the
     * pager UI is initialised.
     */
    private List<Long> longs;
    private PaperSelectorView paperSelector;
    private LinearLayout mLineSelectLabelPaper;
    private ViewPager2 viewPager;
    /**
     * Pages currently shown, in pager order, so index i here is pager item i; it is replaced by
     * the ratio-finish callback and refilled by decodePicture and the batch result.
     */
    private List<GalleryModel> pageList = new ArrayList<>();
    /**
     * Paper size last pushed by the bar's paper-change callback; for continuous paper the height
     * is the current page's stored height rather than the reported one.
     */
    private float mPaperWidth;
    private float mPaperHeight;
    /**
     * Paper background string forwarded to the print screen under "paper_bg".
     */
    private String mPaperBg = "";
    /**
     * Starts as the gap paper type; changed by the bar's paper button callback and by the label
     * picker result, and sent to the print screen under "png_continuous_paper".
     */
    private int paperType = new PaperTypeGap().getType();
    /**
     * Pager item the size text and per-page height updates refer to; moved by page changes, zoom
     * initialisation, progress updates and the batch result.
     */
    private int currentPosition = 0;
    private CoolDialog coolDialog;
    private ActivityResultLauncher<Intent> editActivityLauncher;
    /**
     * Picked-image items from the launching intent; may be null when that extra is absent, and is
     * passed as is to the bar and to the collage style screen.
     */
    private ArrayList<Item> imageItems = new ArrayList<>();
    private ConstraintLayout mLienRectangleCropping;
    private ConstraintLayout mConstraintGuidePage;
    private Switch mSwitchIntelligentCutting;
    /**
     * Progress per pager position, keyed by the item shown when updateProgress is called.
     */
    private HashMap<Integer, Integer> hashMapProgress;
    /**
     * Either "web_print" when launched from the web screen or "photo_print" otherwise; sent with
     * every report call and to the pager component.
     */
    private String mModuleType;
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    /**
     * Enhanced state the HD button icon last showed; null means the icon has not been synced yet,
     * so the first comparison always updates it.
     */
    private Boolean lastHdEnabled = null;
    /**
     * Remaining AI quota from the async quota request; stays 0.0 until that request succeeds and
     * is handed to ImageEnhanceHelper.
     */
    private double quotaDouble;
    @Nullable
    private ImageEnhanceHelper imageEnhanceHelper;
    /**
     * Registered at field initialisation, which AndroidX requires to happen before the activity is
     * started; it is given to ImageEnhanceHelper so that helper can open a screen for result.
     */
    private final ActivityResultLauncher<Intent> resetVIPLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                }
            });

    /**
     * After any paper change the drag and zoom rules are re-applied 50 ms later through mHandler,
     * so they see the layout the change produced.
     */
    private final PictureHeaderPageComponent.PaperChangedListener paperChangedListener = (paperWidth, paperHeight, paperBg) -> {
        delaySetImageViewDrag(50);
    };

    private final AppExecutors appExecutors = new AppExecutors();

    /**
     * Path-based entry; the list must be an ArrayList because createIntent casts it.
     */
    public static void start(BaseActivity activity, List<String> imageList, String className) {
        activity.startActivity(createIntent(activity, imageList, className));
    }

    /**
     * Ready-made models go under "intent_gallery_list", which parseIntentPictures reads before the
     * plain path list.
     */
    public static void startWithModels(BaseActivity activity, List<GalleryModel> models, String fromClass) {
        Intent intent = new Intent(activity, GalleryPreviewActivity.class);
        intent.putParcelableArrayListExtra("intent_gallery_list", new ArrayList<>(models));
        intent.putExtra("intent_from", fromClass);
        activity.startActivity(intent);
    }

    private ActivityResultLauncher<Intent> printLauncher;

    /**
     * The cast throws ClassCastException if the caller passes a List that is not an ArrayList.
     */
    public static Intent createIntent(BaseActivity activity, List<String> imageList, String className) {
        Intent intent = new Intent(activity, GalleryPreviewActivity.class);
        intent.putStringArrayListExtra("intent_image_list", (ArrayList<String>) imageList);
        intent.putExtra("intent_from", className);
        return intent;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_gallery_preview;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_preview_gallery);
    }

    @Override
    public void initView() {
        if (getIntent().getStringExtra("intent_from").equals(WebBaseActivity.class.getSimpleName())) {
            mModuleType = "web_print";
        } else {
            mModuleType = "photo_print";
        }
        // Null when the extra is absent; the bar and collage screen receive that value unchanged.
        imageItems = getIntent().getParcelableArrayListExtra("intent_image_items");
        // Quota is fetched early so it is likely available when the user confirms an enhancement;
        // the result lands in quotaDouble.
        showQuotaCount(AIModule.ENHANCE_PHOTO);
        UmengPicterePrintReportUtils.getInstance().photoPrintPage(mModuleType);
        UmengDocumentPrintReportUtils.getInstance().setModuleType(mModuleType);
        viewGroupLabel = findViewById(com.talranex.app.common.R.id.menu_bottom_label);
        paperSelector = findViewById(com.talranex.app.common.R.id.paper_selector);
        mLineSelectLabelPaper = findViewById(com.talranex.app.common.R.id.line_select_label_paper);
        mConstraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        // 引导层拦截所有触摸事件
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);

        // 获取模糊视图
        ShapeBlurView shapeBlurView = findViewById(com.talranex.app.common.R.id.blur_behind_view);
        // Blur behind the guide overlay: mode 0, radius 10 and no down-sampling (factor 1).
        shapeBlurView.refreshView(ShapeBlurView.build(this)
                .setBlurMode(0)
                .setCornerRadius(0f, 1f, 2f, 3f)
                .setCornerRadiusDimen(com.talranex.resources.R.dimen.fab_size_normal)
                .setBlurRadius(10f)
                .setDownSampleFactor(1f));

        hashMapProgress = new HashMap<>();
        initTopControl();
        initBottomControl();
        //显示当前纸张
        paperSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchPaper();
            }
        });
    }

    /**
     * Builds the pager component and wires its callbacks; each callback keeps componentLabel's
     * per-page heights, the size text and the page layout consistent with the page it reports on.
     */
    private void initTopControl() {
        ViewPager2IndexComponent indexComponent = findViewById(com.talranex.app.common.R.id.act_gallery_vp_indexLayout);
        viewPager = findViewById(com.talranex.app.common.R.id.viewPager);
        //禁止滑动
        viewPager.setUserInputEnabled(false);
        // The zoom callback recomputes the paper height of the given page for the current selector
        // mode.
        component = new PictureHeaderPageComponent(indexComponent, mContext, viewPager, new PictureHeaderPageComponent.ZoomCallback() {
            @Override
            public void initializationZoom(int position) {
                initializationSeekBar(position);
            }
        });
        // When a page's bitmap changes, its height at the current label width is recomputed; the
        // stored slot is overwritten only if the heights list already has that index, the size
        // text only changes when the updated page is the one shown, and the page is then re-laid
        // out with the new height.
        component.setOnBitmapUpdateListener(new PicturePagerAdapter.OnBitmapUpdateListener() {
            @Override
            public void onBitmapUpdated(int position, GalleryModel galleryModel, int currentItem) {
                int scaledHeight = componentLabel.getScaledHeightForModel(galleryModel, componentLabel.labelWidth());
                if (componentLabel.getHeights() != null && componentLabel.getHeights().size() > currentItem) {
                    if (componentLabel.getHeights().get(currentItem) != scaledHeight) {
                        componentLabel.getHeights().set(currentItem, scaledHeight);
                    }
                }
                if (currentItem == position) {
                    updateLabelSizeText((int) componentLabel.labelWidth(), scaledHeight, componentLabel.getLabelType());
                }
                component.onPaperChange(componentLabel.labelWidth(), scaledHeight, componentLabel.getBgStr(), currentItem, paperChangedListener);
            }
        });
        // A ratio change returns a new page list; it replaces pageList and the bar's list, then
        // all pages are re-laid out with the bar's current size.
        component.setRatioGalleryFinishListener(new RatioFinishListener() {
            @Override
            public void onFinishRatio(List<GalleryModel> list) {
                pageList = list;
                componentLabel.setPageList(list);
                component.onPaperChange(componentLabel.labelWidth(), componentLabel.labelHeight(), componentLabel.getBgStr(), paperChangedListener);
            }
        });


        component.setOnPageChangedListener(new PictureHeaderPageComponent.PageChangeListener() {
            @Override
            public void onDeletePage(int position) {
                //删除页面 高度数据也应该删除
                List<Integer> heights = componentLabel.getHeights();
                if (heights.size() > position) {
                    heights.remove(position);
                }
                //获取当前用户选择的纸张类型
                if (paperSelector.getSelectedRadioButtonIndex() == 2) {
                    int paperLength = (int) componentLabel.labelHeight();
                    String tvCustomValue = paperSelector.getTvCustomValue();
                    // A typed "80" gives 80 for every page; an empty or non-numeric value keeps
                    // the label height and only logs the exception.
                    try {
                        paperLength = Integer.parseInt(tvCustomValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < heights.size(); i++) {
                        heights.set(i, paperLength); // 修改指定索引处的数据
                    }
                    updateLabelSizeText((int) componentLabel.labelWidth(), paperLength, componentLabel.getLabelType());
                    componentLabel.setLabelHeight(paperLength);
                } else {
                    // Fixed-height mode: any index other than 0, unless the paper is continuous
                    // and the selector has no height radio group.
                    if (paperSelector.getSelectedRadioButtonIndex() != 0
                            && (paperType != TYPE_CONTINUOUS
                            || paperSelector.getRadioGroupHeight() != null)) {
                        int paperSizeHeight = paperSelector.getPaperSizeHeight();
                        int paperHeight;
                        if (paperSizeHeight > 0) {
                            paperHeight = paperSizeHeight;
                        } else {
                            paperHeight = (int) componentLabel.labelHeight();
                        }
                        // Heights are overwritten only when the selector reports a positive size;
                        // otherwise the stored per-page heights stay and only the text uses the
                        // label height.
                        if (paperSizeHeight > 0) {
                            Collections.fill(heights, paperHeight);
                        }
                        updateLabelSizeText((int) componentLabel.labelWidth(), paperHeight, componentLabel.getLabelType());
                    } else {
                        // Follow-content mode: if the deleted page was the last one, the new last
                        // page's height is shown. With three heights and position 2 deleted, two
                        // remain, 2 >= 2 holds, and heights[1] is used.
                        int paperCustomHeight = (int) componentLabel.labelHeight();
                        if (componentLabel.getLabelType() == TYPE_CONTINUOUS
                                && !heights.isEmpty()
                                && position >= heights.size()) {
                            paperCustomHeight = heights.get(heights.size() - 1);
                        }
                        updateLabelSizeText((int) componentLabel.labelWidth(), paperCustomHeight, componentLabel.getLabelType());
                        componentLabel.setLabelHeight(paperCustomHeight);
                    }
                }
                component.onDeletePage(position);
            }

            @Override
            public void onPageChanged(int position) {
                if (componentLabel.getHeights() != null && componentLabel.getHeights().size() > position) {
                    int paperLength = componentLabel.getHeights().get(position);
                    updateLabelSizeText((int) componentLabel.labelWidth(), paperLength, componentLabel.getLabelType());
                }
                currentPosition = position;
                if (pageList.size() <= position) return;
                boolean enhanced = pageList.get(position).isEnhanced();
                // The HD icon is redrawn only when the page's enhanced flag differs from what the
                // icon last showed, or on the first call.
                if (lastHdEnabled == null || enhanced != lastHdEnabled) {
                    lastHdEnabled = enhanced;
                    int drawableRes = enhanced ?
                            com.talranex.resources.R.mipmap.icon_high_quality_selected :
                            com.talranex.resources.R.mipmap.icon_high_quality_unchecked;
                    componentLabel.updateHdButton(drawableRes);
                }
            }
        });
        // After the component handles a picture result, pocket devices switch the current page to
        // fill mode 50 ms later on mHandler.
        component.setOnActivityResultCallback(new PictureHeaderPageComponent.ActivityResultCallback2() {
            @Override
            public void onActivityResultCompleted() {
                mHandler.postDelayed(() -> {
                    if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                        component.setImageViewFillMode(currentPosition);
                    }
                }, 50);
            }
        });
    }

    /**
     * Marks the preview as edited and recomputes one page's height in the same three modes as
     * deletion: custom length, fixed paper size, or the page's own scaled height. In follow mode
     * the label height is not changed, and nothing happens if the page has no scaled height.
     */
    private void initializationSeekBar(int currentItem) {
        componentLabel.setEdit(true);
        currentPosition = currentItem;
        int paperWidth = (int) componentLabel.labelWidth();
        int paperHeight = (int) componentLabel.labelHeight();
        //获取当前用户选择的纸张类型
        if (paperSelector.getSelectedRadioButtonIndex() == 2) {
            try {
                paperHeight = Integer.parseInt(paperSelector.getTvCustomValue());
            } catch (Exception ignored) {
            }
            if (componentLabel.getHeights().size() > currentItem) {
                componentLabel.getHeights().set(currentItem, paperHeight);
            }
            updateLabelSizeText(paperWidth, paperHeight, componentLabel.getLabelType());
            component.onPaperChange(paperWidth, paperHeight, componentLabel.getBgStr(), currentItem, paperChangedListener);
            componentLabel.setLabelHeight(paperHeight);
        } else if (paperSelector.getSelectedRadioButtonIndex() != 0
                && (paperType != TYPE_CONTINUOUS
                || paperSelector.getRadioGroupHeight() != null)) {
            // A non-positive size from the selector keeps the current label height.
            int paperSizeHeight = paperSelector.getPaperSizeHeight();
            if (paperSizeHeight > 0) {
                paperHeight = paperSizeHeight;
            }
            if (componentLabel.getHeights().size() > currentItem) {
                componentLabel.getHeights().set(currentItem, paperHeight);
            }
            updateLabelSizeText(paperWidth, paperHeight, componentLabel.getLabelType());
            component.onPaperChange(paperWidth, paperHeight, componentLabel.getBgStr(), currentItem, paperChangedListener);
            componentLabel.setLabelHeight(paperHeight);
        } else {
            PicturePreviewBar previewBar = componentLabel;
            List<GalleryModel> galleryModels = component.getPageList();
            // Heights come from every page at the label width and are indexed by pager item.
            List<Integer> scaledHeights = previewBar.getScaledHeights(galleryModels, paperWidth);
            if (currentItem < scaledHeights.size()) {
                paperHeight = scaledHeights.get(currentItem);
                if (componentLabel.getHeights().size() > currentItem) {
                    componentLabel.getHeights().set(currentItem, paperHeight);
                }
                updateLabelSizeText(paperWidth, paperHeight, componentLabel.getLabelType());
                component.onPaperChange(paperWidth, paperHeight, componentLabel.getBgStr(), currentItem, paperChangedListener);
            }
        }
    }

    /**
     * Wires the bottom bar and crop controls. The bar is created with a paper-info callback, and
     * that callback is what starts loading the pages through decodePicture.
     */
    private void initBottomControl() {
        mLienRectangleCropping = findViewById(com.talranex.app.common.R.id.lien_rectangle_cropping);
        //判断当前设备是否是口袋机
        if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
            mLienRectangleCropping.setVisibility(View.GONE);
        } else {
            mLienRectangleCropping.setVisibility(View.VISIBLE);
        }
        ImageView imageCropHelp = findViewById(com.talranex.app.common.R.id.iv_crop_help);
        imageCropHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断设备是不是口袋机 口袋机不支持裁切 直接跳出
                guidePaperAutoCrop();
            }
        });
        mSwitchIntelligentCutting = findViewById(com.talranex.app.common.R.id.switch_intelligent_cutting);
        // The switch state is saved first, so the reset flow and the handler can read it back,
        // then every page is re-cut with the new state.
        mSwitchIntelligentCutting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().put("is_gallery_intelligent_cutting", isChecked);
                updatePagesWithDialog(pageList, viewPager, component, componentLabel, paperSelector, isChecked);
            }
        });
        componentLabel = new PicturePreviewBar(
                viewGroupLabel,
                mContext, viewPager,
                mModuleType, imageItems,
                new PicturePreviewBar.LabelSizeListener() {
                    @Override
                    public void onLabelSizeUpdated(float width, float height, int paperType) {
                        updateLabelSizeText(width, height, paperType);
                    }
                },
                new PicturePreviewBar.PaperInfoLoadListener() {
                    @Override
                    public void onPaperInfoLoaded() {
                        // Posted to the main looper so decodePicture runs after the bar's own
                        // loading work returns.
                        mHandler.post(() -> decodePicture());
                    }
                }
        );
        componentLabel.setRatioListener(component);
        componentLabel.setListener(component);
        // onButtonId stores the chosen paper type id in paperType and passes it with the current
        // page to the bar; onPaperChange re-lays out all pages with the reported size.
        componentLabel.setPaperChangeListener(new PicturePreviewBar.PaperChangeListener() {
            @Override
            public void onButtonId(int buttonId) {
                paperType = buttonId;
                componentLabel.setLabelPaperType(paperType, currentPosition);
            }

            @Override
            public void onPaperChange(float width, float height, String bgStr) {
                Logger.d("paperBg:" + bgStr);
                mPaperBg = bgStr;
                mPaperWidth = width;
                mPaperHeight = height;
                // For continuous paper each page has its own height, so the current page's stored
                // height replaces the reported one.
                if (componentLabel.getLabelType() == TYPE_CONTINUOUS && componentLabel.getHeights().size() > currentPosition) {
                    mPaperHeight = componentLabel.getHeights().get(currentPosition);
                }
                component.onPaperChange(mPaperWidth, mPaperHeight, bgStr, paperChangedListener);
            }
        });
        componentLabel.setOnResetClickListener(new PicturePreviewBar.ResetListener() {
            @Override
            public void onResetClicked() {
                showResetDialog();
            }
        });
        // Saves the rendered bitmap of the pager's current item; nothing happens when the rendered
        // list is empty or shorter than that index.
        componentLabel.setOnDownloadClickListener(new PicturePreviewBar.DownloadListener2() {
            @Override
            public void onDownload() {
                List<Bitmap> bitMapAllImageViews = component.getBitMapAllImageViews();
                if (bitMapAllImageViews != null && !bitMapAllImageViews.isEmpty()) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem >= 0 && currentItem < bitMapAllImageViews.size()) {
                        Bitmap bitmap = bitMapAllImageViews.get(currentItem);
                        GalleryHelper.saveBitmapToLocal(mContext, bitmap);
                    }
                }
            }
        });
        // The shared image name is "label_" plus the current time in milliseconds, for example
        // label_1700000000000.
        componentLabel.setOnShareClickListener(new PicturePreviewBar.ShareListener() {
            @Override
            public void onShare() {
                List<Bitmap> bitMapAllImageViews = component.getBitMapAllImageViews();
                if (bitMapAllImageViews != null && !bitMapAllImageViews.isEmpty()) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem >= 0 && currentItem < bitMapAllImageViews.size()) {
                        Bitmap bitmap = bitMapAllImageViews.get(currentItem);
                        ShareUtils.shareBitmap(GalleryPreviewActivity.this, bitmap, "label_" + System.currentTimeMillis());
                    }
                }
            }
        });
        // The loading dialog shown here is dismissed by openPrintUI once the files are ready.
        componentLabel.setOnPrintClickListener(new PicturePreviewBar.PrintListener() {
            @Override
            public void onPrintClick() {
                showMessageDialog(com.talranex.resources.R.string.loading);
                // 后台处理图片后打开打印界面
                cacheProcessImageToLocal();
            }
        });
        // Enhancement needs a signed-in user; a page already enhanced can be reverted after
        // confirmation, which points operatePath back to sourcePath and clears the enhanced flag,
        // otherwise the enhance confirmation starts the AI flow.
        componentLabel.setOnHDClickListener(new PicturePreviewBar.HdClickListener() {
            @Override
            public void onHDClickListener() {
                if (!UserManager.getInstance(mContext).isLogin()) {
                    ToastUtils.show(com.talranex.resources.R.string.str_login_in_first);
                    openLoginActivity();
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                // pageList must hold an entry at the pager's current item.
                GalleryModel galleryModel = pageList.get(currentItem);
                if (galleryModel.isEnhanced()) {
                    new CoolDialog.Builder(mContext).setTitle(getString(com.talranex.resources.R.string.str_tip))
                            .setMessage(getString(com.talranex.resources.R.string.str_ai_enhanced_prompt_zh))
                            .setCancel(getString(com.talranex.resources.R.string.str_cancel), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setSure(getString(com.talranex.resources.R.string.str_sure), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                                dialog.dismiss();
                                updateEnhanceResult(galleryModel.getSourcePath(), galleryModel, false);
                            })
                            .build().show();
                    return;
                }
                //弹出窗口 调用高清接口
                showEnhanceConfirmDialog(galleryModel);
            }
        });
        // Only the pager's current page is sent to the editor; its bitmap is cached by
        // BitmapCacheHelper and just the string ids go into the intent, with the edited ids coming
        // back through editActivityLauncher.
        componentLabel.setOnLineEditClickListener(new PicturePreviewBar.LineEditListener() {
            @Override
            public void onLineEditClick() {
                showMessageDialog();
                List<GalleryModel> list = new ArrayList<>();
                List<GalleryModel> models = null;
                if (component != null) {
                    models = component.getPageList();
                }
                if (models != null && !models.isEmpty()) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem >= 0 && currentItem < models.size()) {
                        GalleryModel model = models.get(currentItem);
                        list.add(model);
                    }
                }
                if (!list.isEmpty()) {
                    BitmapCacheHelper.loadBitmapsAndGenerateIds(GalleryPreviewActivity.this, list, bitmapIds -> {
                        dismissMessageDialog();
                        Intent intent = new Intent(mContext, EditPictureActivity.class);
                        intent.putStringArrayListExtra("bitmap_id_list", bitmapIds);
                        editActivityLauncher.launch(intent);
                    });
                }
            }
        });
        componentLabel.setSelectPuzzleListener(new PicturePreviewBar.PuzzleListener() {
            @Override
            public void onSelectPuzzleStyle() {
                SelectCollageStyleActivity.start(mContext, imageItems);
            }
        });
        // Lets the user drag the crop button inside its parent; the touch is consumed for down,
        // move and up and left unhandled for every other action.
        mLienRectangleCropping.setOnTouchListener(new View.OnTouchListener() {
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // Storing the gap between the view and the finger keeps the button from
                    // jumping under the finger on the first move.
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的偏移量
                        offsetX = v.getX() - event.getRawX();
                        offsetY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取父布局的大小
                        View parent = (View) v.getParent();
                        float parentWidth = parent.getWidth();
                        float parentHeight = parent.getHeight();

                        // 更新按钮位置，根据新的位置坐标进行移动，同时限制不能超出边界
                        float newX = event.getRawX() + offsetX;
                        float newY = event.getRawY() + offsetY;
                        // Clamping example: parent width 1080, button width 200, raw X 1000 and
                        // offset -50 give newX 950; 950 + 200 > 1080, so newX becomes 880.
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX + v.getWidth() > parentWidth) {
                            newX = parentWidth - v.getWidth();
                        }
                        if (newY < 0) {
                            newY = 0;
                        } else if (newY + v.getHeight() > parentHeight) {
                            newY = parentHeight - v.getHeight();
                        }
                        // A zero-duration animation moves the button at once to the clamped
                        // position.
                        v.animate().x(newX).y(newY).setDuration(0).start();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Asks before resetting; on confirm the current page goes back to its default picture, its
     * height and the layout are recomputed, continuous paper returns to follow-content mode, saved
     * intelligent cutting is re-applied and pocket devices get fill mode again.
     */
    private void showResetDialog() {
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_reset_pdf_title)
                .setMessage(com.talranex.resources.R.string.str_reset_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Clearing the edit flag lets back navigation finish without the discard
                        // prompt.
                        componentLabel.setEdit(false);
                        componentLabel.updateHdButton(com.talranex.resources.R.mipmap.icon_high_quality_unchecked);
                        washData();
                        // For non-continuous paper the label height is kept; only continuous paper
                        // replaces it with the current page's height.
                        float paperLength = componentLabel.labelHeight();
                        if (componentLabel.getLabelType() == TYPE_CONTINUOUS) {
                            List<Integer> heights = componentLabel.getHeights();
                            int paperHeight = (int) componentLabel.labelHeight();
                            if (component.getPageList().size() > currentPosition) {
                                GalleryModel galleryModel = component.getPageList().get(currentPosition);
                                // The height comes from the default file's pixel bounds; a default
                                // image of 800 by 1200 at label width 40 gives 1.5 × 40 = 60.
                                int height = calculateScaledHeightByWidth(new File(galleryModel.getDefaultPath()), (int) componentLabel.labelWidth());
                                paperHeight = height;
                            }
                            if (currentPosition >= 0 && heights.size() > currentPosition) {
                                heights.set(currentPosition, paperHeight);
                            }
                            if (componentLabel.getHeights().size() > currentPosition) {
                                paperLength = componentLabel.getHeights().get(currentPosition);
                            }
                        }
                        componentLabel.setLabelHeight((int) paperLength);
                        component.onPaperChange(componentLabel.labelWidth(), paperLength, componentLabel.getBgStr(), paperChangedListener);
                        updateLabelSizeText((int) componentLabel.labelWidth(), (int) paperLength, componentLabel.getLabelType());
                        //当前的componentLabel非空以及当前纸张是连续纸   同时重置为原来的纸张按钮状态   也就是跟随内容选择
                        if (componentLabel != null) {
                            if (componentLabel.getLabelType() == TYPE_CONTINUOUS) {
                                if (paperSelector != null) {
                                    paperSelector.setSelectedRadioButtonIndex();
                                    paperSelector.setSelectedRadioId(com.talranex.app.common.R.id.rb_follow_content);
                                }
                            }
                        }
                        // Non-pocket devices re-cut the pages only if the saved
                        // intelligent-cutting preference is on.
                        if (!DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                            runOnUiThread(() -> {
                                boolean newSwitchState = PreferenceStore.getInstance().getBoolean("is_gallery_intelligent_cutting", false);
                                //更改图片的裁切状态
                                if (newSwitchState) {
                                    updatePagesWithDialog(pageList, viewPager, component, componentLabel, paperSelector, newSwitchState);
                                }
                            });
                        }
                        mHandler.postDelayed(() -> {
                            if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                                component.setImageViewFillMode(true);
                            }
                        }, 50);
                        UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Reset, 0, mModuleType);
                    }
                }).show();
    }

    /**
     * Decodes only the image bounds, so no pixel memory is used, and scales the height to the
     * target width, truncating the result. A 1000 by 500 file at width 48 gives 0.5 × 48 = 24. A
     * missing file or undecodable image, whose width is not positive, gives 0.
     */
    public int calculateScaledHeightByWidth(File imageFile, int targetWidth) {
        if (imageFile != null && imageFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            if (imageWidth > 0) {
                float ratio = (float) imageHeight / imageWidth;
                return (int) (targetWidth * ratio);
            }
        }
        return 0;
    }

    /**
     * Re-cuts every page with the given switch state; nothing happens for a null or empty list,
     * and the dialog is dismissed in finally even if an update throws.
     */
    private void updatePagesWithDialog(List<GalleryModel> pageList, ViewPager2 viewPager, PictureHeaderPageComponent component, PicturePreviewBar componentLabel, PaperSelectorView paperSelector, boolean newSwitchState) {
        if (pageList == null || pageList.isEmpty()) return;
        showMessageDialog();
        try {
            // needSetBitmap is computed once: continuous paper in follow-content mode, where each
            // page's height follows its bitmap.
            boolean needSetBitmap = (paperSelector.getSelectedRadioButtonIndex() == 0 || paperSelector.getRadioGroupHeight() == null)
                    && componentLabel.getLabelType() == new PaperTypeContinuous().getType();
            for (int i = 0; i < pageList.size(); i++) {
                component.updateBitmapForPageWithCutting(viewPager, pageList.get(i), newSwitchState, componentLabel.labelWidth(), componentLabel.labelHeight(), needSetBitmap, i);
            }
        } finally {
            dismissMessageDialog();
        }
    }

    /**
     * Registers the label picker, editor and print launchers; it is called from onCreate because
     * registerForActivityResult must happen before the activity is started.
     */
    private void initLauncher() {
        mSetLabelLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        onResultHandle(result.getData());
                    }
                });
        // Loads every edited bitmap by id, then, once all loads have reported, saves each one
        // twice and hands both paths to the pager component.
        editActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != RESULT_OK) return;
                    Intent data = result.getData();
                    if (data == null) return;
                    ArrayList<String> outputBitmapIds = data.getStringArrayListExtra("bitmap_id_list");
                    // The list is pre-filled with nulls so each async load can write into its own
                    // slot with set(). Results then keep the order of the returned ids, whatever
                    // order the loads finish in. A load that returns null leaves its slot null,
                    // and that slot is skipped below.
                    List<Bitmap> processBitmapList = new ArrayList<>(Collections.nCopies(outputBitmapIds.size(), null));
                    // Counts finished loads, null ones included, so only the last callback to
                    // finish does the processing; the atomic counter keeps the count right if
                    // callbacks arrive on different threads.
                    AtomicInteger counter = new AtomicInteger(0);
                    // An empty id list returns before the loading dialog is shown.
                    if (outputBitmapIds.isEmpty()) return;
                    showMessageDialog();
                    for (int i = 0; i < outputBitmapIds.size(); i++) {
                        int finalI = i;
                        BitmapCacheHelper.loadBitmap(GalleryPreviewActivity.this, outputBitmapIds.get(i), bitmap -> {
                            if (bitmap != null) {
                                processBitmapList.set(finalI, bitmap);
                            }
                            int totalLoaded = counter.incrementAndGet();
                            if (totalLoaded == outputBitmapIds.size()) {
                                // 所有图片加载完毕后执行
                                dismissMessageDialog();
                                componentLabel.setEdit(true);
                                for (Bitmap processBitmap : processBitmapList) {
                                    if (processBitmap == null) continue;
                                    // When intelligent cutting is on, white borders are cropped
                                    // from each edited bitmap before it is saved.
                                    if (mSwitchIntelligentCutting != null && mSwitchIntelligentCutting.isChecked()) {
                                        processBitmap = ImageFilters.autoCropWhiteBorders(processBitmap, true);
                                    }
                                    // One id names both files, for example 123_destination.jpg and
                                    // 123_source.jpg, so the pair belongs together.
                                    long newIndex = longIdGenerator.generate();
                                    String destinationFileName = saveOriginPicture(processBitmap, newIndex + "_destination");
                                    String sourceFileName = saveOriginPicture(processBitmap, newIndex + "_source");
                                    Logger.d("destinationFileName:" + destinationFileName);
                                    // File names are turned back into full paths in the same
                                    // EditorPictureCache directory that saveOriginPicture wrote
                                    // to.
                                    runOnUiThread(() -> {
                                        String destinationPath = UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + destinationFileName;
                                        String sourcePath = UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + sourceFileName;
                                        component.onCropImage(destinationPath, sourcePath);
                                        dismissMessageDialog();
                                    });
                                }
                            }
                        });
                    }
                });
        // On success the print result is passed on as this activity's result with
        // "extra_result_type" set to 1; the activity itself stays open.
        printLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != RESULT_OK) return;
                    if (result.getData() == null) return;
                    result.getData().putExtra("extra_result_type", 1);
                    setResult(RESULT_OK, result.getData());
                });
    }

    /**
     * Writes the bitmap into the EditorPictureCache directory as "<name>.jpg" and returns only the
     * file name; callers rebuild the full path from the same directory.
     */
    private String saveOriginPicture(Bitmap bitmapResult, String newIndex) {
        String newFileName = newIndex + ".jpg";
        Logger.d("bitmapResult:" + bitmapResult.isRecycled());
        Logger.d("saveOriginPicture:" + newFileName);
        BitmapUtils.saveImage(UriFileHelper.getFileDirPath(mContext, "EditorPictureCache") + File.separator + newFileName, bitmapResult, FilenameUtils.getExtension(""));
        return newFileName;
    }

    /**
     * Applies the paper chosen in the label picker: stores the PaperInfo, its first background,
     * type and size, rebuilds per-page heights for continuous paper, then refreshes the selector,
     * size text and page layout.
     */
    private void onResultHandle(Intent data) {
        PaperInfo paperInfo = componentLabel.getPaperInfo();
        if (data == null) return;
        if (!data.hasExtra("editor_paper_info")) return;
        // From API 33 the typed getSerializableExtra is used; older versions need the untyped call
        // and a cast.
        paperInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                data.getSerializableExtra("editor_paper_info", PaperInfo.class)
                : (PaperInfo) data.getSerializableExtra("editor_paper_info");
        componentLabel.setPaperInfo(paperInfo);
        List<String> paperBg = paperInfo.getPaperBg();
        String bgStr = "";
        if (paperBg != null && paperBg.size() > 0) {
            bgStr = paperBg.get(0);
        }
        componentLabel.setBgStr(bgStr);
        componentLabel.setPaperCustom(false);
        int nowPaperType = paperInfo.getPaperType();
        componentLabel.setNowPaperType(nowPaperType);
        int paperWidth = (int) paperInfo.getPaperWidth();
        int paperHeight = (int) paperInfo.getPaperLength();
        // Horizontal paper swaps the sides: 40 wide by 30 long becomes width 30 and height 40.
        if (paperInfo.isHorizontalDirection()) {
            int tempHeight = paperHeight;
            paperHeight = paperWidth;
            paperWidth = tempHeight;
        }
        if (nowPaperType == new PaperTypeContinuous().getType()) {
            // Every page's height is recomputed at the new width so the heights list again holds
            // one entry per page.
            List<Integer> scaledHeights = componentLabel.getScaledHeights(component.getPageList(), paperWidth);
            componentLabel.setHeights(new ArrayList<>(scaledHeights));
            // paperType still holds the previous type here; it is overwritten only afterwards, so
            // this check detects a switch into continuous paper.
            if (paperType != nowPaperType) {
                paperSelector.setSelectedRadioButtonIndex();
                paperSelector.setSelectedRadioId(com.talranex.app.common.R.id.rb_follow_content);
                paperSelector.getRadioGroupHeight().check(com.talranex.app.common.R.id.rb_follow_content);
            }
        }
        paperType = nowPaperType;
        componentLabel.setLabelWidth(paperWidth);
        componentLabel.setLabelHeight(paperHeight);
        componentLabel.changePaperTypeName();
        if (paperSelector == null) return;
        paperSelector.hideOverlayAndRestoreLayout(mConstraintGuidePage, mLineSelectLabelPaper);
        boolean isLabel = paperType == new PaperTypeContinuous().getType();
        boolean isFollow = paperSelector.getSelectedRadioButtonIndex() == 0;
        // In follow-content mode on continuous paper the current page's own height replaces the
        // paper length.
        if (isLabel && isFollow) {
            List<Integer> heights = componentLabel.getHeights();
            if (heights != null && heights.size() > currentPosition) {
                paperHeight = heights.get(currentPosition);
                componentLabel.setLabelHeight(paperHeight);
            }
        }
        paperSelector.updatePaperSelectorByLabel(mConstraintGuidePage, paperInfo, paperType, mLineSelectLabelPaper, paperHeight, paperWidth);
        updateLabelSizeText((int) componentLabel.labelWidth(), paperHeight, componentLabel.getLabelType());
        component.onPaperChange(componentLabel.labelWidth(), paperHeight, componentLabel.getBgStr(), paperChangedListener);
    }

    /**
     * Handles the two request codes the bar starts directly: album picks are compressed and added,
     * and batch processing replaces the whole page list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:" + requestCode + "resultCode:" + resultCode);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == PicturePreviewBar.ALBUM) {
            //展示加载等待框
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                processPicture(ImagePickResults.obtainSelectPathResult(data));
            }
        }
        if (requestCode == PicturePreviewBar.RequestCodeMultiple) {
            list = data.getParcelableArrayListExtra("intent_image_list");
            Logger.d("批量处理图片返回" + list.size());
            // An empty list from batch processing means every page was deleted, so the activity
            // closes.
            if (list.size() == 0) {
                Logger.w("所有图片全部删除 退出界面");
                finish();
            } else {
                componentLabel.setEdit(true);
                currentPosition = 0;
                // The list is refilled in place rather than reassigned, and the view returns to
                // page 0.
                pageList.clear();
                pageList.addAll(list);
                //调用完成后 需要更新页数以及纸张大小
                //纸张大小
                mPaperHeight = componentLabel.labelHeight();
                mPaperWidth = componentLabel.labelWidth();
                // Continuous paper uses page 0's stored height in place of the label height.
                if (componentLabel.getLabelType() == TYPE_CONTINUOUS
                        && componentLabel.getHeights().size() > currentPosition) {
                    mPaperHeight = componentLabel.getHeights().get(currentPosition);
                }
                component.onPaperChange(mPaperWidth, mPaperHeight, componentLabel.getBgStr(), paperChangedListener);
            }
        }
    }

    /**
     * Rebuilds pageList and the file-size list from the current intent, keeping only models whose
     * operatePath file exists, then asks mHandler to size every page and sets up the paper
     * selector UI.
     */
    private void decodePicture() {
        longs = new ArrayList<>();
        pageList.clear(); // 清空原列表（避免重复）

        // 从 Intent 中解析图片列表
        List<GalleryModel> galleryModels = parseIntentPictures(getIntent());
        for (GalleryModel model : galleryModels) {
            File file = new File(model.getOperatePath());
            if (!file.exists()) continue;
            // Sizes are in bytes and feed the report string after the UI is initialised.
            longs.add(FileUtils.sizeOf(file));
            pageList.add(model);
        }
        componentLabel.setPageList(pageList);
        Logger.d(pageList);
        // Message 0 starts the page sizing in mHandler on the main looper.
        mHandler.sendEmptyMessage(0);

        // 处理纸张选择UI
        handlePaperSelectorUI();
    }

    /**
     * Returns the model list from "intent_gallery_list" if it has entries; otherwise builds one
     * model per existing file in "intent_image_list", with source, operate and default paths all
     * set to that path. Neither extra gives an empty list.
     */
    private List<GalleryModel> parseIntentPictures(@NonNull Intent intent) {
        // 1. 优先处理GalleryModel列表（已转换的场景）
        List<GalleryModel> models = new ArrayList<>();
        ArrayList<GalleryModel> galleryModelList = intent.getParcelableArrayListExtra("intent_gallery_list");
        if (galleryModelList != null && !galleryModelList.isEmpty()) {
            models.addAll(galleryModelList);
            return models;// 若有直接列表，直接返回
        }

        // 2. 处理路径列表（外部传入未转换的场景）
        ArrayList<String> pathList = intent.getStringArrayListExtra("intent_image_list");
        if (pathList == null || pathList.isEmpty()) return models;


        // A fresh generator per call supplies each new model's index.
        IdWorker idWorker = new IdWorker(1L);
        for (String path : pathList) {
            File file = new File(path);
            if (!file.exists()) continue;

            // 构建GalleryModel（初始sourcePath和operatePath相同）
            models.add(new GalleryModel.Builder()
                    .sourcePath(path)
                    .operatePath(path)
                    .defaultPath(path)
                    .isChecked(false)
                    .index(idWorker.generate())
                    .build());
        }
        return models;
    }

    /**
     * On single-paper devices with non-continuous paper the selector is hidden behind a plain
     * title and only the crop guide may show; otherwise the paper guide is shown once, and its OK
     * button leads on to the crop guide.
     */
    private void handlePaperSelectorUI() {
        BaseTextView textView = findViewById(com.talranex.app.common.R.id.tv_txt_title);
        boolean oppPaper = DeviceManager.getInstance(mContext).getDevices().isOnlyOnePaper();
        if (componentLabel.getLabelType() != TYPE_CONTINUOUS && oppPaper) {
            paperSelector.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            isShowDisplayGuidePage();
            return;
        } else {
            paperSelector.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
        boolean isFirst = PreferenceStore.getInstance().getBoolean("guide_paper_setting");
        if (!isFirst) {
            guidePaperSelector();
        } else {
            isShowDisplayGuidePage();
        }
    }

    /**
     * Shows the crop guide until the user has confirmed it once; after that the overlay is simply
     * hidden.
     */
    public void isShowDisplayGuidePage(){
        boolean templateGuideState = PreferenceStore.getInstance().getBoolean("guide_intelligent_cutting");
        if (!templateGuideState) {
            guidePaperAutoCrop();
        } else {
            mConstraintGuidePage.setVisibility(View.GONE);
        }
    }

    //引导切换纸张
    private void guidePaperSelector() {
        if (paperSelector == null) return;
        paperSelector.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，避免被多次调用
                paperSelector.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (paperSelector == null) {
                    return;
                }
                // 获取 paperSelector 的位置和尺寸
                int[] location = new int[2];
                paperSelector.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int width = paperSelector.getWidth();
                int height = paperSelector.getHeight();
                mConstraintGuidePage.setVisibility(View.VISIBLE);
                addPaperSelectorView(x, y, width, height, paperSelector);
            }
        });
    }

    /**
     * Moves the real paper selector into a highlighted card on the guide overlay, leaving a
     * placeholder of the same size in its parent so the layout around it does not shift. The
     * screen y has the status bar height taken off before it is used to place the card and hint.
     */
    private void addPaperSelectorView(float x, float y, int width, int height, PaperSelectorView parentPaperSelector) {
        //防止父布局点击事件生效
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);
        y -= ScreenUtils.getStatusBarHeight();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ConstraintLayout canvasView = (ConstraintLayout) inflater.inflate(com.talranex.app.common.R.layout.custom_guide_page_canvas_view, null);
        canvasView.setBackgroundResource(com.talranex.app.common.R.drawable.bg_round_gray);
        canvasView.setId(View.generateViewId());
        canvasView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        //替换当前的布局
        FrameLayout container_edit_main_layout = canvasView.findViewById(com.talranex.app.common.R.id.container_edit_main_layout);
        View viewTouchListener = canvasView.findViewById(com.talranex.app.common.R.id.view_touch_listener);
        // The card's touch layer consumes every touch, so the moved selector cannot be used while
        // the guide is up.
        viewTouchListener.setOnTouchListener((v, event) -> true);
        //替换当前的布局 移除视图在原布局中的位置并为原父布局添加一个占位的View
        ViewGroup parent = (ViewGroup) parentPaperSelector.getParent();
        // Width comes from the layout params, which can be a match or wrap constant, while height
        // uses the measured height.
        int viewOriginalWidth = parentPaperSelector.getLayoutParams().width;
        int viewOriginalHeight = parentPaperSelector.getHeight();
        View placeholderView = new View(mContext);
        placeholderView.setLayoutParams(new ViewGroup.LayoutParams(viewOriginalWidth, viewOriginalHeight));
        if (parent != null) {
            parent.removeView(parentPaperSelector);
            parent.addView(placeholderView);
        }
        container_edit_main_layout.addView(parentPaperSelector);
        mConstraintGuidePage.addView(canvasView);
        //设置位置
        canvasView.setX(x);
        canvasView.setY(y);
        View hintView = inflater.inflate(com.talranex.app.common.R.layout.hint_custom_image_left_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton = hintView.findViewById(com.talranex.app.common.R.id.hint_more_btn_ok);
        TextView textView = hintView.findViewById(com.talranex.app.common.R.id.text_view);
        okButton.setText(com.talranex.resources.R.string.str_i_got_it);
        textView.setText(com.talranex.resources.R.string.str_paper_setting);
        // 退出引导页
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_paper_setting", true);
                mConstraintGuidePage.setVisibility(View.GONE);
                canvasView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                // 恢复原始布局
                if (parent != null) {

                    // 确保只移除一次
                    if (parentPaperSelector.getParent() != null) {
                        ((ViewGroup) parentPaperSelector.getParent()).removeView(parentPaperSelector);
                    }
                    // A view may have only one parent, so it is removed from the card's container
                    // before being added back, or addView would throw.
                    parent.addView(parentPaperSelector);
                    parent.removeView(placeholderView);
                }
                isShowDisplayGuidePage();
            }
        });
        mConstraintGuidePage.addView(hintView);
        // The hint sits 50 dp below the card's top and is centred horizontally: a 1080 px screen
        // and a 600 px hint give x = 240.
        int offsetDp = 50;
        int offsetPx = DensityUtils.dp2px(offsetDp);
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // 测量 hintView 尺寸
        hintView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float containerWidth = hintView.getMeasuredWidth();
        // 计算水平居中坐标
        float centerX = (screenWidth - containerWidth) / 2;
        hintView.setX(centerX);
        hintView.setY(y + offsetPx);
    }

    /**
     * Forces a layout of the paper row and, on the next global layout, opens the paper selector
     * anchored to it with the current label size and per-page heights.
     */
    private void switchPaper() {
        if (mLineSelectLabelPaper == null) return;
        mLineSelectLabelPaper.requestLayout();
        mLineSelectLabelPaper.invalidate();
        mLineSelectLabelPaper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLineSelectLabelPaper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Slots are x, y, width and height on screen. If the width or height is zero, the
                // layout is treated as not ready and the selector is not shown.
                int[] locationRect = new int[4];
                int[] location = new int[2];
                mLineSelectLabelPaper.getLocationOnScreen(location);
                locationRect[0] = location[0];
                locationRect[1] = location[1];
                locationRect[2] = mLineSelectLabelPaper.getWidth();
                locationRect[3] = mLineSelectLabelPaper.getHeight();
                if (locationRect[2] == 0 || locationRect[3] == 0) {
                    return;
                }

                int x = locationRect[0];
                int y = locationRect[1];
                int width = locationRect[2];
                int height = locationRect[3];
                int labelHeight = (int) componentLabel.labelHeight();
                // A negative label size falls back to the size in the bar's PaperInfo.
                if (labelHeight < 0) {
                    PaperInfo paperInfo = componentLabel.getPaperInfo();
                    labelHeight = (int) paperInfo.getPaperLength();
                }
                int labelWidth = (int) componentLabel.labelWidth();
                if (labelWidth < 0) {
                    PaperInfo paperInfo = componentLabel.getPaperInfo();
                    labelWidth = (int) paperInfo.getPaperWidth();
                }
                int selectedRadioButtonIndex = paperSelector.getSelectedRadioButtonIndex();
                RadioGroup radioGroupHeight = paperSelector.getRadioGroupHeight();
                // In follow-content mode on continuous paper the selector starts from the current
                // page's own height.
                if (selectedRadioButtonIndex == 0 || radioGroupHeight == null) {//跟随内容
                    if (componentLabel.getLabelType() == TYPE_CONTINUOUS) {//连续纸
                        List<Integer> heights = componentLabel.getHeights();
                        if (heights.size() > currentPosition) {
                            labelHeight = componentLabel.getHeights().get(currentPosition);
                        }
                    }
                }
                mConstraintGuidePage.setVisibility(View.VISIBLE);
                if ((selectedRadioButtonIndex == 0 || radioGroupHeight == null) && componentLabel.getLabelType() == TYPE_CONTINUOUS && componentLabel.getHeights().size() > currentPosition) {
                    labelHeight = componentLabel.getHeights().get(currentPosition);
                }
                paperSelector.showPaperSelector(x, y, width, height, mLineSelectLabelPaper, paperType, mConstraintGuidePage, labelHeight, labelWidth, componentLabel.getHeights(), new PaperSelectorView.PaperSelectorListener() {
                    @Override
                    public void onPaperSelect() {
                        paperLabelSelect();
                    }

                    @Override
                    public void onPaperChangeFollow() {
                        int currentItem = viewPager.getCurrentItem();
                        List<GalleryModel> pageModels = pageList;
                        for (int i = 0; i < pageModels.size(); i++) {
                            GalleryModel galleryModel = pageModels.get(i);
                            String sourcePath = galleryModel.getOperatePath();
                            loadAndApplyBitmapAsync(currentItem,i, sourcePath, galleryModel);
                        }
                    }

                    @Override
                    public void delaySetImageViewDragAndZoom(int delayMillis) {
                        mHandler.postDelayed(() -> component.setAllImageViewDragAndZoom(true, true), delayMillis);
                    }

                    @Override
                    public void setHeights() {
                        List<GalleryModel> galleryModels = component.getPageList();
                        List<Integer> scaledHeights = componentLabel.getScaledHeights(galleryModels, componentLabel.labelWidth());
                        componentLabel.setHeights(new ArrayList<>(scaledHeights));
                    }

                    @Override
                    public void onPaperChange(int paperHeight) {
                        component.onPaperChange(componentLabel.labelWidth(), paperHeight, componentLabel.getBgStr(),
                                (changedWidth, changedHeight, changedBg) -> delaySetImageViewDragAndZoom(50));
                        componentLabel.setLabelHeight(paperHeight);
                    }
                });
            }
        });
    }

    /**
     * Loads the bitmap off the caller, then applies it on the main thread 500 ms later; the label
     * width and height are read when the update runs, not when loading began.
     */
    private void loadAndApplyBitmapAsync(int currentItem, int position, String sourcePath, GalleryModel galleryModel) {
        ImageLoaderUtils.loadBitmapFromFilePathAsync(mContext, sourcePath, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                runOnUiThread(() -> new Handler(Looper.getMainLooper()).postDelayed(() ->
                        component.updateBitmap(currentItem, bitmap, galleryModel.getOperatePath(),
                                componentLabel.labelWidth(), componentLabel.labelHeight(), position), 500));
            }
        });
    }

    /**
     * Resets only the pager's current page: both paths go back to defaultPath and the checked and
     * enhanced flags are cleared. lastHdEnabled becomes false to match the unchecked icon the
     * reset sets.
     */
    private void washData() {
        int currentItem = viewPager.getCurrentItem();
        List<GalleryModel> galleryModelList = component.getPageList();
        if (galleryModelList.size() > currentItem) {
            GalleryModel galleryModel = galleryModelList.get(currentItem);
            if (galleryModel == null) return;
            String defaultPath = galleryModel.getDefaultPath();
            Logger.d("index:" + galleryModel.getIndex() + "原图地址:" + galleryModel.getSourcePath() + "处理后的地址:" + galleryModel.getOperatePath());
            galleryModel.setOperatePath(defaultPath);
            galleryModel.setSourcePath(defaultPath);
            galleryModel.setChecked(false);
            galleryModel.setEnhanced(false);
            lastHdEnabled = false;
        }
    }

    /**
     * Opens the label picker with the current PaperInfo; without paper info or a registered
     * launcher nothing happens.
     */
    public void paperLabelSelect() {
        PaperInfo paperInfo = componentLabel.getPaperInfo();
        if (paperInfo != null) {
            Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(
                    mContext,
                    paperInfo,
                    true);
            if (mSetLabelLauncher != null) {
                mSetLabelLauncher.launch(intent);
            }
        }
    }

    private void openLoginActivity() {
        Intent intent = new Intent(mContext, PreLoginPagerActivity.class);
        startActivity(intent);
    }

    private void cacheProcessImageToLocal() {
        processImage();
    }

    /**
     * Shows the intelligent-cutting guide: a copy of the switch, with the real switch's state, is
     * placed 5 dp up and left of the crop button, with a hint card 250 dp wide centred 50 dp below
     * it. OK marks the guide as seen.
     */
    public void addAutoCropView(float x, float y) {
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);
        y -= ScreenUtils.getStatusBarHeight();
        LayoutInflater inflater = LayoutInflater.from(this);
        View cropView = inflater.inflate(com.talranex.app.common.R.layout.custom_guide_page_cropping_view, null);
        Switch switchCropView = cropView.findViewById(com.talranex.app.common.R.id.switch_intelligent_cutting);
        if (mSwitchIntelligentCutting != null) {
            switchCropView.setChecked(mSwitchIntelligentCutting.isChecked());
        }
        cropView.setId(View.generateViewId());
        mConstraintGuidePage.addView(cropView);
        cropView.setX(x - DensityUtils.dp2px(5));
        cropView.setY(y - DensityUtils.dp2px(5));
        View hintView = inflater.inflate(com.talranex.app.common.R.layout.hint_custom_image_template_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton = hintView.findViewById(com.talranex.app.common.R.id.hint_more_btn_ok);
        TextView textView = hintView.findViewById(com.talranex.app.common.R.id.text_view);
        LinearLayoutCompat inner_layout = hintView.findViewById(com.talranex.app.common.R.id.inner_layout);
        ViewGroup.LayoutParams layoutParams = inner_layout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.width = DensityUtils.dp2px(250);
            inner_layout.setLayoutParams(marginLayoutParams);
        }
        ImageView line_more_text = hintView.findViewById(com.talranex.app.common.R.id.line_more_text);
        ViewGroup.LayoutParams layoutParams1 = line_more_text.getLayoutParams();
        if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams1;
            marginLayoutParams.rightMargin = DensityUtils.dp2px(80);
            line_more_text.setLayoutParams(marginLayoutParams);
        }
        okButton.setText(com.talranex.resources.R.string.button_ok);
        textView.setText(com.talranex.resources.R.string.str_guide_auto_crop);
        // 退出引导页
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_intelligent_cutting", true);
                mConstraintGuidePage.setVisibility(View.GONE);
                cropView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        });
        mConstraintGuidePage.addView(hintView);
        int offsetDp = 50;
        int offsetPx = DensityUtils.dp2px(offsetDp);
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // 测量 hintView 尺寸
        hintView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float containerWidth = hintView.getMeasuredWidth();
        // 计算水平居中坐标
        float centerX = (screenWidth - containerWidth) / 2;
        hintView.setX(centerX);
        hintView.setY(y + offsetPx);
    }

    /**
     * Pocket devices have no crop button, so no guide is shown; otherwise the overlay becomes
     * visible at once and the guide views are added after the button's next layout.
     */
    public void guidePaperAutoCrop() {
        if (mLienRectangleCropping == null) return;
        if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
            return;
        }
        mConstraintGuidePage.setVisibility(View.VISIBLE);
        mLienRectangleCropping.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，避免被多次调用
                mLienRectangleCropping.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mLienRectangleCropping == null) {
                    return;
                }
                // 获取裁切按钮的位置和尺寸
                int[] location = new int[2];
                mLienRectangleCropping.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int width = mLienRectangleCropping.getWidth();
                int height = mLienRectangleCropping.getHeight();

                addAutoCropView(x, y);
            }
        });
    }

    /**
     * Back first closes an open paper selector overlay; only if none was open does it either ask
     * before discarding edits or finish with a RESULT_OK result.
     */
    @Override
    public void onBackPressed() {
        if (paperSelector != null) {
            boolean overlayHidden = paperSelector.hideOverlayAndRestoreLayout(mConstraintGuidePage, mLineSelectLabelPaper);
            if (overlayHidden) {
                return;
            }
        }
        if (componentLabel != null && componentLabel.isEdit()) {
            tipsSave();
        } else {
            finishWithResult(this, GalleryPreviewActivity.class);
            super.onBackPressed();
        }
    }

    @Override
    public void onHandleBackEvent() {
        if (componentLabel.isEdit()) {
            tipsSave();
        } else {
            finishWithResult(this, GalleryPreviewActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so the overlay and edit checks apply to it
        // too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result intent carries the simple class name under "RESULT_FROM" so the caller can tell
     * which screen returned.
     */
    public void finishWithResult(@NonNull Activity activity, @NonNull Class<?> fromClass) {
        Intent resultIntent = new Intent();
        String simpleName = fromClass.getSimpleName();
        resultIntent.putExtra("RESULT_FROM", simpleName);
        activity.setResult(RESULT_OK, resultIntent);
        activity.finish();
    }

    /**
     * Confirming finishes the activity without setting a result; the dialog is kept in a field so
     * onDestroy can dismiss it if still shown.
     */
    private void tipsSave() {
        coolDialog = new CoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_give_up_the_current_operation))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> dialog.dismiss())
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContext.finish();
                    }
                })
                .setTitle(null)
                .isCloseOnTouchOutside(true)
                .build();
        coolDialog.show();
    }

    /**
     * Join point for addNewPicture, created on first call and reused; volatile so the object built
     * under the lock is seen fully by later unlocked reads.
     */
    private volatile aop.AopJoinPoint addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "addNewPicture")
    public void addNewPicture(List<String> pathList) {
        if (addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField == null) {
            synchronized (this) {
                if (addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.AddNewPictureInvoker", GalleryPreviewActivity.class, "addNewPicture", "addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"pathList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.AddNewPictureInvoker(), false);
                    addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField = joinPoint;
                }
            }
        }
        addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField.joinPointExecute(new Object[]{pathList}, null);
    }

    @annotations.AopAnnotation(keepName = "addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP")
    public void addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP(List<String> pathList) {
        dismissMessageDialog();
        component.onActivityResult(pathList, mModuleType);
        componentLabel.onActivityResult(pathList);
    }

    /**
     * Copies the rendered page bitmaps into a new list; empty if the component has none.
     */
    private List<Bitmap> getProcessBitmapList() {
        List<Bitmap> cutBitmapList = new ArrayList<>();
        List<Bitmap> bitMapAllImageViews = component.getBitMapAllImageViews();
        if (bitMapAllImageViews != null && !bitMapAllImageViews.isEmpty()) {
            cutBitmapList.addAll(bitMapAllImageViews);
        }
        return cutBitmapList;
    }

    private volatile aop.AopJoinPoint processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "processImage")
    public void processImage() {
        if (processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOPField == null) {
            synchronized (this) {
                if (processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.ProcessImageInvoker", GalleryPreviewActivity.class, "processImage", "processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.ProcessImageInvoker(), false);
                    processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOPField = joinPoint;
                }
            }
        }
        processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOP")
    public void processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOP() {
        List<File> fileList = new ArrayList<>();
        List<Bitmap> processBitmapList = getProcessBitmapList();
        if (processBitmapList.size() > 0) {
            long newIndex = System.currentTimeMillis();
            //有调整过就直接缓存到本地应用程序
            String outputFile = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + newIndex);
            for (int i = 0; i < processBitmapList.size(); i++) {
                // Adding 10000 keeps the index at five digits for the first 90000 pages, so 10000,
                // 10001, … sort by name in page order; the listed files are sorted so.
                String fileUnionFileName = "original_process_" + (i + 10000) + "_" + longIdGenerator.generate() + ".jpg";
                BitmapUtils.saveBitmapJPEG(processBitmapList.get(i), fileUnionFileName, outputFile);
            }
            File unionDir = new File(outputFile);
            // Only the new directory's own jpg, jpeg and png files are listed, not subfolders, and
            // sorting by path restores page order from the padded index.
            Collection<File> files = FileUtils.listFiles(unionDir, new String[]{"png", "jpg", "jpeg"}, false);
            fileList.addAll(files);
            Collections.sort(fileList);
        } else {
            for (int i = 0; i < pageList.size(); i++) {
                GalleryModel galleryModel = pageList.get(i);
                String sourcePath = galleryModel.getOperatePath();
                Logger.d(galleryModel.toString());
                // Pages whose file cannot be read are skipped, so the list can be shorter than
                // pageList.
                Bitmap bitmap = BitmapRotateUtil.readBitMapARGB_8888(sourcePath);
                if (bitmap != null) {
                    String sdkRoot = SdkPathUtils.getSDKRoot(mContext);
                    // Names depend only on the page index: page 0 is picture_printer_1000.jpg and
                    // page 1 is picture_printer_1001.jpg.
                    String imageName = "picture_printer_" + (i + 1000) + ".jpg";
                    File file = new File(sdkRoot + File.separator + imageName);
                    BitmapUtils.saveBitmapJPEG(bitmap, imageName, sdkRoot);
                    fileList.add(file);
                }
            }
        }
        openPrintUI(fileList);
    }

    private volatile aop.AopJoinPoint openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField;

    /**
     * Same join-point pattern with the file list as argument, marked to run its body on the main
     * thread.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintUI")
    public void openPrintUI(List<File> fileList) {
        if (openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.OpenPrintUiInvoker", GalleryPreviewActivity.class, "openPrintUI", "openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"fileList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.OpenPrintUiInvoker(), false);
                    openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField.joinPointExecute(new Object[]{fileList}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP")
    public void openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP(List<File> fileList) {
        dismissMessageDialog();
        Logger.d("pageList size:" + pageList.size() + "componentLabel size:" + componentLabel.getPageList().size() + "printList size:" + pageList.size());
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        intent.putExtra("png_type_path", 1);
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", fileList.size());
        intent.putExtra("png_continuous_paper", paperType);
        intent.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        intent.putExtra("paper_bg", mPaperBg);
        intent.putExtra("label_width", componentLabel.labelWidth());
        intent.putExtra("label_length", componentLabel.labelHeight());
        intent.putExtra("label_gap_value", componentLabel.getLabelGap());
        if (componentLabel.getPaperInfo() != null) {
            intent.putExtra("editor_paper_info", componentLabel.getPaperInfo());
        }
        // customPaper stays true in follow-content and custom modes and turns false only in
        // fixed-height mode.
        boolean customPaper = true;
        int selectedRadioButtonIndex = paperSelector.getSelectedRadioButtonIndex();
        if (selectedRadioButtonIndex != 0
                && (paperType != TYPE_CONTINUOUS || paperSelector.getRadioGroupHeight() != null)) {
            customPaper = false;
        }
        intent.putExtra("label_paper_selected_index", customPaper);
        Bundle bundle = new Bundle();
        for (int i = 0; i < fileList.size(); i++) {
            bundle.putString("pdf_bitmap_key" + i, fileList.get(i).getAbsolutePath());
            // On continuous paper each file's height is scaled from its pixel bounds at the label
            // width unless a fixed height applies; other paper uses the label height for every
            // file.
            if (componentLabel.getLabelType() == TYPE_CONTINUOUS) {
                int calculatePaperHeight = calculateScaledHeightByWidth(fileList.get(i), (int) componentLabel.labelWidth());
                if (!customPaper) {
                    calculatePaperHeight = (int) componentLabel.labelHeight();
                }
                bundle.putInt("pdf_bitmap_height" + i, calculatePaperHeight);
            } else {
                int paperLength = (int) componentLabel.labelHeight();
                bundle.putInt("pdf_bitmap_height" + i, paperLength);
            }
        }
        intent.putExtras(bundle);
        UmengDocumentPrintReportUtils.getInstance().setPaperInfo(
                componentLabel.isCustomPaper() ? 1 : 0,
                componentLabel.getLabelName(),
                componentLabel.labelHeight(),
                componentLabel.labelWidth(),
                componentLabel.getLabelGap(),
                componentLabel.getLabelType(),
                "print_picture_ribbon_Opera_paper_info",
                fileList.size(),
                mModuleType
        );
        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_picture_process_finish");
        // The print result comes back through printLauncher, which passes it on as this activity's
        // result.
        printLauncher.launch(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BTPrinterManager.getInstance().isConnect()) {
            PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
            printerInfo.setSerialNumber("");
            printerInfo.setRfid("");
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 更新当前 Intent
        if (intent.hasExtra("intent_image_list")) {
            addNewPicture(getIntent().getStringArrayListExtra("intent_image_list"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLauncher();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        UmengPicterePrintReportUtils.getInstance().photoExitRecordFile(1, "", mModuleType);
        if (coolDialog != null && coolDialog.isShowing()) {
            coolDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Stores the progress for the pager's current item and moves currentPosition to that item.
     */
    public void updateProgress(int progress) {
        if (hashMapProgress == null) {
            hashMapProgress = new HashMap<>();
        }
        int position = viewPager.getCurrentItem();
        currentPosition = position;
        hashMapProgress.put(position, progress);
    }

    public void cleanProgress() {
        if (hashMapProgress != null) {
            hashMapProgress.clear();
        }
    }

    /**
     * Sizes are truncated, not rounded: 50.7 by 30.2 shows "50x30 mm". The paper icon comes from
     * the type id.
     */
    public void updateLabelSizeText(float labelWidth, float labelHeight, int paperType) {
        String sizeText = String.format("%dx%d mm", (int) labelWidth, (int) labelHeight);
        if (paperSelector != null) {
            paperSelector.setPaperName(sizeText);
            paperSelector.setPaperIcon(PaperType.getPaperImageById(paperType));
        }
    }

    /**
     * The request is asynchronous; on success quotaDouble holds the remaining quota, and an error
     * leaves the previous value.
     */
    public void showQuotaCount(@NonNull AIModule module) {
        AigcRequestHelper.getInstance().requestQuotaCount(module.getValue(),
                new AigcRequestHelper.QuotaCallback() {
                    @Override
                    public void onSuccess(@NonNull Double quota) {
                        quotaDouble = quota;
                    }

                    @Override
                    public void onError(@NonNull String errorMsg) {
                    }
                });
    }

    /**
     * On confirm an ImageEnhanceHelper is created with the quota, the limit coefficient and the
     * reset launcher, and kept in a field so its callbacks can reach it; a successful task
     * continues into enhancePhoto, and the final image path is written into the confirmed page as
     * enhanced.
     */
    private void showEnhanceConfirmDialog(GalleryModel galleryModel) {
        new CoolDialog.Builder(mContext).setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_ai_enhance))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.app_color),
                        (dialog, which) -> {
                            dialog.dismiss();
                            imageEnhanceHelper = new ImageEnhanceHelper(this,
                                    quotaDouble, TroubleRemovalManager.getInstance().getLimitCoefficientSetting(), resetVIPLauncher,
                                    new ImageEnhanceHelper.EnhanceCallback() {
                                        @Override
                                        public void onEnhanceSuccess(String taskId, String serial, GalleryModel model) {
                                            if (imageEnhanceHelper != null) {
                                                imageEnhanceHelper.enhancePhoto(taskId, serial, model);
                                            }
                                        }

                                        @Override
                                        public void onUpdateEnhanceResult(String imagePath, GalleryModel model) {
                                            updateEnhanceResult(imagePath, galleryModel, true);
                                        }

                                        @Override
                                        public void onUpdateRemainingPoints(double changeQuota) {

                                        }
                                    }
                            );
                            imageEnhanceHelper.startEnhanceFlow(galleryModel);
                        }).build().show();
    }

    /**
     * Points the model at the new image and sets its enhanced flag, redraws the HD icon if that
     * state changed, then reloads the new file into the pager's current item. Pocket devices get
     * fill mode 50 ms later even if the bitmap failed to load.
     */
    private void updateEnhanceResult(String imagePath, GalleryModel model, boolean enhanced) {
        model.setOperatePath(imagePath);
        model.setEnhanced(enhanced);
        boolean currentState = model.isEnhanced();
        if (lastHdEnabled == null || currentState != lastHdEnabled) {
            lastHdEnabled = currentState;
            int drawableRes = currentState
                    ? com.talranex.resources.R.mipmap.icon_high_quality_selected
                    : com.talranex.resources.R.mipmap.icon_high_quality_unchecked;
            componentLabel.updateHdButton(drawableRes);
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= 0) {
            ImageLoaderUtils.loadBitmapFromFilePathAsync(mContext, model.getOperatePath(), new ImageLoaderUtils.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        component.updateBitmap(currentItem, bitmap, model.getOperatePath(), currentItem);
                    }
                    mHandler.postDelayed(() -> {
                        if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                            component.setImageViewFillMode(currentItem);
                        }
                    }, 50);
                }
            });
        }
    }


    /**
     * Runs on the main looper; each message, of which only 0 is sent here, sizes every page
     * through component.onPaperChangeAsync. Pocket devices use the device print picture size
     * converted to pixels instead of the label size.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            float paperWidth = componentLabel.labelWidth();
            float paperHeight = componentLabel.labelHeight();
            showMessageDialog();
            if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                int pocketPaperWidth = DeviceManager.getInstance(mContext).getDevices().getPrintPictureWidth();
                int pocketPaperHeight = DeviceManager.getInstance(mContext).getDevices().getPrintPictureHeight();
                int phoneWidth = (int) ViewContentManager.getInstance(GalleryPreviewActivity.this).calculatePxValue(pocketPaperWidth);
                int phoneHeight = (int) ViewContentManager.getInstance(GalleryPreviewActivity.this).calculatePxValue(pocketPaperHeight);
                paperWidth = phoneWidth;
                paperHeight = phoneHeight;
            }
            // The expected total is passed with each page so the component can report when all
            // pages are done; the listener then initialises the pager UI and closes the dialog.
            int listSize = componentLabel.getLabelType() == TYPE_CONTINUOUS ? componentLabel.getHeights().size() : pageList.size();
            // Continuous paper sizes each stored height to its own page; other paper gives every
            // page the same size.
            if (componentLabel.getLabelType() == TYPE_CONTINUOUS) {
                List<Integer> heights = componentLabel.getHeights();
                for (int i = 0; i < heights.size(); i++) {
                    int currentPageHeight = heights.get(i);
                    component.onPaperChangeAsync(paperWidth, currentPageHeight, i
                            , listSize, new PictureHeaderPageComponent.AllPaperChangedListener() {
                                @Override
                                public void onAllPaperChanged() {
                                    updateUIAfterPaperChange();
                                    dismissMessageDialog();
                                }
                            });
                }
            } else {
                for (int i = 0; i < pageList.size(); i++) {
                    component.onPaperChangeAsync(paperWidth, paperHeight, i
                            , listSize, new PictureHeaderPageComponent.AllPaperChangedListener() {
                                @Override
                                public void onAllPaperChanged() {
                                    updateUIAfterPaperChange();
                                    dismissMessageDialog();
                                }
                            });
                }
            }
            // Restoring the saved switch state fires the switch's change listener when the state
            // differs, which saves it again and re-cuts every page.
            if (!DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                runOnUiThread(() -> {
                    boolean newSwitchState = PreferenceStore.getInstance().getBoolean("is_gallery_intelligent_cutting", false);
                    if (mSwitchIntelligentCutting != null) {
                        mSwitchIntelligentCutting.setChecked(newSwitchState);
                    }
                });
            }
        }
    };

    /**
     * Schedules the drag rules, hands the page list and background to the pager component,
     * initialises its UI, and reports the joined file sizes, for example "1024, 2048".
     */
    private void updateUIAfterPaperChange() {
        imageViewDrag(50);
        component.setPageList(pageList);
        component.setPaperBg(componentLabel.getBgStr());
        //初始化UI
        component.initUI();
        String relicName = "";
        if (!longs.isEmpty()) {
            relicName = Joiner.on(", ").join(longs);
        }
        UmengPicterePrintReportUtils.getInstance().photoExitRecordFile(0, relicName, mModuleType);
    }

    /**
     * The radio group is read now, but the selected index and paper type are read when the
     * runnable runs. Continuous paper in follow-content mode is locked, other paper can be dragged
     * and zoomed, and continuous paper with a fixed height is left as it was.
     */
    private void imageViewDrag(int delay) {
        RadioGroup radioGroup = paperSelector.getRadioGroupHeight();
        mHandler.postDelayed(() -> {
            if (componentLabel != null && componentLabel.getLabelType() == TYPE_CONTINUOUS
                    && (paperSelector.getSelectedRadioButtonIndex() == 0 || radioGroup == null)) {
                //连续纸不可移动
                component.setAllImageViewDragAndZoom(false, false);
            } else if (componentLabel != null && componentLabel.getLabelType() != TYPE_CONTINUOUS) {//小标签可以移动
                component.setAllImageViewDragAndZoom(true, true);
            }
            // Pocket devices additionally switch all pages to fill mode.
            if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                component.setImageViewFillMode(true);
            }
        }, delay);
    }

    /**
     * Same drag rules as imageViewDrag, without the pocket fill mode.
     */
    private void delaySetImageViewDrag(int delay) {
        RadioGroup radioGroup = paperSelector.getRadioGroupHeight();
        mHandler.postDelayed(() -> {
            if (componentLabel != null && componentLabel.getLabelType() == TYPE_CONTINUOUS
                    && (paperSelector.getSelectedRadioButtonIndex() == 0 || radioGroup == null)) {
                //连续纸不可移动
                component.setAllImageViewDragAndZoom(false, false);
            } else if (componentLabel != null && componentLabel.getLabelType() != TYPE_CONTINUOUS) {//小标签可以移动
                component.setAllImageViewDragAndZoom(true, true);
            }
        }, delay);
    }


    private volatile aop.AopJoinPoint processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField;

    /**
     * Same join-point pattern with the path list, marked to run its body on a background thread.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    public void processPicture(List<String> pathList) {
        if (processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.ProcessPictureInvoker2", GalleryPreviewActivity.class, "processPicture", "processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"pathList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.ProcessPictureInvoker2(), false);
                    processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField = joinPoint;
                }
            }
        }
        processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOPField.joinPointExecute(new Object[]{pathList}, null);
    }

    @annotations.AopAnnotation(keepName = "processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP")
    public void processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP(List<String> pathList) {
        List<String> compressedPaths = ImageHelper.getDefault(mContext).compressOriginal(pathList, 1920.0F, 1280.0F);
        addNewPicture(compressedPaths);
    }

}
