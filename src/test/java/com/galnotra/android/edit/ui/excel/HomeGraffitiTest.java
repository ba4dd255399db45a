package com.galnotra.android.edit.ui.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.stream.IntStream;

/**
 * The home's Graffiti: a drawing on the board, taken with Sure, opens a new label with the drawing as its picture. A stroke
 * drawn with the Brush after the Eraser's rub is dark on the board and on the label, and on the next board after the
 * Eraser and a Back with nothing drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-xxhdpi")
public class HomeGraffitiTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aDrawingFromTheHomesBoardGoesOnANewLabel() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.passGuide(home);
        Activity board = Screens.tapHomeMenu(home, "Graffiti", WhiteBoardActivity.class);
        View pad = board.findViewById(R.id.db_view);
        Screens.waitFor("the board laid out", () -> pad.getWidth() > 0);
        EditorLabelTest.draw(pad);
        ChooseLabelPaperTest.tap(board.findViewById(R.id.rb_eraser));
        shadowOf(Looper.getMainLooper()).idle();
        EditorLabelTest.draw(pad);
        assertFalse("the rub leaves the board white", dark(BitmapRotateUtil.createViewBitmap(pad)));
        ChooseLabelPaperTest.tap(board.findViewById(R.id.rb_edit));
        shadowOf(Looper.getMainLooper()).idle();
        EditorLabelTest.draw(pad);
        assertTrue("the Brush draws dark again", dark(BitmapRotateUtil.createViewBitmap(pad)));
        EditorActivity editor = (EditorActivity) StartApp.show(Screens.expect(Screens.started(() ->
                ChooseLabelPaperTest.tap(board.findViewById(R.id.tv_right))), EditorActivity.class), 11);
        Screens.waitFor("the drawing on the label", () -> EditorLabelTest.elements(editor).size() == 1);
        assertEquals(Ribbon.Picture.getValue(), EditorLabelTest.elements(editor).get(0).getViewType());
        assertTrue(EditorLabelTest.elements(editor).get(0).getContentText().startsWith("/storage/emulated/"));
        assertTrue(dark(BitmapFactory.decodeFile(EditorLabelTest.elements(editor).get(0).getContentText())));
    }

    @Test
    public void theBrushDrawsDarkOnTheNextBoardAfterTheEraserAndABack() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.passGuide(home);
        Activity board = Screens.tapHomeMenu(home, "Graffiti", WhiteBoardActivity.class);
        Screens.waitFor("the board laid out", () -> board.findViewById(R.id.db_view).getWidth() > 0);
        ChooseLabelPaperTest.tap(board.findViewById(R.id.rb_eraser));
        ChooseLabelPaperTest.tap(board.findViewById(R.id.iv_back));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing drawn, Back leaves without asking", board.isFinishing());
        ((TestAlsarelApplication) RuntimeEnvironment.getApplication()).backToTop(() -> { });
        View pad = Screens.tapHomeMenu(home, "Graffiti", WhiteBoardActivity.class).findViewById(R.id.db_view);
        Screens.waitFor("the board laid out", () -> pad.getWidth() > 0);
        EditorLabelTest.draw(pad);
        assertTrue("the Brush draws dark", dark(BitmapRotateUtil.createViewBitmap(pad)));
    }

    private static boolean dark(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return IntStream.of(pixels).anyMatch(pixel -> (pixel & 0xff) < 128);
    }
}
