package com.galnotra.android.zhprint.home.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.build3.AppBuildProvider;
import com.talranex.data.homemenu.HomeMenuType;

/** The app's web pages: the tutorial from the home menu, and the newbie guide for a printer model. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    @Test
    public void tutorialAndNewbieGuideLoadTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeMenuBean().onClick(home, HomeMenuType.Tutorial);
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tutorial.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, tutorial).setup().get();
        assertEquals(tutorial.getStringExtra("WIN_TITLE"), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String loaded = shadowOf(web.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl();
        assertEquals(tutorial.getStringExtra("URL"), loaded);
        assertTrue(loaded, loaded.contains("device=") && loaded.contains("&type="));

        // As MyFragment.onBeginnerGuide starts it.
        Intent guide = new Intent(app, GuideWebViewActivity.class)
                .putExtra("URL", AppBuildProvider.get().getNewbieGuideUrl()).putExtra("devicesName", "P21");
        GuideWebViewActivity guidePage = Robolectric.buildActivity(GuideWebViewActivity.class, guide).setup().get();
        assertEquals("P21", ((TextView) guidePage.findViewById(R.id.tv_left)).getText().toString());
        assertTrue(shadowOf(guidePage.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl().contains("?model=P21&lang="));
    }
}
