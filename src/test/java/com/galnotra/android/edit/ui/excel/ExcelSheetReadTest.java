package com.galnotra.android.edit.ui.excel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.talranex.data.SheetData;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** An Excel sheet read into the rows a label binds its columns to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExcelSheetReadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File workbook() throws Exception {
        File file = folder.newFile("items.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Items");
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue("Name");
            head.createCell(1).setCellValue("Code");
            head.createCell(2).setCellValue("Count");
            Row apple = sheet.createRow(1);
            apple.createCell(0).setCellValue("Apple");
            apple.createCell(1).setCellValue("6901234567892");
            apple.createCell(2).setCellValue(12);
            sheet.createRow(2).createCell(0).setCellValue("");
            Row pear = sheet.createRow(3);
            pear.createCell(0).setCellValue("Pear");
            pear.createCell(1).setCellValue("LBL-2");
            pear.createCell(2).setCellValue(2.5);
            book.createSheet("Empty");
            book.write(out);
        }
        return file;
    }

    @Test
    public void rowsAreReadWithTheirRowNumberAndBlankRowsAndSheetsLeftOut() throws Exception {
        SheetData data = ExcelUtils.parseWorkbook(workbook().getAbsolutePath());

        assertEquals(1, data.getList().size());
        SheetData.SheetBean items = data.getList().get(0);
        assertEquals("Items", items.getSheetName());
        assertEquals(0, items.getSheetIndex());
        assertEquals(3, items.getData().size());
        assertEquals(Arrays.asList("0", "Name", "Code", "Count"), items.getData().get(0));
        assertEquals(Arrays.asList("1", "Apple", "6901234567892", "12"), items.getData().get(1));
        assertEquals(Arrays.asList("3", "Pear", "LBL-2", "2.5"), items.getData().get(2));
    }

    /** A TRUE cell is read as its word, and a formula's fractional result keeps its fraction. */
    @Test
    public void booleanCellsAndFractionalFormulasAreReadAsText() throws Exception {
        File file = folder.newFile("flags.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Row row = book.createSheet("Flags").createRow(0);
            row.createCell(0).setCellValue(true);
            row.createCell(1).setCellFormula("5/2");
            book.write(out);
        }

        SheetData data = ExcelUtils.parseWorkbook(file.getAbsolutePath());

        assertEquals(Arrays.asList("0", "true", "2.5"), data.getList().get(0).getData().get(0));
    }
}
