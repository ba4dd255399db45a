package com.galnotra.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import ui.camera.callbacks.CameraListener;
import ui.camera.callbacks.ErrorListener;

/**
 * The back camera's preview, through CameraX. takePictures captures a photo of the part above
 * the capture layout's top; confirm hands it to the CameraListener, cancel drops it.
 */
public class BaseCameraView extends FrameLayout {

    private final PreviewView mPreviewView;
    private ImageCapture mImageCapture;
    private Camera mCamera;
    private CameraListener mCameraListener;
    private ErrorListener mErrorListener;
    private Bitmap mCaptured;
    private int mCaptureLayoutTop;
    private boolean mEnable = true;
    private boolean mFlashOn;
    private int mMediaQuality;
    private String mSaveVideoPath;

    public BaseCameraView(Context context) {
        this(context, null);
    }

    public BaseCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreviewView = new PreviewView(context);
        addView(mPreviewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }

    /** The top of the layout that covers the bottom of the preview; photos stop there. */
    public void setCaptureLayoutTop(int top) {
        mCaptureLayoutTop = top;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setMediaQuality(int mediaQuality) {
        mMediaQuality = mediaQuality;
    }

    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    /** Starts the preview, bound to the activity's lifecycle. */
    public void onResume() {
        if (!(getContext() instanceof LifecycleOwner)) {
            return;
        }
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
                mImageCapture = new ImageCapture.Builder().build();
                provider.unbindAll();
                mCamera = provider.bindToLifecycle((LifecycleOwner) getContext(), CameraSelector.DEFAULT_BACK_CAMERA, preview, mImageCapture);
                mCamera.getCameraControl().enableTorch(mFlashOn);
            } catch (Exception e) {
                if (mErrorListener != null) mErrorListener.onError();
            }
        }, ContextCompat.getMainExecutor(getContext()));
    }

    /** Stops the preview. */
    public void onPause() {
        if (!(getContext() instanceof LifecycleOwner)) {
            return;
        }
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());
        future.addListener(() -> {
            try {
                future.get().unbindAll();
            } catch (Exception ignored) {
                // the camera was never started
            }
            mCamera = null;
        }, ContextCompat.getMainExecutor(getContext()));
    }

    public void openFlashLight(boolean open) {
        mFlashOn = open;
        if (mCamera != null) {
            mCamera.getCameraControl().enableTorch(open);
        }
    }

    public void takePictures() {
        if (!mEnable || mImageCapture == null) {
            return;
        }
        mImageCapture.takePicture(ContextCompat.getMainExecutor(getContext()), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                Bitmap bitmap = image.toBitmap();
                int rotation = image.getImageInfo().getRotationDegrees();
                image.close();
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                mCaptured = cropToCaptureArea(bitmap);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                if (mErrorListener != null) mErrorListener.onError();
            }
        });
    }

    /** Keeps the part of the photo that the preview showed above the capture layout. */
    Bitmap cropToCaptureArea(Bitmap bitmap) {
        if (mCaptureLayoutTop <= 0 || getHeight() <= 0 || mCaptureLayoutTop >= getHeight()) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * mCaptureLayoutTop / getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
    }

    /** Hands the last photo to the listener. */
    public void confirm() {
        if (mCaptured != null && mCameraListener != null) {
            mCameraListener.captureSuccess(mCaptured);
        }
        mCaptured = null;
    }

    public void cancel() {
        mCaptured = null;
    }
}
