package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.service.TemplateSyncTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.google.gson.Gson;
import com.talranex.data.GalleryModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.PrinterData;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import printer.DeviceManager;

/**
 * AI image enhance (ImageEnhanceActivity): with a pocket photo printer chosen, the home's photo printing takes the
 * pictures picked from the gallery to the enhance screen, which lists those below the printer's low-pixel warning size;
 * the server enhances the listed one (AIGC_ENHANCE_PHOTO) and the preview gets it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEnhanceJobTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
        DeviceManager devices = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        devices.setDevices(devices.getDefaultDevices());
    }

    @Test
    public void aLowResolutionPictureIsEnhancedByTheServer() throws Exception {
        TemplateSyncTest.register("enhance" + System.nanoTime() + "@example.com");
        StartApp.close();
        // The phone's printer: a pocket photo printer (command 6) that warns of pictures under 600 x 400 px.
        Gson gson = new Gson();
        PrinterData pocket = gson.fromJson(gson.toJson(DeviceConfigManager.getInstance().getPrinterDataByName("P21")), PrinterData.class);
        pocket.setCommand(6);
        pocket.setLowPixelWarningWidth(600);
        pocket.setLowPixelWarningHeight(400);
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevices(new Devices.DevicesBuilder().build(pocket));

        Activity home = StartApp.run("com.talranex.app.alsarel.ui.home.HomeActivity", 0);
        home.findViewById(com.alsarel.printer.R.id.act_home_new_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(home).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the enhance screen", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent next = shadowOf(home).getNextStartedActivity();
        Activity enhance = StartApp.show(next, 2);
        assertEquals(ImageEnhanceActivity.class, enhance.getClass());
        Screens.waitFor("the low-resolution picture", () -> enhance.findViewById(com.talranex.app.common.R.id.bottomArea).getVisibility() == View.VISIBLE);
        enhance.findViewById(com.talranex.app.common.R.id.line_image_enhance).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();

        Screens.waitFor("the preview", () -> shadowOf(enhance).peekNextStartedActivity() != null);
        Intent preview = shadowOf(enhance).getNextStartedActivity();
        assertEquals(GalleryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<GalleryModel> models = preview.getParcelableArrayListExtra("intent_gallery_list");
        assertTrue(models.get(0).isEnhanced());
        assertTrue(new File(models.get(0).getOperatePath()).isFile());
        ServerLog.asked("/api/newAigc/enhancePhoto");
    }
}
