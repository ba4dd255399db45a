package com.galnotra.android.edit.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;


import java.io.File;

/** Web printing from the home menu: a typed address opens in the print browser, whose page goes on to print. */
@RunWith(RobolectricTestRunner.class)
public class WebPrintJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aTypedAddressOpensInThePrintBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebPrintMainActivity webPrint = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Web Page Print", WebPrintMainActivity.class);
        ((EditText) webPrint.findViewById(R.id.view_et_content)).setText("example.org");
        webPrint.findViewById(R.id.search_button).performClick();
        Intent browse = shadowOf(webPrint).getNextStartedActivity();
        assertEquals(WebPrintBrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("a bare host gets https", "https://example.org", browse.getStringExtra("URL"));

        WebPrintBrowserActivity browser = Robolectric.buildActivity(WebPrintBrowserActivity.class, browse).setup().get();
        WebView page = browser.mAgentWeb.getWebCreator().getWebView();
        assertEquals("https://example.org", shadowOf(page).getLastLoadedUrl());

        // The current page is captured (the host draws no page: a plain picture of the view) and printed;
        // the capture goes to the cache folder on the phone's mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        browser.findViewById(R.id.btn_print).performClick();
        browser.mPopupSlide.getContentView().findViewById(R.id.tv_print_current).performClick();
        Intent[] started = new Intent[1];
        Screens.waitFor("the capture", () -> (started[0] = shadowOf(browser).getNextStartedActivity()) != null);
        GalleryPreviewActivity preview = Screens.open(started[0], GalleryPreviewActivity.class);
        File capture = new File(started[0].getStringArrayListExtra("intent_image_list").get(0));
        assertEquals(page.getWidth(), BitmapFactory.decodeFile(capture.getPath()).getWidth());
        preview.findViewById(R.id.line_print).performClick();
        Screens.waitFor("the print screen", () -> (started[0] = shadowOf(preview).getNextStartedActivity()) != null);
        Screens.open(started[0], Print4InchActivity.class);
    }
}
