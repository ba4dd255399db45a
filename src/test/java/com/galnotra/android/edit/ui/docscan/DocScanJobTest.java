package com.galnotra.android.edit.ui.docscan;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galnotra.android.edit.ui.ocr.OCRCropActivity;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Rule;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Document scan from the home menu: the camera needs the OCR licence, which is refused; a scanned page goes back
 * to the label, or on to text recognition, whose refusal goes back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class DocScanJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cameraRefusedAndAScannedPageGoesToTheLabelOrToRecognition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Document Scanning")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera screen needs the OCR licence first (its album path too), which is refused.
        DocScanCameraActivity camera = (DocScanCameraActivity) StartApp.show(shadowOf(home).getNextStartedActivityForResult().intent, 10);
        assertTrue(camera.isFinishing());
        assertTrue(shadowOf(camera).getResultIntent().getBooleanExtra("params_organize_fail", false));

        File page = folder.newFile("page.jpg");
        try (FileOutputStream out = new FileOutputStream(page)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As DocScanCameraActivity.gotoResultPage starts it.
        Intent scanned = new Intent(app, DocScanResultActivity.class).putExtra("image_doc_scan_result_pic", page.getPath());
        DocScanResultActivity result = Robolectric.buildActivity(DocScanResultActivity.class, scanned).setup().get();
        result.findViewById(R.id.act_doc_result_ocr_img).performClick();
        Intent crop = shadowOf(result).getNextStartedActivity();
        assertEquals(OCRCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(page.getPath(), crop.getStringExtra("image_file_crop"));

        result.findViewById(R.id.image_right).performClick();
        ShadowActivity shadow = shadowOf(result);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("the page goes to the label", page.getPath(), shadow.getResultIntent().getStringExtra("image_doc_scan_result_pic"));

        OCRCropActivity cropScreen = Robolectric.buildActivity(OCRCropActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.tv_right).performClick();
        Screens.waitFor("the recogniser's answer", cropScreen::isFinishing);
        assertTrue(shadowOf(cropScreen).getResultIntent().getBooleanExtra("params_organize_fail", false));
    }
}
