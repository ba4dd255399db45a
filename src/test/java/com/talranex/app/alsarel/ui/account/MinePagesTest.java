package com.talranex.app.alsarel.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsarel.printer.R;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.build3.AppBuildProvider;

/**
 * The pages that the home's Mine tab opens, on the app's doc host and server: About's user agreement (jobs 1, 27),
 * "purchase consumables" for the chosen printer (job 28), and the VIP screen with its banners (job 26).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aboutOpensTheUserAgreementWhichLoads() throws Exception {
        Activity about = StartApp.show(tap(mineTab(), R.id.ll_about_us), 9);
        Activity web = StartApp.show(tap(about, AppStartTest.clickable(
                AppStartTest.withText(about.getWindow().getDecorView(), about.getString(R.string.str_user_agreement)))), 10);
        assertTrue(web instanceof WebViewActivity);
        assertTrue(webView(web).getUrl(), webView(web).getUrl().startsWith(AppBuildProvider.get().getDocHost() + "/faq/userAgreement.html"));
        assertLoaded(web);
    }

    @Test
    public void purchaseConsumablesOpensTheChosenPrintersPage() throws Exception {
        Activity home = mineTab();
        View purchase = home.findViewById(R.id.frag_mine_buy_purchase_layout);
        Screens.waitFor("the consumables entry", () -> purchase.getVisibility() == View.VISIBLE);
        Activity web = StartApp.show(tap(home, purchase), 10);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(web.getString(R.string.str_purchase_consumables), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(webView(web).getUrl(), webView(web).getUrl().endsWith("P21"));
        assertLoaded(web);
    }

    @Test
    public void theVipScreenShowsTheServersBanners() throws Exception {
        Activity vip = StartApp.show(tap(mineTab(), R.id.frag_mine_open_vip_tv), 9);
        BannerView banner = vip.findViewById(R.id.act_vip_banner);
        Screens.waitFor("the banners", () -> ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() == 2);
        Screens.waitFor("the first banner's title", () -> ((TextView) vip.findViewById(R.id.act_vip_banner_title_tv)).length() > 0);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.act_vip_banner_indicator).getVisibility());
    }

    /** A first user's home (the printer list's first printer chosen), on its Mine tab. */
    private static Activity mineTab() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        home.findViewById(R.id.act_home_mine_btn).performClick();
        Screens.waitFor("the Mine tab", () -> home.findViewById(R.id.ll_about_us) != null);
        return home;
    }

    private static Intent tap(Activity from, int id) {
        return tap(from, from.findViewById(id));
    }

    private static Intent tap(Activity from, View view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView webView(Activity web) {
        return webView(web.getWindow().getDecorView());
    }

    /** The web screen holds the page (its document's title), not its error view. */
    private static void assertLoaded(Activity web) {
        View screen = web.getWindow().getDecorView();
        String failed = web.getString(R.string.str_no_content);
        Screens.waitFor("the page", () -> webView(web).getTitle() != null || AppStartTest.withText(screen, failed) != null);
        assertNull("the error view shows", AppStartTest.withText(screen, failed));
        assertNotNull(webView(web).getTitle());
    }
}
