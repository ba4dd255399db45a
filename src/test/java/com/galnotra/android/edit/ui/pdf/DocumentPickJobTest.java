package com.galnotra.android.edit.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.edit.ui.account.ShellJobsTest;
import com.galnotra.android.edit.ui.adapter.FileViewPagerAdapter;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.talranex.app.common.R;
import com.talranex.data.FileItemBean;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Documents from the home menu: a PDF picked with the system picker is listed, its pages are rendered and
 * previewed, and handed on to the batch split, the crop and the print screen; a picked text file is previewed
 * and printed, and the text tab, chosen, lists it (the All tab, chosen again, keeps one divider a row). With no
 * printer connected, the print says so. A file ticked in the list and printed keeps its own name for the print history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's density: pages render at density / 180 pixels a point
public class DocumentPickJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void pickedPdfAndTextFilesAreListedPreviewedAndHandedOnToPrint() throws Exception {
        PDFMainActivity documents = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Documents Print", PDFMainActivity.class);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(Documents.file("shelves.pdf"));
        }
        ViewPager pages = documents.findViewById(R.id.viewPager);
        AllFileFragment all = (AllFileFragment) ((FileViewPagerAdapter) pages.getAdapter()).getItem(0);
        Screens.waitFor("the file list", () -> all.findViewById(R.id.upload_open_local_file).hasOnClickListeners());
        all.findViewById(R.id.upload_open_local_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(documents).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(documents).receiveResult(picker.intent, Activity.RESULT_OK, Documents.answer(picker.intent, "shelves.pdf"));

        Intent previewIntent = next(documents, PDFPreviewActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_list);
        FileItemBean row = (FileItemBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("shelves.pdf", row.getOriginalName() + row.getFileSuffix());
        assertEquals("a picture a page", 2, ((List<?>) previewIntent.getSerializableExtra("png_path")).size());

        PDFPreviewActivity preview = Screens.open(previewIntent, PDFPreviewActivity.class);
        preview.findViewById(R.id.line_split).performClick();
        assertEquals(2, next(preview, PDFBatchOperationActivity.class).getIntExtra("pdf_bitmap_size", 0));
        preview.findViewById(R.id.line_edit).performClick();
        EditPictureActivity edit = Screens.open(next(preview, EditPictureActivity.class), EditPictureActivity.class);
        Screens.waitFor("the pages to edit", () -> ((ViewPager) edit.findViewById(R.id.viewPager)).getAdapter() != null);
        edit.findViewById(R.id.line_crop).performClick();
        next(edit, PDFCropActivity.class);
        preview.findViewById(R.id.line_print).performClick();
        Intent print = next(preview, Print4InchActivity.class);
        assertEquals(2, ((List<?>) print.getSerializableExtra("png_path")).size());
        // No printer is connected: the print stops at the status query and says so.
        Print4InchActivity printing = Screens.open(print, Print4InchActivity.class);
        Printer.waitFor("the pages to print", () -> Print4InchActivity.getComponent(printing).getBitmapList().size() == 2);
        printing.findViewById(R.id.tv_print).performClick();
        Printer.waitFor("the word", () -> ShadowToast.showedToast(printing.getString(com.talranex.resources.R.string.str_bluetooth_disconnected)));

        // A text file picked the same way opens in the text preview, which prints it too.
        Files.write(Documents.file("shelf.txt").toPath(), "Shelf 12".getBytes(StandardCharsets.UTF_8));
        all.findViewById(R.id.upload_open_local_file).performClick();
        picker = shadowOf(documents).getNextStartedActivityForResult();
        shadowOf(documents).receiveResult(picker.intent, Activity.RESULT_OK, Documents.answer(picker.intent, "shelf.txt"));
        TxtPreviewActivity text = Screens.open(next(documents, TxtPreviewActivity.class), TxtPreviewActivity.class);
        Screens.waitFor("the text's pages", () -> ReflectionHelpers.getField(text, "pageList") != null
                && ((TXTHeaderPageComponent) ReflectionHelpers.getField(text, "component")).getBitMapAllImageViews() != null);
        text.findViewById(R.id.line_print).performClick();
        next(text, Print4InchActivity.class);

        // The text tab, chosen, lists it.
        ((TabLayout) documents.findViewById(R.id.tabLayout)).getTabAt(5).view.performClick();
        TXTFileFragment texts = (TXTFileFragment) ((FileViewPagerAdapter) pages.getAdapter()).getItem(5);
        Screens.waitFor("the text tab's files", () -> texts.findViewById(R.id.rv_list) != null
                && ((RecyclerView) texts.findViewById(R.id.rv_list)).getAdapter() != null
                && ((RecyclerView) texts.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) texts.findViewById(R.id.rv_list)).getAdapter()).getData();
        assertEquals("shelf.txt", ((FileItemBean) rows.get(0)).getOriginalName() + ((FileItemBean) rows.get(0)).getFileSuffix());
        assertEquals(1, rows.size());

        // The All tab, chosen again, keeps one divider under its first row.
        ((TabLayout) documents.findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        Screens.waitFor("the All tab's rows", () -> !list.isLayoutRequested() && list.getChildCount() > 1);
        assertEquals(ContextCompat.getDrawable(documents, R.drawable.decoration_divider).getIntrinsicHeight(),
                list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));
    }

    /**
     * Two PDFs picked one after the other, then the first one ticked by finger in the list and printed from the bottom
     * bar: its preview keeps the ticked file's name for the print history, not the name of the file opened last.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aTickedFilePrintedKeepsItsOwnNameForThePrintHistory() throws Exception {
        PDFMainActivity documents = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Documents Print", PDFMainActivity.class);
        AllFileFragment all = (AllFileFragment) ((FileViewPagerAdapter) ((ViewPager) documents.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        Screens.waitFor("the file list", () -> DocumentConversionTest.openButton(all) != null && DocumentConversionTest.openButton(all).hasOnClickListeners());
        passGuide(documents.getWindow().getDecorView(), 1); // the first visit's guide: print history
        for (String name : new String[]{"crates.pdf", "drawers.pdf"}) {
            try (PDDocument document = new PDDocument()) {
                document.addPage(new PDPage());
                document.save(Documents.file(name));
            }
            Intent picker = Screens.started(() -> ChooseLabelPaperTest.tap(DocumentConversionTest.openButton(all)));
            shadowOf(documents).receiveResult(picker, Activity.RESULT_OK, Documents.answer(picker, name));
            next(documents, PDFPreviewActivity.class);
        }
        RecyclerView list = all.findViewById(R.id.rv_list);
        Screens.waitFor("the two files listed", () -> !list.isLayoutRequested() && list.getChildCount() > 2);
        assertEquals("crates.pdf", ((TextView) list.getChildAt(1).findViewById(R.id.item_pdf_name)).getText().toString());
        ChooseLabelPaperTest.tap(list.getChildAt(1).findViewById(R.id.item_pdf_file_checkbox));
        View print = all.findViewById(R.id.tv_print);
        Screens.waitFor("the bottom bar's print", () -> print.isShown() && print.isEnabled());
        ChooseLabelPaperTest.tap(print);
        assertEquals("crates.pdf", next(documents, PDFPreviewActivity.class).getStringExtra("intent_print_history_path"));
    }

    /** On a 160 dpi phone a picked Letter page, wider than 160 points, still renders, at a pixel a point. */
    @Test
    @Config(qualifiers = "mdpi")
    public void aPickedPdfRendersOnALowDensityPhone() throws Exception {
        PDFMainActivity documents = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Documents Print", PDFMainActivity.class);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(Documents.file("bins.pdf"));
        }
        AllFileFragment all = (AllFileFragment) ((FileViewPagerAdapter) ((ViewPager) documents.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        Screens.waitFor("the file list", () -> all.findViewById(R.id.upload_open_local_file).hasOnClickListeners());
        all.findViewById(R.id.upload_open_local_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(documents).getNextStartedActivityForResult();
        shadowOf(documents).receiveResult(picker.intent, Activity.RESULT_OK, Documents.answer(picker.intent, "bins.pdf"));
        assertEquals(1, ((List<?>) next(documents, PDFPreviewActivity.class).getSerializableExtra("png_path")).size());
    }

    /**
     * The text preview's paper choice, tapped, opens its panel; Replace there picks the continuous 12 mm paper, and a
     * custom length typed in the panel (45, its Sure, then the panel's) re-lays the pages at 12:45 and prints 45 mm.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aCustomLengthTypedInTheTextPreviewsPaperChoiceIsPrinted() throws Exception {
        PDFMainActivity documents = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Documents Print", PDFMainActivity.class);
        Files.write(Documents.file("bin.txt").toPath(), "Bin 4".getBytes(StandardCharsets.UTF_8));
        AllFileFragment all = (AllFileFragment) ((FileViewPagerAdapter) ((ViewPager) documents.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        Screens.waitFor("the file list", () -> all.findViewById(R.id.upload_open_local_file).hasOnClickListeners());
        all.findViewById(R.id.upload_open_local_file).performClick();
        Intent picker = shadowOf(documents).getNextStartedActivityForResult().intent;
        shadowOf(documents).receiveResult(picker, Activity.RESULT_OK, Documents.answer(picker, "bin.txt"));
        TxtPreviewActivity text = Screens.open(next(documents, TxtPreviewActivity.class), TxtPreviewActivity.class);
        Screens.waitFor("the text's pages", () -> ReflectionHelpers.getField(text, "pageList") != null);
        ChooseLabelPaperTest.tap(text.findViewById(R.id.paper_selector));
        View panel = text.findViewById(R.id.constraint_guide_page);
        Screens.waitFor("the paper choice's panel", () -> shown(panel, R.id.line_replace) != null);
        Intent toPapers = Screens.started(() -> ChooseLabelPaperTest.tap(shown(panel, R.id.line_replace)));
        assertEquals(0, ChooseLabelPaperTest.useFromDetails(text, toPapers, StartApp.show(toPapers, 9), 3).getPaperType());
        Screens.waitFor("the continuous paper's lengths", () -> shown(panel, R.id.rb_custom) != null);
        ChooseLabelPaperTest.tap(shown(panel, R.id.rb_custom));
        ChooseLabelPaperTest.tap(shown(panel, R.id.tv_custom_value));
        Dialog[] typing = new Dialog[1];
        Screens.waitFor("the length's sheet", () -> (typing[0] = ShadowDialog.getLatestDialog()) != null && typing[0].isShowing()
                && typing[0].findViewById(R.id.serial_number_input_edt) != null);
        ((TextView) typing[0].findViewById(R.id.serial_number_input_edt)).setText("45");
        ChooseLabelPaperTest.tap(typing[0].findViewById(R.id.serial_number_sure_tv));
        ChooseLabelPaperTest.tap(shown(panel, R.id.btn_select_paper));
        View pages = text.findViewById(R.id.viewPager);
        Screens.waitFor("the pages re-laid at 12:45", () -> !pages.isLayoutRequested() && shown(pages, R.id.item_txt_preview) != null
                && Math.abs(shown(pages, R.id.item_txt_preview).getWidth() * 45 - shown(pages, R.id.item_txt_preview).getHeight() * 12) < 45);
        assertEquals("12x45 mm", ((TextView) text.findViewById(R.id.tv_paper_name)).getText().toString());

        Printer.connect("P21_0A1B");
        text.findViewById(R.id.line_print).performClick();
        Print4InchActivity print = Screens.open(next(text, Print4InchActivity.class), Print4InchActivity.class);
        Printer.waitFor("the pages to print", () -> !Print4InchActivity.getComponent(print).getBitmapList().isEmpty());
        print.findViewById(R.id.tv_print).performClick();
        Printer.waitFor("the text printed", () -> !Printer.JOBS.isEmpty());
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,45 mm .*BITMAP 0,0 96x360 dots.* PRINT 1"));
    }

    /**
     * A two-page PDF opened by finger on the continuous 12 mm paper, whose length follows the page: the page, wider for
     * its height than the pager, fills the pager's width, and its frame lies within the screen's width.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aPdfPageOnContinuousPaperStandsWithinTheScreensWidth() throws Exception {
        assertPageWithinTheScreen(openPdf(homeOnContinuous12(), "racks.pdf", PDRectangle.LETTER));
    }

    /**
     * The same PDF opened on the first paper (12x30 labels), then the paper changed inside the preview by finger (its
     * paper choice, Replace, the continuous 12 mm paper, the panel's Sure): the page's frame is laid out for the new
     * paper, not for the first one, and lies within the screen's width.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aPdfPageStandsWithinTheScreensWidthAfterThePaperIsChangedInThePreview() throws Exception {
        PDFPreviewActivity preview = openPdf(StartApp.run(StartApp.LAUNCHER, 8), "bays.pdf", PDRectangle.LETTER);
        assertPageWithinTheScreen(preview);
        Intent toPapers = replacePaper(preview);
        View panel = preview.findViewById(R.id.constraint_guide_page);
        assertEquals(0, ChooseLabelPaperTest.useFromDetails(preview, toPapers, StartApp.show(toPapers, 9), 3).getPaperType());
        Screens.waitFor("the continuous paper's lengths", () -> shown(panel, R.id.btn_select_paper) != null);
        ChooseLabelPaperTest.tap(shown(panel, R.id.btn_select_paper));
        assertPageWithinTheScreen(preview);
    }

    /**
     * A landscape page (Letter turned, 792x612) on the continuous 12 mm paper: the paper row reads the page's own
     * length at 12 mm wide (12 x 612 / 792), 12x9, not one drawn from the paper's length before it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aLandscapePageOnContinuousPaperReadsItsOwnLength() throws Exception {
        PDFPreviewActivity preview = openPdf(homeOnContinuous12(), "aisles.pdf", new PDRectangle(792, 612));
        assertPageWithinTheScreen(preview);
        assertEquals("12x9 mm", ((TextView) preview.findViewById(R.id.tv_paper_name)).getText().toString());
    }

    /**
     * The PDF opened on the continuous 12 mm paper (its pages 12x16), then the paper changed in the preview by finger to
     * the 12x30 labels: the second page, turned to, reads 12x30 on the paper row, not its length on the old paper.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theNextPageReadsTheLabelsLengthAfterContinuousPaperIsChangedToLabels() throws Exception {
        PDFPreviewActivity preview = openPdf(homeOnContinuous12(), "rows.pdf", PDRectangle.LETTER);
        assertPageWithinTheScreen(preview);
        Intent toPapers = replacePaper(preview);
        Activity papers = StartApp.show(toPapers, 10);
        RecyclerView categories = papers.findViewById(R.id.act_slp_category_rcv);
        Screens.waitFor("the server's categories", () -> categories.getAdapter().getItemCount() > 3);
        ChooseLabelPaperTest.layOut(categories);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick(); // Gap labels
        assertEquals(1, ChooseLabelPaperTest.useFromDetails(preview, toPapers, papers, 0).getPaperType());
        TextView row = preview.findViewById(R.id.tv_paper_name);
        assertEquals("12x30 mm", row.getText().toString());
        ChooseLabelPaperTest.tap(preview.findViewById(R.id.img_right));
        Screens.waitFor("the second page", () -> ((ViewPager) preview.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        assertEquals("12x30 mm", row.getText().toString());
    }

    /** The app started to its home, the continuous 12 mm paper chosen there (its length follows the content). */
    private static Activity homeOnContinuous12() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Intent toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        assertEquals(0, ChooseLabelPaperTest.useFromDetails(home, toPapers, StartApp.show(toPapers, 9), 3).getPaperType());
        return home;
    }

    /** The preview's paper choice, then its Replace, by finger: the paper list that Replace starts. */
    private static Intent replacePaper(PDFPreviewActivity preview) {
        ChooseLabelPaperTest.tap(preview.findViewById(R.id.paper_selector));
        View panel = preview.findViewById(R.id.constraint_guide_page);
        Screens.waitFor("the paper choice's panel", () -> shown(panel, R.id.line_replace) != null);
        return Screens.started(() -> ChooseLabelPaperTest.tap(shown(panel, R.id.line_replace)));
    }

    /**
     * Opens a new two-page PDF, its first page of the size given, from the home's Documents by finger, past the first
     * visit's guides.
     */
    private static PDFPreviewActivity openPdf(Activity home, String name, PDRectangle first) throws Exception {
        PDFMainActivity documents = Screens.tapHomeMenu(home, "Documents Print", PDFMainActivity.class);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(first));
            document.addPage(new PDPage());
            document.save(Documents.file(name));
        }
        AllFileFragment all = (AllFileFragment) ((FileViewPagerAdapter) ((ViewPager) documents.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        Screens.waitFor("the file list", () -> DocumentConversionTest.openButton(all) != null && DocumentConversionTest.openButton(all).hasOnClickListeners());
        passGuide(documents.getWindow().getDecorView(), 1); // the first visit's guide: print history
        Intent picker = Screens.started(() -> ChooseLabelPaperTest.tap(DocumentConversionTest.openButton(all)));
        shadowOf(documents).receiveResult(picker, Activity.RESULT_OK, Documents.answer(picker, name));
        PDFPreviewActivity preview = Screens.open(next(documents, PDFPreviewActivity.class), PDFPreviewActivity.class);
        passGuide(preview.findViewById(R.id.constraint_guide_page), 2); // paper setting, auto crop
        return preview;
    }

    /** The first page's frame, once laid out, lies within the screen's width. */
    private static void assertPageWithinTheScreen(PDFPreviewActivity preview) {
        View guide = preview.findViewById(R.id.constraint_guide_page);
        ViewPager pages = preview.findViewById(R.id.viewPager);
        View[] frame = new View[1];
        Screens.waitFor("the page laid out", () -> !guide.isShown() && !pages.isLayoutRequested() && pages.findViewWithTag("page_0") != null
                && (frame[0] = pages.findViewWithTag("page_0").findViewById(R.id.item_pdf_preview_bg)).getWidth() > 0);
        int[] at = new int[2];
        frame[0].getLocationOnScreen(at);
        assertTrue(at[0] + " + " + frame[0].getWidth(), at[0] >= 0 && at[0] + frame[0].getWidth() <= preview.getWindow().getDecorView().getWidth());
    }

    /** Passes a screen's first-use guide by finger: a tap on each step's OK. */
    private static void passGuide(View layer, int steps) {
        for (int step = 0; step < steps; step++) {
            Screens.waitFor("the guide's step " + step, () -> ShellJobsTest.shownOk(layer) != null);
            ChooseLabelPaperTest.tap(ShellJobsTest.shownOk(layer));
        }
    }

    /** The topmost shown view of the id in the layer (the paper choice's panel leaves its hidden copies there). */
    private static View shown(View layer, int id) {
        for (int i = layer instanceof ViewGroup ? ((ViewGroup) layer).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = shown(((ViewGroup) layer).getChildAt(i), id);
            if (found != null) return found;
        }
        return layer.getId() == id && layer.isShown() && layer.getWidth() > 0 ? layer : null;
    }

    /** The next screen the activity starts, which must be the expected one. */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent[] started = new Intent[1];
        Screens.waitFor(expected.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
            }
            started[0] = intent;
            return intent != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
