package com.galnotra.android.edit.ui.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Text recognition from the home menu: the OCR licence is refused, and the camera hands that back. */
@RunWith(RobolectricTestRunner.class)
public class OcrJobTest {

    @Test
    public void theRefusedLicenceClosesTheCameraWithAFailureForTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        // As HomeFragment.goOcrPage starts it.
        OCRCameraActivity camera = Robolectric.buildActivity(OCRCameraActivity.class,
                new Intent(app, OCRCameraActivity.class)).setup().get();

        assertTrue(camera.isFinishing());
        ShadowActivity shadow = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // What HomeFragment.handleOCRResult reads to show the reason.
        assertTrue(result.getBooleanExtra("params_organize_fail", false));
    }
}
