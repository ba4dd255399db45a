package com.galnotra.android.edit.ui.splitPrinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.LocalServices;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.service.TemplateSyncTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.app.common.R;
import com.talranex.uitils.PreferenceStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiUrls;

/**
 * Split printing's templates (job 15) through the app's server: a signed-in user with sync on opens split printing,
 * whose DIY template service puts the poster saved on the phone on the server, and the screen lists it from there;
 * a PDF the user uploads in split printing's PDF list is listed from the server's file list, and on another phone
 * the server converts it and it opens as a poster.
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
        TemplateSyncTest.register("split" + System.nanoTime() + "@example.com");
        StartApp.close();
        DiyTempDB local = DiyTempDB.getInstance(RuntimeEnvironment.getApplication());
        local.tempDao().deleteTemplates();
        local.tempDao().insertTemplate(TemplateSyncTest.label("Poster"));
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
        LocalServices.bind();
        Activity split = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), SplitContentSelectionActivity.class), 20);
        Screens.waitFor("the upload", () -> local.tempDao().getCount() == 0);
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
        TemplateSyncTest.register("splitpdf" + System.nanoTime() + "@example.com");
        StartApp.close();
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Poster.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        LocalServices.bind();
        SplitContentSelectionActivity split = Screens.fromHomeMenu(HomeMenuType.Split_Print, SplitContentSelectionActivity.class);
        split.findViewById(R.id.ll_print_PDF).performClick();
        PDFFileListActivity files = Screens.open(shadowOf(split).getNextStartedActivity(), PDFFileListActivity.class);
        files.findViewById(R.id.upload_open_local_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(files).getNextStartedActivityForResult();
        shadowOf(files).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        RecyclerView list = files.findViewById(R.id.rv_list);
        Screens.waitFor("the server's PDF", () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.img_cloud).getVisibility() == View.VISIBLE);
        assertEquals("Poster.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.item_pdf_name)).getText().toString());

        // On another phone, signed in as the same user: the PDF comes from the server's list, converted there, and opens.
        MyLocalDocumentDB.getInstance(RuntimeEnvironment.getApplication()).tempDao().deleteTemplates();
        FileUtils.deleteDirectory(new File(UriFileHelper.getFileDirPath(RuntimeEnvironment.getApplication(), UriFileHelper.dirImageCompressTemp)));
        PDFFileListActivity other = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PDFFileListActivity.class), PDFFileListActivity.class);
        RecyclerView shared = other.findViewById(R.id.rv_list);
        Screens.waitFor("the server's PDF", () -> shared.getChildCount() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shared.getChildAt(0).performClick();
        Screens.waitFor("the poster", () -> shadowOf(other).peekNextStartedActivity() != null);
        Intent poster = shadowOf(other).getNextStartedActivity();
        assertEquals(SplitPrintingEditPictureActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("the server's page", 842, BitmapFactory.decodeFile(poster.getStringExtra("PDFPicturePath")).getHeight());
    }
}
