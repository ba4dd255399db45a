package com.galnotra.android.edit.ui.docscan;

import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Document scan from the home menu: the camera needs the OCR licence, which the licence server's stand-in refuses, so
 * the camera closes and tells the home that it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DocScanJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void theCameraClosesOnTheRefusedLicence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Document Scanning")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DocScanCameraActivity camera = (DocScanCameraActivity) StartApp.show(shadowOf(home).getNextStartedActivityForResult().intent, 10);
        assertTrue(camera.isFinishing());
        assertTrue(shadowOf(camera).getResultIntent().getBooleanExtra("params_organize_fail", false));
    }
}
