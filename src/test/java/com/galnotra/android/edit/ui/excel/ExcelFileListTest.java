package com.galnotra.android.edit.ui.excel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.edit.editmain.ExcelBindIntoLabelTest;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;
import com.talranex.data.Menu;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9, a signed-in user's Excel files: a sheet opened in the editor's Excel list is uploaded, and the list, opened
 * again, shows it from the server; a tap downloads it into the preview; deleted there, it is gone from the next list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelFileListTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** Taps the editor's Excel menu row: the Excel list it opens for its result. */
    private static ExcelFileListActivity openList(EditorActivity editor) {
        return Screens.open(Screens.started(() -> EditorLabelTest.tapMenu(editor, Menu.Excel)), ExcelFileListActivity.class);
    }

    private static RecyclerView rows(ExcelFileListActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        Screens.waitFor(count + " rows", () -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    @Test
    public void theListShowsTheUsersUploadedSheetsAndOpensOneFromTheServer() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "sheets" + System.nanoTime() + "@example.com", "secret12", true);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        ExcelFileListActivity first = ExcelBindIntoLabelTest.openSheet(editor, "stock.csv");
        rows(first, 1);
        first.finish();

        // Opened again: the server's list of the user's sheets; its row opens the sheet, downloaded, in the preview.
        ExcelFileListActivity again = openList(editor);
        View row = Printer.firstRow(rows(again, 1), "the sheet's row");
        assertEquals("stock.csv", ((TextView) row.findViewById(R.id.item_pdf_name)).getText().toString());
        ExcelDataPreviewActivity preview = Screens.open(Screens.started(row::performClick), ExcelDataPreviewActivity.class);
        Screens.waitFor("the sheet's rows", () -> AppStartTest.withText(preview.getWindow().getDecorView(), "Apple") != null);
        preview.finish();

        // Deleted from the list (manage, its row, delete, sure): the next list is empty.
        again.findViewById(R.id.tv_right).performClick();
        Printer.firstRow(again.findViewById(R.id.rv_list), "the row to tick").performClick();
        again.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        Screens.waitFor("the delete answered", () -> ServerLog.answered("POST /api/template/delMyExcel")); // the app shows nothing of it
        again.finish();
        ExcelFileListActivity last = openList(editor);
        StateLayout state = last.findViewById(R.id.state_layout);
        Screens.waitFor("the empty list", () -> state.getStatus() == Status.EMPTY);
        assertEquals(0, rows(last, 0).getAdapter().getItemCount());
    }
}
