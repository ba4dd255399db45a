/*
 * Screens a batch of picked image paths for low resolution before they go on to the gallery
 * preview. Each path is measured against the connected device's low-pixel warning size: every
 * existing file goes into pageList, and only the undersized ones go into displayList, which backs
 * a pager the user cannot swipe. initView starts a paper lookup (RFID read, then online or stored
 * label data), and only when that lookup settles does applyPaperInfo set the thresholds and build
 * the lists, so the screen stays transparent and hidden until then. On each shown image the user
 * can continue, delete, replace it from the album or spend quota on an AI enhancement. Quota and
 * per-use cost arrive asynchronously and are cached in fields read when an enhancement starts.
 */
package com.galnotra.android.edit.ui.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.app.common.R;
import com.talranex.data.AppUser;
import com.talranex.data.GalleryModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.enums.AIModule;
import com.talranex.data.homemenu.HomeMenuType;
import app.locale.LoggerUtils;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.adapter.ImagePagerAdapter;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.BatchImageCompressor;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.ImageEnhanceHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.id.IdWorker;

import app.ocr.PaperEditorLauncher;

import printer.DeviceManager;
import printer.PrinterManager;

import toast.ToastUtils;

import app.click.NoDoubleClickListener;

import app.bluetooth.impl.BTPrinterManager;

/**
 * Keeps two lists built from the same model instances: pageList holds every existing input image
 * and displayList the low-resolution subset. A path change made on a displayed model is therefore
 * also seen through pageList.
 */
public class ImageEnhanceActivity extends BaseActivity {
    /**
     * Intent extra key for the ArrayList<String> of image paths, read by decodePicture,
     * onNewIntent and goToOtherActivity.
     */
    private static final String EXTRA_IMAGE_LIST = "intent_image_list";
    /**
     * Extra key for the caller's class name, written by createIntent.
     */
    private static final String EXTRA_FROM = "intent_from";

    /**
     * Pager bound to displayList; its current item is the image that continue, delete, replace and
     * enhance all act on.
     */
    private ViewPager2 viewPager;
    private BaseTextView mBannerPage;

    private PhotoImageLoader photoViewManager;
    private PhotoView previewImageView;
    /**
     * Full-screen overlay holding previewImageView; a pager item click shows it and tapping the
     * photo hides it.
     */
    private FrameLayout imagePreview;
    /**
     * Request code passed to the album picker by replaceConfirm; processPicture treats only
     * results with this code as a replacement.
     */
    public static final int ALBUM_REPLACE = 1;
    public static IdWorker longIdGenerator = new IdWorker(1L);

    /** 全部图片列表 */
    private List<GalleryModel> pageList = new ArrayList<>();
    /** 低像素图片列表（与 ViewPager 适配器数据一致） */
    private final List<GalleryModel> displayList = new ArrayList<>();

    /**
     * Device profile read once in initView; applyPaperInfo does nothing while it is null.
     */
    private Devices devices;

    /** 低像素警告阈值（宽高） */
    private int paperWidthPx;
    /**
     * Both stay 0 until applyPaperInfo runs, so any size comparison made before then is against 0.
     */
    private int paperHeightPx;

    /** ViewPager2 适配器 */
    private ImagePagerAdapter imagePagerAdapter;
    /** 返回时是否需要弹出退出确认 */
    private boolean hasUnsavedChanges = true;
    /** 退出确认弹窗是否已经展示，防止连点返回键重复弹出多个弹窗 */
    private boolean isExitDialogShowing = false;


    /**
     * Kept so its dismiss listener can reset isExitDialogShowing.
     */
    private CoolDialog coolDialog;
    /** 当前用户 Quota（发起 AI 增强时传给 ImageEnhanceHelper） */
    private double quotaDouble;

    /**
     * Created anew for each confirmed enhancement in showEnhanceConfirmDialog; its own success
     * callback calls back into this same instance to continue the flow.
     */
    private ImageEnhanceHelper imageEnhanceHelper;
    /**
     * Must be registered before the activity starts, hence the assignment in the constructor; it
     * is handed to ImageEnhanceHelper, and a RESULT_OK return through it refreshes the
     * remaining-quota text.
     */
    private final ActivityResultLauncher<Intent> resetVIPLauncher;
    private BaseTextView mTvRemainingPoints;
    /**
     * Cost setting from TroubleRemovalManager, cached by updateConsumption or by the callback in
     * initView; it is null until one of those runs and is passed to ImageEnhanceHelper as it
     * stands.
     */
    private LimitCoefficientSetting limitCoefficientSetting;
    /**
     * Shows the cost of one enhancement, or 0.00 when no setting is available.
     */
    private BaseTextView tvConsumptionValue;
    /**
     * Clickable row that starts the enhance flow for the current image.
     */
    private LinearLayout lineImageEnhance;

    /**
     * Paper description created by loadPaperInfo, then filled from online label data, stored label
     * data or the device profile.
     */
    private PaperInfo mPaperInfo;

