package com.galnotra.android.edit.ui.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Text recognition from the home menu: the OCR licence is refused, and the camera hands that back to the home. */
@RunWith(RobolectricTestRunner.class)
public class OcrJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void theRefusedLicenceClosesTheCameraWithAFailureForTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        shadowOf(app).clearNextStartedActivities();
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Image Recognition")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        OCRCameraActivity camera = (OCRCameraActivity) StartApp.show(started.intent, 10);

        assertTrue(camera.isFinishing());
        ShadowActivity shadow = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // What HomeFragment.handleOCRResult reads to show the reason.
        assertTrue(result.getBooleanExtra("params_organize_fail", false));
        String reason = result.getStringExtra("params_organize_fail_context");
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reason, ShadowToast.getTextOfLatestToast());
    }
}
