package com.galnotra.android.image.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galnotra.android.image.internal.entity.CaptureStrategy;
import com.galnotra.android.image.internal.entity.SelectionSpec;

import java.io.File;

/**
 * Takes one photo with the device's camera app into a file of the app's cache and returns its path
 * under EXTRA_RESULT_CAPTURE_IMAGE_PATH; without a camera app, or when the photo is cancelled, it
 * returns RESULT_CANCELED.
 */
public class CameraActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT_CAPTURE_IMAGE_PATH = "extra_result_capture_image_path";
    private static final int REQUEST_CODE_CAPTURE = 1;
    private static final String STATE_PHOTO_PATH = "photo_path";

    private String mPhotoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(getCacheDir(), "capture");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mPhotoPath = photo.getAbsolutePath();
        CaptureStrategy strategy = SelectionSpec.getInstance().captureStrategy;
        String authority = strategy != null ? strategy.authority : getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(this, authority, photo);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && mPhotoPath != null && new File(mPhotoPath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CAPTURE_IMAGE_PATH, mPhotoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
