package com.galnotra.android.edit.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsarel.printer.Screens;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import com.talranex.data.homemenu.HomeMenuType;

/** Document printing from the home menu: a text file handed to the app opens in the print preview. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPrintJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSharedTextFileOpensInThePrintPreview() throws Exception {
        File txt = folder.newFile("shelf.txt");
        Files.write(txt.toPath(), "Shelf 12\nBox 4".getBytes(StandardCharsets.UTF_8));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeMenuBean().onClick(home, HomeMenuType.Documents_Print);
        Intent documents = shadowOf(home).getNextStartedActivity();
        assertEquals(PDFMainActivity.class.getName(), documents.getComponent().getClassName());

        // A file shared to the app comes in as "pdf_path".
        PDFMainActivity main = Robolectric.buildActivity(PDFMainActivity.class, documents.putExtra("pdf_path", txt.getPath()))
                .setup().get();
        Intent preview = null;
        for (int i = 0; i < 100 && preview == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            preview = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(TxtPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<?> files = (List<?>) preview.getSerializableExtra("png_path");
        assertEquals("the copy to print", "Shelf 12\nBox 4", new String(Files.readAllBytes(((File) files.get(0)).toPath()), StandardCharsets.UTF_8));
        assertEquals("txt", preview.getStringExtra("file_type_path"));
        TxtPreviewActivity shown = Robolectric.buildActivity(TxtPreviewActivity.class, preview).setup().get();
        TextView pages = shown.findViewById(com.talranex.app.common.R.id.text_percent);
        Screens.waitFor("the text laid out in label pages", () -> "1/1".contentEquals(pages.getText()));
    }
}
