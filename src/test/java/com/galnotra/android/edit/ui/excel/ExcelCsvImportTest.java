package com.galnotra.android.edit.ui.excel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.talranex.data.SheetData;
import com.talranex.uitils.ContextUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

/** A CSV file imported for a label's data, as the editor opens it: one sheet named after the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExcelCsvImportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gbkCsvIsDecodedNumberedAndPaddedToTheWidestRow() throws Exception {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        File csv = folder.newFile("货架.csv");
        String text = "名称,条码,数量\n苹果,6901234567892,12\n梨子,LBL-2\n香蕉,6901234567893,7\n";
        Files.write(csv.toPath(), text.getBytes(Charset.forName("GBK")));

        SheetData data = ExcelUtils.parseFile(csv.getAbsolutePath(), csv.getName());

        assertEquals(1, data.getList().size());
        SheetData.SheetBean sheet = data.getList().get(0);
        assertEquals("货架", sheet.getSheetName());
        assertEquals(4, sheet.getData().size());
        assertEquals(Arrays.asList("0", "名称", "条码", "数量"), sheet.getData().get(0));
        assertEquals(Arrays.asList("2", "梨子", "LBL-2", ""), sheet.getData().get(2));
        assertEquals(Arrays.asList("3", "香蕉", "6901234567893", "7"), sheet.getData().get(3));
    }

    /** An empty field between two commas keeps its column, so the values after it stay in theirs. */
    @Test
    public void anEmptyFieldKeepsItsColumn() throws Exception {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        File csv = folder.newFile("bins.csv");
        Files.write(csv.toPath(), "Name,Code,Count\nPear,,2\n".getBytes(Charset.forName("UTF-8")));

        SheetData data = ExcelUtils.parseFile(csv.getAbsolutePath(), csv.getName());

        assertEquals(Arrays.asList("1", "Pear", "", "2"), data.getList().get(0).getData().get(1));
    }
}
