package com.galnotra.android.edit.ui.splitPrinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.pdf.SelectPDFPictureActivity;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.app.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import printer.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Split printing's templates (job 15) through the app's server: a signed-in user with sync on makes a poster in split
 * printing (a new board, saved in the editor), its DIY template service puts it on the server, and the screen lists it;
 * a PDF the user uploads in split printing's PDF list is listed from the server's file list, and its pages open in their
 * order, a page chosen as a poster.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitTemplateSyncTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aSavedPosterSyncsUpAndIsListedFromTheServer() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "split" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.syncOn();
        Activity split = Screens.tapHomeMenu(home, "Split Print", SplitContentSelectionActivity.class);
        // A new poster: its board named and sized, then saved in the editor.
        Activity board = StartApp.show(Screens.started(split.findViewById(R.id.ll_print_custom)::performClick), 11);
        ((TextView) board.findViewById(R.id.act_artboard_name_edt)).setText("Poster");
        ((TextView) board.findViewById(R.id.act_artboard_width_edt)).setText("40");
        ((TextView) board.findViewById(R.id.act_artboard_height_edt)).setText("30");
        Activity editor = StartApp.show(Screens.started(board.findViewById(R.id.act_artboard_sure_layout)::performClick), 12);
        editor.findViewById(R.id.act_edit_save_layout).performClick();
        CoolEditDialog name = (CoolEditDialog) ShadowDialog.getLatestDialog();
        CoolEditDialog.getInputView(name).setText("Poster");
        name.sureView.performClick();
        Screens.waitFor("the saved poster", () -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
        // Back on the split screen, its service sends the poster up.
        editor.findViewById(R.id.act_edit_back_img).performClick();
        ((TestAlsarelApplication) RuntimeEnvironment.getApplication()).backToTop(() -> { });
        Screens.waitFor("the upload", () -> DiyTempDB.getInstance(split).tempDao().getCount() == 0);
        assertTrue(ServerLog.asked("/api/diyVip/myDiyTmpl").contains("\"name\":\"Poster\""));

        // Listed again from the server: the poster with the cloud's mark.
        RecyclerView list = split.findViewById(R.id.rv_template_list);
        View[] row = new View[1];
        Screens.waitFor("the server's poster", () -> {
            ChooseLabelPaperTest.layOut(list);
            row[0] = list.getLayoutManager().findViewByPosition(0);
            return list.getAdapter().getItemCount() == 1 && row[0] != null && row[0].findViewById(R.id.tmpl_cloud_img).getVisibility() == View.VISIBLE;
        });
        assertEquals("Poster", ((TextView) row[0].findViewById(R.id.btv_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density, which the PDF's pages are rendered at
    public void aPdfTheUserUploadedIsListedFromTheServerAndOpens() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "splitpdf" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.syncOn();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(Documents.file("Poster.pdf"));
        }
        SplitContentSelectionActivity split = Screens.tapHomeMenu(home, "Split Print", SplitContentSelectionActivity.class);
        Activity files = StartApp.show(Screens.started(split.findViewById(R.id.ll_print_PDF)::performClick), 11);
        Intent pick = Screens.started(files.findViewById(R.id.upload_open_local_file)::performClick);
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, Documents.answer(pick, "Poster.pdf"));

        RecyclerView list = files.findViewById(R.id.rv_list);
        Screens.waitFor("the server's PDF", () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.img_cloud).getVisibility() == View.VISIBLE);
        assertEquals("Poster.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.item_pdf_name)).getText().toString());
        // Its pages, made on this phone, open to be chosen in their order; the second one chosen opens as a poster.
        Intent chooser = Screens.expect(Screens.started(list.getChildAt(0)::performClick), SelectPDFPictureActivity.class);
        List<String> pages = new ArrayList<>();
        for (Object page : (List<?>) chooser.getSerializableExtra("fileList")) {
            pages.add(((File) page).getName().substring(0, "original_1000N".length()));
        }
        assertEquals(Arrays.asList("original_10000", "original_10001", "original_10002"), pages);
        SelectPDFPictureActivity choose = Screens.open(chooser, SelectPDFPictureActivity.class);
        Screens.row(choose.findViewById(R.id.recyclerView), 1).itemView.performClick();
        Intent poster = Screens.started(choose.findViewById(R.id.btn_confirm)::performClick);
        assertEquals(SplitPrintingEditPictureActivity.class.getName(), poster.getComponent().getClassName());
        assertTrue(poster.getStringExtra("PDFPicturePath").contains("original_10001"));
        assertNotNull("its page's picture", BitmapFactory.decodeFile(poster.getStringExtra("PDFPicturePath")));
    }

    /** All the posters that split printing lists for the printer, ticked and deleted: another printer's poster stays. */
    @Test
    public void allListedPostersDeletedLeaveAnotherPrintersPoster() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        for (String device : new String[]{"PM230", DeviceManager.getInstance(home).getDevices().getDevicesName()}) {
            Template poster = new Template();
            poster.setName(device + " poster");
            poster.setSupportDevices(device);
            DiyTempDB.getInstance(home).tempDao().insertTemplate(poster);
        }
        Activity split = Screens.tapHomeMenu(home, "Split Print", SplitContentSelectionActivity.class);
        RecyclerView list = split.findViewById(R.id.rv_template_list);
        // Held: the one listed poster, all the list, is ticked.
        Screens.row(list, 0).itemView.performLongClick();
        assertEquals(1, list.getAdapter().getItemCount());
        split.findViewById(R.id.tv_delete).performClick();
        ((CoolDialog) ShadowDialog.getLatestDialog()).getTvSure().performClick();
        Screens.waitFor("the listed poster deleted", () -> DiyTempDB.getInstance(split).tempDao().getCount() < 2);
        List<String> left = new ArrayList<>();
        for (Template poster : DiyTempDB.getInstance(split).tempDao().getTemplates()) left.add(poster.getName());
        assertEquals(Arrays.asList("PM230 poster"), left);
    }
}
