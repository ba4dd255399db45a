/*
 * Lets the user cut a subject out of one picture: the image is loaded (downloaded and cached first
 * when given as an http or https URL) into a paint view, where a brush and an eraser of adjustable
 * width edit the selection and undo and redo buttons follow the view's history. The one-click
 * action shrinks the file if needed, uploads it, asks the matting endpoint for a mask, downloads
 * that mask and turns its contours into the view's selection path. The downloaded mask is cached,
 * so later presses skip the network. After a cutout the user can rate it, which posts feedback
 * tied to the id returned by the matting call. Saving exports the cutout on a white background and
 * either returns its file path to the editor that opened this screen or sends it into the
 * label-paper and editor flow.
 */
package com.galnotra.android.edit.ui.cutout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.os.Build;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.MattingPictureVO;
import com.talranex.data.SelectPictureListItem;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.VipPointsEvent;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolEditNewDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.cut.CutoutPaintView;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.IndicatorSeekBar;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.vip.VipProductListDialogActivity;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import deviceinfo.DeviceUtils;

import log.Logger;

import toast.ToastUtils;

import app.api.ApiUrls;

import app.mask.edit.MaskPaths;

import app.ocr.PaperEditorLauncher;

import printer.ActivityStack;

import printer.DeviceManager;

/**
 * Screen state is shared across callbacks: localPath, cachePath and commentId are written by
 * asynchronous loads and requests and read later by click handlers, so their values depend on
 * which requests have already finished.
 */
