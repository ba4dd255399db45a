package com.galnotra.android.zhprint.home;

import com.alsarel.printer.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsarel.printer.StartApp;
import com.galnotra.android.masklayer.GuideHomePageHelper;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.talranex.app.alsarel.ui.home.HomeActivity;
import com.talranex.app.alsarel.ui.home.HomeFragment;

import com.galnotra.android.edit.ui.account.ShellJobsTest;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1 and 2: the app starts from the launcher as a first user goes (privacy, printer centre, printer list) and
 * reaches the home screen, whose menu (the devices' menus from the bundled menu list) opens its screens; a shared
 * template's code (as the clipboard watch hands it to DeepLinkActivity) shows the template the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A first start: no printer chosen yet in this process (an earlier test may have chosen one). */
    @Before
    public void firstStart() throws Exception {
        Field chosen = DevicesManager.class.getDeclaredField("mDevices");
        chosen.setAccessible(true);
        chosen.set(DevicesManager.getInstance(RuntimeEnvironment.getApplication()), null);
    }

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void startReachesHomeWhoseMenuOpensItsScreens() throws Exception {
        Activity reached = StartApp.run(StartApp.LAUNCHER, 8);
        assertTrue(reached.getClass().getName(), reached instanceof HomeActivity);
        FragmentActivity home = (FragmentActivity) reached;
        HomeFragment fragment = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                fragment = (HomeFragment) f;
            }
        }
        assertNotNull(fragment);
        // A first start shows the newbie guide over the home, from the printer's part of it on.
        View decor = home.getWindow().getDecorView();
        Screens.waitFor("the newbie guide", () -> GuideHomePageHelper.getInstance().guideBuildView != null
                && GuideHomePageHelper.getInstance().guideBuildView.getParent() == decor);
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Templates", "com.galnotra.android.edit.ui.temp.online.OnLineTempActivity");
        screens.put("AI Library", "com.galnotra.android.edit.ui.aiGallery.AIGalleryListActivity");
        screens.put("Documents Print", "com.galnotra.android.edit.ui.pdf.PDFMainActivity");
        screens.put("Web Page Print", "com.galnotra.android.edit.ui.web.WebPrintMainActivity");
        screens.put("Tutorial", "com.galnotra.android.zhprint.home.contactus.WebViewActivity");
        screens.put("Split Print", "com.galnotra.android.edit.ui.splitPrinting.SplitContentSelectionActivity");
        screens.put("Material", "com.galnotra.android.edit.ui.account.MaterialActivity");
        screens.put("Sudoku", "com.galnotra.android.edit.ui.account.SudokuActivity");
        screens.put("Picture Puzzle", "com.galnotra.android.edit.ui.gallery.SelectCollageStyleActivity");
        for (Map.Entry<String, String> menu : screens.entrySet()) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            View item = clickable(withText(fragment.mMenuLayout, menu.getKey()));
            assertNotNull(menu.getKey(), item);
            item.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(menu.getKey(), started);
            assertEquals(menu.getKey(), menu.getValue(), started.getComponent().getClassName());
        }
    }

    @Test
    public void sharedCodeShowsTheSharedTemplate() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>("");
        HttpServer server = ShellJobsTest.serve("/api/share/v2/getShareTemplate/ABC123",
                "{\"code\":200,\"data\":{\"name\":\"Shared label\",\"width\":40,\"height\":30}}", asked);
        try {
            Intent share = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).putExtra("intent_share_code", "ABC123");
            StartApp.show(share, 20);
            // The loading dialog shows first; the template's comes when the server answers.
            Screens.waitFor("the template's dialog", () -> ShadowDialog.getLatestDialog() != null
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shared label") != null);
            assertTrue(asked.get(), asked.get().contains("ABC123"));
            assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shared label"));
        } finally {
            server.stop(0);
        }
    }

    public static View withText(View view, String text) {
        return withText(view, text, true);
    }

    public static View withText(View view, String text, boolean shown) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (view.isShown() || !shown)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
