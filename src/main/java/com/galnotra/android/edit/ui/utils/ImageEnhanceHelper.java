/*
 * Enhances a gallery image and keeps the result in a local cache. startEnhanceFlow first looks for
 * a file already stored under a directory named by the encoded operate path. If none is found, it
 * checks the network and the points balance, then uploads the source image through ShareHelper and
 * hands the uploaded URL to EnhanceCallback.onEnhanceSuccess. enhancePhoto posts that URL to the
 * enhance API; on success, downloadEnhanceImage writes the result to the same cache path and
 * reports it through onUpdateEnhanceResult. One lazily created progress dialog is shared by every
 * step, and each success or failure path closes it on the UI thread.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;

import com.talranex.data.GalleryModel;
import com.talranex.data.event.VipPointsEvent;
import com.talranex.resources.R;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.NetworkUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.bean.MattingPicture;
import com.galnotra.android.edit.ui.dto.PickerImageDTO;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.vip.VipProductListDialogActivity;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import app.api.ApiUrls;
import com.galnotra.android.edit.ui.utils.LogUtils;
import toast.ToastUtils;
import http.AppHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 图片提清辅助类
 * 封装提清的完整流程：检查本地缓存 -> 上传 -> AI提清 -> 下载 -> 回调
 */
public final class ImageEnhanceHelper {

    /**
     * 提清请求与结果回调
     */
    public interface EnhanceCallback {
        /**
         * 原图上传完成
         */
        void onEnhanceSuccess(String operatePath, String rawOSSPath, GalleryModel galleryModel);

        /**
         * 提清结果（新路径）
         */
        void onUpdateEnhanceResult(String operatePath, GalleryModel model);

        /**
         * 配额变更回调（剩余配额）
         */
        void onUpdateRemainingPoints(double remainingPoints);
    }

    // ------------------------ 依赖 ------------------------
    public final Context context;
    /**
     * Points balance fixed at construction and compared with the per-enhance cost in
     * checkQuotaLimit. It is final, so a balance reported later through onUpdateRemainingPoints
     * does not change the checks made by this instance.
     */
    public final double quota;
    /**
     * Launched only when the insufficient-points dialog is confirmed with needUpgrade set to true.
     */
    public final ActivityResultLauncher<Intent> vipLauncher;
    /**
     * Created on the first showMessageDialog call and reused after that, so every step of the flow
     * shows and hides the same spinner.
     */
    public ProgressDialog mMessageDialog;
    /**
     * Supplies the points cost of one enhancement; when it is null, checkQuotaLimit refuses the
     * flow without showing any dialog.
     */
    public LimitCoefficientSetting limitSetting;
    public final EnhanceCallback callback;

    // ------------------------ 构造 ------------------------
    public ImageEnhanceHelper(Context context,
                              double quota,
                              LimitCoefficientSetting limitSetting,
                              ActivityResultLauncher<Intent> vipLauncher,
                              EnhanceCallback callback) {
        this.context = context;
        this.quota = quota;
        this.vipLauncher = vipLauncher;
        this.limitSetting = limitSetting;
        this.callback = callback;
    }

    // ------------------------ UI Helpers ------------------------
    public void runOnUiThread(Activity host, Runnable r) {
        // A null host or runnable is dropped without notice, so a dismiss posted with a null host
        // never runs.
        if (host != null && r != null) {
            host.runOnUiThread(r);
        }
    }

    /**
     * On the first call the dialog is created and shown. Later calls return early if the host is
     * finishing or the dialog is already visible, which stops a second loading message from being
     * stacked.
     */
    public void showMessageDialog() {
        if (context == null) return;
        if (mMessageDialog == null) {
            mMessageDialog = new ProgressDialog(context);
            mMessageDialog.setCancelable(false);
        } else {
            // Casts context to BaseActivity, so reaching this branch with any other Context throws
            // ClassCastException.
            if (((BaseActivity) context).isFinishing()) return;
            if (mMessageDialog.isShowing()) return;
        }
        mMessageDialog.setMessage(context.getString(R.string.loading));
        mMessageDialog.showLoading();
    }

