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
import androidx.test.platform.app.InstrumentationRegistry;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.pdf.SelectPDFPictureActivity;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;
import com.talranex.uitils.PreferenceStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiUrls;

/**
 * Split printing's templates (job 15) through the app's server: a signed-in user with sync on makes a poster in split
 * printing (a new board, saved in the editor), its DIY template service puts it on the server, and the screen lists it;
 * a PDF the user uploads in split printing's PDF list is listed from the server's file list, its pages open in their
 * order, and on another phone the server converts it and it opens as a poster.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitTemplateSyncTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 0);
    }

    @Test
    public void aSavedPosterSyncsUpAndIsListedFromTheServer() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "split" + System.nanoTime() + "@example.com", "secret12", true);
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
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
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(split);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(split);
        Screens.waitFor("the upload", () -> DiyTempDB.getInstance(split).tempDao().getCount() == 0);
        assertTrue(ServerLog.asked("/api/diyVip/myDiyTmpl").contains("\"name\":\"Poster\""));

        Field field = SplitContentSelectionActivity.class.getDeclaredField("templates");
        field.setAccessible(true);
        Screens.waitFor("the server's poster", () -> {
            List<?> templates = null;
            try {
                templates = (List<?>) field.get(split);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return templates != null && templates.size() == 1
                    && ((Template) templates.get(0)).getPreview().startsWith(ApiUrls.BASE_URL + "/labels/");
        });
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density, which the PDF's pages are rendered at
    public void aPdfTheUserUploadedIsListedFromTheServerAndOpens() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "splitpdf" + System.nanoTime() + "@example.com", "secret12", true);
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(Documents.file("Poster.pdf"));
        }
        SplitContentSelectionActivity split = Screens.tapHomeMenu(home, "Split Print", SplitContentSelectionActivity.class);
        Activity files = StartApp.show(Screens.started(split.findViewById(R.id.ll_print_PDF)::performClick), 11);
        files.findViewById(R.id.upload_open_local_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(files).getNextStartedActivityForResult();
        shadowOf(files).receiveResult(pick.intent, Activity.RESULT_OK, Documents.answer(pick.intent, "Poster.pdf"));

        RecyclerView list = files.findViewById(R.id.rv_list);
        Screens.waitFor("the server's PDF", () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.img_cloud).getVisibility() == View.VISIBLE);
        assertEquals("Poster.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.item_pdf_name)).getText().toString());
        // Its pages, made on this phone, open to be chosen in their order.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        Screens.waitFor("the pages", () -> shadowOf(files).peekNextStartedActivity() != null);
        List<String> pages = new ArrayList<>();
        for (Object page : (List<?>) Screens.expect(shadowOf(files).getNextStartedActivity(), SelectPDFPictureActivity.class).getSerializableExtra("fileList")) {
            pages.add(((File) page).getName().substring(0, "original_1000N".length()));
        }
        assertEquals(Arrays.asList("original_10000", "original_10001", "original_10002"), pages);

        // On another phone, signed in as the same user: the PDF comes from the server's list, converted there, and opens.
        MyLocalDocumentDB.getInstance(RuntimeEnvironment.getApplication()).tempDao().deleteTemplates();
        FileUtils.deleteDirectory(new File(UriFileHelper.getFileDirPath(RuntimeEnvironment.getApplication(), UriFileHelper.dirImageCompressTemp)));
        Activity other = StartApp.show(Screens.started(split.findViewById(R.id.ll_print_PDF)::performClick), 12);
        RecyclerView shared = other.findViewById(R.id.rv_list);
        Screens.waitFor("the server's PDF", () -> shared.getChildCount() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shared.getChildAt(0).performClick();
        Screens.waitFor("the poster", () -> shadowOf(other).peekNextStartedActivity() != null);
        Intent poster = shadowOf(other).getNextStartedActivity();
        assertEquals(SplitPrintingEditPictureActivity.class.getName(), poster.getComponent().getClassName());
        assertNotNull("its page's picture", BitmapFactory.decodeFile(poster.getStringExtra("PDFPicturePath")));
    }
}
