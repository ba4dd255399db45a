package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.excel.ExcelBindDataActivity;
import com.galnotra.android.edit.ui.excel.ExcelDataPreviewActivity;
import com.galnotra.android.edit.ui.excel.ExcelFileListActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.talranex.app.common.R;
import com.talranex.data.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Job 9: a .csv opened from the editor's Excel menu, its rows previewed and all selected, its two columns bound to two
 * text elements, printed one label per row: its first row too, as the preview's "first row holds the column names"
 * switch is off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelBindIntoLabelTest {

    public static final String SHEET = "Name,Code\nApple,6901234567892\nPear,LBL-2\n";

    @After
    public void leave() {
        StartApp.close();
    }

    /** The screen that the tap starts for its result, once started (those that earlier taps started passed over). */
    private static ShadowActivity.IntentForResult requested(Activity activity, Runnable tap) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the system's list of the screens started is the app's, the home's new label among them
        }
        tap.run();
        Screens.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Binds the editor's label to a .csv in the phone's documents (SHEET), as a user does from the editor's Excel menu:
     * the file opened in the Excel list, all its rows, a text element for each of its two columns.
     */
    public static void bindSheet(EditorActivity editor, String name) throws Exception {
        Files.write(Documents.file(name).toPath(), SHEET.getBytes(StandardCharsets.UTF_8));

        // The Excel list: the user opens the file from the phone's documents, then taps its row.
        ShadowActivity.IntentForResult toList = requested(editor, () -> EditorLabelTest.tapMenu(editor, Menu.Excel));
        ExcelFileListActivity files = Screens.open(toList.intent, ExcelFileListActivity.class);
        ShadowActivity.IntentForResult document = requested(files, files.findViewById(R.id.upload_open_local_file)::performClick);
        shadowOf(files).receiveResult(document.intent, Activity.RESULT_OK, Documents.answer(document.intent, name));

        // The preview: no row is selected until the user selects them all.
        ShadowActivity.IntentForResult toPreview = requested(files, Printer.firstRow(files.findViewById(R.id.rv_list), "the file's row")::performClick);
        ExcelDataPreviewActivity preview = Screens.open(toPreview.intent, ExcelDataPreviewActivity.class);
        Screens.waitFor("the rows", () -> ExcelDataPreviewActivity.getLockTableView(preview) != null);
        assertFalse(preview.findViewById(R.id.btv_sure).isEnabled());
        preview.findViewById(R.id.select_all_column).performClick();
        preview.findViewById(R.id.btv_sure).performClick();
        shadowOf(files).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // Both columns ticked: a text element bound to each.
        ShadowActivity.IntentForResult toBind = requested(editor, () -> shadowOf(editor).receiveResult(toList.intent,
                shadowOf(files).getResultCode(), shadowOf(files).getResultIntent()));
        ExcelBindDataActivity bind = Screens.open(toBind.intent, ExcelBindDataActivity.class);
        RecyclerView columns = bind.findViewById(R.id.rv_list_column);
        for (int column = 1; column <= 2; column++) {
            EditorLabelTest.idle();
            Printer.firstRow(columns, "the columns");
            columns.findViewHolderForAdapterPosition(column).itemView.performClick();
        }
        bind.findViewById(R.id.btn_confirm_import).performClick();
        shadowOf(editor).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        EditorLabelTest.idle();
    }

    @Test
    public void aCsvBoundToTwoTextsPrintsOneLabelPerRow() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        bindSheet(editor, "shelf.csv");
        Printer.connect("P21_0A1B");
        PrintActivity print = Screens.open(requested(editor, editor.findViewById(R.id.act_edit_print_layout)::performClick).intent, PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        print.findViewById(R.id.act_print_mult_print_btn).performClick();
        for (int row = 1; row <= 3; row++) {
            int rows = row;
            Printer.waitFor("row " + row + " printed", () -> Printer.JOBS.size() >= rows);
        }
        long more = System.currentTimeMillis() + 2000;
        Printer.waitFor("no more labels", () -> System.currentTimeMillis() > more);
        assertEquals(Printer.JOBS.toString(), 3, Printer.JOBS.size());
        for (String job : Printer.JOBS) {
            assertTrue(job, job.matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
        }
        // Each label holds its own row: the header row's texts, then the first item's.
        assertFalse(Arrays.equals(Files.readAllBytes(new File(Printer.DIR, "job-1-1.png").toPath()),
                Files.readAllBytes(new File(Printer.DIR, "job-2-1.png").toPath())));
    }
}
