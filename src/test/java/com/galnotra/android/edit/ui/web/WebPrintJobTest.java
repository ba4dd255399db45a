package com.galnotra.android.edit.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talranex.data.homemenu.HomeMenuType;

/** Web printing from the home menu: a typed address opens in the print browser. */
@RunWith(RobolectricTestRunner.class)
public class WebPrintJobTest {

    @Test
    public void aTypedAddressOpensInThePrintBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeMenuBean().onClick(home, HomeMenuType.Web_Page_Print);
        Intent main = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPrintMainActivity.class.getName(), main.getComponent().getClassName());

        WebPrintMainActivity webPrint = Robolectric.buildActivity(WebPrintMainActivity.class, main).setup().get();
        ((EditText) webPrint.findViewById(R.id.view_et_content)).setText("example.org");
        webPrint.findViewById(R.id.search_button).performClick();
        Intent browse = shadowOf(webPrint).getNextStartedActivity();
        assertEquals(WebPrintBrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("a bare host gets https", "https://example.org", browse.getStringExtra("URL"));

        WebPrintBrowserActivity browser = Robolectric.buildActivity(WebPrintBrowserActivity.class, browse).setup().get();
        WebView page = browser.mAgentWeb.getWebCreator().getWebView();
        assertEquals("https://example.org", shadowOf(page).getLastLoadedUrl());
    }
}