    /**
     * registerForActivityResult is called here so the launcher exists before the lifecycle reaches
     * STARTED.
     */
    public ImageEnhanceActivity() {
        // 返回 RESULT_OK 时刷新剩余额度
        resetVIPLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                showQuotaCount(mTvRemainingPoints, AIModule.ENHANCE_PHOTO);
            }
        });
    }

    /**
     * Activity 工厂方法：统一入口启动 ImageEnhanceActivity。
     *
     * @param context       发起跳转的 Activity
     * @param imagePathList 待增强的原始图片路径集合
     * @param fromClassName 来源类名
     * @return 已填充好 extra 的 Intent，不直接发起跳转
     */
    public static Intent createIntent(BaseActivity context, List<String> imagePathList,
                                       String fromClassName) {
        Intent intent = new Intent(context, ImageEnhanceActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, (ArrayList<String>) imagePathList);
        intent.putExtra(EXTRA_FROM, fromClassName);
        return intent;
    }

    /**
     * Builds the low-pixel tip with the threshold written as, for example, 600px*400px, and
     * colours only that size substring.
     */
    private @NonNull CharSequence buildDescText(int pxW, int pxH) {
        String size = pxW + "px*" + pxH + "px";
        String template = getString(com.talranex.resources.R.string.image_pixel_low_tips, size);
        SpannableString ss = new SpannableString(template);

        // The span is placed wherever the formatted string holds the size. For a resource such as
        // "Below %s" with size "600px*400px", start is 6 and the span covers characters 6 to 17.
        // If the translated text does not contain the size verbatim, start is -1 and the text
        // stays uncoloured.
        int start = template.indexOf(size);
        if (start >= 0) {
            int color = ContextCompat.getColor(this, com.talranex.resources.R.color.app_color);
            ss.setSpan(new ForegroundColorSpan(color), start, start + size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Last step of the paper lookup. It reads the warning size from the device profile, stores it,
     * shows it in the tip and then builds the image lists.
     */
    private void applyPaperInfo() {
        // With no device profile, nothing is built and the screen stays in its hidden, transparent
        // state.
        if (devices == null) {
            return;
        }
        int paperWidthPx = devices.getLowPixelWarningWidth();
        int paperHeightPx = devices.getLowPixelWarningHeight();

        // Stored in fields because handleReplaceBitmap and onNewIntent repeat the same comparison
        // later.
        this.paperWidthPx = paperWidthPx;
        this.paperHeightPx = paperHeightPx;

        BaseTextView tvDesc = findViewById(R.id.tvDesc);
        tvDesc.setText(buildDescText(paperWidthPx, paperHeightPx));

        // Runs last so the lists are built with exactly these thresholds.
        decodePicture(paperWidthPx, paperHeightPx);

    }

    /**
     * RFID of the connected printer, or null when PrinterManager has no printer info.
     */
    private String getConnectedPrinterRfid() {
        PrinterInfo pi = PrinterManager.getInstance(mContext).getPrinterInfo();
        return pi != null ? pi.getRfid() : null;
    }


    /**
     * Rebuilds both lists from the intent's paths, skipping files that do not exist and giving
     * each model a fresh id. Any model whose width or height is below pxW by pxH also enters
     * displayList. If none are flagged, it forwards to the preview and finishes; otherwise it
     * refreshes the pager and reveals the content.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void decodePicture(int pxW, int pxH) {
        List<String> imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        // Returns before the lists are cleared, so an absent or empty extra leaves the lists and
        // the hidden state unchanged.
        if (imageList == null || imageList.isEmpty()) return;
        // 创建 IdWorker 实例
        IdWorker idWorker = new IdWorker(1L);

        // Cleared before refilling so that a second call does not append duplicates.
        pageList.clear();
        displayList.clear();

        for (String path : imageList) {
            // Missing files are left out of both lists.
            if (!new File(path).exists()) continue;

            // getImageSize returns {width, height}.
            int[] size = ImageEnhanceHelper.getImageSize(path);
            int w = size[0] ,h = size[1];

            // An image is flagged as low resolution when its width or its height is below the
            // warning size. With a 600x400 threshold, a 500x500 image is flagged, because its
            // width is short. Only flagged images go into the pager.
            boolean lowRes = w < pxW || h < pxH;
            // All three paths start as the same input path; the index from idWorker is what
            // updateEnhanceResult later matches in pageList.
            GalleryModel model = new GalleryModel.Builder()
                    .sourcePath(path)
                    .operatePath(path)
                    .defaultPath(path)
                    .index(idWorker.generate())
                    .lowResolution(lowRes)
                    .build();

            pageList.add(model);
            if (lowRes) {
                displayList.add(model);   // 只有低像素才展示到 ViewPager
            }
        }

        // 过滤后没有低像素图片则直接跳转到预览页
        if (displayList.isEmpty()) {
            // Forwards the original intent paths, not pageList, to the preview, then closes this
            // screen.
            goToOtherActivity();
            finish();
            return;
        }

        // The adapter is created only after initView calls loadPaperInfo, so this can run while it
        // is still null.
        if (imagePagerAdapter != null) {
            imagePagerAdapter.notifyDataSetChanged();
        }

        // 有需要增强的图片才显示中央区域
        showEnhanceContentState();
    }

    /**
     * Starts from a default paper, shows a loading dialog and asks PaperEditorLauncher to read the
     * RFID. An encrypted paper with a non-empty printer RFID and a live Bluetooth connection is
     * looked up online. Any other case, including a read error, falls back to the stored label.
     */
    private void loadPaperInfo() {
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        mContext.showMessageDialog(mContext.getString(com.talranex.resources.R.string.loading));
        PaperEditorLauncher.getInstance().getRFID(mContext, new PaperEditorLauncher.RfidReadCallback() {
            @Override
            public void onSuccess() {
                // Every callback dismisses the dialog, so it closes whichever path ends the read.
                mContext.dismissMessageDialog();
                String rfid = getPrinterRfid(ImageEnhanceActivity.this);
                // All three conditions must hold for the online lookup; for example, an encrypted
                // paper with the printer disconnected goes to the local lookup.
                if (isEncryptedPaper(ImageEnhanceActivity.this) && !StringUtils.isEmpty(rfid) && BTPrinterManager.getInstance().isConnect()) {
                    loadPaperInfoOnline(ImageEnhanceActivity.this, rfid);
                } else {
                    loadPaperInfoLocalOf(ImageEnhanceActivity.this);
                }
            }
            @Override
            public void onError(int errorCode) {
                mContext.dismissMessageDialog();
                loadPaperInfoLocalOf(ImageEnhanceActivity.this);
            }
            @Override
            public void onComplete() {
                mContext.dismissMessageDialog();
            }
        });
    }

    /**
     * Uses the newest stored label paper whose model type matches the current device name, or
     * derives the paper and template from the device profile when none is stored. Either way it
     * then calls applyPaperInfo.
     */
    private void loadPaperInfoFromLocal() {
        LabelPaperListItem item = LabelPaperDB.getInstance(mContext).labelPaperDB().getLatestItemContainingModelType(DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        if (item != null){
            mPaperInfo.conversionTagData(item);
            mPaperInfo.setTemplate(mPaperInfo.generateAndInitTemplate(mPaperInfo, item.getImage()));
        }else {
            mPaperInfo.conversionDevices(devices);
            Template template = mPaperInfo.buildTemplate(devices, mPaperInfo);
            mPaperInfo.setTemplate(template);
        }
        ImageEnhanceActivity.this.applyPaperInfo();
    }

    /**
     * Looks up label data by RFID. A null result and an error both fall back to the local lookup,
     * so applyPaperInfo runs on every outcome of this callback.
     */
    private void loadPaperInfoFromOnline(String rfid) {
        PaperEditorLauncher.getInstance().getTagPaperInfoFormOnline(rfid, new PaperEditorLauncher.OnlinePaperCallback() {
            @Override
            public void onSuccess(LabelPaperListItem data) {
                if (data != null){
                    // getPaperInfo returns the same mPaperInfo that loadPaperInfo created before
                    // the read started.
                    getPaperInfo(ImageEnhanceActivity.this).conversionTagData(data);
                    getPaperInfo(ImageEnhanceActivity.this).setTemplate(getPaperInfo(ImageEnhanceActivity.this).generateAndInitTemplate(getPaperInfo(ImageEnhanceActivity.this), data.getImage()));
                    ImageEnhanceActivity.this.applyPaperInfo();
                }else {
                    loadPaperInfoLocalOf(ImageEnhanceActivity.this);
                }
            }
            @Override
            public void onError() {
                loadPaperInfoLocalOf(ImageEnhanceActivity.this);
            }
        });
    }

    /**
     * Static bridge that the cost-setting callback in initView uses to refresh the cost text.
     */
    public static void refreshConsumption(ImageEnhanceActivity imageEnhanceActivity, BaseTextView tvConsumptionValue) {
        imageEnhanceActivity.updateConsumption(tvConsumptionValue);
    }

    /**
     * 从其他页面进入图片增强。
     *
     * <p>该方法不会直接处理增强逻辑，仅负责把待处理图片路径和来源页封装后跳转过来。
     */
    public static void start(BaseActivity context, List<String> imagePathList, String fromClassName) {
        // Builds the intent with createIntent and starts it from the caller's activity.
        context.startActivity(createIntent(context, imagePathList, fromClassName));
    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.image_enhance_activity;
    }

    @Override
    public boolean isNeedEventBus() {
        // onLogin below is an EventBus subscriber.
        return true;
    }

    /**
     * Wires the screen while it is hidden and transparent. It starts the paper lookup, which later
     * fills the lists, binds the pager to displayList, and hooks up the continue, skip, delete,
     * replace, enhance and preview actions. It also starts the quota and cost requests.
     */
    @Override
    public void initView() {
        // The screen stays hidden until decodePicture finds an undersized image, so a batch with
        // none never shows this screen before forwarding.
        showEmptyTransparentState();

        previewImageView = findViewById(R.id.previewImageView);
        imagePreview = findViewById(R.id.imagePreview);

        devices = DeviceManager.getInstance(mContext).getDevices();

        // 初始化继续按钮
        BaseTextView tvContinue = findViewById(R.id.tvContinue);

        // 初始化跳过按钮
        BaseTextView tvSkip = findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Skip hands the full pageList, including images that are not undersized, to the
                // preview.
                GalleryPreviewActivity.startWithModels(mContext, pageList, ImageEnhanceActivity.class.getSimpleName());
            }
        });

        mBannerPage = findViewById(R.id.banner_page);
        viewPager = findViewById(R.id.viewPager);
        // 加载打印纸信息
        loadPaperInfo();
        // The adapter is built on displayList, so each change to that list must be followed by the
        // matching notify call, as the delete, replace and enhance handlers do.
        imagePagerAdapter = new ImagePagerAdapter(displayList, this);
        viewPager.setAdapter(imagePagerAdapter);

        // 禁止 ViewPager 滑动
        viewPager.setUserInputEnabled(false);

        // Continue leaves the current image as it is and advances, or goes to the preview from the
        // last page.
        tvContinue.setOnClickListener(v -> {
            moveToNextOrFinish();
        });

        // 点击图片打开大图预览
        imagePagerAdapter.setOnItemClickListener((position, model) -> {
            getImagePreview(ImageEnhanceActivity.this).setVisibility(View.VISIBLE);

            // Loads the operate path, so an enhanced image is previewed in its enhanced form.
            photoViewManager.loadImagePath(mContext, model.getOperatePath());
        });

        // 翻页时更新图片尺寸描述
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the size label in step with the visible page; setCurrentItem calls from
                // delete, replace and continue also land here when they change the page.
                updateDescOf(ImageEnhanceActivity.this, position);
            }
        });

        findViewById(R.id.llDelete).setOnClickListener(v -> deleteConfirm());

        // 初始化 Quota 数量
        mTvRemainingPoints = findViewById(R.id.tv_remaining_value);
        // Requested again on login and when resetVIPLauncher returns RESULT_OK.
        showQuotaCount(mTvRemainingPoints, AIModule.ENHANCE_PHOTO);
        tvConsumptionValue = findViewById(R.id.tv_consumption_value);
        findViewById(R.id.btnReplace).setOnClickListener(v -> replaceConfirm());



        // When TroubleRemovalManager has no cached cost setting yet, registers a callback and
        // requests one; otherwise the cached setting is shown at once. Until the callback fires,
        // limitCoefficientSetting stays null.
        if (TroubleRemovalManager.getInstance().getLimitCoefficientSetting() == null) {
            TroubleRemovalManager.getInstance().setLimitCoefficientCallback(new TroubleRemovalManager.LimitCoefficientCallback() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(LimitCoefficientSetting setting) {
                    if (setting != null) {
                        // A null setting leaves the cost text as the layout set it.
                        setLimitCoefficientSetting(ImageEnhanceActivity.this, setting);
                        refreshConsumption(ImageEnhanceActivity.this,getTvConsumptionValue(ImageEnhanceActivity.this));
                    }
                }
            });
            TroubleRemovalManager.getInstance().requestLimitCoefficientSetting();  // 请求消耗系数配置
        }else {
            updateConsumption(tvConsumptionValue);
        }


        lineImageEnhance = findViewById(R.id.line_image_enhance);
        lineImageEnhance.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                triggerEnhanceClick(ImageEnhanceActivity.this);
            }
        });

        // Created after the click listener above that uses it; no click can be handled before
        // initView returns on the main thread.
        photoViewManager = new PhotoImageLoader();
        photoViewManager.setPhotoView(previewImageView);

        // Tapping the enlarged photo closes the overlay.
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagePreview(ImageEnhanceActivity.this).setVisibility(View.GONE);
            }
        });
    }

    public static ImageEnhanceHelper getImageEnhanceHelper(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.imageEnhanceHelper;
    }

    /**
     * Lets outside code rerun applyPaperInfo, which rebuilds both lists from the current intent.
     */
    public static void applyPaperInfoOf(ImageEnhanceActivity imageEnhanceActivity) {
        imageEnhanceActivity.applyPaperInfo();
    }

    /**
     * 当前页触发增强按钮回调。
     *
     * <p>未登录时提示并打开登录页；已增强的图片仅提示不重复增强；否则弹出增强确认框。
     */
    private void handleEnhanceClick() {
        UserManager userManager = UserManager.getInstance(mContext);
        if (!userManager.isLogin()) {
            ToastUtils.show(com.talranex.resources.R.string.str_login_in_first);
            openLoginActivity();
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        // The pager's current item indexes displayList, the list the pager shows.
        GalleryModel model = displayList.get(currentItem);
        if (model.isEnhanced()) {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_image_already_enhanced));
            return;
        }
        showEnhanceConfirmDialog(model);
    }

    /**
     * 跳转到登录页。
     */
    private void openLoginActivity() {
        Intent intent = new Intent(mContext, PreLoginPagerActivity.class);
        startActivity(intent);
    }

    /**
     * 换一张：打开相册选择，选择结果在 onActivityResult 中处理。
     */
    private void replaceConfirm() {
        ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(mContext, ALBUM_REPLACE, 1, false, HomeMenuType.Picture_Print);
    }

    /**
     * 删除确认：删除当前页图片；
     * 若已没有低像素图片，则跳转到预览页（没有任何图片时关闭页面）。
     */
    private void deleteConfirm() {
        // Non-cancelable confirmation. On confirm, removeFromBothLists drops the current model
        // from both lists and returns the page to select next, or a negative value when no
        // undersized image is left.
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_delete_confirm))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5),
                        (dialog1, which) -> dialog1.dismiss())
                .setSure(getString(com.talranex.resources.R.string.str_sure), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.app_color),
                        (dialog12, which) -> {
                            dialog12.dismiss();
                            // Read before removal because notifyItemRemoved needs the index the
                            // item had.
                            int currentItem = viewPager.getCurrentItem();
                            // 同步删除两个列表中对应的 model
                            int newPos = ImageEnhanceHelper.removeFromBothLists(pageList, displayList, currentItem);

                            if (imagePagerAdapter != null) {
                                // 通知 RecyclerView 在该位置移除了一项
                                imagePagerAdapter.notifyItemRemoved(currentItem);
                            }

                            if (newPos >= 0) {
                                // 还有图片，选中新的位置
                                viewPager.setCurrentItem(newPos, true);
                            } else {
                                // 被删完了
                                if (!pageList.isEmpty()) {
                                    // pageList may still hold images that were never undersized;
                                    // those go to the preview, and only a fully emptied pageList
                                    // closes the screen.
                                    GalleryPreviewActivity.startWithModels(mContext, pageList, ImageEnhanceActivity.class.getSimpleName());
                                }else {
                                    finish();
                                }
                            }
                        }).build();
        // Not cancelable, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only the exit dialog's confirm button ever clears this flag.
     */
    private boolean shouldInterceptBack() {
        // hasUnsavedChanges 初始为 true，为 true 时拦截返回事件
        return hasUnsavedChanges;
    }

    /**
     * 显示“退出确认”弹窗，避免用户误触导致未保存操作丢失。
     */
    private void showExitConfirmDialog() {
        if (isExitDialogShowing) {
            // 已经在展示弹窗时再次点击返回，直接退出页面即可
            finish();
            return;
        }
        // Set before show so that a quick second back press sees it and finishes.
        isExitDialogShowing = true;
        coolDialog = new CoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_give_up_the_current_operation))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                    isExitDialogShowing = false;
                    dialog.dismiss();
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    isExitDialogShowing = false;
                    dialog.dismiss();
                    // Cleared before calling super so that onBackPressed is not intercepted again
                    // on the way out.
                    hasUnsavedChanges = false;
                    ImageEnhanceActivity.super.onBackPressed();
                })
                .isCloseOnTouchOutside(true)
                .build();
        // A tap outside the dialog (or the back key) closes it too; the next back asks again.
        coolDialog.setOnDismissListener(dialog -> isExitDialogShowing = false);
        coolDialog.show();
    }

    /**
     * 图片替换后同步列表与 UI：
     * 替换后仍是低像素则刷新当前项，否则从 pager 中移除。
     */
    private void handleReplaceBitmap(String newPath) {
        // Called from the picker callback; the current page is the image being replaced.
        int currentItem = viewPager.getCurrentItem();
        // Guards against an empty pager or an index that no longer exists.
        if (currentItem < 0 || currentItem >= displayList.size()) return;

        GalleryModel model = displayList.get(currentItem);

        // 1. 在全量列表 pageList 中找到同一张图，并同步替换路径
        for (int i = 0; i < pageList.size(); i++) {
            GalleryModel m = pageList.get(i);
            // Matched by the old source path before it is overwritten below; only the first match
            // is changed.
            if (m.getSourcePath().equals(model.getSourcePath())) {
                m.setOperatePath(newPath);
                m.setDefaultPath(newPath);
                m.setSourcePath(newPath);
                break;
            }
        }

        int[] size = ImageEnhanceHelper.getImageSize(newPath);
        int w = size[0], h = size[1];
        // Same rule as decodePicture: a 1000x300 replacement against a 600x400 threshold is still
        // low because 300 < 400.
        boolean lowResAfter = w < paperWidthPx || h < paperHeightPx;

        // 2. 更新当前 displayList 的 model，用于 ViewPager 展示
        model.setOperatePath(newPath);
        model.setDefaultPath(newPath);
        model.setSourcePath(newPath);
        model.setLowResolution(lowResAfter);

        if (lowResAfter) {
            // 替换后仍然是低像素：保持在 pager 中，只刷新当前项
            displayList.set(currentItem, model);
            if (imagePagerAdapter != null) {
                imagePagerAdapter.notifyItemChanged(currentItem);
            }
            updateDescByPosition(currentItem);
        } else {
            // 替换后已经达到打印纸尺寸：从 pager 中移除
            displayList.remove(currentItem);
            if (imagePagerAdapter != null) {
                imagePagerAdapter.notifyItemRemoved(currentItem);
            }

            if (!displayList.isEmpty()) {
                // Removal shrinks the list, so the same index now shows the next image, or the new
                // last one if the last was removed. With 3 items and index 2 removed, 2 >= 2 gives
                // page 1.
                int nextPos = currentItem >= displayList.size() ? displayList.size() - 1 : currentItem;
                viewPager.setCurrentItem(nextPos, true);
            } else {
                // 没有低像素图片了，直接去 Gallery
                GalleryPreviewActivity.startWithModels(mContext, pageList, ImageEnhanceActivity.class.getSimpleName());
                // No undersized image remains, so the full pageList goes to the preview and this
                // screen closes.
                finish();
            }
        }
    }

    private void updateBannerVisibility(List<?> displayList, View bannerPage) {

    }

    /**
     * 隐藏中央图片区域、描述与底部操作区，并设为透明背景。
     */
    private void showEmptyTransparentState() {
        // A transparent window shows nothing while the paper lookup and measuring run.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.imageContainer).setVisibility(View.GONE);
        findViewById(R.id.tvImageSize).setVisibility(View.GONE);
        findViewById(R.id.tvTitle).setVisibility(View.GONE);
        findViewById(R.id.tvDesc).setVisibility(View.GONE);
        findViewById(R.id.bottomArea).setVisibility(View.GONE);
    }

    /**
     * 存在需要增强的图片时使用：恢复白色背景并显示预览、底部操作区。
     */
    private void showEnhanceContentState() {
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        findViewById(R.id.imageContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.tvImageSize).setVisibility(View.VISIBLE);
        findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
        findViewById(R.id.bottomArea).setVisibility(View.VISIBLE);
    }

    /**
     * 按照 position 更新顶部显示的图片宽/高。
     */
    @SuppressLint("SetTextI18n")
    private void updateDescByPosition(int position) {
        // Out-of-range positions are ignored, which also covers an empty pager.
        if (position < 0 || position >= displayList.size()) return;
        GalleryModel model = displayList.get(position);
        // Measures the operate path, so after enhancement or replacement the label shows the new
        // file's size.
        int[] size = ImageEnhanceHelper.getImageSize(model.getOperatePath());
        int w = size[0];
        int h = size[1];
        BaseTextView tvImageSize = findViewById(R.id.tvImageSize);
        tvImageSize.setText(String.format(Locale.getDefault(), "%dpx * %dpx", w, h));
    }

    /**
     * 查询剩余额度（Quota），并在请求成功后更新到调用方指定的 {@link TextView}。
     *
     * <p>该方法不会校验剩余额度是否足够，只会把最新余额回写到 UI，失败时显示 0.00。
     *
     * @param tvRemaining 需要展示剩余额度的 TextView
     * @param module      AI 模块类型
     */
    public void showQuotaCount(@NonNull TextView tvRemaining, @NonNull AIModule module) {
        // The callback writes into the TextView it was given. On success it also caches the quota
        // that the next enhancement starts with. On error only the text changes, and quotaDouble
        // keeps its last value (0 before any success).
        AigcRequestHelper.getInstance().requestQuotaCount(module.getValue(), new AigcRequestHelper.QuotaCallback() {
            @Override
            public void onSuccess(@NonNull Double quota) {
                // 同时更新 TextView 文本，和内部 quotaDouble，供点击增强时直接使用

                tvRemaining.setText(String.format(Locale.getDefault(), "%.2f", quota));
                setQuotaDouble(ImageEnhanceActivity.this, quota);
            }

            @Override
            public void onError(@NonNull String errorMsg) {
                tvRemaining.setText("0.00");
            }
        });
    }

    private static void setQuotaDouble(ImageEnhanceActivity imageEnhanceActivity, double quota) {
        imageEnhanceActivity.quotaDouble = quota;
    }

    /**
     * 处理相册选图返回结果：有选中图片时显示加载框并交给 processPicture 处理。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results with a non-empty path list are processed; the loading dialog shown here is
        // closed by processPicture's body when it is done.
        super.onActivityResult(requestCode, resultCode,data);
        // 只处理成功返回
        if (resultCode != RESULT_OK) return;
        // 防止 data 为空，无法取到选择结果
        if (data == null) return;

        if (ImagePickResults.obtainSelectPathResult(data) != null
                    && !ImagePickResults.obtainSelectPathResult(data).isEmpty()){
            showMessageDialog(com.talranex.resources.R.string.loading);
                processPicture(requestCode, ImagePickResults.obtainSelectPathResult(data));
        }

    }

    /**
     * Join point for processPicture, built once and reused for later calls.
     */
    private volatile aop.AopJoinPoint processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    void processPicture(int requestCode, List<String> data) {
        if (processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.ImageEnhanceProcessInvoker", ImageEnhanceActivity.class, "processPicture", "processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, List.class});
                    joinPoint.setParamNames(new String[]{"requestCode", "data"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.ImageEnhanceProcessInvoker(), false);
                    processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOPField = joinPoint;
                }
            }
        }
        processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOPField.joinPointExecute(new Object[]{requestCode, data}, null);
    }

    /**
     * Compresses the picked files first and stops, closing the dialog, when no path comes back.
     * For a replacement, runs BatchImageCompressor on the picked paths and swaps in only the first
     * result. The dialog is closed in that callback, or at once for any other request code.
     */
    @annotations.AopAnnotation(keepName = "processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOP")
    void processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOP(int requestCode, List<String> data) {
        //先进行压缩
        List<String> compressPaths = ImageHelper.getDefault(mContext).compressOriginal(data, 1920.0F, 1280.0F);
        if (compressPaths.isEmpty()) {
            dismissMessageDialog();
            return;
        }
        if (requestCode == ALBUM_REPLACE) {
            BatchImageCompressor.compressAndFixImages(this, data, true, new BatchImageCompressor.BatchCompressCallback() {
                @Override
                public void onResult(boolean isSuccess, ArrayList<String> resultPaths) {
                    if (isSuccess && !resultPaths.isEmpty()) {
                        // 替换只取第一张图片
                        replaceBitmap(ImageEnhanceActivity.this, resultPaths.get(0));
                    }
                    dismissMessageDialog();
                }
            });
        } else {
            dismissMessageDialog();
        }
    }

    private static void replaceBitmap(ImageEnhanceActivity enhanceActivity, String newPath) {
        enhanceActivity.handleReplaceBitmap(newPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onBackPressed so the exit confirmation applies;
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        if (shouldInterceptBack()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 外部通过 {@code startActivity} 复用当前实例时，
     * 把新的意图参数重新解析到 Activity 上，避免 {@link #getIntent()} 仍指向旧数据。
     */
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        // goToOtherActivity reads getIntent, so the new intent must be set before any early return
        // below.
        super.onNewIntent(intent);
        setIntent(intent);

        // 如果没有传图片列表，不做处理
        if (!intent.hasExtra(EXTRA_IMAGE_LIST)) return;

        List<String> imageList = intent.getStringArrayListExtra(EXTRA_IMAGE_LIST);
        if (imageList == null || imageList.isEmpty()) return;
        // 创建 IdWorker 实例
        IdWorker idWorker = new IdWorker(1L);
        for (String path : imageList) {
            int[] size = ImageEnhanceHelper.getImageSize(path);
            int w = size[0];
            int h = size[1];
            // Compares against the thresholds stored by applyPaperInfo.
            boolean lowRes = w < paperWidthPx || h < paperHeightPx;

            GalleryModel newModel = new GalleryModel.Builder()
                    .defaultPath(path)
                    .sourcePath(path)
                    .operatePath(path)
                    .lowResolution(lowRes)
                    .index(idWorker.generate())
                    .build();

            // pageList 去重
            if (!pageList.contains(newModel)) {
                pageList.add(newModel);
            }

            // displayList 重复检查和低分辨率检查
            if (lowRes && !displayList.contains(newModel)) {
                displayList.add(newModel);
            }
        }

        // 没有低分辨率图片则跳过后续逻辑
        if (displayList.isEmpty()) {
            // With nothing undersized, the preview receives the new intent's paths.
            goToOtherActivity();
            finish();
            return;
        }
        // initView has already created the adapter by the time a new intent can arrive.
        imagePagerAdapter.notifyDataSetChanged();

        // 显示支持增强内容
        showEnhanceContentState();
    }

    /**
     * 登录事件回调：登录之后刷新一次额度，把最新余额同步到 UI。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(AppUser event) {
        // 登录成功后立即刷新 Quota 展示
        showQuotaCount(mTvRemainingPoints, AIModule.ENHANCE_PHOTO);
    }

    private String getPrinterRfid(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.getConnectedPrinterRfid();
    }

    private static boolean isEncryptedPaper(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.isEncryptedPaperConnected();
    }

    private static PaperInfo getPaperInfo(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.mPaperInfo;
    }

    /**
     * Sends the intent's raw paths rather than models, so the preview gets every path exactly as
     * it was passed in.
     */
    private void goToOtherActivity() {
        ArrayList<String> imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        GalleryPreviewActivity.start(mContext, imageList, ImageEnhanceActivity.class.getSimpleName());
    }

    private boolean isEncryptedPaperConnected() {
        // Reads the device profile fresh from DeviceManager rather than the cached devices field.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        return devices.isPaperEncrypt();
    }

    private void loadPaperInfoLocalOf(ImageEnhanceActivity imageEnhanceActivity) {
        imageEnhanceActivity.loadPaperInfoFromLocal();
    }

    private void loadPaperInfoOnline(ImageEnhanceActivity imageEnhanceActivity, String rfid) {
        imageEnhanceActivity.loadPaperInfoFromOnline(rfid);
    }

    private FrameLayout getImagePreview(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.imagePreview;
    }

    /**
     * 将某张图片的增强结果落地后，同步更新 UI、数据列表，然后切到下一张或结束。
     *
     * @param newLocalPath 本地新增强图片的绝对路径
     * @param model        需要更新的 {@link GalleryModel}
     * */
    private void updateEnhanceResult(String newLocalPath, GalleryModel model) {
        // Points the model at the enhanced file and marks it as enhanced, which makes
        // handleEnhanceClick refuse a second run on it. It then refreshes the model's page,
        // replaces the pageList entry with the same index, and advances.
        model.setOperatePath(newLocalPath);
        model.setEnhanced(true);
        // indexOf gives -1 when the model is no longer in displayList; in that case only pageList
        // is updated.
        int position = displayList.indexOf(model);
        if (position >= 0) {
            displayList.set(position, model);
            imagePagerAdapter.notifyItemChanged(position);
            updateDescByPosition(position);
        }
        // 同步更新全量 pageList 的图片，保证后续跳转/其它页面使用最新增强结果
        for (int i = 0; i < pageList.size(); i++) {
            if (pageList.get(i).getIndex() == model.getIndex()) {
                pageList.set(i, model);
                break;
            }
        }
        // Advances whether or not the model's page was found.
        moveToNextOrFinish();
    }

    private static void updateDescOf(ImageEnhanceActivity imageEnhanceActivity, int position) {
        imageEnhanceActivity.updateDescByPosition(position);
    }

    private void updateConsumption(BaseTextView tvConsumptionValue) {
        // Uses TroubleRemovalManager's cached setting and also keeps it here for the next
        // enhancement; shows 0.00 until it arrives.
        LimitCoefficientSetting model = TroubleRemovalManager.getInstance().getLimitCoefficientSetting();
        if (model != null) {
            // A NumberFormatException while reading the coefficient makes the text fall back to
            // 0.00.
            try {
                this.limitCoefficientSetting = model;
                double coefficient = model.getEnhancePhoto();
                tvConsumptionValue.setText(String.format(Locale.getDefault(), "%.2f", coefficient));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tvConsumptionValue.setText("0.00");
            }
        }else {
            tvConsumptionValue.setText("0.00");
        }
    }

    private BaseTextView getTvConsumptionValue(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.tvConsumptionValue;
    }

    private static void setLimitCoefficientSetting(ImageEnhanceActivity activity, LimitCoefficientSetting setting) {
        activity.limitCoefficientSetting = setting;
    }

    private BaseTextView getTvRemainingPoints(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.mTvRemainingPoints;
    }

    private PhotoImageLoader getPhotoViewManager(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.photoViewManager;
    }

    private static void triggerEnhanceClick(ImageEnhanceActivity imageEnhanceActivity) {
        imageEnhanceActivity.handleEnhanceClick();
    }

    /**
     * 切到下一张；已是最后一张时跳转到预览页并关闭当前页。
     */
    private void moveToNextOrFinish() {
        // With 3 images, pages 0 and 1 advance and page 2 opens the preview with pageList and
        // finishes. An empty list gives size - 1 = -1, so it also goes to the preview.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < displayList.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        } else {
            GalleryPreviewActivity.startWithModels(mContext, pageList, ImageEnhanceActivity.class.getSimpleName());
            finish();
        }
    }

    /**
     * On confirm, builds a new ImageEnhanceHelper from the quota and cost setting as currently
     * cached; values still loading are passed as 0 and null.
     */
    private void showEnhanceConfirmDialog(GalleryModel model) {
        CoolDialog dialog = new CoolDialog.Builder(mContext).setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_ai_enhance))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5),(dialogN, which) -> {
                    dialogN.dismiss();
                }).setSure(getString(com.talranex.resources.R.string.str_sure), LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.app_color), (dialogN, which) -> {
                    dialogN.dismiss();
                    // 通过辅助工具类发起增强流程
                    imageEnhanceHelper = new ImageEnhanceHelper(this, quotaDouble, limitCoefficientSetting, resetVIPLauncher, new ImageEnhanceHelper.EnhanceCallback() {
                        @Override
                        public void onEnhanceSuccess(String imageUrl, String imgNo, GalleryModel galleryModel) {
                            // The success callback continues the flow with the helper just stored
                            // in the field.
                            if (imageEnhanceHelper != null) {
                                imageEnhanceHelper.enhancePhoto(imageUrl, imgNo, galleryModel);
                            }
                        }

                        @Override
                        public void onUpdateEnhanceResult(String newLocalPath, GalleryModel enhancedModel) {
                            // 更新的是发起增强的那张图片
                            updateEnhanceResultOf(ImageEnhanceActivity.this, newLocalPath, model);
                        }

                        @Override
                        public void onUpdateRemainingPoints(double remainingPoints) {
                            BaseTextView tv = getTvRemainingPoints(ImageEnhanceActivity.this);
                            if (tv != null) {
                                // Written with String.valueOf, not with the two-decimal format
                                // that showQuotaCount uses.
                                tv.setText(String.valueOf(remainingPoints));
                            }
                        }
                    });
                    // Starts the flow for the model that was current when the user confirmed.
                    imageEnhanceHelper.startEnhanceFlow(model);
                }).build();
        dialog.show();
    }

    private void updateEnhanceResultOf(ImageEnhanceActivity imageEnhanceActivity, String newLocalPath, GalleryModel model) {
        imageEnhanceActivity.updateEnhanceResult(newLocalPath, model);
    }

    private static List getPageList(ImageEnhanceActivity imageEnhanceActivity) {
        return imageEnhanceActivity.pageList;
    }
}
