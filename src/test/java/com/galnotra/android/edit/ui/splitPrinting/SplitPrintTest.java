package com.galnotra.android.edit.ui.splitPrinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.image.ui.MatisseActivity;
import com.talranex.app.common.R;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Split printing to the printer: a gallery picture (240x160 px, 30x20 mm) picked in split printing is sized to
 * 20 mm wide in the poster editor, the split screen cuts it into 2x1 pieces of the printer's 12x30 mm label, and
 * the connected printer gets one job a piece, each piece at 8 dots a millimetre as the split screen cut it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplitPrintTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPictureSplitInTwoPrintsOneLabelAPiece() throws Exception {
        SplitContentSelectionActivity split = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Split Print", SplitContentSelectionActivity.class);
        split.findViewById(R.id.ll_pictures_printing).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(split).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        Printer.connect("P21_0A1B");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(split).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Printer.waitFor("the poster editor", () -> shadowOf(split).peekNextStartedActivity() != null);

        SplitPrintingEditPictureActivity editor = Screens.open(shadowOf(split).getNextStartedActivity(), SplitPrintingEditPictureActivity.class);
        ((EditText) editor.findViewById(R.id.pdf_picture_width_edt)).setText("20");
        assertEquals("the height keeps the picture's ratio", "13",
                ((EditText) editor.findViewById(R.id.pdf_picture_height_edt)).getText().toString());
        editor.findViewById(R.id.btn_next_step).performClick();
        Printer.waitFor("the split pages", () -> shadowOf(editor).peekNextStartedActivity() != null);

        SplitPrintingSegmentActivity segment = Screens.open(shadowOf(editor).getNextStartedActivity(), SplitPrintingSegmentActivity.class);
        TextView grid = segment.findViewById(R.id.tv_segmentation_size);
        Printer.waitFor("the grid", () -> grid.getText().toString().contains("2x1=2"));
        segment.findViewById(R.id.btn_print).performClick();
        Printer.printOn4Inch(segment, 2);
        for (String job : Printer.JOBS) {
            assertTrue(job, job.matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
        }
        // The second piece holds the picture's last 8x13 mm (64x104 dots, red prints black) at its top left, unscaled.
        BufferedImage second;
        synchronized (Printer.class) { // the printer writes a job's files while it holds its lock
            second = ImageIO.read(new File(Printer.DIR, "job-2-1.png"));
        }
        assertEquals(Color.BLACK.getRGB(), second.getRGB(60, 100));
        assertEquals(Color.WHITE.getRGB(), second.getRGB(68, 100));
        assertEquals(Color.WHITE.getRGB(), second.getRGB(60, 108));
    }

    /**
     * The poster editor's size turns with the picture: turned, reset and turned again, the 30x20 mm picture reads 20x30,
     * and turned once more, 30x20 again.
     */
    @Test
    public void aPictureTurnedAfterAResetShowsItsSizeTurned() throws Exception {
        SplitContentSelectionActivity split = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Split Print", SplitContentSelectionActivity.class);
        split.findViewById(R.id.ll_pictures_printing).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(split).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(split).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Printer.waitFor("the poster editor", () -> shadowOf(split).peekNextStartedActivity() != null);
        SplitPrintingEditPictureActivity editor = Screens.open(shadowOf(split).getNextStartedActivity(), SplitPrintingEditPictureActivity.class);
        editor.findViewById(R.id.ratio).performClick();
        editor.findViewById(R.id.image_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        Thread.sleep(1100); // the turn button takes one tap a second
        editor.findViewById(R.id.ratio).performClick();
        assertEquals("20", ((EditText) editor.findViewById(R.id.pdf_picture_width_edt)).getText().toString());
        assertEquals("30", ((EditText) editor.findViewById(R.id.pdf_picture_height_edt)).getText().toString());
        Thread.sleep(1100);
        editor.findViewById(R.id.ratio).performClick();
        assertEquals("30", ((EditText) editor.findViewById(R.id.pdf_picture_width_edt)).getText().toString());
    }

    /**
     * Split printing's PDF list: a PDF picked there is listed, a finger on its row (its size) opens its page in the
     * poster editor, and a finger on the row's box ticks it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aFingerOnAListedPdfOpensItAndOnItsBoxTicksIt() throws Exception {
        SplitContentSelectionActivity split = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Split Print", SplitContentSelectionActivity.class);
        Activity files = StartApp.show(Screens.started(() -> ChooseLabelPaperTest.tap(split.findViewById(R.id.ll_print_PDF))), 11);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(Documents.file("bins.pdf"));
        }
        Intent picker = Screens.started(() -> ChooseLabelPaperTest.tap(files.findViewById(R.id.upload_open_local_file)));
        shadowOf(files).receiveResult(picker, Activity.RESULT_OK, Documents.answer(picker, "bins.pdf"));
        View row = Screens.row(files.findViewById(R.id.rv_list), 0).itemView;
        Screens.expect(Screens.started(() -> ChooseLabelPaperTest.tap(row.findViewById(R.id.item_pdf_file_size))), SplitPrintingEditPictureActivity.class);
        ChooseLabelPaperTest.tap(row.findViewById(R.id.item_pdf_file_checkbox));
        TextView count = files.findViewById(R.id.tv_selected_count);
        Screens.waitFor("the row ticked", () -> count.isShown() && count.getText().toString().endsWith("(1)"));
    }

    /** Split printing's PDF list: with two PDFs ticked by Select all, a finger on one's row unticks it. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aFingerOnARowTickedBySelectAllUnticksIt() throws Exception {
        SplitContentSelectionActivity split = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Split Print", SplitContentSelectionActivity.class);
        Activity files = StartApp.show(Screens.started(() -> ChooseLabelPaperTest.tap(split.findViewById(R.id.ll_print_PDF))), 11);
        for (String name : new String[]{"bins.pdf", "shelves.pdf"}) {
            try (PDDocument document = new PDDocument()) {
                document.addPage(new PDPage());
                document.save(Documents.file(name));
            }
            Intent picker = Screens.started(() -> ChooseLabelPaperTest.tap(files.findViewById(R.id.upload_open_local_file)));
            shadowOf(files).receiveResult(picker, Activity.RESULT_OK, Documents.answer(picker, name));
        }
        RecyclerView list = files.findViewById(R.id.rv_list);
        ChooseLabelPaperTest.tap(Screens.row(list, 0).itemView.findViewById(R.id.item_pdf_file_checkbox));
        TextView count = files.findViewById(R.id.tv_selected_count);
        Screens.waitFor("the row ticked", () -> count.isShown() && count.getText().toString().endsWith("(1)"));
        ChooseLabelPaperTest.tap(files.findViewById(R.id.ll_file_all_select));
        Screens.waitFor("both rows ticked", () -> count.getText().toString().endsWith("(2)"));
        ChooseLabelPaperTest.tap(Screens.row(list, 1).itemView.findViewById(R.id.item_pdf_file_size));
        Screens.waitFor("the second row unticked", () -> count.getText().toString().endsWith("(1)"));
    }
}
