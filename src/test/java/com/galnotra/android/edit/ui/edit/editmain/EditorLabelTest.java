package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 7: a new label opened in the editor as the app opens it, filled from the element menu, undone, redone, rendered and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLabelTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the editor on a new label as a user does: from the app's start, the home screen's "new label" button. */
    static EditorActivity openEditor() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(com.alsarel.printer.R.id.act_home_new_img).performClick();
        idle();
        EditorActivity editor = (EditorActivity) StartApp.show(shadowOf(home).getNextStartedActivity(), 10);
        idle();
        return editor;
    }

    @After
    public void leave() {
        StartApp.close();
    }

    private static List<Integer> types(EditLayout layout) {
        List<Integer> types = new ArrayList<>();
        for (ViewParamsBean params : layout.getListViewParams()) {
            types.add(params.getViewType());
        }
        return types;
    }

    private static int changedPixels(Bitmap before, Bitmap after) {
        int changed = 0;
        for (int x = 0; x < after.getWidth(); x++) {
            for (int y = 0; y < after.getHeight(); y++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed;
    }

    @Test
    public void textBarcodeQrCodeAndTableAreAddedUndoneRedoneRenderedAndSaved() throws Exception {
        EditorActivity editor = openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int start = layout.getListView().size();
        Bitmap blank = layout.getPaperBitmap();

        for (Menu menu : new Menu[]{Menu.Text, Menu.Barcode, Menu.QrCode, Menu.Table}) {
            EditorActivity.invokeDoMenuClick(editor, menu);
            idle();
            Thread.sleep(1000); // an element's tag is the wall clock plus up to 999 ms: taps a second apart never share one
        }
        List<Integer> added = types(layout).subList(start, start + 4);
        assertEquals(List.of(Ribbon.Text.getValue(), Ribbon.Barcode.getValue(), Ribbon.QrCode.getValue(),
                Ribbon.Table.getValue()), added);

        editor.mActionRevoke.performClick();
        idle();
        assertEquals(start + 3, layout.getListView().size());
        assertTrue(editor.mActionRecover.isEnabled());
        editor.mActionRecover.performClick();
        idle();
        assertEquals(Ribbon.Table.getValue(), (int) types(layout).get(start + 3));

        Bitmap label = layout.getPaperBitmap();
        assertEquals(blank.getWidth(), label.getWidth());
        int changed = changedPixels(blank, label);
        assertTrue("the elements are drawn on the label: " + changed, changed > label.getWidth() * label.getHeight() / 4);

        editor.findViewById(com.talranex.app.common.R.id.act_edit_save_layout).performClick();
        CoolEditDialog name = (CoolEditDialog) ShadowDialog.getLatestDialog();
        CoolEditDialog.getInputView(name).setText("Shelf A");
        name.sureView.performClick();
        for (int i = 0; i < 50 && shadowOf(editor).getResultCode() != Activity.RESULT_OK; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("extra_result_type", 0));
    }
}
