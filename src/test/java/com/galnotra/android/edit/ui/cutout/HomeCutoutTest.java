package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** AI cutout (job 23) from the home's menu row: one picture picked from the gallery opens in the cutout screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCutoutTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void theHomesCutoutRowOpensThePickedPictureInTheCutout() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.waitFor("the menu's row", () -> AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout") != null);
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout")).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        pictures.getChildAt(1).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(home).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the cutout", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent cutout = shadowOf(home).getNextStartedActivity();
        assertEquals(CutOutMainActivity.class.getName(), cutout.getComponent().getClassName());
        assertEquals("one picture only", 1, cutout.getStringArrayListExtra("intent_image_list").size());
        StartApp.show(cutout, 9);
    }
}
