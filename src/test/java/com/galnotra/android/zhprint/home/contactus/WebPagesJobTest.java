package com.galnotra.android.zhprint.home.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The app's web pages: the tutorial from the home menu, and the newbie guide for a printer model. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void tutorialAndNewbieGuideLoadTheirPages() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        WebViewActivity web = Screens.tapHomeMenu(home, "Tutorial", WebViewActivity.class);
        Intent tutorial = web.getIntent();
        assertEquals(tutorial.getStringExtra("WIN_TITLE"), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String loaded = shadowOf(web.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl();
        assertEquals(tutorial.getStringExtra("URL"), loaded);
        assertTrue(loaded, loaded.contains("device=") && loaded.contains("&type="));

        // The Mine tab's beginner guide.
        home.findViewById(com.alsarel.printer.R.id.act_home_mine_btn).performClick();
        Screens.waitFor("the Mine tab", () -> home.findViewById(R.id.ll_beginner_guide) != null);
        GuideWebViewActivity guidePage = (GuideWebViewActivity) StartApp.show(Screens.started(home.findViewById(R.id.ll_beginner_guide)::performClick), 11);
        assertEquals("P21", ((TextView) guidePage.findViewById(R.id.tv_left)).getText().toString());
        assertTrue(shadowOf(guidePage.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl().contains("?model=P21&lang="));
    }
}
