package com.galnotra.android.zhprint.home;

import com.alsarel.printer.Screens;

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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.masklayer.GuideHomePageHelper;
import com.talranex.app.alsarel.ui.home.HomeActivity;
import com.talranex.app.alsarel.ui.home.HomeFragment;

import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.talranex.app.common.R;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts from the launcher as a first user goes (privacy, printer centre, printer list) and
 * reaches the home screen, which shows its newbie guide (tapped through), the banners and the menu that the app's server gives (its new function
 * marked NEW), and whose menu opens its screens; a template
 * shared through the app's server gives a code that (as the clipboard watch hands it to DeepLinkActivity) shows the
 * template and opens it in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
        // Its steps go one after the other, each at its OK.
        for (int step = 0; step < 5 && GuideHomePageHelper.getInstance().guideBuildView.getParent() == decor; step++) {
            withText(GuideHomePageHelper.getInstance().guideBuildView, "I got it").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertNull(GuideHomePageHelper.getInstance().guideBuildView.getParent());
        BannerView banner = home.findViewById(com.alsarel.printer.R.id.banner);
        Screens.waitFor("the server's banners", () -> banner.getViewPager().getAdapter() != null
                && ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() == 2);
        HomeFragment shown = fragment;
        Screens.waitFor("the server's menu", () -> withText(shown.mMenuLayout, "Document Scanning") != null
                && clickable(withText(shown.mMenuLayout, "Document Scanning")).findViewById(R.id.item_home_menu_new_tag).isShown());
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
        screens.put("Combined Print", "com.galnotra.android.edit.ui.picture.CombinedLayoutActivity");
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
    public void aSharedTemplateOpensByItsCodeInTheEditor() throws Exception {
        AtomicReference<String> shared = new AtomicReference<>();
        ShareHelper.shareTemplateId(7, shared::set);
        Screens.waitFor("the share text", () -> shared.get() != null);
        Intent share = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class)
                .putExtra("intent_share_code", UrlUtils.getSnowflakeId(shared.get()));
        StartApp.show(share, 20);
        // The loading dialog shows first; the template's comes when the server answers.
        Screens.waitFor("the template's dialog", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shop label") != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_open).performClick();
        // The printer's paper differs from the template's size: the user goes on with the template's.
        Screens.waitFor("the paper question", () -> ShadowDialog.getLatestDialog() instanceof CoolDialog);
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        Screens.waitFor("the editor", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && EditorActivity.class.getName().equals(next.getComponent().getClassName());
        });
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
