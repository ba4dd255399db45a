package app.pdf.source;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Two pages of 200 x 100 points; the first has its left half black, the second is blank. */
    private File twoPagePdf() throws Exception {
        File file = folder.newFile("two.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage first = new PDPage(new PDRectangle(200, 100));
            document.addPage(first);
            document.addPage(new PDPage(new PDRectangle(200, 100)));
            try (PDPageContentStream content = new PDPageContentStream(document, first)) {
                content.setNonStrokingColor(0f, 0f, 0f);
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void opensCountsAndRendersPagesForPrinting() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PdfiumCore core = new PdfiumCore(context);
        PdfDocument document = new FileSource(twoPagePdf()).createDocument(context, core, null);

        assertEquals(2, core.getPageCount(document));
        assertEquals(200, core.getPageWidthPoint(document, 0));
        assertEquals(100, core.getPageHeightPoint(document, 1));

        Bitmap[] pages = new Bitmap[2];
        for (int i = 0; i < pages.length; i++) {
            core.openPage(document, i);
            pages[i] = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
            core.renderPageBitmap(document, pages[i], i, 0, 0, 400, 200);
        }
        core.closeDocument(document);

        assertEquals("left half of page 1", Color.BLACK, pages[0].getPixel(100, 100));
        assertEquals("right half of page 1", Color.WHITE, pages[0].getPixel(300, 100));
        assertEquals("page 2", Color.WHITE, pages[1].getPixel(100, 100));
    }
}
