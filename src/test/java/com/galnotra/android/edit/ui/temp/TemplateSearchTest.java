package com.galnotra.android.edit.ui.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchActivity;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivity;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;
import com.galnotra.android.edit.ui.temp.online.OnLineTempSystemResultActivity;
import com.galnotra.android.edit.ui.temp.online.TempDetailsActivity;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.search.SearchLayout;
import com.talranex.app.common.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The template searches, from the online templates (the server's, narrowed by size, a result's details going on to
 * its editor) and from my templates (the saved labels); a blank word searches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateSearchTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** The button that goes on in the question on top (a dialog with one), if one is showing. */
    static View question() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure) : null;
    }

    /** Types the word into the search screen: the keyboard's search key. */
    static Runnable search(Activity screen, String word) {
        TextView edit = ((SearchLayout) screen.findViewById(R.id.search_layout)).getSearchEdit();
        edit.setText(word);
        return () -> edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static Activity next(Runnable tap) throws Exception {
        return StartApp.show(Screens.started(tap), 21);
    }

    @Test
    public void anOnlineTemplateFoundByAWordOpensItsDetailsAndItsEditor() throws Exception {
        Activity online = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Templates", OnLineTempActivity.class);
        Activity search = next(online.findViewById(R.id.search_layout)::performClick);
        assertTrue(search instanceof TemplateSearchActivity);
        search(search, " ").run();
        assertTrue(ShadowToast.showedToast(search.getString(com.talranex.resources.R.string.str_input_search_content)));

        Activity result = next(search(search, "jar"));
        assertTrue(result instanceof OnLineTempSystemResultActivity);
        RecyclerView list = result.findViewById(R.id.fol_template_list);
        Screens.waitFor("the found templates", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        Activity details = next(Screens.row(list, 0).itemView::performClick);
        assertTrue(details instanceof TempDetailsActivity);
        assertEquals("Pantry jar", ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
        // The chosen printer's paper (12 x 30 mm) differs from the template's (12 x 40 mm): the app asks first; the user goes on.
        details.findViewById(R.id.line_edit).performClick();
        Screens.waitFor("the paper question", () -> question() != null);
        assertTrue(next(question()::performClick) instanceof EditorActivity);
    }

    /** The found templates' names, as the results list shows them. */
    private static List<String> names(TemplateView list) {
        return list.getData().stream().map(template -> template.getName()).collect(Collectors.toList());
    }

    /** Opens the results' size filter, taps the size ("15x40") or All sizes, and goes on with Sure. */
    private static void chooseSize(Activity result, String size) {
        result.findViewById(R.id.template_size).performClick();
        Screens.waitFor("the sizes", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_list) != null);
        Dialog sizes = ShadowDialog.getLatestDialog();
        RecyclerView grid = sizes.findViewById(R.id.rv_list);
        for (int i = 0; size != null && i < grid.getAdapter().getItemCount(); i++) {
            View row = Screens.row(grid, i).itemView;
            if (((TextView) row.findViewById(R.id.check_text)).getText().toString().equals(size)) row.performClick();
        }
        if (size == null) { // a finger's tap: pressed while it clicks
            View all = sizes.findViewById(R.id.radio_all_size);
            all.setPressed(true);
            all.performClick();
            all.setPressed(false);
        }
        sizes.findViewById(R.id.btn_selected).performClick();
    }

    @Test
    public void aSizeChosenOnTheResultsListsJustItsTemplatesAndAllSizesListsAll() throws Exception {
        Activity online = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Templates", OnLineTempActivity.class);
        Activity result = next(search(next(online.findViewById(R.id.search_layout)::performClick), "ag"));
        TemplateView list = result.findViewById(R.id.fol_template_list);
        Screens.waitFor("the found templates", () -> names(list).equals(List.of("Storage box", "Cable flag")));
        chooseSize(result, "15x40");
        Screens.waitFor("15 x 40's template alone", () -> names(list).equals(List.of("Storage box")));
        chooseSize(result, null);
        Screens.waitFor("the found templates again", () -> names(list).equals(List.of("Storage box", "Cable flag")));
    }

    @Test
    public void mySavedTemplatesAreFoundByAWordOrNotAtAll() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf B"); // saved for the chosen printer
        Activity mine = next(home.findViewById(com.alsarel.printer.R.id.frag_home_my_template_title_click_layout)::performClick);
        assertTrue(mine instanceof MyTempActivity);
        Activity search = next(mine.findViewById(R.id.search_layout)::performClick);
        Activity found = next(search(search, "Shelf"));
        assertTrue(found instanceof TemplateSearchResultActivity);
        RecyclerView list = found.findViewById(R.id.rv_template);
        Screens.waitFor("the saved label", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        Activity none = next(search(search, "zebra"));
        Screens.waitFor("nothing found", () -> none.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void allFoundLabelsDeletedLeaveTheOtherLabels() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf B");
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Crate");
        Activity mine = next(home.findViewById(com.alsarel.printer.R.id.frag_home_my_template_title_click_layout)::performClick);
        Activity search = next(mine.findViewById(R.id.search_layout)::performClick);
        Activity found = next(search(search, "Shelf"));
        RecyclerView list = found.findViewById(R.id.rv_template);
        Screens.waitFor("the found label", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Held, all selected, deleted.
        Screens.row(list, 0).itemView.performLongClick();
        found.findViewById(R.id.ll_file_all_select).performClick();
        found.findViewById(R.id.tv_delete).performClick();
        question().performClick();
        Screens.waitFor("the found label deleted", () -> list.getAdapter().getItemCount() == 0);

        RecyclerView other = next(search(search, "Crate")).findViewById(R.id.rv_template);
        Screens.waitFor("the other label kept", () -> other.getAdapter() != null && other.getAdapter().getItemCount() == 1);
    }
}
