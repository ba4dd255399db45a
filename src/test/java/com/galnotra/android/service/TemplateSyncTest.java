package com.galnotra.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.edit.editmain.ExcelBindIntoLabelTest;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.db.TemplateUploadRecordsDB;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.app.common.R;
import com.talranex.data.Menu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.api.ApiUrls;
import app.digest.DigestUtil;

/**
 * Cloud template sync (job 19) through the app's server: a user signed in from the home turns sync on when the home
 * asks, and makes two labels from the home's new label (one bound to a sheet from the editor's Excel menu); back on the
 * home the template service puts their previews in the object store and the templates on the server (the sheet goes up
 * as the template's Excel file), and on a new start the home (one tapped opens in the editor) and the user's templates
 * (the home's "see all") list them from the server; the label bound to the sheet opens for editing with its sheet
 * downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateSyncTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void savedLabelsSyncUpAndComeBackOnANewStart() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "sync" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.syncOn();
        TestAlsarelApplication app = (TestAlsarelApplication) RuntimeEnvironment.getApplication();
        for (String name : new String[]{"Shelf", "Box"}) {
            EditorActivity editor = EditorLabelTest.openEditor(home);
            if (name.equals("Box")) ExcelBindIntoLabelTest.bindSheet(editor, "items.csv");
            EditorLabelTest.save(editor, name);
            editor.findViewById(R.id.act_edit_back_img).performClick();
            app.backToTop(() -> { }); // the home, which checks the templates to sync
        }
        TempDB local = TempDB.getInstance(app);
        Screens.waitFor("the upload", () -> local.tempDao().getCount() == 0);
        assertTrue(ServerLog.asked("/api/templateVip/myTmpl2").contains("\"preview\":\"" + ApiUrls.BASE_URL + "/labels/"));
        ServerLog.asked("/api/template/uploadTemplateExcel/" + DigestUtil.getMd5(Documents.file("items.csv")));

        StartApp.close();
        Activity again = StartApp.run(StartApp.LAUNCHER, 8);
        // The home lists them from the server for its printer (the P21); one tapped opens in the editor.
        RecyclerView online = again.findViewById(com.galnotra.android.zhprint.R.id.rv_template_list);
        Screens.waitFor("the home's templates",
                () -> online.getAdapter().getItemCount() == 2 && online.findViewHolderForAdapterPosition(0) != null);
        assertTrue(ServerLog.asked("/api/template/getTmpl2").contains("\"dev\":\"P21\""));
        Screens.expect(Screens.started(online.findViewHolderForAdapterPosition(0).itemView::performClick), EditorActivity.class);
        Activity mine = StartApp.show(Screens.started(again.findViewById(com.galnotra.android.zhprint.R.id.tv_see_all)::performClick), 9);

        // The label bound to the sheet opens for editing: its sheet comes back from the server.
        RecyclerView list = mine.findViewById(R.id.rv_template);
        // The two labels sync side by side, so either may come first on the server: "Box" is found where it stands.
        Screens.waitFor("the server's templates", () -> {
            ChooseLabelPaperTest.layOut(list);
            return list.getAdapter().getItemCount() == 2 && AppStartTest.withText(list, "Box") != null;
        });
        Activity details = StartApp.show(Screens.started(AppStartTest.clickable(AppStartTest.withText(list, "Box"))::performClick), 10);
        Screens.expect(Screens.started(details.findViewById(R.id.line_edit)::performClick), EditorActivity.class);
        File[] back = new File(UriFileHelper.getFileDirPath(details, UriFileHelper.dirExcelDownload)).listFiles();
        assertEquals(ExcelBindIntoLabelTest.SHEET, new String(Files.readAllBytes(back[0].toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Two labels with a gallery picture each, saved before sync is on, one's picture then gone from the phone: with sync
     * turned on, both go in one batch, and the other label goes up in it while the one whose picture can't stays. Tried
     * again as the home comes back, it reaches its day's limit; two labels saved then, one's preview gone from the phone,
     * go in a batch with it: the other goes up, and the home then lists the user's templates from the server again.
     */
    @Test
    public void aLabelWhosePictureCantGoUpLeavesTheOtherToSyncUp() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        TestAlsarelApplication app = (TestAlsarelApplication) RuntimeEnvironment.getApplication();
        List<String> pictures = new ArrayList<>();
        for (String name : new String[]{"Shelf", "Box"}) {
            EditorActivity editor = EditorLabelTest.openEditor(home);
            Intent toPictures = Screens.started(() -> EditorLabelTest.tapMenu(editor, Menu.Picture));
            Activity choose = StartApp.show(Screens.expect(toPictures, SelectPictureActivity.class), 12);
            // Its category Select from album, then the gallery's first picture.
            Intent toGallery = Screens.started(Screens.row(choose.findViewById(R.id.act_select_picture_category_rcv), 3).itemView::performClick);
            MatisseActivity gallery = Screens.open(toGallery, MatisseActivity.class);
            ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
            gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
            shadowOf(choose).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
            Screens.waitFor("the picked picture", choose::isFinishing);
            shadowOf(editor).receiveResult(toPictures, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            Screens.waitFor("the picture on the label", () -> EditorLabelTest.elements(editor).size() == 2);
            pictures.add(EditorLabelTest.elements(editor).get(1).getContentText());
            EditorLabelTest.save(editor, name);
            editor.findViewById(R.id.act_edit_back_img).performClick();
            app.backToTop(() -> { });
        }
        assertTrue(new File(pictures.get(0)).delete());
        Screens.signIn(home, "pictures" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.syncOn();
        app.backToTop(() -> { }); // the home, which binds its template service
        shadowOf(Looper.getMainLooper()).idle();
        app.backToTop(() -> { }); // and then checks the templates to sync
        TempDB local = TempDB.getInstance(app);
        Screens.waitFor("the other label's upload", () -> local.tempDao().getCount() == 1);
        assertEquals("Shelf", local.tempDao().getTemplates().get(0).getName());
        assertTrue(ServerLog.asked("/api/templateVip/myTmpl2").contains("\"name\":\"Box\""));
        // Box went up in the first batch: its picture and its preview each stored once, not again with each retry of Shelf.
        assertEquals(2, ServerLog.lines().stream().filter(line -> line.contains("store PUT /labels/")).count());

        TemplateUploadRecordsDB records = TemplateUploadRecordsDB.getInstance(app);
        int shelf = local.tempDao().getTemplates().get(0).getId();
        app.backToTop(() -> { });
        Screens.waitFor("Shelf's day's limit", () -> !records.isCanUploadRecords(shelf));
        for (String name : new String[]{"Cup", "Jar"}) {
            EditorActivity editor = EditorLabelTest.openEditor(home);
            EditorLabelTest.save(editor, name);
            editor.findViewById(R.id.act_edit_back_img).performClick();
        }
        for (Template label : local.tempDao().getTemplates()) {
            if (label.getName().equals("Jar")) assertTrue(new File(label.getPreview()).delete());
        }
        app.backToTop(() -> { });
        Screens.waitFor("Cup's upload and then the home's list", () -> {
            List<String> lines = ServerLog.lines();
            int cup = -1, list = -1;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).contains("/api/templateVip/myTmpl2") && lines.get(i).contains("\"name\":\"Cup\"")) cup = i;
                if (lines.get(i).contains("/api/templateVip/getTmpl2")) list = i;
            }
            return cup >= 0 && list > cup;
        });
    }

    /** With sync on, each home (the app's, then the older one of the next start), back on top twice, lets go of its template service as the app ends. */
    @Test
    public void eachHomeLetsGoOfItsTemplateServiceAsTheAppEnds() throws Exception {
        TestAlsarelApplication app = (TestAlsarelApplication) RuntimeEnvironment.getApplication();
        for (int start = 0; start < 2; start++) {
            Activity home = StartApp.run(StartApp.LAUNCHER, 8);
            if (start == 0) {
                Screens.signIn(home, "bound" + System.nanoTime() + "@example.com", "secret12", true);
                Screens.syncOn();
            }
            app.backToTop(() -> { });
            app.backToTop(() -> { });
            assertFalse(home.getClass().getName(), shadowOf(app).getBoundServiceConnections().isEmpty());
            StartApp.close();
            assertEquals(home.getClass().getName(), List.of(), shadowOf(app).getBoundServiceConnections());
        }
    }
}
