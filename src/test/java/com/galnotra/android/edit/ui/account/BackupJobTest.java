package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.alsarel.printer.Printer;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Backup and import (Settings, from the home's Mine tab): two labels saved from the home's new label, backed up into a
 * folder of the phone's storage as one zip, deleted in My templates, and listed there again after importing that zip.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** The picker that the tap opens, answered with the path in the phone's storage. */
    private static void pick(Activity screen, View button, String action, String path) {
        Intent picker = Screens.started(button::performClick);
        assertEquals(action, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Documents.answer(picker, path));
    }

    /** The home's My templates, its list showing the saved labels (its first visit's guide passed). */
    private static RecyclerView myTemplates(Activity home) throws Exception {
        Activity mine = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_my_template_title_click_layout)::performClick), 11);
        mine.findViewById(R.id.hint_more_btn_ok).performClick();
        return mine.findViewById(R.id.rv_template);
    }

    private static boolean lists(RecyclerView list, String... names) {
        ChooseLabelPaperTest.layOut(list);
        for (String name : names) if (AppStartTest.withText(list, name) == null) return false;
        return list.getAdapter().getItemCount() == names.length;
    }

    @Test
    public void twoLabelsBackedUpAreDeletedThenImportedBack() throws Exception {
        String folder = "Backup" + System.nanoTime();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        // Two new labels from the home, saved in the editor.
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf A");
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf B");
        Activity settings = StartApp.show(Screens.started(Screens.mineTab(home).findViewById(com.alsarel.printer.R.id.ll_setting)::performClick), 9);
        Activity backup = StartApp.show(Screens.started(settings.findViewById(R.id.line_backup)::performClick), 10);
        RecyclerView list = backup.findViewById(R.id.rv_template);
        Screens.waitFor("the saved labels", () -> list.getAdapter().getItemCount() == 2);
        backup.findViewById(R.id.ll_file_all_select).performClick();
        backup.findViewById(R.id.tv_delete).performClick();
        pick(backup, ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure), Intent.ACTION_OPEN_DOCUMENT_TREE, folder);
        Screens.waitFor("the backup", () -> backup.getString(com.talranex.resources.R.string.str_backup_completed).contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText()));
        File[] zips = Documents.file(folder).listFiles();
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().endsWith(".zip") && zips[0].length() > 0);
        backup.finish();

        // Deleted in My templates: a label held, all selected, deleted.
        RecyclerView mine = myTemplates(home);
        Printer.firstRow(mine, "the labels").performLongClick();
        ((Activity) mine.getContext()).findViewById(R.id.ll_file_all_select).performClick();
        ((Activity) mine.getContext()).findViewById(R.id.tv_delete).performClick();
        ((CoolDialog) ShadowDialog.getLatestDialog()).getTvSure().performClick();
        Screens.waitFor("the labels deleted", () -> lists(mine));
        ((Activity) mine.getContext()).finish();

        // Imported from the zip: My templates lists both again.
        pick(settings, settings.findViewById(R.id.line_import), Intent.ACTION_OPEN_DOCUMENT, folder + "/" + zips[0].getName());
        Screens.waitFor("the import", () -> ShadowToast.showedToast("导入成功"));
        RecyclerView again = myTemplates(home);
        Screens.waitFor("both labels back", () -> lists(again, "Shelf A", "Shelf B"));
    }
}
