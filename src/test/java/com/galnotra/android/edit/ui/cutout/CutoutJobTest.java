package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.service.TemplateSyncTest;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;
import com.talranex.data.SelectPictureListItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * AI cutout (job 23) through the app's server: a picture that a signed-in user picks from the AI hub (the home's Aigc)
 * goes up to the object store, the server's matting answers a mask of the picture's size, the screen outlines it and
 * offers the praise bar, and the saved cut-out goes on a new label in the editor (which, on this host, doesn't place
 * it: see README's host limits).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutJobTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    @Test
    public void aPicturePickedInTheAiHubIsCutOutByTheServersMaskAndGoesOnANewLabel() throws Exception {
        TemplateSyncTest.register("cutout" + System.nanoTime() + "@example.com");
        StartApp.close();
        // A signed-in user's start: the home's Aigc item opens the AI hub, whose AI cutout has the user pick a picture.
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Aigc")).performClick();
        Activity hub = StartApp.show(shadowOf(home).getNextStartedActivity(), 9);
        AppStartTest.withText(hub.getWindow().getDecorView(), hub.getString(com.talranex.resources.R.string.str_title_ai_cutout)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        Bitmap picture = BitmapFactory.decodeFile(ImagePickResults.obtainSelectPathResult(shadowOf(gallery).getResultIntent()).get(0));
        shadowOf(hub).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Activity cutout = StartApp.show(shadowOf(hub).getNextStartedActivity(), 10);

        cutout.findViewById(R.id.line_one_click_cutout).performClick();
        Screens.waitFor("the mask", () -> cutout.findViewById(R.id.ll_ai_comment).getVisibility() == View.VISIBLE);
        Field cachePath = CutOutMainActivity.class.getDeclaredField("cachePath");
        cachePath.setAccessible(true);
        Bitmap mask = BitmapFactory.decodeFile((String) cachePath.get(cutout));
        assertEquals(picture.getWidth(), mask.getWidth());
        assertEquals(picture.getHeight(), mask.getHeight());
        assertEquals(Color.WHITE, mask.getPixel(60, 40));

        // Saved, the cut-out picture goes on a new label in the editor, for the printer connected.
        Printer.connect("P21_0A1B");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        cutout.findViewById(R.id.image_right).performClick();
        Printer.waitFor("the editor", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<SelectPictureListItem> saved = editor.getParcelableArrayListExtra("select_picture_data_list");
        Bitmap cut = BitmapFactory.decodeFile(saved.get(0).getPicturePath());
        assertEquals(picture.getWidth(), cut.getWidth());
        assertEquals(picture.getPixel(60, 40), cut.getPixel(60, 40));
    }
}