    /**
     * Can be called any number of times; it does nothing when no dialog exists yet or the dialog
     * is already hidden.
     */
    public void dismissMessageDialog() {
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
        }
    }

    // ------------------------ Business ------------------------
    /**
     * 开始提清流程：检查本地缓存，不存在则上传并提清
     */
    public void startEnhanceFlow(GalleryModel galleryModel) {
        // The encoded operate path is the cache key. It travels through the upload and enhance
        // calls so the download writes to exactly the path checked here.
        String oldMd5 = CodeEncoder.encode(galleryModel.getOperatePath());
        String enhanceImagePath = getEnhancedImagePath(galleryModel, oldMd5);
        File existsFile = new File(enhanceImagePath);
        // A cache hit reports the stored file at once and skips the network check, the quota check
        // and the spinner.
        if (existsFile.exists()) {
            if (callback != null) {
                callback.onUpdateEnhanceResult(existsFile.getAbsolutePath(), galleryModel);
            }
            return;
        }
        // Closes any spinner that an earlier step may have left open before showing the offline
        // toast.
        if (!NetworkUtils.isNetworkConnected()) {
            dismissMessageDialog();
            ToastUtils.show(R.string.str_network_not_connected);
            return;
        }
        // checkQuotaLimit shows its own dialog when it fails, so this method only has to stop.
        if (!checkQuotaLimit()) {
            return;
        }
        uploadImageForEnhance(galleryModel, oldMd5);
    }

    /**
     * 获取增强图片在缓存中的路径
     */
    public final String getEnhancedImagePath(GalleryModel galleryModel, String oldMd5) {
        return UriFileHelper.getFileDirPath(context, UriFileHelper.dirImageCompressTemp) + File.separator + oldMd5 + File.separator + new File(galleryModel.getOperatePath()).getName();
    }

    /**
     * 上传原图到 OSS，完成后回调上传地址
     */
    public final void uploadAndEnhance(Map<Integer, String> localFilePaths, String oldImageMd5, GalleryModel galleryModel) {
        if (context == null) return;
        if (galleryModel == null) {
            dismissMessageDialog();
        }
        // Casts context to BaseActivity for the uploader; the callback receives a map from upload
        // index to remote URL.
        ShareHelper.preProcess(
                (BaseActivity) context,
                localFilePaths,
                new ShareHelper.UploadCallback() {
                    @Override
                    public void onUploadFinish(Map<Integer, String> fileUrls) {
                        LogUtils.d(fileUrls);
                        // Only index 0 is read, because uploadImageForEnhance builds a
                        // single-entry map keyed 0.
                        String ossUrl = fileUrls.get(0);
                        if (StringUtils.isNotEmpty(ossUrl)) {
                            if (callback != null) {
                                callback.onEnhanceSuccess(ossUrl, oldImageMd5, galleryModel);
                            }
                        } else {
                            // An empty URL ends the flow here: the spinner closes and no callback
                            // fires.
                            dismissMessageDialog();
                        }
                    }

                    @Override
                    public void onUploadSuccess(int index, String ossUrl) {
                        LogUtils.d("position:%d    url:%s", index, ossUrl);
                    }
                });
    }

    /**
     * 设置对话框宽度（占屏幕宽度的指定比例）
     */
    public final void setDialogWidth(Dialog dialog, float widthFraction) {
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Example: on a screen 1080 px wide, a fraction of 0.6F gives a width of 648 px; the
        // height is left as the window already has it.
        params.width = (int) (screenWidth * widthFraction);
        window.setAttributes(params);
    }

    public final void uploadImageForEnhance(GalleryModel galleryModel, String oldMd5) {
        if (context == null || galleryModel == null) return;
        // The upload uses the source path, while the cache key and the output file name come from
        // the operate path.
        String originPath = galleryModel.getSourcePath();
        PickerImageDTO pickerImageDTO = PickerImageDTO.builder()
                .localPath(originPath)
                .build();
        List<PickerImageDTO> pickerImageDTOList = new ArrayList<>();
        pickerImageDTOList.add(pickerImageDTO);

        // The spinner opens before the upload and stays up through the API call and the download;
        // the failure branches and the end of the download close it.
        showMessageDialog();
        uploadAndEnhance(buildLocalPathMap(pickerImageDTOList), oldMd5, galleryModel);
    }

    /**
     * Keys each local path by its list index, so a list of n paths yields keys 0 to n-1.
     */
    public final Map<Integer, String> buildLocalPathMap(List<PickerImageDTO> pickerImageDTOList) {
        Map<Integer, String> map = new HashMap<>();
        for (int i = 0; i < pickerImageDTOList.size(); i++) {
            map.put(i, pickerImageDTOList.get(i).getLocalPath());
        }
        return map;
    }

    public void enhancePhoto(String imageUrl, String oldImageMd5, GalleryModel galleryModel) {
        if (context == null || galleryModel == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("imageUrl", imageUrl);
        params.put("oldImageMd5", oldImageMd5);
        final BaseActivity activity = (BaseActivity) context;
        // Posts the uploaded URL and the cache key with an 80 * 1000 = 80000 ms timeout, and
        // parses the response into MattingPicture.
        AppHttp.getAppRequest().postWithTimeout(ApiUrls.AIGC_ENHANCE_PHOTO, params, 80 * 1000L, new AppDataBeanConvert<>(MattingPicture.class), new IAppRequestCallBack<MattingPicture>() {

            @Override
            public void OnRequestError(final String msg) {
                runOnUiThread(activity, () -> {
                    ToastUtils.show(msg);
                    dismissMessageDialog();
                });
            }

            @Override
            public void OnRequestFailure(final AppResponse response) {
                // Code 2023 opens the points dialog with the VIP button, 2022 opens it with the
                // recharge button, 2015 shows a fixed toast, and any other code shows the server
                // message or a generic failure text.
                switch (response.getCode()) {
                    case 2023:
                        runOnUiThread(activity, () -> showInsufficientPointsDialog(true));
                        break;
                    case 2022:
                        runOnUiThread(activity, () -> showInsufficientPointsDialog(false));
                        break;
                    case 2015:
                        ToastUtils.show(activity.getString(R.string.str_the_credit_limit_has_been_used_up));
                        break;
                    default:
                        ToastUtils.show(!TextUtils.isEmpty(response.getMsg()) ? response.getMsg() : activity.getString(R.string.str_ai_enhance_failed));
                        break;
                }
                // Runs after every failure code, so the spinner closes whichever branch ran.
                runOnUiThread(activity, this::dismissLoadingOnFailure);
            }

            private void dismissLoadingOnFailure() {
                dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(MattingPicture mattingPicture) {
                // Only status 1 continues to the download; any other status shows a failure toast
                // and closes the spinner.
                if (mattingPicture.getRequestStatus() == 1) {
                    final String downloadUrl = mattingPicture.getImage();
                    // The spinner stays open here; the download closes it when it finishes or
                    // fails.
                    downloadEnhanceImage(activity, downloadUrl, galleryModel, oldImageMd5);
                    if (callback != null) {
                        callback.onUpdateRemainingPoints(mattingPicture.getRemainingPoints());
                    }
                    // Broadcasts a points change so that subscribers elsewhere can refresh their
                    // balance.
                    EventBus.getDefault().post(new VipPointsEvent());
                } else {
                    ToastUtils.show(activity.getString(R.string.str_ai_enhance_failed));
                    runOnUiThread(activity, this::dismissLoadingOnSuccess);
                }
            }

            private void dismissLoadingOnSuccess() {
                dismissMessageDialog();
            }
        });
    }

    /**
     * needUpgrade chooses the button text and its action: true opens the VIP subscription, false
     * opens the recharge product list.
     */
    public final void showInsufficientPointsDialog(boolean needUpgrade) {
        if (context == null) return;
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(com.talranex.app.common.R.layout.dialog_insufficient_points);
        BaseTextView vip = (BaseTextView) dialog.findViewById(com.talranex.app.common.R.id.tvVip);
        BaseTextView cancel = (BaseTextView) dialog.findViewById(com.talranex.app.common.R.id.tvCancel);

        if (vip != null) {
            vip.setText(needUpgrade ? context.getString(R.string.str_open_vip) : context.getString(R.string.str_recharge));
            vip.setOnClickListener(v -> onInsufficientDialogConfirm(dialog, needUpgrade, v));
        }

        if (cancel != null) {
            cancel.setOnClickListener(v -> dismissDialogClick(dialog, v));
        }

        dialog.setCancelable(false);
        dialog.show();
        // Applied after show(); it sets the dialog to 60% of the screen width.
        setDialogWidth(dialog, 0.6F);
    }

    public final void onInsufficientDialogConfirm(BaseDialog dialog, boolean needUpgrade, View v) {
        // The dialog closes before navigating, so it is not left on screen behind the new
        // activity.
        dialog.dismiss();
        if (needUpgrade) {
            // 开通vip
            Intent vipIntent = new Intent(context, VIPSubscriptionActivity.class);
            vipLauncher.launch(vipIntent);
        } else {
            Context activity = context;
            VipProductListDialogActivity.startDialogActivity(activity);
        }
    }

    public final boolean checkQuotaLimit() {
        if (limitSetting == null) return false;
        double enhancePhoto = limitSetting.getEnhancePhoto();
        boolean isVip = UserManager.getInstance(context).isUserVip();
        // Example: a quota of 5 against a cost of 2 passes; a quota of 1 fails and shows the
        // dialog, with the VIP button for non-VIP users and the recharge button for VIP users.
        if (quota >= enhancePhoto) {
            return true;
        } else {
            showInsufficientPointsDialog(!isVip);
            return false;
        }
    }

    public static void dismissDialogClick(BaseDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the header and allocates no bitmap. The
     * array holds width then height, and BitmapFactory sets outWidth to -1 when the file cannot be
     * decoded.
     */
    public static int[] getImageSize(String path) {
        int[] result = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读取图片尺寸
        BitmapFactory.decodeFile(path, options);

        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

    /**
     * Removes the item at position from current and its first match by source path from backup,
     * then returns the index to select next, or -1 for bad input or an empty list.
     */
    public static int removeFromBothLists(List<GalleryModel> backup, List<GalleryModel> current, int position) {
        if (current == null || backup == null) return -1;
        if (position < 0 || position >= current.size()) return -1;

        GalleryModel targetItem = current.get(position);
        current.remove(position);

        // Scans from the end, so when several backup entries share a source path only the last one
        // is removed.
        for (int i = backup.size() - 1; i >= 0; i--) {
            if (backup.get(i).getSourcePath().equals(targetItem.getSourcePath())) {
                backup.remove(i);
                break;
            }
        }

        // Example: removing position 2 from three items leaves two, so it returns 1; removing
        // position 0 returns 0; removing the only item returns -1.
        if (position < current.size()) {
            return position;
        } else if (!current.isEmpty()) {
            return current.size() - 1;
        } else {
            return -1;
        }
    }

    /**
     * Caches the join point built on the first call so that later calls reuse it; volatile makes
     * the double-checked setup below visible across threads.
     */
    private volatile aop.AopJoinPoint downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "downloadEnhanceImage")
    void downloadEnhanceImage(Activity host, String imageUrl, GalleryModel galleryModel, String oldImageMd5) {
        // The first check skips the lock once the join point exists; the second check inside the
        // lock stops two threads from each building one.
        if (downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOPField == null) {
            synchronized (this) {
                if (downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.EnhanceImageDownloadInvoker", ImageEnhanceHelper.class, "downloadEnhanceImage", "downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Activity.class, String.class, GalleryModel.class, String.class});
                    joinPoint.setParamNames(new String[]{"host", "imageUrl", "galleryModel", "oldImageMd5"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.EnhanceImageDownloadInvoker(), false);
                    downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Passes the four arguments in the order declared in setParamNames, and the invoker runs
        // the download body below.
        downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOPField.joinPointExecute(new Object[]{host, imageUrl, galleryModel, oldImageMd5}, null);
    }

    /**
     * 下载增强后的图片到本地缓存，并更新列表
     */
    @annotations.AopAnnotation(keepName = "downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOP")
    void downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOP(Activity host, String imageUrl, GalleryModel galleryModel, String oldImageMd5) {
        if (context == null || galleryModel == null) {
            runOnUiThread(host, this::dismissMessageDialog);
            return;
        }

        // Matches the layout built by getEnhancedImagePath; mkdirs creates both the temp directory
        // and the key directory when they are missing.
        String outPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirImageCompressTemp) + File.separator + oldImageMd5;
        File outDir = new File(outPath);
        if (!outDir.exists()) outDir.mkdirs();
        String outFilePath = outPath + File.separator + new File(galleryModel.getOperatePath()).getName();
        File outputFile = new File(outFilePath);

        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(imageUrl).get().build();
        // try-with-resources closes the response, the body stream and the file stream on success
        // and on exceptions alike.
        try (Response response = client.newCall(request).execute()) {
            // A failed HTTP status opens no file, so nothing is written; the spinner closes
            // without a toast.
            if (response.isSuccessful() && response.body() != null) {
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(outputFile)) {
                    // Copies the body in 8192-byte chunks, writing only the len bytes read each
                    // time.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                }
                // The callback and the dismissal run on the UI thread, after the file has been
                // fully written and closed.
                runOnUiThread(host, () -> {
                    notifyEnhanceResult(outputFile.getAbsolutePath(), galleryModel);
                    dismissMessageDialog();
                });
            } else {
                runOnUiThread(host, this::dismissMessageDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes any partly written file so the cache check in startEnhanceFlow does not take
            // a broken download as finished.
            outputFile.delete();
            runOnUiThread(host, () -> {
                ToastUtils.show(R.string.str_ai_enhance_failed);
                dismissMessageDialog();
            });
        }
    }

    /**
     * Does nothing when no callback was supplied.
     */
    public final void notifyEnhanceResult(String operatePath, GalleryModel galleryModel) {
        if (callback != null) {
            callback.onUpdateEnhanceResult(operatePath, galleryModel);
        }
    }
}
