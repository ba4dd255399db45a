/*
 * Runs a fullscreen camera screen that stays disabled until two conditions hold: an OCR access
 * token has been obtained and camera permission is granted. initView starts the token request. A
 * successful token triggers the permission request. The permission grant and each onResume without
 * permission call checkInitState, which enables the camera and attaches its listeners. A captured
 * photo or an album pick is passed to OCRCropActivity through startCropLauncher, and an OK result
 * from the crop screen is returned as this activity's own result. A token failure that has a
 * message finishes the activity with the failure extras.
 */
package com.galnotra.android.edit.ui.ocr;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PermissionUtils;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.widget.OCRCameraView;
import com.galnotra.android.zhprint.app.BasePermissionActivity;

import java.util.List;

import app.ocr.OCRManager;

import ui.camera.callbacks.CameraListener;
import ui.camera.callbacks.ErrorListener;

import log.Logger;

import com.galnotra.android.base_lib.util.StringUtils;

/**
 * OCR 识别相机
 * */
public class OCRCameraActivity extends BasePermissionActivity {

    /**
     * Request code handed to ImageHelper when opening the album; onActivityResult matches it to
     * recognise the album pick.
     */
    public static final int ALBUM = 19005;

    private OCRCameraView mCamera;

    /**
     * Set only by the token success callback; checkInitState needs it to be true before the camera
     * is enabled.
     */
    private boolean hasGotOCRToken = false;

    /**
     * Guards mCamera.onPause/onResume so the camera view is only driven once permission is known
     * to be granted.
     */
    private boolean hasCameraPermission = false;

    /**
     * Registered in initView; the activity result API requires registration before the activity
     * reaches STARTED.
     */
    private ActivityResultLauncher startCropLauncher;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_ocr_camera;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);

        // Applied in the pre-layout hook so the theme is in place before the layout is inflated.
        this.setTheme(com.galnotra.android.image.R.style.Matisse_Zhihu);
        // 隐藏状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    @Override
    public void initView() {
        mCamera = findViewById(com.talranex.app.common.R.id.ocr_camera_view);
        mCamera.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept disabled until checkInitState confirms both the token and the permission.
        mCamera.setEnable(false);
// 文件拍照需要裁剪
        startCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only an OK result is forwarded; if the crop screen is cancelled, the camera screen
            // stays open.
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
                finish();
            }
        });
        initOCRAccessToken();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        switch (requestCode){
            case ALBUM:
                // Each selected path is sent to gotoCrop in order; an empty selection does
                // nothing.
                if (data == null) return;
                List<String> selectPaths = ImagePickResults.obtainSelectPathResult(data);
                if(selectPaths.size()>0){
                    for (String path:selectPaths) {
                        gotoCrop(path);
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasCameraPermission) {
            mCamera.onPause();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        if(requestCode == REQUEST_PERMISSION_CODE_CAMERA){
            hasCameraPermission = false;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if(requestCode == REQUEST_PERMISSION_CODE_CAMERA){
            hasCameraPermission = true;
            checkInitState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCameraPermission) {
            mCamera.onResume();
        }else {
            // Re-reads the real permission state on each resume while it is still unknown, so a
            // grant made outside the request dialog still enables the camera; checkInitState also
            // still requires the token.
            hasCameraPermission = PermissionUtils.isGranted(Manifest.permission.CAMERA);
            checkInitState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 隐藏状态栏
        View decorView = getWindow().getDecorView();
        // Reapplied on every start, because these system UI flags are not kept once the window
        // loses focus or the activity is restarted.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void initOCRAccessToken() {
        OCRManager.getInstance().init(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                // The permission request is only issued after the token arrives, so the camera
                // cannot be enabled without a token.
                hasGotOCRToken = true;
                checkCameraPermission();
            }
            @Override
            public void onError(OCRError error) {
                String content = error.getMessage();
                Logger.d("licence方式获取token失败",error.getMessage());
                // With an empty error message the activity stays open with the camera disabled.
                if (!StringUtils.isEmpty(content)) {
                    Intent intent = getIntent();
                    // Same extra keys as OCRCropActivity.handOrganizeFail, and sent with
                    // RESULT_OK, so the caller has to check the flag to tell failure from success.
                    intent.putExtra("params_organize_fail",true);
                    intent.putExtra("params_organize_fail_context",content);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void checkCameraPermission() {
        checkAndRequestCameraPermission();
    }

    private void checkInitState(){
        // Reached both from the permission grant and from onResume, so whichever condition is
        // satisfied last is the one that enables the camera.
        if (checkTokenStatus() && hasCameraPermission) {
            mCamera.setEnable(true);
            initListener();
        }
    }

    private boolean checkTokenStatus() {
        if (!hasGotOCRToken) {
            Logger.d("百度OCR token还未成功获取");
        }
        return hasGotOCRToken;
    }

    public void openAlbum(){
        // The picked result comes back through onActivityResult under the ALBUM request code.
        ImageHelper.getDefault(mContext).OCRCameraOpenImage(mContext,ALBUM);
    }


    /**
     * 去裁剪页面做裁剪，和转码工作
     * */
    private void gotoCrop(String imagePath){
        Intent intent = new Intent(mContext, OCRCropActivity.class);
        // OCRCropActivity.initView reads this extra key.
        intent.putExtra("image_file_crop",imagePath);
        startCropLauncher.launch(intent);
    }


    private void initListener() {
        mCamera.setCameraListener(new CameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The photo is written to a file first because the crop screen receives a path,
                // not a bitmap.
                String path = PathUtils.saveBitmap(mContext,"matisse",bitmap);
// 去裁剪
                gotoCrop(path);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                 // A recording skips cropping and returns the saved first-frame path together with
                 // the video URL.
                 String path = PathUtils.saveBitmap(mContext,"matisse",firstFrame);
                Intent intent = new Intent();
                intent.putExtra("extra_result_capture_image_path",path);
                intent.putExtra("extra_result_capture_video_path",url);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        mCamera.setOnPickCaptureListener(() -> openAlbum());
        mCamera.setErrorListener(new ErrorListener() {
            @Override
            public void onError() {
// 打开Camera失败回调
                Intent intent = new Intent();
                // Both error paths finish with RESULT_CANCELED and an empty intent.
                setResult(RESULT_CANCELED,intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
// 没有录取权限
                Intent intent = new Intent();
                setResult(RESULT_CANCELED,intent);
                finish();
            }
        });
    }
}