public class CutOutMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as the first path or URL from the intent; after a remote image is fetched it is
     * replaced by the path of the cached PNG copy.
     */
    private String localPath;
    protected NormalButton mActionRecover;
    protected NormalButton mActionRevoke;
    private ImageView mImageDiss;
    private ImageView mImagePraise;
    protected CutoutPaintView mCutoutView;
    private LinearLayout llPraise;
    private LinearLayout mLineOneClickCutout;
    private LinearLayout mLienReset;
    /**
     * Id from the last successful matting response, sent with every rating; it stays 0 until a
     * matting request succeeds.
     */
    private int commentId = 0;
    /**
     * Path of the downloaded mask PNG; a non-empty value makes the one-click action reuse this
     * file instead of uploading again.
     */
    private String cachePath;
    private IndicatorSeekBar mSeekBarFontSize;
    private BaseTextView mTvSeekBar;
    private LinearLayout mLineSeekbarProgress;
    /**
     * Reused list holding the single exported picture, passed both to the label selection screen
     * and to the editor intent.
     */
    private ArrayList<SelectPictureListItem> printPathList;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    private int RESULT_CODE_PICTURE = 1;
    private ImageButton mImageSourceImage;
    private final AppExecutors appExecutors = new AppExecutors();
    private AppCompatImageView ivHelp;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_cut_out_main;
    }

    /**
     * Looks up the platform dimension named navigation_bar_height by name in the android package;
     * getIdentifier returns 0 when no such resource exists, and the method then reports a height
     * of 0 instead of failing.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_picture_cancel;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_ai_cutout);
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_picture_save;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // Only the first entry of the intent list is used and any later entries are ignored; with
        // an empty list localPath stays null.
        List<String> stringArray = getIntent().getStringArrayListExtra("intent_image_list");
        if (stringArray.size() > 0) {
            localPath = stringArray.get(0);
        }

        ivHelp = findViewById(com.talranex.app.common.R.id.iv_help);
        mImagePraise = findViewById(com.talranex.app.common.R.id.image_praise);
        mImageDiss = findViewById(com.talranex.app.common.R.id.image_diss);
        mCutoutView = findViewById(com.talranex.app.common.R.id.alpha_image);
        mImageSourceImage = findViewById(com.talranex.app.common.R.id.image_source_image);
        llPraise = findViewById(com.talranex.app.common.R.id.ll_ai_comment);
        mLienReset = findViewById(com.talranex.app.common.R.id.line_reset);
        mTvSeekBar = findViewById(com.talranex.app.common.R.id.tv_seek_bar);
        mSeekBarFontSize = findViewById(com.talranex.app.common.R.id.brightnessSeekBar_font_size);
        mLineSeekbarProgress = findViewById(com.talranex.app.common.R.id.line_seekbar_progress);
        // The label and the initial stroke width both come from the seek bar's starting progress,
        // so the view and the text agree before the user touches the bar.
        mTvSeekBar.setText(String.valueOf(mSeekBarFontSize.getProgress()));
        int progress = mSeekBarFontSize.getProgress();
        float pixels = convertProgressToPixels(progress);
        mCutoutView.setStrokeWidth(pixels);
        mSeekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change is mapped from progress to a width and pushed to the paint view at
                // once, so the brush width follows the drag.
                float pixels = convertProgressToPixels(progress);
                mCutoutView.setStrokeWidth(pixels);
                mTvSeekBar.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLienReset.setOnClickListener(this);
        mLineOneClickCutout = findViewById(com.talranex.app.common.R.id.line_one_click_cutout);
        mLineOneClickCutout.setOnClickListener(this);
        mImagePraise.setOnClickListener(this);
        mImageDiss.setOnClickListener(this);
        mCutoutView.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        // While the source button is held down the paint view shows only the base picture, letting
        // the user compare it with the original; releasing or cancelling restores the edited view.
        mImageSourceImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true for ACTION_DOWN claims the gesture; without it Android would
                    // not deliver the matching ACTION_UP or ACTION_CANCEL to this listener, and
                    // the view could stay stuck showing the base picture.
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下时，显示底图
                        mCutoutView.setShowCurrentOnly(true);
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 手指松开时，恢复原来的显示状态
                        mCutoutView.setShowCurrentOnly(false);
                        return true;
                }
                return false;
            }
        });
        // A remote image is first fetched through the image loader and saved as a local PNG, and
        // localPath is replaced by that cached path, because the size check, compression and
        // upload all work on files; a local path is measured and shown at once.
        if (isNetworkUrl(localPath)) {
            ImageLoaderUtils.loadBitmapFromPath(this, localPath, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    localPath = BitmapUtils.cacheWebViewCapturePicturePng(resource);
                    Size imageSize = BitmapRotateUtil.getImageSize(localPath);
                    Logger.d("path:%s  Width:%d   Height:%d", localPath, imageSize.getWidth(), imageSize.getHeight());
                    onImageChanged(localPath, imageSize);
                }
            });
        } else {
            Size imageSize = BitmapRotateUtil.getImageSize(localPath);
            Logger.d("path:%s  Width:%d   Height:%d", localPath, imageSize.getWidth(), imageSize.getHeight());
            onImageChanged(localPath, imageSize);
        }
        initToolBarClick();

        mActionRevoke = findViewById(com.talranex.app.common.R.id.act_edit_action_revoke_btn);
        mActionRecover = findViewById(com.talranex.app.common.R.id.act_edit_action_recover_btn);

        // Undo and redo go straight to the paint view; the buttons' enabled state is refreshed
        // through the operation listener registered below.
        mActionRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCutoutView.back();
            }
        });
        mActionRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCutoutView.forward();
            }
        });
        // The refresh is wrapped in runOnUiThread so button state is only changed on the main
        // thread, whichever thread the paint view reports from.
        mCutoutView.setOperationStatusListener(new CutoutPaintView.OperationStatusListener() {
            @Override
            public void onOperationStatusChanged() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onStatusChange();
                    }
                });
            }
        });
        // Called once directly so the undo and redo buttons start out matching the view's initial
        // history, before any operation fires the listener.
        onStatusChange();
        // The label-paper selection screen returns a PaperInfo extra; only an OK result is
        // handled, and onResultHandle then opens the editor with it.
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                onResultHandle(result.getData());
            }
        });
        View constraintBottom = findViewById(com.talranex.app.common.R.id.constraint_bottom);

        // The bottom panel is raised by the navigation bar height so its controls are not drawn
        // under the system bar; with no such dimension the margin becomes 0.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) constraintBottom.getLayoutParams();

        layoutParams.bottomMargin = getNavigationBarHeight();
        constraintBottom.setLayoutParams(layoutParams);
    }

    /**
     * Clamps progress to 0..100, interpolates linearly between minDp and maxDp, then scales by
     * density. With 20 and 200 dp at density 1, progress 50 gives 20 + 180 × 0.5 = 110, progress
     * 150 is clamped to 100 and gives 200, and progress -5 gives 20.
     */
    public static float convertProgressToPixels(int progress, float minDp, float maxDp, float density) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        float dp = minDp + (maxDp - minDp) * (progress / 100f);
        return dp * density;
    }

    /**
     * Uses the fixed 20 to 200 range with a density of 1.0, so the result equals the dp value:
     * progress 0 gives 20 and progress 100 gives 200.
     */
    public static float convertProgressToPixels(int progress) {
        float minDp = 20f, maxDp = 200f;
        float density = 1.0f;
        return convertProgressToPixels(progress, minDp, maxDp, density);
    }

    /**
     * Wires the brush and eraser toggles; the brush is highlighted and the paint view set to mode
     * 0 up front, so the view and the highlighted tool agree before any click.
     */
    private void initToolBarClick() {
        LinearLayout lineBrush = findViewById(com.talranex.app.common.R.id.line_painting_brush);
        LinearLayout lineEraser = findViewById(com.talranex.app.common.R.id.line_eraser);
        AppCompatImageView imgBrush = findViewById(com.talranex.app.common.R.id.img_brush);
        AppCompatImageView imgEraser = findViewById(com.talranex.app.common.R.id.img_eraser);
        TextView txtBrush = findViewById(com.talranex.app.common.R.id.txt_brush);
        TextView txtEraser = findViewById(com.talranex.app.common.R.id.txt_eraser);
        imgBrush.setSelected(true);
        txtBrush.setSelected(true);
        // mode 0: brush, mode 1: eraser
        mCutoutView.setMode(0);

        View.OnClickListener listener = (v) -> {
            // Both tools are deselected first and only the clicked one is selected again, so
            // exactly one stays highlighted; choosing the brush also makes the width seek bar row
            // visible.
            imgBrush.setSelected(false);
            imgEraser.setSelected(false);
            txtBrush.setSelected(false);
            txtEraser.setSelected(false);
            int viewId = v.getId();
            if (viewId == com.talranex.app.common.R.id.line_painting_brush) {
                mLineSeekbarProgress.setVisibility(View.VISIBLE);
                imgBrush.setSelected(true);
                txtBrush.setSelected(true);
                mCutoutView.setMode(0);
            } else if (viewId == com.talranex.app.common.R.id.line_eraser) {
                imgEraser.setSelected(true);
                txtEraser.setSelected(true);
                mCutoutView.setMode(1);
            }
        };
        lineBrush.setOnClickListener(listener);
        lineEraser.setOnClickListener(listener);
    }


    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initView; the paint view is registered too but
        // matches none of the ids here, so its clicks fall through every branch.
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.image_praise) {
            // A thumbs-up sends status 1 with empty text for the current commentId; a thumbs-down
            // opens a text dialog that sends status 2 instead.
            submitFeedback(this.commentId, 1, "");
        } else if (id == com.talranex.app.common.R.id.image_diss) {
            showFeedback();
        } else if (id == com.talranex.app.common.R.id.line_one_click_cutout) {
            // A non-empty cachePath means a mask from an earlier request is already on disk, so
            // its contours are rebuilt locally and applied with the mask's own width and height,
            // without a new upload.
            if (!StringUtils.isEmpty(cachePath)) {
                Bitmap maskBitmap = BitmapFactory.decodeFile(cachePath);
                Path selectedContour = MaskPaths.mergePaths(MaskPaths.getContoursFromMask(maskBitmap));
                mCutoutView.setMattingPath(selectedContour, maskBitmap.getWidth(), maskBitmap.getHeight());
            } else {
                // The progress dialog is shown only for a logged-in user; the cutout call below is
                // made either way and goes through the LoginCheck-annotated method.
                if (UserManager.getInstance(ContextUtils.getContext()).isLogin()) {
                    showMessageDialog();
                }
                Size imageSize = BitmapRotateUtil.getImageSize(localPath);
                Logger.d("path:%s  Width:%d   Height:%d", localPath, imageSize.getWidth(), imageSize.getHeight());
                oneClickCutout(localPath, imageSize);
            }
        } else if (id == com.talranex.app.common.R.id.line_reset) {
            mCutoutView.clearAll();
        } else if (id == com.talranex.app.common.R.id.iv_help) {
            PrintHelper.openQALink(mContext, FunctionCategory.AI_IMAGE_CUTOUT.getCode(), getString(com.talranex.resources.R.string.str_troubleshooting));
        }
    }

    /**
     * Reads the PaperInfo extra with the typed getSerializableExtra on API 33 and later, and with
     * the older untyped form cast to PaperInfo below that, because the typed overload does not
     * exist on earlier versions.
     */
    private void onResultHandle(Intent data) {
        if (data != null && data.hasExtra("editor_paper_info")) {
            openEditorWithSomeConditions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? data.getSerializableExtra("editor_paper_info", PaperInfo.class)
                    : (PaperInfo) data.getSerializableExtra("editor_paper_info"));
        }
    }

    /**
     * Sends the uploaded image URL to the matting endpoint asking for a mask result; the
     * parameters include the connected device name and a device id and are signed by RequestSigner
     * before posting. The progress dialog opened before the upload is closed on every outcome.
     */
    private void mask(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        params.put("imei", DeviceUtils.getDeviceUUId());
        params.put("returnForm", "mask");
        params.put("url", url);
        Map<String, Object> mySignMap = RequestSigner.sign(params);
        post(ApiUrls.MATTING_PICTURE, mySignMap, new AppDataBeanConvert<>(MattingPictureVO.class), new IAppRequestCallBack<MattingPictureVO>() {
            @Override
            public void OnRequestError(String message) {
                dismissMessageDialog();
                toastError(mContext.getString(com.talranex.resources.R.string.xb_NetworkError1) + " " + message);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                // Each of the three listed response codes shows its own message and opens either
                // the product purchase dialog or the VIP screen; any other code falls to a generic
                // network error toast carrying the server message.
                dismissMessageDialog();
                int code = response.getCode();
                switch (code) {
                    case 2015:
                        ToastUtils.show(mContext.getString(com.talranex.resources.R.string.str_the_credit_limit_has_been_used_up));
                        openBuyProductDialog();
                        break;
                    case 2023:
                        ToastUtils.show(mContext.getString(com.talranex.resources.R.string.str_insufficient_remaining_points));
                        openBuyProductDialog();
                        break;
                    case 2022:
                        ToastUtils.show(mContext.getString(com.talranex.resources.R.string.str_please_activate_vip_first));
                        openVipActivity();
                        break;
                    default:
                        toastError(mContext.getString(com.talranex.resources.R.string.xb_NetworkError1) + " " + response.getMsg());
                        break;
                }
            }

            @Override
            public void OnRequestSuccess(MattingPictureVO response) {
                // A requestStatus of 1 marks a completed matting: its id is kept as commentId for
                // later ratings, the mask image is downloaded, and a VipPointsEvent is posted on
                // the default EventBus for any subscribers. Any other status shows the response's
                // error text instead.
                if (response.getRequestStatus() == 1) {
                    Logger.d(response.toString());
                    commentId = response.getId();
                    String image = response.getImage();
                    downloadImage(image);
                    EventBus.getDefault().post(new VipPointsEvent());
                } else {
                    toastError(response.getRequestError());
                }
                dismissMessageDialog();
            }
        });
    }

    /**
     * Loads the mask at original size and caches it as a PNG in cachePath for later one-click
     * presses. Its contours are merged into one Path and handed to the paint view with the mask
     * dimensions, and only then does the rating row appear.
     */
    private void downloadImage(String imageUrl) {
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), imageUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Logger.d("图片下载完成:%s    width:%d   height:%d", imageUrl, resource.getWidth(), resource.getHeight());
                cachePath = BitmapUtils.cacheWebViewCapturePicturePng(resource);
                Path selectedContour = MaskPaths.mergePaths(MaskPaths.getContoursFromMask(resource));
                mCutoutView.setMattingPath(selectedContour, resource.getWidth(), resource.getHeight());
                llPraise.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Holds the join point for oneClickCutout; it is built on the first call and reused
     * afterwards, and being volatile lets the double-checked null test below see a fully built
     * object.
     */
    private volatile aop.AopJoinPoint oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOPField;

    /**
     * Public entry for the cutout. On the first call it builds, under a lock with a second null
     * check so that only one instance is stored, a join point naming the companion method with its
     * argument types, parameter names, void return and invoker; every call then passes both
     * arguments to that join point's joinPointExecute, and the actual work lives in the companion
     * method.
     */
    @LoginCheck
    @annotations.AopAnnotation(keepName = "oneClickCutout")
    public void oneClickCutout(String localPath, Size imageSize) {
        if (oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOPField == null) {
            synchronized (this) {
                if (oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.cutout.OneClickCutoutInvoker", CutOutMainActivity.class, "oneClickCutout", "oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class, Size.class});
                    joinPoint.setParamNames(new String[]{"localPath", "imageSize"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.cutout.OneClickCutoutInvoker(), false);
                    oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOPField = joinPoint;
                }
            }
        }
        oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOPField.joinPointExecute(new Object[]{localPath, imageSize}, null);
    }

    /**
     * Does the cutout work: it prepares a file within the size limits and starts the upload chain
     * that ends in the matting request.
     */
    @annotations.AopAnnotation(keepName = "oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOP")
    public void oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOP(String localPath, Size imageSize) {
        // A null or empty result from imageSizeSuit means the file is missing or its size is
        // unusable; nothing is uploaded then, the progress dialog is closed and no error is shown.
        String compressPath = imageSizeSuit(localPath, imageSize);
        if (!StringUtils.isEmpty(compressPath)) {
            uploadPicture(compressPath);
        } else {
            dismissMessageDialog();
        }
    }

    /**
     * Wraps the single file under key 1, the key the finish callback reads back.
     * ShareHelper.preProcess calls onUploadSuccess, which only logs each position and tag, and
     * then onUploadFinish with the collected map, whose URL for key 1 goes to mask.
     */
    private void uploadPicture(String localBitmap) {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, localBitmap);
        ShareHelper.UploadCallback main = new ShareHelper.UploadCallback() {
            @Override
            public void onUploadSuccess(int position, String tag) {
                Logger.d("position:%d    url:%s", position, tag);
            }

            @Override
            public void onUploadFinish(Map<Integer, String> map) {
                Logger.d(map);
                // When the map has no key 1, map.get returns null and null is what reaches the url
                // parameter.
                String result = map.get(1);
                mask(result);
            }
        };
        ShareHelper.preProcess(mContext, map, main);
    }

    /**
     * Returns the original path when the file is under 3 × 1024 × 1024 = 3,145,728 bytes and both
     * sides are under 2000 px; otherwise it asks ImageHelper to compress within a 2000 × 2000
     * bound and returns the first output path. A 1500 × 1800 file of 2 MB comes back unchanged,
     * while a 2400 × 1000 file, or a 1000 × 1000 file of 4 MB, is compressed. A missing file, a
     * non-file path, a non-positive size, or a null or empty compression result gives null.
     */
    private String imageSizeSuit(String localPath, Size imageSize) {
        File inputFile = new File(localPath);
        if (!inputFile.exists() || !inputFile.isFile() || imageSize.getWidth() <= 0 || imageSize.getHeight() <= 0) {
            return null;
        }
        boolean levelOneRank = FileUtils.sizeOf(inputFile) < 3 * 1024 * 1024;
        if (!levelOneRank) {
            Logger.w("文件大小超过3M   %s", FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(inputFile)));
        }
        boolean levelTwoRank = imageSize.getWidth() < 2000 && imageSize.getHeight() < 2000;
        if (!levelTwoRank) {
            Logger.w("Width >= 2000:%b    Height >= 2000:%b", imageSize.getWidth() >= 2000, imageSize.getHeight() >= 2000);
        }
        if (levelOneRank && levelTwoRank) {
            return localPath;
        }
        List<String> inputImagePaths = new ArrayList<>();
        inputImagePaths.add(localPath);
        List<String> list = ImageHelper.getDefault(mContext).compressOriginal(inputImagePaths, 2000f, 2000f);
        if (list != null && !list.isEmpty()) {
            // The loop only logs each output's size and path; only the first output is returned.
            for (String path : list) {
                File file = new File(path);
                Logger.d("压缩后文件大小:%s  路径:%s", FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)), file.getAbsolutePath());
            }
            return list.get(0);
        }
        return null;
    }

    /**
     * Save action: the progress dialog opens, then export and PNG caching run on the network IO
     * executor, keeping the bitmap work off the main thread.
     */
    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        showMessageDialog();
        appExecutors.getNetworkIO().execute(new Runnable() {
            @Override
            public void run() {
                // The cutout is exported on a white background and written to a cached PNG;
                // filePath is the only result passed on.
                String filePath = BitmapUtils.cacheWebViewCapturePicturePng(mCutoutView.exportCroppedWithWhiteBackground());
                Intent intent = getIntent();
                if (intent != null) {
                    // When the intent_from extra equals EditorActivity's simple name, the path is
                    // returned as file_path with RESULT_OK and the screen closes without entering
                    // the paper flow; the extra's value is only compared after hasExtra confirms
                    // the key.
                    if (intent.hasExtra("intent_from") && intent.getStringExtra("intent_from").equals(EditorActivity.class.getSimpleName())) {
                        Intent intentResult = new Intent();
                        intentResult.putExtra("file_path", filePath);
                        setResult(RESULT_OK, intentResult);
                        finish();
                        return;
                    }
                }
                // Otherwise the paper flow continues on the main thread, because it updates
                // dialogs and starts activities.
                appExecutors.getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // printPathList is reused and cleared so that it holds exactly one item,
                        // the exported file.
                        if (printPathList == null) {
                            printPathList = new ArrayList<>();
                        } else {
                            printPathList.clear();
                        }
                        printPathList.add(new SelectPictureListItem(filePath, false));
                        PaperInfo info = new PaperInfo.PaperInfoBuilder().buildNormal();
                        PaperEditorLauncher launcher = PaperEditorLauncher.getInstance();
                        // Every callback closes the progress dialog first. The launcher then
                        // reports completion, calls notObtainedRFID with the please-select-paper
                        // text, opens the editor directly, or asks to pick a label; that last path
                        // goes through mSelectLabelLauncher and comes back via onResultHandle.
                        launcher.openEditorPageWithNewLabel(mContext, info, new OnEditorOpenCallBack(mContext) {
                            @Override
                            public void onComplete() {
                                dismissMessageDialog();
                            }

                            @Override
                            public void onUnReadRFID(PaperInfo paperInfo) {
                                dismissMessageDialog();
                                launcher.notObtainedRFID(paperInfo, getString(com.talranex.resources.R.string.str_please_select_paper));
                            }

                            @Override
                            public void openEditor(PaperInfo paperInfo) {
                                dismissMessageDialog();
                                openEditorWithSomeConditions(paperInfo);
                            }

                            @Override
                            public void paperLabelSelect(PaperInfo paperInfo) {
                                dismissMessageDialog();
                                if (paperInfo != null) {
                                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                                    intent.putExtra("select_picture_data_list", printPathList);
                                    if (mSelectLabelLauncher != null) {
                                        mSelectLabelLauncher.launch(intent);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds an editor intent for a new label that carries the exported picture list. If an
     * EditorActivity is already on the activity stack, the intent is returned as this screen's
     * result instead of starting a second editor; in both cases this screen finishes.
     */
    private void openEditorWithSomeConditions(PaperInfo paperInfo) {
        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        intent.putExtra("select_picture_data_list", printPathList);
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            setResult(RESULT_OK, intent);
        } else {
            mContext.startActivity(intent);
        }
        finish();
    }

    /**
     * Hides the rating row, which only applies to a matting result, then loads the possibly
     * compressed file into the paint view; when imageSizeSuit returns null the view keeps whatever
     * bitmap it had.
     */
    public void onImageChanged(String localPath, Size imageSize) {
        llPraise.setVisibility(View.INVISIBLE);
        String compressPath = imageSizeSuit(localPath, imageSize);
        if (!StringUtils.isEmpty(compressPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
            mCutoutView.setOriginalBitmap(bitmap);
        }
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Enables each button by its own history flag, but shows and hides them as a pair: both are
     * visible when either undo or redo is possible, and both are invisible, still taking layout
     * space, when neither is.
     */
    private void onStatusChange() {
        boolean hasRevoke = mCutoutView.canUndo();
        boolean hasRecover = mCutoutView.canRedo();
        mActionRevoke.setEnabled(hasRevoke);
        mActionRecover.setEnabled(hasRecover);
        if (hasRevoke | hasRecover) {
            mActionRevoke.setVisibility(View.VISIBLE);
            mActionRecover.setVisibility(View.VISIBLE);
        } else {
            mActionRevoke.setVisibility(View.INVISIBLE);
            mActionRecover.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The feedback dialog caps input at 100 characters. Confirming with empty text shows a prompt
     * and leaves the dialog open, while non-empty text is trimmed, the dialog is dismissed and the
     * text is sent as status 2 for the current commentId.
     */
    private void showFeedback() {
        new CoolEditNewDialog.CoolEditNewBuilder(mContext)
                .setTitle(mContext.getString(com.talranex.resources.R.string.str_feedback))
                .setMaxIntputLength(100)
                .setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_616161), (dialog, which) -> dialog.dismiss())
                .setSure(mContext.getString(com.talranex.resources.R.string.str_sure), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    CoolEditNewDialog editNewDialog = (CoolEditNewDialog) dialog;
                    if (editNewDialog.getContent().isEmpty() || editNewDialog.getContent().length() <= 0) {
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.account_input_content));
                    } else {
                        String content = StringUtils.trim(editNewDialog.getContent());
                        Logger.d("content:" + content);
                        dialog.dismiss();
                        submitFeedback(commentId, 2, content);
                    }
                }).build().show();
    }


    /**
     * Posts the comment text, status and id to the comment endpoint behind a progress dialog. On
     * success the rating row is hidden; on either kind of failure the row stays visible and the
     * message is toasted.
     */
    private void submitFeedback(int id, int status, String content) {
        showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("comment", content);
        params.put("commentStatus", status);
        params.put("id", id);
        post(ApiUrls.COMMENT_MY_MATTING_PICTURE, params, new AppDataBeanConvert<>(Void.class), new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String message) {
                dismissMessageDialog();
                toastError(message);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void response) {
                dismissMessageDialog();
                llPraise.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Opened from the matting failure handling for one of the listed response codes.
     */
    private void openVipActivity() {
        startActivity(new Intent(mContext, VIPSubscriptionActivity.class));
    }

    /**
     * Opened from the matting failure handling for the other two listed response codes.
     */
    private void openBuyProductDialog() {
        VipProductListDialogActivity.startDialogActivity(mContext);
    }
}
