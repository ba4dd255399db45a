package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.gallery.cut.CutoutPaintView;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;
import com.talranex.data.SelectPictureListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * AI cutout (job 23) from the home's menu row: one picture picked from the gallery opens in the cutout screen, the user
 * paints the subject with the brush, and the saved cut-out (the painted part, white around it) goes on a new label in
 * the editor, all by finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-xxhdpi")
public class HomeCutoutTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void thePartPaintedWithTheBrushIsCutOutOnWhiteAndGoesOnANewLabel() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.passGuide(home);
        View[] row = new View[1];
        Screens.waitFor("the menu's row", () -> (row[0] = AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout"))) != null);
        Intent toCutout = Screens.pickPictures(home, () -> ChooseLabelPaperTest.tap(row[0]), 2);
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
        Intent toEditor = Screens.started(() -> ChooseLabelPaperTest.tap(cutout.findViewById(R.id.image_right)));
        ArrayList<SelectPictureListItem> saved = Screens.expect(toEditor, EditorActivity.class).getParcelableArrayListExtra("select_picture_data_list");
        String path = saved.get(0).getPicturePath();
        Bitmap before = BitmapFactory.decodeFile(picked);
        Bitmap cut = BitmapFactory.decodeFile(path);
        assertEquals(before.getWidth(), cut.getWidth());
        assertEquals("painted", before.getPixel(cut.getWidth() / 3, cut.getHeight() / 4), cut.getPixel(cut.getWidth() / 3, cut.getHeight() / 4));
        assertEquals("not painted", Color.WHITE, cut.getPixel(cut.getWidth() * 4 / 5, cut.getHeight() * 4 / 5));

        // The new label opens with the cut-out on it: the editor takes a picture from the phone's app folders.
        EditorActivity editor = (EditorActivity) StartApp.show(toEditor, 10);
        Screens.waitFor("the cut-out on the label", () -> EditorLabelTest.elements(editor).size() == 1);
        List<ViewParamsBean> onLabel = EditorLabelTest.elements(editor);
        assertEquals(Ribbon.Picture.getValue(), onLabel.get(0).getViewType());
        assertEquals(path, onLabel.get(0).getContentText());
    }

    /** A stroke painted twice over the same part, then Reset: the same stroke painted again is the cut-out's part. */
    @Test
    public void aStrokePaintedAgainAfterResetIsKept() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.passGuide(home);
        View[] row = new View[1];
        Screens.waitFor("the menu's row", () -> (row[0] = AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout"))) != null);
        Activity cutout = StartApp.show(Screens.pickPictures(home, () -> ChooseLabelPaperTest.tap(row[0]), 1), 9);
        CutoutPaintView canvas = cutout.findViewById(R.id.alpha_image);
        Screens.waitFor("the picture shown", () -> canvas.getWidth() > 0);
        for (int stroke = 0; stroke < 3; stroke++) {
            if (stroke == 2) {
                ChooseLabelPaperTest.tap(cutout.findViewById(R.id.line_reset));
                Screens.waitFor("the reset", () -> !canvas.canUndo());
            }
            long down = SystemClock.uptimeMillis();
            for (float[] at : new float[][]{{MotionEvent.ACTION_DOWN, 0.1f}, {MotionEvent.ACTION_MOVE, 0.5f}, {MotionEvent.ACTION_UP, 0.5f}}) {
                canvas.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), (int) at[0], at[1] * canvas.getWidth(), canvas.getHeight() / 4f, 0));
            }
        }
        assertFalse("the stroke after Reset", canvas.isMaskEmpty());
    }
}
