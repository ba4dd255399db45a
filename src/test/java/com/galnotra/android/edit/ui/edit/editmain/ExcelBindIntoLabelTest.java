package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.excel.ExcelBindDataActivity;
import com.galnotra.android.edit.ui.excel.ExcelDataPreviewActivity;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.excel.ExcelFileListActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;
import com.talranex.data.Menu;
import com.talranex.data.SelectedExcelBean;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** Opens a .csv (SHEET, written to the phone's documents under the name) in the editor's Excel list, as a user does. */
    public static ExcelFileListActivity openSheet(EditorActivity editor, String name) throws Exception {
        Files.write(Documents.file(name).toPath(), SHEET.getBytes(StandardCharsets.UTF_8));
        ExcelFileListActivity files = Screens.open(Screens.started(() -> EditorLabelTest.tapMenu(editor, Menu.Excel)), ExcelFileListActivity.class);
        // The list loads as it opens (from the server for a user signed in), and the load's answer replaces its rows:
        // a person opens the file once the list is at rest.
        SmartRefreshLayout refresh = files.findViewById(R.id.act_slp_list_refresh);
        Printer.waitFor("the list at rest", () -> refresh.getState() == RefreshState.None);
        Intent document = Screens.started(files.findViewById(R.id.upload_open_local_file)::performClick);
        shadowOf(files).receiveResult(document, Activity.RESULT_OK, Documents.answer(document, name));
        return files;
    }

    /**
     * Binds the editor's label to a .csv in the phone's documents (SHEET), as a user does from the editor's Excel menu:
     * the file opened in the Excel list, all its rows, a text element for each of its two columns.
     */
    public static void bindSheet(EditorActivity editor, String name) throws Exception {
        Intent toBind = toBind(editor, name);
        // Both columns ticked: a text element bound to each.
        ExcelBindDataActivity bind = Screens.open(toBind, ExcelBindDataActivity.class);
        RecyclerView columns = bind.findViewById(R.id.rv_list_column);
        for (int column = 1; column <= 2; column++) {
            EditorLabelTest.idle();
            Printer.firstRow(columns, "the columns");
            columns.findViewHolderForAdapterPosition(column).itemView.performClick();
        }
        bind.findViewById(R.id.btn_confirm_import).performClick();
        shadowOf(editor).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        EditorLabelTest.idle();
    }

    /** The sheet (SHEET) opened from the editor's Excel menu and all its rows previewed: the start of its bind screen. */
    static Intent toBind(EditorActivity editor, String name) throws Exception {
        ExcelFileListActivity files = openSheet(editor, name);
        // The preview: no row is selected until the user selects them all.
        RecyclerView rows = files.findViewById(R.id.rv_list);
        View[] file = new View[1];
        Printer.waitFor("the file's row", () -> {
            ChooseLabelPaperTest.layOut(rows);
            return (file[0] = AppStartTest.clickable(AppStartTest.withText(rows, name))) != null;
        });
        Intent toPreview = Screens.started(file[0]::performClick);
        ExcelDataPreviewActivity preview = Screens.open(toPreview, ExcelDataPreviewActivity.class);
        Screens.waitFor("the rows", () -> ExcelDataPreviewActivity.getLockTableView(preview) != null);
        assertFalse(preview.findViewById(R.id.btv_sure).isEnabled());
        preview.findViewById(R.id.select_all_column).performClick();
        preview.findViewById(R.id.btv_sure).performClick();
        shadowOf(files).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        return Screens.started(() -> shadowOf(editor).receiveResult(files.getIntent(),
                shadowOf(files).getResultCode(), shadowOf(files).getResultIntent()));
    }

    @Test
    public void aCsvBoundToTwoTextsPrintsOneLabelPerRow() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        bindSheet(editor, "shelf.csv");
        Printer.connect("P21_0A1B");
        PrintActivity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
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

    /**
     * Print tapped as soon as the print screen shows, while its labels are still being made: every row prints (the
     * second row's print was taken for a copy of its preview and dropped), and the first row's label shows.
     */
    @Test
    public void printTappedAsThePrintScreenShowsPrintsEveryRowAndShowsTheFirst() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        bindSheet(editor, "early.csv");
        Printer.connect("P21_0A1B");
        PrintActivity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
        print.findViewById(R.id.act_print_mult_print_btn).performClick();
        Printer.waitFor("the rows printed", () -> Printer.JOBS.size() == 3);
        RecyclerView pages = (RecyclerView) ((ViewGroup) print.findViewById(R.id.act_print_mult_preview_vp)).getChildAt(0);
        Printer.waitFor("the first label shown", () -> pages.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_print_mult_image)).getDrawable() != null);
    }

    /** On the PM230 (ESC, its pages fetched as they print) in two copies: each row's label twice, row after row. */
    @Test
    public void aCsvBoundLabelInTwoCopiesPrintsEachRowTwiceInTurnOnThePM230() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        bindSheet(editor, "copies.csv");
        Printer.connect("PM230_0A1B");
        PrintActivity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        print.findViewById(R.id.act_print_mult_copies_view).findViewById(R.id.view_number_increase_btn).performClick();
        print.findViewById(R.id.act_print_mult_print_btn).performClick();
        List<String> pages = new ArrayList<>();
        for (int job = 1; job <= 6; job++) {
            int jobs = job;
            Printer.waitFor("label " + job + " printed", () -> Printer.JOBS.size() >= jobs);
            pages.add(Arrays.toString(Files.readAllBytes(new File(Printer.DIR, "job-" + job + "-1.png").toPath())));
        }
        // Each label told by the first label printed like it: rows 1, 2 and 3 each twice.
        List<Integer> sameAs = new ArrayList<>();
        for (String page : pages) sameAs.add(pages.indexOf(page) + 1);
        assertEquals(Arrays.asList(1, 1, 3, 3, 5, 5), sameAs);
    }

    /** The bound sheet's next row, chosen by a finger's tap on the row navigator's next: its number and the label's texts follow. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aFingersTapOnNextShowsTheSheetsNextRow() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        EditorLabelTest.passGuide(editor);
        bindSheet(editor, "rows.csv");
        ExcelEditGuideView rows = EditorActivity.getExcelGuide(editor);
        assertEquals("1/3", rows.pageText.getText().toString());
        ChooseLabelPaperTest.tap(rows.nextPageButton);
        EditorLabelTest.idle();
        assertEquals("2/3", rows.pageText.getText().toString());
        List<String> texts = new ArrayList<>();
        for (ViewParamsBean params : EditorActivity.getEditLayout(editor).getListViewParams()) texts.add(params.getContentText());
        assertTrue(texts.toString(), texts.contains("Apple") && !texts.contains("Name"));
    }

    /** A ticked column's code: Code128 chosen, then EAN-13 tapped, which its texts can't be, then OK: the column keeps Code128. */
    @Test
    public void aCodeTheColumnCantBeLeavesTheCodeChosenBefore() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor();
        ExcelBindDataActivity bind = Screens.open(toBind(editor, "codes.csv"), ExcelBindDataActivity.class);
        RecyclerView columns = bind.findViewById(R.id.rv_list_column);
        EditorLabelTest.idle();
        Printer.firstRow(columns, "the columns");
        columns.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.row(columns, 2).itemView.findViewById(R.id.text_bind_data_code).performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        RecyclerView barcodes = codes.findViewById(R.id.rv_qr_bar);
        Screens.row(barcodes, 0).itemView.performClick(); // Code128
        Screens.row(barcodes, 5).itemView.performClick(); // EAN-13
        codes.findViewById(R.id.tv_ok).performClick();
        SelectedExcelBean code = (SelectedExcelBean) ((BaseQuickAdapter<?, ?>) columns.getAdapter()).getItem(2);
        assertEquals(Ribbon.Barcode.getValue(), code.getColumnType());
        assertEquals(BarcodeEncodingType.Code128.getValue(), code.getColumnCodeType());
        assertEquals("Code128", code.getColumnCodeTypeName());
    }
}
