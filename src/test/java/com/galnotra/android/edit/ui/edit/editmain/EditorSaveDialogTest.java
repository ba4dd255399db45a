package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Saving the label being edited: save under its name, or save as a new name typed in. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveDialogTest {

    private Activity activity;
    private final List<String> saved = new ArrayList<>();
    private final EditHelper.SaveListener listener = (method, content) -> saved.add(method + ":" + content);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void clickMenuItem(BottomMenuDialog menu, int position) {
        RecyclerView list = menu.findViewById(com.talranex.app.common.R.id.rv_bottom);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        ViewGroup item = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(com.talranex.app.common.R.id.text_parent).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static CoolEditDialog nameDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoolEditDialog);
        return (CoolEditDialog) dialog;
    }

    @Test
    public void saveKeepsTheLabelNameAndSaveAsAsksForANewOne() {
        EditHelper.showSaveDialog(activity, "Label 1", listener);
        BottomMenuDialog menu = (BottomMenuDialog) ShadowDialog.getLatestDialog();
        clickMenuItem(menu, 0);
        assertEquals(List.of("0:Label 1"), saved);
        assertFalse(menu.isShowing());

        EditHelper.showSaveDialog(activity, "Label 1", listener);
        clickMenuItem((BottomMenuDialog) ShadowDialog.getLatestDialog(), 1);
        CoolEditDialog name = nameDialog();
        CoolEditDialog.getInputView(name).setText("Shelf A");
        name.sureView.performClick();
        assertEquals(List.of("0:Label 1", "1:Shelf A"), saved);
        assertFalse(name.isShowing());
    }

    @Test
    public void aBlankNameIsRefusedAndTheNameDialogStaysOpen() {
        EditHelper.showInputLabelNameDialog(activity, "Label 1", listener);
        CoolEditDialog name = nameDialog();
        assertEquals("Label 1", name.getContent());

        CoolEditDialog.getInputView(name).setText("   ");
        name.sureView.performClick();
        assertTrue(saved.isEmpty());
        assertTrue(name.isShowing());

        CoolEditDialog.getInputView(name).setText("Shelf B");
        name.sureView.performClick();
        assertEquals(List.of("0:Shelf B"), saved);
        assertFalse(name.isShowing());
    }
}
