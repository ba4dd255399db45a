/*
 * Runs a document-scan flow. It fetches an OCR access token, then asks for camera permission, and
 * only when both are in place does it enable the camera view and attach its listeners. A captured
 * photo, or each album pick, is compressed, base64-encoded and posted as JSON to the document
 * crop/enhance OCR endpoint. The returned base64 image is decoded into a timestamped JPEG in a
 * "DocScan" folder and shown in DocScanResultActivity, whose RESULT_OK answer is passed straight
 * back to this activity's caller. Failures also finish with RESULT_OK, marked by the
 * "params_organize_fail" extra and a message.
 */
package com.galnotra.android.edit.ui.docscan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.talranex.data.edit.AppFile;
import com.talranex.uitils.Base64Util;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PermissionUtils;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.PostRequest;
import com.galnotra.android.edit.ui.dto.DocScanDto;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.widget.DocScanCameraView;
import com.galnotra.android.zhprint.app.BasePermissionActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import com.talranex.uitils.JsonUtils;

import log.Logger;

import com.galnotra.android.edit.ui.utils.OcrManager;

import app.json.GsonHolder;

import app.net.headers.HeaderJsonCallback;

import util.StringUtils2;

import ui.camera.callbacks.CameraListener;

import ui.camera.callbacks.ErrorListener;

/**
 * 文档扫描模块，在初始化的时候先获取百度的OCR token，然后进行拍照发给百度的API接口进行扫描，
 * 扫描结果交由结果页面处理
 */
public class DocScanCameraActivity extends BasePermissionActivity {

    /**
     * Request code that openAlbum passes to the picker and that onActivityResult matches.
     */
    public static final int ALBUM = 19005;

    private DocScanCameraView mCamera;

    /**
     * Set only by a successful token fetch; checkInitState, the compression step and the upload
     * all refuse to proceed while it is false.
     */
    private boolean hasGotOCRToken = false;

    /**
     * Appended as the access_token query parameter of every scan request.
     */
    private String mOCRToken;

    /**
     * Gates the camera view's pause/resume calls and, together with the token flag, enabling the
     * camera.
     */
    private boolean hasCameraPermission = false;

