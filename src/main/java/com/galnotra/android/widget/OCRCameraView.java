/*
 * Wraps a camera preview and its on-screen controls in one view: a shutter row for picking a
 * picture, taking a photo and toggling the flash, and a confirm row for accepting or discarding
 * the shot. Taking a photo hides the shutter row and shows the confirm row. Cancel returns to the
 * shutter row at once, and confirm returns to it after a one-second delay. The five control
 * buttons are all gated by one enable flag. Most public setters pass straight through to the
 * embedded camera, and the host must forward its onPause and onResume calls here.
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
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.crop.BaseCameraView;

import ui.camera.callbacks.CameraListener;
import ui.camera.callbacks.PickCaptureListener;
import ui.camera.callbacks.ErrorListener;

public class OCRCameraView extends RelativeLayout {
    private BaseCameraView mCamera;
    private LinearLayout mBottomLayout;
    private RelativeLayout mTakePhotoLayout;
    private ImageView mPickPictureBtn;
    private ImageView mTakePhotoBtn;
    private ImageView mFlashlightBtn;
    private RelativeLayout mConfirmLayout;
    private ImageView mPhotoCancelBtn;
    private ImageView mPhotoConfirmBtn;
    private ImageView mCloseBtn;
    private PickCaptureListener mCaptureListener;
    /**
     * Local record of the flash state; the flashlight icon is drawn from it and onResume resets it
     * to off.
     */
    private boolean flag_flash_open = false;
    /**
     * When false, each of the five button handlers below returns without acting; the close button
     * is not gated by this flag.
     */
    private boolean isEnable = true;//拍照功能是否正常

    private Context mContext;

    public OCRCameraView(Context context) {
        this(context, null);
    }

    public OCRCameraView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCRCameraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // ViewGroups skip onDraw by default; this turns drawing back on for this container.
        setWillNotDraw(false);
        // Passing this as the root attaches the inflated children to this view, so the returned
        // view is this layout and the lookups below search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_ocr_camera, this);
        mCamera = view.findViewById(R.id.ocr_camera);
        mCloseBtn = view.findViewById(R.id.ocr_close_btn);
        mBottomLayout = view.findViewById(R.id.ocr_bottom_layout);
        mTakePhotoLayout = view.findViewById(R.id.ocr_take_layout);
        mPickPictureBtn = view.findViewById(R.id.ocr_pick_picture_btn);
        mTakePhotoBtn = view.findViewById(R.id.ocr_take_photo_btn);
        mFlashlightBtn = view.findViewById(R.id.ocr_flashlight_btn);
        mConfirmLayout = view.findViewById(R.id.ocr_confirm_layout);
        mPhotoCancelBtn = view.findViewById(R.id.ocr_photo_cancel_btn);
        mPhotoConfirmBtn = view.findViewById(R.id.ocr_photo_confirm_btn);
        // Delayed so the bottom bar has been laid out; before layout getTop returns 0 and the
        // camera would get a wrong capture boundary.
        mBottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCamera.setCaptureLayoutTop(mBottomLayout.getTop());
            }
        }, 500);

        // Only notifies the host; the preview and the row visibility are left unchanged.
        mPickPictureBtn.setOnClickListener((view1 ->
        {
            if (!isEnable)
                return;
            if (mCaptureListener != null)
                mCaptureListener.openPickCapture();
        }));

        mTakePhotoBtn.setOnClickListener((view1 -> {
            if (!isEnable)
                return;
            // The capture is requested first, then the confirm row replaces the shutter row.
            mCamera.takePictures();
            changeTakePhotoState(true);

        }));

        mFlashlightBtn.setOnClickListener((view1 -> {
            if (!isEnable)
                return;
            // The flag is flipped before use, so the camera and the icon both receive the new
            // state.
            flag_flash_open = !flag_flash_open;
            mCamera.openFlashLight(flag_flash_open);
            updateFlashMode();
        }));

        mPhotoCancelBtn.setOnClickListener((view1 -> {
            if (!isEnable)
                return;
            mCamera.cancel();
            changeTakePhotoState(false);
        }));

        mPhotoConfirmBtn.setOnClickListener((view1 -> {
            if (!isEnable)
                return;
            // After confirming, the shutter row comes back after one second, posted through the
            // main-thread executor.
            mCamera.confirm();
            mPhotoConfirmBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AppExecutors().getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            changeTakePhotoState(false);
                        }
                    });
                }
            }, 1000);
        }));
    }

    private void updateFlashMode() {
        if (flag_flash_open)
            mFlashlightBtn.setImageResource(com.talranex.resources.R.mipmap.light_on);
        else {
            mFlashlightBtn.setImageResource(com.talranex.resources.R.mipmap.light_off);
        }
    }

    /**
     * Exactly one of the two rows is visible: true shows the confirm row, false shows the shutter
     * row.
     */
    private void changeTakePhotoState(boolean isTakePhoto) {
        if (isTakePhoto) {
            mTakePhotoLayout.setVisibility(GONE);
            mConfirmLayout.setVisibility(VISIBLE);
        } else {
            mTakePhotoLayout.setVisibility(VISIBLE);
            mConfirmLayout.setVisibility(GONE);
        }
    }

    /**
     * The host must call this from its own lifecycle; the view does not observe lifecycle events
     * itself.
     */
    public void onPause(){
        mCamera.onPause();
    }

    public void onResume() {
        // The flag is forced to off and the icon refreshed before the camera resumes, so the icon
        // reads off after every resume whatever was toggled before.
        flag_flash_open = false;
        updateFlashMode();
        mCamera.onResume();
    }

    public void setCameraListener(CameraListener listener) {
        mCamera.setCameraListener(listener);
    }

    /**
     * Gates this view's own buttons and the camera's own behaviour together.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        mCamera.setEnable(enable);
    }

    public void setErrorListener(ErrorListener errorListener) {
        mCamera.setErrorListener(errorListener);
    }

    public void setMediaQuality(int quality) {
        mCamera.setMediaQuality(quality);
    }

    /**
     * Replaces any earlier close handler; clicks here are not checked against the enable flag.
     */
    public void setOnCloseListener(View.OnClickListener onClickListener) {
        mCloseBtn.setOnClickListener(onClickListener);
    }

    public void setOnPickCaptureListener(PickCaptureListener pickCaptureListener) {
        mCaptureListener = pickCaptureListener;
    }

    public void setSaveVideoPath(String videoPath) {
        mCamera.setSaveVideoPath(videoPath);
    }
}
