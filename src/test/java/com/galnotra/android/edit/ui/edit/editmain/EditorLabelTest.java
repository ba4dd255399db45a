package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ocr.PaperEditorLauncher;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 7: a new label opened in the editor as the app opens it, its element menu shown, filled from it, undone, redone, rendered and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLabelTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A screen of the app's own kind to start from. */
    public static class Home extends BaseActivity {
        @Override
        public int getLayoutResourceID() {
            return 0;
        }

        @Override
        public void initView() {
        }
    }

    /** Opens the editor on a new label of the device's default paper, as the home screen's "new label" does. */
    static EditorActivity openEditor() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(home, new PaperInfo.PaperInfoBuilder().buildNormal(),
                new OnEditorOpenCallBack(home) {
                    @Override
                    public void openEditor(PaperInfo paperInfo) {
                        EditorActivity.entryEditWithPaperInfo(home, paperInfo);
                    }
                });
        Intent next = shadowOf(home).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        idle();
        return editor;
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
    public void textBarcodeQrCodeTimeAndTableAreAddedUndoneRedoneRenderedAndSaved() throws Exception {
        EditorActivity editor = openEditor();
        RecyclerView menuList = editor.findViewById(com.talranex.app.common.R.id.act_edit_menu_rcv);
        assertTrue(menuList.getChildCount() > 0);
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int start = layout.getListView().size();
        Bitmap blank = layout.getPaperBitmap();

        for (Menu menu : new Menu[]{Menu.Text, Menu.Barcode, Menu.QrCode, Menu.Time, Menu.Table}) {
            EditorActivity.invokeDoMenuClick(editor, menu);
            idle();
            Thread.sleep(1000); // an element's tag is the wall clock plus up to 999 ms: taps a second apart never share one
        }
        List<Integer> added = types(layout).subList(start, start + 5);
        assertEquals(List.of(Ribbon.Text.getValue(), Ribbon.Barcode.getValue(), Ribbon.QrCode.getValue(),
                Ribbon.Time.getValue(), Ribbon.Table.getValue()), added);

        editor.mActionRevoke.performClick();
        idle();
        assertEquals(start + 4, layout.getListView().size());
        assertTrue(editor.mActionRecover.isEnabled());
        editor.mActionRecover.performClick();
        idle();
        assertEquals(Ribbon.Table.getValue(), (int) types(layout).get(start + 4));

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
