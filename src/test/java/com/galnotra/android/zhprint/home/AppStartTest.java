package com.galnotra.android.zhprint.home;

import com.alsarel.printer.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.masklayer.GuideHomePageHelper;
import com.talranex.app.alsarel.ui.home.HomeActivity;
import com.talranex.app.alsarel.ui.home.HomeFragment;

import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.talranex.app.common.R;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;
import com.galnotra.android.edit.ui.temp.online.TempDetailsActivity;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.alsarel.printer.Printer;
import com.alsarel.printer.ServerLog;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.uitils.PreferenceStore;
import android.content.ClipData;
import android.content.ClipboardManager;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app starts from the launcher as a first user goes (privacy, printer centre, printer list) and
 * reaches the home screen (keeping the server's mall link for the next start), which shows its newbie guide (tapped through), the banners and the menu that the app's server gives (its new function
 * marked NEW), and whose menu opens its screens (a row held, the menu's sort, whose confirm before its menu came
 * closes it unchanged); a template shared from its details gives a text that, copied while
 * the user is away, shows the template when the app comes back to its home and opens it in the editor; a label saved
 * from the home, held there by finger, is renamed from its sheet; synced to the cloud, it is shared from its sheet; one
 * with a cable tail is shared with the tail's length.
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

    /** The home's guide, set to go on by itself: a step tapped on while it waits to go on is not skipped by that wait. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theHomesAutoPlayingGuideTappedInItsWaitGoesOnOneStep() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        View decor = home.getWindow().getDecorView();
        Screens.waitFor("the newbie guide", () -> GuideHomePageHelper.getInstance().guideBuildView != null
                && GuideHomePageHelper.getInstance().guideBuildView.getParent() == decor);
        com.galnotra.android.base_lib.highlight.GuideBuildView guide = GuideHomePageHelper.getInstance().guideBuildView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        guide.setAutoPlay(true);
        withText(guide, "I got it").performClick();
        // the second step shown, it waits 1.5 s to go on; tapped in that wait, it goes to the third
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        withText(guide, "I got it").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(2, guide.currentIndex);
        assertEquals(decor, guide.getParent());
    }

    /** The start keeps the server's mall link in the app's settings, where the next start reads it. */
    @Test
    public void startKeepsTheServersMallLinkForTheNextStart() throws Exception {
        StartApp.run(StartApp.LAUNCHER, 8);
        Screens.waitFor("the mall link kept", () -> PreferenceStore.getInstance().getString("market_url").endsWith("/page/mall.html"));
    }

    /**
     * The home's guide passes by finger; the home opened again in the process (its menu then comes from the app's
     * database before the server's) takes a finger's tap on its menu, which lies on the screen.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theHomeOpenedAgainTakesAFingersTapOnItsMenu() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        passGuide(home);
        Screens.waitFor("the server's menu", () -> withText(home.getWindow().getDecorView(), "Documents Print") != null);
        StartApp.close();
        Activity again = StartApp.show(app.provider.ActivityLauncherHolder.get().initHomeIntent(RuntimeEnvironment.getApplication()), 9);
        android.widget.ImageView icon = again.findViewById(R.id.item_home_menu_custom_large_icon_img);
        View[] row = new View[1];
        Screens.waitFor("the menu", () -> icon.getDrawable() != null && (row[0] = clickable(withText(again.getWindow().getDecorView(), "Documents Print"))) != null);
        Screens.expect(Screens.started(() -> ChooseLabelPaperTest.tap(row[0])), com.galnotra.android.edit.ui.pdf.PDFMainActivity.class);
    }

    /**
     * A signed-in user holds a row of the home's menu by finger: the sort screen opens, and its confirm, tapped while
     * the app's menu store is still busy (so the screen has no menu yet), closes it with the order unchanged.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theMenuSortConfirmedBeforeItsMenuCameClosesUnchanged() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        passGuide(home);
        Screens.signIn(home, "sorter" + System.nanoTime() + "@example.com", "secret12", true);
        home.findViewById(com.alsarel.printer.R.id.act_home_home_btn).performClick();
        View[] row = new View[1];
        Screens.waitFor("the menu", () -> (row[0] = clickable(withText(home.getWindow().getDecorView(), "Documents Print"))) != null);
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        com.galnotra.android.zhprint.manager.HomeMenuDataManager.getInstance(home).executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            Activity sort = StartApp.show(Screens.started(() -> longPress(row[0])), 11);
            ChooseLabelPaperTest.tap(sort.findViewById(com.alsarel.printer.R.id.act_menu_sort_confirm_img));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sort.isFinishing());
        } finally {
            busy.countDown();
        }
    }

    /** Passes the home's newbie guide by finger, each step at its OK. */
    public static void passGuide(Activity home) {
        GuideHomePageHelper guide = GuideHomePageHelper.getInstance();
        Screens.waitFor("the newbie guide", () -> guide.guideBuildView != null && guide.guideBuildView.getParent() == home.getWindow().getDecorView());
        for (int step = 0; step < 5 && guide.guideBuildView.getParent() != null; step++) {
            ChooseLabelPaperTest.tap(withText(guide.guideBuildView, "I got it"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertNull(guide.guideBuildView.getParent());
    }

    /** A finger's long press at the view's middle on its window: down, held past the long-press time, up, and what that posts. */
    public static void longPress(View view) {
        touchMode(view.getRootView());
        float[] at = ChooseLabelPaperTest.middle(view);
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The row's pressed state comes after the tap timeout and only then schedules the long-press check
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getTapTimeout()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's touch puts its window in touch mode, as the phone's input stage does before the views get it: the
     * banner's page, which takes no focus in touch mode, then holds none, and its turn no longer scrolls the home to it.
     */
    private static void touchMode(View root) {
        ReflectionHelpers.callInstanceMethod(root.getParent(), "ensureTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /**
     * A finger's drag up the home, from low on it to high on it; at the list's end it pulls the list's load-more, which
     * a worker answers. Its end lifts a finger that lies on the list (the refresh layout sends the list an UP), so the
     * drag ends with the home at rest.
     */
    private static void dragUp(View root) {
        touchMode(root);
        float x = root.getWidth() / 2f, from = root.getHeight() * 0.8f, to = root.getHeight() * 0.2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SmartRefreshLayout refresh = root.findViewById(com.alsarel.printer.R.id.frag_home_refresh_ll);
        Printer.waitFor("the home at rest", () -> refresh.getState() == RefreshState.None);
    }

    /**
     * A label saved from the home's new label shows in the home's My templates; held by finger, it opens its sheet (and
     * no details on the lift), whose Rename, tapped, asks the new name, and the home lists the label under it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aSavedLabelHeldOnTheHomeIsRenamedFromItsSheet() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        passGuide(home);
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "Shelf A");
        RecyclerView list = home.findViewById(com.alsarel.printer.R.id.frag_home_template_rcv);
        Screens.waitFor("the saved label on the home", () -> withText(list, "Shelf A", false) != null);
        dragUp(home.getWindow().getDecorView());
        dragUp(home.getWindow().getDecorView());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        longPress(list.getChildAt(0));
        Screens.waitFor("the label's sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_rename) != null);
        assertNull("a screen opened on the lift", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rename));
        Screens.waitFor("the name's dialog", () -> ShadowDialog.getLatestDialog() instanceof InputBoxCoolDialog);
        InputBoxCoolDialog name = (InputBoxCoolDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shelf A", name.getEtMessage().getText().toString());
        name.getEtMessage().setText("Shelf B");
        ChooseLabelPaperTest.tap(name.getTvSure());
        Screens.waitFor("the label renamed on the home", () -> withText(list, "Shelf B", false) != null);
        assertNull(withText(list, "Shelf A", false));
    }

    @Test
    public void aTemplateSharedFromItsDetailsOpensFromTheCopiedTextInTheEditor() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        // A template's details share it through the title bar's share icon: the share sheet's text.
        Activity online = Screens.tapHomeMenu(home, "Templates", OnLineTempActivity.class);
        RecyclerView list = online.findViewById(R.id.fol_template_list);
        Screens.waitFor("the server's templates", () -> list.getAdapter().getItemCount() > 0);
        ChooseLabelPaperTest.layOut(list);
        Activity details = StartApp.show(Screens.expect(Screens.started(list.findViewHolderForAdapterPosition(0).itemView::performClick), TempDetailsActivity.class), 20);
        Intent chooser = Screens.started(details.findViewById(R.id.image_right)::performClick);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        details.onBackPressed();
        online.onBackPressed();
        // The text copied while away, the app back on its home shows the template and opens it in the editor.
        openShared(home, text, "Spices");
        Activity editor = StartApp.show(Screens.expect(Screens.started(
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_open)::performClick), EditorActivity.class), 22);
        assertNotNull(withText(editor.getWindow().getDecorView(), "Spices")); // the template's text element
    }

    /**
     * A label synced to the cloud, held on the home, is shared from its sheet: the share text's code, copied while the
     * user is away, shows that label when the app comes back to its home.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aSyncedLabelSharedFromItsSheetOpensFromItsCode() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        passGuide(home);
        Screens.signIn(home, "share" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.syncOn();
        TestAlsarelApplication app = (TestAlsarelApplication) RuntimeEnvironment.getApplication();
        app.backToTop(() -> { }); // the home, back from the sign-in, binds the sync service
        EditorActivity editor = EditorLabelTest.openEditor(home);
        EditorLabelTest.save(editor, "Shelf C");
        editor.findViewById(R.id.act_edit_back_img).performClick();
        app.backToTop(() -> { }); // and back from the editor syncs the label
        Screens.waitFor("the upload", () -> com.galnotra.android.edit.ui.temp.database.TempDB.getInstance(app).tempDao().getCount() == 0);
        RecyclerView list = home.findViewById(com.alsarel.printer.R.id.frag_home_template_rcv);
        ChooseLabelPaperTest.tap(home.findViewById(com.alsarel.printer.R.id.act_home_home_btn)); // from the Mine tab
        // the saved copy's row turns into the cloud label's (its cloud mark), whose preview, fetched after, makes the
        // row taller: the home is at rest only once that preview shows
        Screens.waitFor("the cloud label's preview on the home", () -> {
            View row = clickable(withText(list, "Shelf C", false));
            return row != null && row.findViewById(R.id.tmpl_cloud_img).isShown()
                    && row.findViewById(R.id.sniv_perview) instanceof ImageView image
                    && image.getDrawable() instanceof BitmapDrawable;
        });
        dragUp(home.getWindow().getDecorView());
        dragUp(home.getWindow().getDecorView());
        longPress(clickable(withText(list, "Shelf C", false)));
        Screens.waitFor("the label's sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share) != null);
        Intent chooser = Screens.started(() -> ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share)));
        openShared(home, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT), "Shelf C");
    }

    /**
     * A label given a cable tail of 20 mm in its settings (the editor's paper button), saved, held on the home and shared
     * from its sheet: the share sends the tail's length as its cable length, not the tail's direction.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aLabelWithACableTailIsSharedWithTheTailsLength() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        passGuide(home);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        EditorLabelTest.passGuide(editor);
        Intent toSettings = Screens.started(() -> ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_paper_setting_img)));
        Activity settings = StartApp.show(toSettings, 12);
        ChooseLabelPaperTest.tap(settings.findViewById(R.id.act_ls_cable_switch));
        ((TextView) settings.findViewById(R.id.act_ls_tail_length_edt)).setText("20");
        ChooseLabelPaperTest.tap(settings.findViewById(R.id.act_ls_sure_layout));
        Screens.waitFor("the settings closed", settings::isFinishing);
        shadowOf(editor).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        EditorLabelTest.save(editor, "Cable C");
        RecyclerView list = home.findViewById(com.alsarel.printer.R.id.frag_home_template_rcv);
        Screens.waitFor("the saved label on the home", () -> withText(list, "Cable C", false) != null);
        dragUp(home.getWindow().getDecorView());
        dragUp(home.getWindow().getDecorView());
        longPress(clickable(withText(list, "Cable C", false)));
        Screens.waitFor("the label's sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share) != null);
        Screens.started(() -> ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share)));
        String shared = ServerLog.asked("/api/share/getShareCodeByDevId");
        assertTrue(shared, shared.contains("\"isCable\":1") && shared.matches(".*\"cableLength\":20(\\.0)?[,}].*"));
    }

    /** The share text, copied while the user is away: back on its home, the app shows the shared label's dialog. */
    private static void openShared(Activity home, String text, String shown) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((TestAlsarelApplication) RuntimeEnvironment.getApplication()).backToTop(() -> home.getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("share", text)));
        Printer.waitFor("the shared template's screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StartApp.show(Screens.expect(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), DeepLinkActivity.class), 21);
        Screens.waitFor("the template's dialog", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown) != null);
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
