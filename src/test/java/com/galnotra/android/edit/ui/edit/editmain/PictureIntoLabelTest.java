package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.talranex.app.common.R;
import com.talranex.data.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture element: picked in the editor's picture screen from the material library (the server's pictures), placed on
 * the label, saved and opened again from My templates. (A gallery picture is not placed on the host: see README.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureIntoLabelTest {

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

    @Test
    public void aMaterialPickedInThePictureScreenIsPlacedOnTheLabelSavedAndOpenedAgain() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int start = layout.getListView().size();
        placeMaterial(editor);
        assertEquals(Ribbon.Picture.getValue(), (int) types(layout).get(start));

        editor.findViewById(R.id.act_edit_save_layout).performClick();
        CoolEditDialog name = (CoolEditDialog) ShadowDialog.getLatestDialog();
        CoolEditDialog.getInputView(name).setText("Picture");
        name.sureView.performClick();
        Screens.waitFor("the saved label", () -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);

        // My templates lists it; its details open it in the editor again, with the picture.
        Activity mine = StartApp.show(Screens.started(() -> home.findViewById(
                com.alsarel.printer.R.id.frag_home_my_template_title_click_layout).performClick()), 11);
        RecyclerView templates = mine.findViewById(R.id.rv_template);
        Screens.waitFor("the saved template", () -> templates.getChildCount() > 0);
        Activity details = StartApp.show(Screens.started(() -> templates.getChildAt(0).performClick()), 12);
        EditorActivity again = (EditorActivity) StartApp.show(Screens.started(() -> details.findViewById(R.id.line_edit).performClick()), 13);
        EditLayout reopened = EditorActivity.getEditLayout(again);
        Screens.waitFor("the picture reopened", () -> types(reopened).contains(Ribbon.Picture.getValue()));
    }

    /** Places the first of the server's materials on the label, through the editor's picture screen; the label's elements. */
    public static List<ViewParamsBean> placeMaterial(EditorActivity editor) {
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int start = layout.getListView().size();
        Intent toPictures = Screens.started(() -> EditorLabelTest.tapMenu(editor, Menu.Picture));
        SelectPictureActivity pictures = Screens.open(toPictures, SelectPictureActivity.class);
        RecyclerView categories = pictures.findViewById(R.id.act_select_picture_category_rcv);
        Screens.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 4);
        ChooseLabelPaperTest.layOut(categories);
        Intent toMaterials = Screens.started(() -> categories.findViewHolderForAdapterPosition(4).itemView.performClick());
        MaterialActivity materials = Screens.open(toMaterials, MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && !list.getData().isEmpty());
        ChooseLabelPaperTest.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(materials.isFinishing());
        shadowOf(pictures).receiveResult(toMaterials, shadowOf(materials).getResultCode(), shadowOf(materials).getResultIntent());
        Screens.waitFor("the picked picture", pictures::isFinishing);
        shadowOf(editor).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        Screens.waitFor("the picture on the label", () -> layout.getListView().size() > start);
        return layout.getListViewParams();
    }
}
