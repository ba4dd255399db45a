package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.service.TemplateSyncTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;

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
 * matting answers a mask of the picture's size, and the screen outlines it and offers the praise bar.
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
    public void oneClickCutoutShowsTheServersMask() throws Exception {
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
    }
}
