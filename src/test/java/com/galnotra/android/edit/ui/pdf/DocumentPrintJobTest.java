package com.galnotra.android.edit.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.talranex.uitils.ContextUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import app.build3.AppBuildProvider;
import app.locale.AppLanguage;
import app.provider.AppResourceHolder;
import app.settings.UiResourceProvider;
import settings.AppBuildConfig;
import com.talranex.data.homemenu.HomeMenuType;

/** Document printing from the home menu: a PDF handed to the app is rendered page by page for the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPrintJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSharedPdfOpensInThePreviewAsOnePictureAPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app); // as the app's start does
        AppLanguage.init(app);
        AppResourceHolder.init(new UiResourceProvider());
        AppBuildProvider.init(new AppBuildConfig());
        File pdf = folder.newFile("two.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 100)));
            document.addPage(new PDPage(new PDRectangle(200, 100)));
            document.save(pdf);
        }

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeMenuBean().onClick(home, HomeMenuType.Documents_Print);
        Intent documents = shadowOf(home).getNextStartedActivity();
        assertEquals(PDFMainActivity.class.getName(), documents.getComponent().getClassName());

        // A file shared to the app comes in as "pdf_path".
        PDFMainActivity main = Robolectric.buildActivity(PDFMainActivity.class, documents.putExtra("pdf_path", pdf.getPath()))
                .setup().get();
        Intent preview = null;
        for (int i = 0; i < 100 && preview == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            preview = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(PDFPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<?> pages = (List<?>) preview.getSerializableExtra("png_path");
        assertEquals(2, pages.size());
        assertEquals("two.pdf", preview.getStringExtra("intent_print_history_path"));
    }
}
