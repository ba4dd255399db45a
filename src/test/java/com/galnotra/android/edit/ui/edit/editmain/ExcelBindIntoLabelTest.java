package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.excel.ExcelBindDataActivity;
import com.galnotra.android.edit.ui.excel.ExcelDataPreviewActivity;
import com.galnotra.android.edit.ui.excel.ExcelFileListActivity;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.talranex.data.Menu;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** An Excel sheet imported from the editor, previewed, its columns bound to the label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelBindIntoLabelTest {

    @After
    public void leave() {
        com.alsarel.printer.StartApp.close();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File workbook() throws Exception {
        File file = folder.newFile("items.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Items");
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue("Name");
            head.createCell(1).setCellValue("Code");
            Row apple = sheet.createRow(1);
            apple.createCell(0).setCellValue("Apple");
            apple.createCell(1).setCellValue("6901234567892");
            Row pear = sheet.createRow(2);
            pear.createCell(0).setCellValue("Pear");
            pear.createCell(1).setCellValue("LBL-2");
            book.write(out);
        }
        return file;
    }

    private static Intent nextFor(Activity activity, Class<?> screen) throws Exception {
        for (int i = 0; i < 50; i++) {
            EditorLabelTest.idle();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    return next.intent;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Waits for the preview to read the sheet: its "select all" then counts the checked rows. */
    private static void waitForRows(Activity preview) throws Exception {
        TextView selectAll = preview.findViewById(com.talranex.app.common.R.id.select_all_column_count);
        for (int i = 0; i < 50 && !selectAll.getText().toString().contains("("); i++) {
            Thread.sleep(100);
            EditorLabelTest.idle();
        }
    }

    @Test
    public void sheetRowsArePreviewedAndItsColumnsBoundToTheLabel() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int count = layout.getListView().size();

        EditorActivity.invokeDoMenuClick(editor, Menu.Excel);
        Intent fileList = nextFor(editor, ExcelFileListActivity.class);

        // The file list opens the preview of the file the user picked.
        File file = workbook();
        Intent preview = new Intent(editor, ExcelDataPreviewActivity.class)
                .putExtra("intent_excel_file_path", file.getAbsolutePath())
                .putExtra("intent_excel_file_name", file.getName())
                .putExtra("intent_is_new_excel", fileList.getIntExtra("intent_is_new_excel", 0));
        ExcelDataPreviewActivity rows = Robolectric.buildActivity(ExcelDataPreviewActivity.class, preview).setup().get();
        waitForRows(rows);
        TextView selectAll = rows.findViewById(com.talranex.app.common.R.id.select_all_column_count);
        assertTrue(selectAll.getText().toString(), selectAll.getText().toString().startsWith("Select all"));
        assertFalse(selectAll.getText().toString(), selectAll.getText().toString().contains("%"));
        rows.findViewById(com.talranex.app.common.R.id.btv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rows).getResultCode());
        shadowOf(editor).receiveResult(fileList, Activity.RESULT_OK, shadowOf(rows).getResultIntent());

        Intent bind = nextFor(editor, ExcelBindDataActivity.class);
        ExcelBindDataActivity columns = Robolectric.buildActivity(ExcelBindDataActivity.class, bind).setup().get();
        EditorLabelTest.idle();
        // The first column is ticked, then imported.
        RecyclerView list = columns.findViewById(com.talranex.app.common.R.id.rv_list_column);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditorLabelTest.idle();
        columns.findViewById(com.talranex.app.common.R.id.btn_confirm_import).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(columns).getResultCode());
        shadowOf(editor).receiveResult(bind, Activity.RESULT_OK, shadowOf(columns).getResultIntent());
        EditorLabelTest.idle();

        // The column's name is added as a text, and an element bound to the column of the file.
        List<String> texts = new ArrayList<>();
        ViewParamsBean bound = null;
        for (ViewParamsBean params : layout.getListViewParams().subList(count, layout.getListViewParams().size())) {
            texts.add(params.getContentText());
            if (params.getBindExcelColumnIdx() >= 0) {
                bound = params;
            }
        }
        assertTrue(texts.toString(), texts.contains("Name"));
        assertEquals("items.xlsx", bound.getBindExcelFileName());
    }
}
