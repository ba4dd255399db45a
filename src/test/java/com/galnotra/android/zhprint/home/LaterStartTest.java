package com.galnotra.android.zhprint.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.edit.ui.connect.SelectPrinterActivity;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Later starts, which the splash takes to the older home (this package's HomeActivity): a printer chosen in the
 * printer list at the first start is the printer of a second launch in the same process (job 1), and a signed-in
 * user's start shows the server's banners there (job 2).
 */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    @Test
    public void aPrinterChosenAtTheFirstStartIsTheNextLaunchsPrinter() throws Exception {
        // The first start goes on to the printer list (privacy, printer centre), where the user chooses the P20.
        Activity list = StartApp.run(StartApp.LAUNCHER, 2);
        assertEquals(SelectPrinterActivity.class, list.getClass());
        RecyclerView printers = list.findViewById(com.talranex.app.common.R.id.recyclerview);
        AppStartTest.clickable(AppStartTest.withText(printers, "P20")).performClick();
        list.findViewById(com.talranex.app.common.R.id.tv_ok).performClick();
        StartApp.close();

        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("P20", ((TextView) home.findViewById(R.id.tv_printer_model)).getText().toString());
    }

    @Test
    public void aSignedInUsersStartShowsTheServersBanners() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "banners" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        assertEquals(HomeActivity.class, home.getClass());
        BannerView banner = home.findViewById(R.id.banner);
        Screens.waitFor("the server's banners", () -> banner.getViewPager().getAdapter() != null
                && ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() == 2);
    }
}
