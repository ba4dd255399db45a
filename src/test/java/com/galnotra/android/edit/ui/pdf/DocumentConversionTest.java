package com.galnotra.android.edit.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.talranex.app.common.R;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Documents (job 14) through the app's server: a .docx that a signed-in user (sync on) picks on the Documents screen
 * goes up to the object store and the user's cloud files, the server converts it, the preview opens with its pages,
 * and they print on the connected printer, one label a page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentConversionTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPickedWordFileIsConvertedPreviewedAndPrinted() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "documents" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.syncOn();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(Documents.file("Shelf.docx")))) {
            zip.putNextEntry(new ZipEntry("docProps/app.xml"));
            zip.write("<Properties><Pages>2</Pages></Properties>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<document/>".getBytes(StandardCharsets.UTF_8));
        }
        PDFMainActivity documents = Screens.tapHomeMenu(home, "Documents Print", PDFMainActivity.class);
        AllFileFragment all = (AllFileFragment) documents.getSupportFragmentManager().getFragments().get(0);
        Screens.waitFor("the file list", () -> openButton(all) != null && openButton(all).hasOnClickListeners());
        Intent pick = Screens.started(openButton(all)::performClick);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(documents).receiveResult(pick, Activity.RESULT_OK, Documents.answer(pick, "Shelf.docx"));

        AtomicReference<Intent> preview = new AtomicReference<>();
        Screens.waitFor("the preview", () -> {
            Intent next = shadowOf(documents).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                preview.set(next);
            }
            return preview.get() != null;
        });
        assertEquals(PDFPreviewActivity.class.getName(), preview.get().getComponent().getClassName());
        assertTrue(ServerLog.asked("/api/file/upload").contains("Shelf.docx"));

        // The preview prints its pages on the connected printer, one label each.
        Printer.connect("P21_0A1B");
        PDFPreviewActivity shown = Screens.open(preview.get(), PDFPreviewActivity.class);
        ViewPager shownPages = shown.findViewById(R.id.viewPager);
        Printer.waitFor("the pages shown", () -> shownPages.getAdapter() != null && shownPages.getAdapter().getCount() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shown.findViewById(R.id.line_print).performClick();
        Printer.printOn4Inch(shown, 2);
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
    }

    /** The screen's own "open a local file" button, in its bottom bar. */
    static View openButton(AllFileFragment all) {
        View content = all.getContentView();
        return content == null ? null : content.findViewById(R.id.control_bottom).findViewById(R.id.upload_open_local_file);
    }
}
