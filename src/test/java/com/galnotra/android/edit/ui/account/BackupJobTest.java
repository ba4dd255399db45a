package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao2;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.talranex.app.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Backup and import (Settings, from the home's Mine tab): two labels saved from the home's new label, backed up into a
 * folder of the phone's storage as one zip, deleted, and brought back by importing that zip.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** The picker that the screen asked for, answered with the path in the phone's storage. */
    private static void pick(Activity screen, String action, String path) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Documents.answer(picker.intent, path));
    }

    private static List<String> names(TemplateDao2 labels) {
        List<String> names = new ArrayList<>();
        for (Template label : labels.getTemplates()) names.add(label.getName());
        names.sort(null);
        return names;
    }

    @Test
    public void twoLabelsBackedUpAreDeletedThenImportedBack() throws Exception {
        TemplateDao2 labels = TempDB.getInstance(RuntimeEnvironment.getApplication()).tempDao();
        labels.deleteTemplates();
        String folder = "Backup" + System.nanoTime();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        // Two new labels from the home, saved in the editor.
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf A");
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf B");
        home.findViewById(com.alsarel.printer.R.id.act_home_mine_btn).performClick();
        Screens.waitFor("the Mine tab", () -> home.findViewById(com.alsarel.printer.R.id.ll_setting) != null);
        Activity settings = StartApp.show(ShellJobsTest.click(home, com.alsarel.printer.R.id.ll_setting), 9);
        Activity backup = StartApp.show(ShellJobsTest.click(settings, R.id.line_backup), 10);
        RecyclerView list = backup.findViewById(R.id.rv_template);
        Screens.waitFor("the saved labels", () -> list.getAdapter().getItemCount() == 2);
        backup.findViewById(R.id.ll_file_all_select).performClick();
        backup.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        pick(backup, Intent.ACTION_OPEN_DOCUMENT_TREE, folder);
        Screens.waitFor("the backup", () -> backup.getString(com.talranex.resources.R.string.str_backup_completed).contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText()));
        File[] zips = Documents.file(folder).listFiles();
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().endsWith(".zip") && zips[0].length() > 0);

        labels.deleteTemplates();
        settings.findViewById(R.id.line_import).performClick();
        pick(settings, Intent.ACTION_OPEN_DOCUMENT, folder + "/" + zips[0].getName());
        Screens.waitFor("both labels back", () -> labels.getTemplates().size() == 2);
        assertEquals(List.of("Shelf A", "Shelf B"), names(labels));
        labels.deleteTemplates();
    }
}
