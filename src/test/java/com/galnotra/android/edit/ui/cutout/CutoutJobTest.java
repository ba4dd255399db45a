package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.service.TemplateSyncTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;
import com.talranex.data.SelectPictureListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * AI cutout (job 23) through the app's server: a signed-in user's picture goes up to the object store, the server's
 * matting answers a mask of the picture's size, the screen outlines it and offers the praise bar, and the saved cut-out
 * goes on a new label in the editor (which, on this host, doesn't place it: see README's host limits).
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
    public void aPictureCutOutByTheServersMaskGoesOnANewLabel() throws Exception {
        TemplateSyncTest.register("cutout" + System.nanoTime() + "@example.com");
        StartApp.close();
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(file.getAbsolutePath());
        Activity cutout = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), CutOutMainActivity.class)
                .putStringArrayListExtra("intent_image_list", pictures), 20);
        cutout.findViewById(R.id.line_one_click_cutout).performClick();
        Screens.waitFor("the mask", () -> cutout.findViewById(R.id.ll_ai_comment).getVisibility() == View.VISIBLE);
        Field cachePath = CutOutMainActivity.class.getDeclaredField("cachePath");
        cachePath.setAccessible(true);
        Bitmap mask = BitmapFactory.decodeFile((String) cachePath.get(cutout));
        assertEquals(120, mask.getWidth());
        assertEquals(80, mask.getHeight());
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
        assertEquals(120, cut.getWidth());
        assertEquals(Color.RED, cut.getPixel(60, 40));
    }
}
