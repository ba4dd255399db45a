package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;
import com.talranex.data.SelectPictureListItem;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * AI cutout (job 23) from the home's menu row: one picture picked from the gallery opens in the cutout screen, the user
 * paints the subject with the brush, and the saved cut-out (the painted part, white around it) goes on a new label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCutoutTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void thePartPaintedWithTheBrushIsCutOutOnWhiteAndGoesOnANewLabel() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.waitFor("the menu's row", () -> AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout") != null);
        Intent toCutout = Screens.pickPictures(home, AppStartTest.clickable(
                AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout"))::performClick, 2);
        assertEquals("one picture only", 1, toCutout.getStringArrayListExtra("intent_image_list").size());
        String picked = toCutout.getStringArrayListExtra("intent_image_list").get(0);
        Activity cutout = StartApp.show(Screens.expect(toCutout, CutOutMainActivity.class), 9);

        // A stroke of the brush across the top of the picture, left to middle.
        View canvas = cutout.findViewById(R.id.alpha_image);
        Screens.waitFor("the picture shown", () -> canvas.getWidth() > 0);
        float y = canvas.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        for (float[] at : new float[][]{{MotionEvent.ACTION_DOWN, 0.1f}, {MotionEvent.ACTION_MOVE, 0.3f}, {MotionEvent.ACTION_MOVE, 0.5f}, {MotionEvent.ACTION_UP, 0.5f}}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), (int) at[0], at[1] * canvas.getWidth(), y, 0));
        }
        Intent editor = Screens.started(cutout.findViewById(R.id.image_right)::performClick);
        Screens.expect(editor, EditorActivity.class);
        ArrayList<SelectPictureListItem> saved = editor.getParcelableArrayListExtra("select_picture_data_list");
        Bitmap before = BitmapFactory.decodeFile(picked);
        Bitmap cut = BitmapFactory.decodeFile(saved.get(0).getPicturePath());
        assertEquals(before.getWidth(), cut.getWidth());
        assertEquals("painted", before.getPixel(cut.getWidth() / 3, cut.getHeight() / 4), cut.getPixel(cut.getWidth() / 3, cut.getHeight() / 4));
        assertEquals("not painted", Color.WHITE, cut.getPixel(cut.getWidth() * 4 / 5, cut.getHeight() * 4 / 5));
    }
}
