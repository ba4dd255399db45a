package com.galnotra.android.edit.ui.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchActivity;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivity;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;
import com.galnotra.android.edit.ui.temp.online.OnLineTempSystemResultActivity;
import com.galnotra.android.edit.ui.temp.online.TempDetailsActivity;
import com.galnotra.android.edit.ui.widget.search.SearchLayout;
import com.talranex.app.common.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import printer.DeviceManager;

/**
 * The template searches, from the online templates (the server's, a result's details going on to its editor) and
 * from my templates (the saved labels); a blank word searches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateSearchTest {

    @After
    public void leave() {
        StartApp.close();
    }

    static Activity next(Activity from, int viewId) throws Exception {
        return next(viewId == 0 ? null : from.findViewById(viewId));
    }

    /** Clicks the view (none: the screen opens by itself) and shows the screen that the app starts. */
    static Activity next(View view) throws Exception {
        if (view != null) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            view.performClick();
        }
        Screens.waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return StartApp.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 21);
    }

    /** The button that goes on in the question on top (a dialog with one), if one is showing. */
    static View question() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure) : null;
    }

    /** Types the word into the search screen and presses the keyboard's search key. */
    static void search(Activity screen, String word) {
        TextView edit = ((SearchLayout) screen.findViewById(R.id.search_layout)).getSearchEdit();
        edit.setText(word);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Screens.waitFor("row " + position, () -> {
            ChooseLabelPaperTest.layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void anOnlineTemplateFoundByAWordOpensItsDetailsAndItsEditor() throws Exception {
        Activity online = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Templates", OnLineTempActivity.class);
        Activity search = next(online, R.id.search_layout);
        assertTrue(search instanceof TemplateSearchActivity);
        search(search, " ");
        assertTrue(ShadowToast.showedToast(search.getString(com.talranex.resources.R.string.str_input_search_content)));

        search(search, "jar");
        Activity result = next(search, 0);
        assertTrue(result instanceof OnLineTempSystemResultActivity);
        RecyclerView list = result.findViewById(R.id.fol_template_list);
        Screens.waitFor("the found templates", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(list, 0).itemView.performClick();
        Activity details = next(result, 0);
        assertTrue(details instanceof TempDetailsActivity);
        assertEquals("Pantry jar", ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        details.findViewById(R.id.line_edit).performClick();
        // Where the chosen printer's paper differs from the template's (12 x 40 mm), the app asks first; the user goes on.
        Screens.waitFor("the editor or the paper question",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || question() != null);
        assertTrue(next(question()) instanceof EditorActivity);
    }

    @Test
    public void mySavedTemplatesAreFoundByAWordOrNotAtAll() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Template saved = new Template();
        saved.setName("Shelf B");
        saved.setSupportDevices(DeviceManager.getInstance(home).getDevices().getDevicesName()); // saved for the chosen printer
        saved.setWidth(40f);
        saved.setHeight(30f);
        saved.setRibbonDatas(new ArrayList<>());
        TempDB local = TempDB.getInstance(RuntimeEnvironment.getApplication());
        local.tempDao().deleteTemplates();
        local.tempDao().insertTemplate(saved);
        Activity mine = next(home, com.alsarel.printer.R.id.frag_home_my_template_title_click_layout);
        assertTrue(mine instanceof MyTempActivity);
        Activity search = next(mine, R.id.search_layout);
        search(search, "Shelf");
        Activity found = next(search, 0);
        assertTrue(found instanceof TemplateSearchResultActivity);
        RecyclerView list = found.findViewById(R.id.rv_template);
        Screens.waitFor("the saved label", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        search(search, "zebra");
        Activity none = next(search, 0);
        Screens.waitFor("nothing found", () -> none.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        local.tempDao().deleteTemplates();
    }
}