    /**
     * Opens DocScanResultActivity; its RESULT_OK data becomes this activity's result.
     */
    private ActivityResultLauncher startCropLauncher;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_doc_scan_camera;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
        // setTheme only takes effect before the layout is inflated, which is why it sits in this
        // pre-layout hook.
        setTheme(com.galnotra.android.image.R.style.Matisse_Zhihu);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {
        mCamera = findViewById(com.talranex.app.common.R.id.ocr_camera_view);
        mCamera.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes without setting a result, so the caller sees the default
                // RESULT_CANCELED.
                finish();
            }
        });

        //默认关闭，待权限和OCR初始化之后开启
        mCamera.setEnable(false);

        //在权限做之前
        initOCRAccessToken();
    }

    /**
     * 设置拍照、相册选图和错误监听
     */
    private void initListener() {
        // Listeners are attached only from checkInitState, so capture and album pick work only
        // once the token and the permission are both ready.
        mCamera.setCameraListener(new CameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The photo is written to disk first because the compression step works on file
                // paths.
                String jpgPath = PathUtils.saveBitmap(mContext, "matisse", bitmap);
                checkAndCompressFile(jpgPath);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // A recorded clip is not scanned: its first frame is saved and both paths go
                // straight back to the caller with RESULT_OK.
                String jpgPath = PathUtils.saveBitmap(mContext, "matisse", firstFrame);
                new StringBuilder().append("url = ").append(url).append(", Bitmap = ").append(jpgPath);
                Intent intent = new Intent();
                intent.putExtra("extra_result_capture_image_path", jpgPath);
                intent.putExtra("extra_result_capture_video_path", url);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Picker results come back through onActivityResult under the ALBUM request code.
        mCamera.setOnPickCaptureListener(() -> {
            openAlbum();
        });

        // Any camera error or audio-permission error ends the screen with RESULT_CANCELED and an
        // empty intent.
        mCamera.setErrorListener(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * Compresses the image at path and hands the compressed file, not the original, to doDocScan.
     * The call is dropped silently when the token has not arrived or the path is empty.
     */
    private void checkAndCompressFile(String path) {
        if (hasGotOCRToken) {
            if (!StringUtils2.isEmpty(path)) {
                Luban.with(this)
                        .load(path)
                        .setGear(3)
                        .setFocusAlpha(true)
                        .setMaxSize(400)
                        .setTargetDir(UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp))
                        .isEnableWebP(false)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for empty paths and for any path whose lowercase
                                // form ends in .gif, so those are excluded from compression. For
                                // example, "Scan.GIF" becomes "scan.gif" and is excluded.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // The progress dialog opened here is closed by the compression
                                // error path or by either outcome of the upload in doDocScan.
                                showMessageDialog();
                            }

                            @Override
                            public void onSuccess(File file) {
                                Logger.d("压缩后文档扫描的图片路径:%s  压缩后大小:%s",
                                        file.getAbsolutePath(), FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));
                                // Scanning starts only when the compressed output exists as a
                                // regular file; otherwise the two checks are just logged.
                                if (PathUtils.checkFileExist(file.getAbsolutePath()) && file.isFile()) {
                                    doDocScan(file);
                                } else {
                                    Logger.w("文件存在:" + PathUtils.checkFileExist(file.getAbsolutePath()) +
                                            "是否文件:" + file.isFile());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                dismissMessageDialog();
                                // A compression failure ends the screen through the fail result,
                                // carrying the exception message.
                                setFailResult(e.getMessage());
                            }
                        }).launch();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled returns from any launched screen are ignored.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case ALBUM:
                if (data == null) return;
                // Each selected path goes through checkAndCompressFile on its own, so selecting
                // several images starts one compression and one upload per image.
                if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                    for (String path : ImagePickResults.obtainSelectPathResult(data)) {
                        checkAndCompressFile(path);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        // Activity Result launchers must be registered before the activity is started. The
        // callback forwards the result page's RESULT_OK data as this activity's own result and
        // closes it; other result codes leave this screen open.
        startCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera view is paused and resumed only once permission is known to be granted.
        if (hasCameraPermission) {
            mCamera.onPause();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            hasCameraPermission = false;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            // A camera grant retries enabling the camera, which succeeds only if the token has
            // already arrived.
            hasCameraPermission = true;
            checkInitState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCameraPermission) {
            mCamera.onResume();
        } else {
            // While permission is still missing, it is re-read on each resume (for example, when
            // it was granted outside this screen), and initialisation is retried.
            hasCameraPermission = PermissionUtils.isGranted(Manifest.permission.CAMERA);
            checkInitState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start to keep the preview full-screen with the status and navigation
        // bars hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    public void openAlbum() {
        ImageHelper.getDefault(mContext)
                .docScanCamera(mContext, ALBUM);
    }

    private void setFailResult(String info) {
        // Reuses the launching intent, so the caller gets back its own extras plus the fail flag
        // and message. The result code is RESULT_OK even on failure, so callers must check the
        // flag.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("params_organize_fail", true);
        resultIntent.putExtra("params_organize_fail_context", info);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 初始化token
     */
    private void initOCRAccessToken() {
        //使用licence的方式获取token
        OcrManager.getInstance().init(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // The token is stored and the flag set before camera permission is requested,
                // which fixes the order: token, then permission, then enabling the camera.
                String token = result.getAccessToken();
                mOCRToken = token;
                Logger.d("ocr init", "获取token成功");
                hasGotOCRToken = true;
                checkCameraPermission();
            }

            @Override
            public void onError(OCRError error) {
                String errorText = error.getMessage();
                Logger.d("ocr init", "licence方式获取token失败", error.getMessage());
                // An error with an empty message is only logged, and the screen then stays open
                // with the camera disabled.
                if (!StringUtils2.isEmpty(errorText)) {
                    setFailResult(errorText);
                }
            }
        });
    }

    private void doDocScan(File file) {
        // Skips silently when there is no token or the file does not exist.
        if (hasGotOCRToken && file != null && file.exists()) {
            String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/doc_crop_enhance";
            url = url + "?access_token=" + mOCRToken;
            // The whole compressed file is read into memory and base64-encoded into the JSON
            // "image" field.
            String base64File64Code = Base64Util.base64Encode2String(PathUtils.readFileToByteArray(file));

            // The request body is the JSON form of this map: the image plus the fixed scan_type
            // and enhance_type values.
            Map<String, Object> params = new HashMap<>();
            params.put("image", base64File64Code);
            params.put("scan_type", 3);
            params.put("enhance_type", 2);

            String json = JsonUtils.toJson(params);

            PostRequest<String> request = DokitOkGo.<String>post(url)
                    .upJson(json);

            request.execute(new HeaderJsonCallback<String>() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dismissMessageDialog();
                    // The dialog is dismissed either way, but the fail result is sent only when a
                    // response object is present.
                    if (response != null) {
                        setFailResult(response.message());
                        Logger.d("百度api调用出错：" + response.message());
                    }
                }

                @Override
                public void onSuccess(Response<String> response) {
                    dismissMessageDialog();
                    // Only a successful, non-null body is parsed into DocScanDto; in any other
                    // case the dialog closes and the screen stays open.
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body();
                        Logger.d("百度api调用结果：" + body);

                        //成功之后，在这里获取到文件再进行下一步操作
                        DocScanDto jsonData = GsonHolder.getSingletonGson().fromJson(body, DocScanDto.class);

                        if (!jsonData.hadFailed()) {
                            convertAndSaveBytesImage(jsonData.getImageProcessed());
                        } else {
                            // When hadFailed() is true, the code and message are joined with the
                            // localized fail text. For example, code 17 with msg "bad" gives
                            // "<fail text>(17):bad".
                            long code = jsonData.getCode();
                            String msg = jsonData.getMsg();
                            String errorMsg = getString(com.talranex.resources.R.string.str_fail) +
                                    "(" + code + "):" + msg;
                            setFailResult(errorMsg);
                            Logger.d("百度api调用出错：" + code + " " + msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests camera permission through the base activity; this class reacts to the camera
     * request code in onPermissionsGranted and onPermissionsDenied.
     */
    private void checkCameraPermission() {
        this.checkAndRequestCameraPermission();
    }

    private boolean checkTokenStatus() {
        if (!hasGotOCRToken) {
            Logger.d("百度OCR token还未成功获取");
        }
        return hasGotOCRToken;
    }

    /**
     * Runs after a camera grant and on resume while permission was missing. Whichever of token or
     * permission arrives last lets this complete setup.
     */
    private void checkInitState() {
        //判断状态是不是都接受了，两个都要的。
        if (checkTokenStatus() && hasCameraPermission) {
            mCamera.setEnable(true);

            //初始化监听
            initListener();
        }
    }

    private void convertAndSaveBytesImage(String base64) {
        // The decoded image is written to the DocScan folder as <current millis>.jpeg; for
        // example, a clock reading of 1234 ms gives 1234.jpeg.
        File scanDirectory = AppFile.getInstance().createFolder(mContext, "DocScan");

        long timeStamp = System.currentTimeMillis();
        String fileName = scanDirectory.getAbsolutePath() + File.separator + timeStamp + ".jpeg";

        //翻译为bytes
        byte[] bytes = Base64Util.base64Decode(base64);
        try {
            File file = new File(fileName);
            FileUtils.writeByteArrayToFile(file, bytes);

            // A write failure is logged and returned to the caller as a fail result.
            if (file.exists()) {
                //成功了，进行跳转 -> 打开结果页面
                gotoResultPage(fileName);
            }

        } catch (IOException e) {
            // An IOException from the write is logged and reported through the fail result.
            Logger.e(e.getMessage());
            setFailResult(e.getMessage());
        }
    }


    /**
     * 跳转到结果界面
     */
    private void gotoResultPage(String filePath) {
        Intent intent = new Intent(mContext, DocScanResultActivity.class);
        intent.putExtra("image_doc_scan_result_pic", filePath);

        // The result page is opened through startCropLauncher, so its RESULT_OK answer is
        // forwarded to this activity's caller.
        launchSafeAdnRetry(startCropLauncher, intent);
    }
}
