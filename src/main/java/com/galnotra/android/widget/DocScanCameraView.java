/*
 * Document-scan camera screen that inflates a camera preview with close, pick-picture, take-photo
 * and flashlight controls and forwards most configuration to the embedded BaseCameraView. A
 * shutter tap asks the camera to take a picture and, 800 ms later, to confirm it; the pick button
 * hands off to a PickCaptureListener. An isEnable flag, set through setEnable together with the
 * camera's own flag, gates the pick, shutter and flash buttons. Hosts relay lifecycle through
 * onPause and onResume, and onResume also resets the flash state to off.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.crop.BaseCameraView;

import ui.camera.callbacks.CameraListener;
import ui.camera.callbacks.PickCaptureListener;
import ui.camera.callbacks.ErrorListener;

/**
 * 扫描文档组件
 *
 */

public class DocScanCameraView extends RelativeLayout {

    private Context mContext;

    /**
     * Set by setOnPickCaptureListener; while it is null the pick button does nothing.
     */
    private PickCaptureListener mCaptureListener;

    private BaseCameraView mCamera;
    private ImageView mCloseBtn;
    private LinearLayout mBottomLayout;
    private RelativeLayout mTakePhotoLayout;
    private ImageView mPickPictureBtn;
    private ImageView mTakePhotoBtn;
    private ImageView mFlashlightBtn;
    /**
     * 闪光灯标志
     */
    private boolean flag_flash_open = false;

    /**
     * Checked only by the pick, shutter and flash handlers.
     */
    private boolean isEnable = true; //控件是否可用

    public DocScanCameraView(Context context) {
        this(context, null);
    }

    public DocScanCameraView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocScanCameraView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setWillNotDraw(false);

        View root = LayoutInflater.from(mContext)
                .inflate(R.layout.view_doc_scan_camera, this);

        // The casts assume the view types declared in view_doc_scan_camera; a mismatch throws
        // ClassCastException during construction.
        mCamera = (BaseCameraView) root.findViewById(R.id.doc_scan_camera);
        mCloseBtn = (ImageView) root.findViewById(R.id.doc_scan_close_btn);
        mBottomLayout = (LinearLayout) root.findViewById(R.id.doc_scan_bottom_layout);
        mTakePhotoLayout = (RelativeLayout) root.findViewById(R.id.doc_scan_take_layout);
        mPickPictureBtn = (ImageView) root.findViewById(R.id.doc_scan_pick_picture_btn);
        mTakePhotoBtn = (ImageView) root.findViewById(R.id.doc_scan_take_photo_btn);
        mFlashlightBtn = (ImageView) root.findViewById(R.id.doc_scan_flashlight_btn);


        // The bottom bar's top is read 500 ms after construction so that layout has had a chance
        // to run (getTop is 0 before layout). The camera then uses this value as its capture
        // layout top.
        mBottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int top = mBottomLayout.getTop();
                mCamera.setCaptureLayoutTop(top);
            }
        },500);

        mPickPictureBtn.setOnClickListener(v -> {
            if (!isEnable) {
                return;
            }
            if (mCaptureListener != null) {
                mCaptureListener.openPickCapture();
            }
        });


        //拍照
        mTakePhotoBtn.setOnClickListener(v -> {
            if (!isEnable) {
                return;
            }
            // Confirm is posted 800 ms after takePictures without waiting for a capture result, so
            // each enabled tap posts its own confirm.
            mCamera.takePictures();

            mTakePhotoBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCamera.confirm();
                }
            },800);

        });

        // 闪光灯的点击事件
        mFlashlightBtn.setOnClickListener(v -> {
            if (!isEnable) {
                return;
            }
            // 取反的意思
            flag_flash_open = !flag_flash_open;
            // The camera is told first, then the icon is redrawn from the same flag, so the icon
            // shows what was requested rather than a result reported by the camera.
            mCamera.openFlashLight(flag_flash_open);
            updateFlashMode();
        });

    }

    /**
     * Picks light_on or light_off from flag_flash_open; it only changes the image and never calls
     * the camera.
     */
    private void updateFlashMode() {
        if (flag_flash_open) {
            //闪光灯开启
            mFlashlightBtn.setImageResource(com.talranex.resources.R.mipmap.light_on);
        } else {
            //闪光灯关闭
            mFlashlightBtn.setImageResource(com.talranex.resources.R.mipmap.light_off);
        }
    }

    public void onPause() {
        this.mCamera.onPause();
    }

    /**
     * Resets the flag and the icon to off before resuming the camera, without calling
     * openFlashLight, so after a pause the button always shows the flash as off.
     */
    public void onResume() {
        flag_flash_open = false;
        updateFlashMode();
        this.mCamera.onResume();
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.mCamera.setCameraListener(cameraListener);
    }

    /**
     * Updates both this view's gate and the camera's own enable state, so the two stay in step.
     */
    public void setEnable(boolean enable) {
        this.isEnable = enable;
        this.mCamera.setEnable(enable);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.mCamera.setErrorListener(errorListener);
    }


    public void setMediaQuality(int mediaQuality) {
        this.mCamera.setMediaQuality(mediaQuality);
    }


    /**
     * Attaches the listener straight to the close button, which the isEnable flag does not gate.
     */
    public void setOnCloseListener(OnClickListener onClickListener) {
        this.mCloseBtn.setOnClickListener(onClickListener);
    }


    public void setOnPickCaptureListener(PickCaptureListener listener) {
        this.mCaptureListener = listener;
    }

    /**
     * Passed through to the camera unchanged, like the other setters here; all of them rely on
     * mCamera, which initView assigns during construction.
     */
    public void setSaveVideoPath(String path) {
        this.mCamera.setSaveVideoPath(path);
    }
}
