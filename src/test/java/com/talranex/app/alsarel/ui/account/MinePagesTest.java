package com.talranex.app.alsarel.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.build3.AppBuildProvider;

/**
 * The pages that the home's Mine tab opens, on the app's doc host and server: About's user agreement (jobs 1, 27),
 * "purchase consumables" for the chosen printer (job 28), and the VIP screen with its banners, unpaid (job 26).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aboutOpensTheUserAgreementWhichLoads() throws Exception {
        Activity about = StartApp.show(Screens.started(mineTab().findViewById(R.id.ll_about_us)::performClick), 9);
        Activity web = StartApp.show(Screens.started(AppStartTest.clickable(
                AppStartTest.withText(about.getWindow().getDecorView(), about.getString(R.string.str_user_agreement)))::performClick), 10);
        assertTrue(web instanceof WebViewActivity);
        assertTrue(webView(web).getUrl(), webView(web).getUrl().startsWith(AppBuildProvider.get().getDocHost() + "/faq/userAgreement.html"));
        assertLoaded(web);
    }

    @Test
    public void purchaseConsumablesOpensTheChosenPrintersPage() throws Exception {
        Activity home = mineTab();
        View purchase = home.findViewById(R.id.frag_mine_buy_purchase_layout);
        Screens.waitFor("the consumables entry", () -> purchase.getVisibility() == View.VISIBLE);
        Activity web = StartApp.show(Screens.started(purchase::performClick), 10);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(web.getString(R.string.str_purchase_consumables), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(webView(web).getUrl(), webView(web).getUrl().endsWith("P21"));
        assertLoaded(web);
    }

    @Test
    public void theVipScreenShowsTheServersBannersUnpaidAndBuyingAsksForLogin() throws Exception {
        Activity vip = StartApp.show(Screens.started(mineTab().findViewById(R.id.frag_mine_open_vip_tv)::performClick), 9);
        BannerView banner = vip.findViewById(R.id.act_vip_banner);
        Screens.waitFor("the banners", () -> ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() == 2);
        Screens.waitFor("the first banner's title", () -> ((TextView) vip.findViewById(R.id.act_vip_banner_title_tv)).length() > 0);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.act_vip_banner_indicator).getVisibility());
        // Billing answers unpaid: the screen offers the subscription, whose buy button asks a signed-out user to sign in.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.act_vip_un_subscription_layout).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.act_vip_opened_layout).getVisibility());
        Screens.expect(Screens.started(vip.findViewById(R.id.act_vip_bug_tv)::performClick), PreLoginPagerActivity.class);
    }

    /** A first user's home (the printer list's first printer chosen), on its Mine tab. */
    private static Activity mineTab() throws Exception {
        return Screens.mineTab(StartApp.run(StartApp.LAUNCHER, 8));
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
