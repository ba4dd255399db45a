package com.galnotra.android.edit.ui.excel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;
import com.talranex.data.Menu;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        RecyclerView menu = editor.findViewById(R.id.act_edit_menu_rcv);
        int[] excel = {-1};
        Screens.waitFor("the Excel row", () -> { // once the menu is filled, the user swipes to its page of eight
            MenuItemAdapter items = (MenuItemAdapter) menu.getAdapter();
            for (excel[0] = items.getItemCount() - 1; excel[0] >= 0 && items.getItem(excel[0]).getMenu() != Menu.Excel; excel[0]--) {
                // the Excel row's place
            }
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            menu.layout(0, 0, 1080, 480);
            menu.scrollBy(menu.computeHorizontalScrollExtent() * (Math.max(0, excel[0]) / 8) - menu.computeHorizontalScrollOffset(), 0);
            return excel[0] >= 0 && menu.findViewHolderForAdapterPosition(excel[0]) != null;
        });
        return Screens.open(requested(editor, menu.findViewHolderForAdapterPosition(excel[0]).itemView), ExcelFileListActivity.class);
    }

    /** The screen that the tap on the view starts for its result (those started before it passed over). */
    private static Intent requested(Activity activity, View view) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the system's list of the screens started is the app's, not the activity's
        }
        view.performClick();
        Screens.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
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
        Files.write(Documents.file("stock.csv").toPath(), "Name,Code\nApple,6901234567892\n".getBytes(StandardCharsets.UTF_8));

        ExcelFileListActivity first = openList(editor);
        rows(first, 0);
        Intent document = requested(first, first.findViewById(R.id.upload_open_local_file));
        shadowOf(first).receiveResult(document, Activity.RESULT_OK, Documents.answer(document, "stock.csv"));
        rows(first, 1);
        first.finish();

        // Opened again: the server's list of the user's sheets; its row opens the sheet, downloaded, in the preview.
        ExcelFileListActivity again = openList(editor);
        View row = Printer.firstRow(rows(again, 1), "the sheet's row");
        assertEquals("stock.csv", ((TextView) row.findViewById(R.id.item_pdf_name)).getText().toString());
        ExcelDataPreviewActivity preview = Screens.open(requested(again, row), ExcelDataPreviewActivity.class);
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
