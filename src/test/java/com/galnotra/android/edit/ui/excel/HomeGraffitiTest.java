package com.galnotra.android.edit.ui.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home's Graffiti: a drawing on the board, taken with Sure, opens a new label with the drawing as its picture. */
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
        Screens.waitFor("the board laid out", () -> board.findViewById(R.id.db_view).getWidth() > 0);
        EditorLabelTest.draw(board.findViewById(R.id.db_view));
        EditorActivity editor = (EditorActivity) StartApp.show(Screens.expect(Screens.started(() ->
                ChooseLabelPaperTest.tap(board.findViewById(R.id.tv_right))), EditorActivity.class), 11);
        Screens.waitFor("the drawing on the label", () -> EditorLabelTest.elements(editor).size() == 1);
        assertEquals(Ribbon.Picture.getValue(), EditorLabelTest.elements(editor).get(0).getViewType());
        assertTrue(EditorLabelTest.elements(editor).get(0).getContentText().startsWith("/storage/emulated/"));
    }
}
