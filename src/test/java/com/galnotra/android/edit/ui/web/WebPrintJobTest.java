package com.galnotra.android.edit.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.WebView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;


import java.io.File;

import app.guide2.GuidePageManager2;

/** Web printing from the home menu: a typed address opens in the print browser, whose page goes on to print; bookmarks. */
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

    /** The print browser left by the back key is let go: its first-use guide keeps neither the screen nor its views. */
    @Test
    public void thePrintBrowserLeftIsNotKeptByItsGuide() throws Exception {
        WebPrintMainActivity webPrint = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Web Page Print", WebPrintMainActivity.class);
        ((EditText) webPrint.findViewById(R.id.view_et_content)).setText("example.org");
        webPrint.findViewById(R.id.search_button).performClick();
        WebPrintBrowserActivity browser = Screens.open(shadowOf(webPrint).getNextStartedActivity(), WebPrintBrowserActivity.class);
        browser.onBackPressed();
        ((TestAlsarelApplication) RuntimeEnvironment.getApplication()).backToTop(() -> { });
        assertNull(GuidePageManager2.getInstance().activity);
        assertNull(GuidePageManager2.getInstance().guideLayout);
    }

    /**
     * A signed-in user's bookmarks: two added through the add tile (a bare host gets https; a name left out adds
     * nothing), one taken out in the manage mode (a long press), which the server has once the mode is left.
     */
    @Test
    public void bookmarksAreAddedAndOneTakenOutInTheManageMode() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "marks" + System.nanoTime() + "@example.com", "secret12", true);
        WebPrintMainActivity webPrint = Screens.tapHomeMenu(home, "Web Page Print", WebPrintMainActivity.class);
        RecyclerView marks = webPrint.findViewById(R.id.rv_list);
        for (String[] mark : new String[][]{{"example.org", "Example"}, {"example.net", ""}, {"https://example.com/shop", "Shop"}}) {
            int before = marks.getAdapter().getItemCount();
            tile(marks, before - 1).performClick(); // the add tile, last
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(com.galnotra.android.base_lib.R.id.bet_edit)).setText(mark[0]);
            ((EditText) add.findViewById(com.galnotra.android.base_lib.R.id.bet_edit_second)).setText(mark[1]);
            add.findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
            if (!mark[1].isEmpty()) {
                Screens.waitFor("the bookmark listed", () -> marks.getAdapter().getItemCount() == before + 1);
            }
        }
        assertEquals(3, marks.getAdapter().getItemCount());
        assertTrue(ServerLog.asked("/api/bookmarking/add").contains("\"url\":\"https://example.com/shop\""));

        tile(marks, 0).performLongClick();
        tile(marks, 0).findViewById(R.id.item_bookmark_delete).performClick();
        ((CompoundButton) webPrint.findViewById(R.id.iv_web_print_collection_manage)).setChecked(false);
        Screens.waitFor("the server's list", () -> {
            try {
                return ServerLog.asked("/api/bookmarking/update") != null && marks.getAdapter().getItemCount() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        webPrint.finish(); // and back from the home, the list comes from the server again
        RecyclerView again = Screens.tapHomeMenu(home, "Web Page Print", WebPrintMainActivity.class).findViewById(R.id.rv_list);
        Screens.waitFor("the bookmark left", () -> again.getAdapter().getItemCount() == 2);
        assertEquals("Shop", ((TextView) tile(again, 0).findViewById(R.id.item_bookmark_name)).getText().toString());
    }

    /** The print browser's star takes out the open page's own bookmark, not a longer one listed before it. */
    @Test
    public void theStarTakesOutThePagesOwnBookmark() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "star" + System.nanoTime() + "@example.com", "secret12", true);
        WebPrintMainActivity webPrint = Screens.tapHomeMenu(home, "Web Page Print", WebPrintMainActivity.class);
        RecyclerView marks = webPrint.findViewById(R.id.rv_list);
        for (String mark : new String[]{"example.org/page", "example.org"}) {
            int before = marks.getAdapter().getItemCount();
            tile(marks, before - 1).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(com.galnotra.android.base_lib.R.id.bet_edit)).setText(mark);
            ((EditText) add.findViewById(com.galnotra.android.base_lib.R.id.bet_edit_second)).setText(mark);
            add.findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
            Screens.waitFor("the bookmark listed", () -> marks.getAdapter().getItemCount() == before + 1);
        }
        ((EditText) webPrint.findViewById(R.id.view_et_content)).setText("example.org");
        webPrint.findViewById(R.id.search_button).performClick();
        WebPrintBrowserActivity browser = Screens.open(shadowOf(webPrint).getNextStartedActivity(), WebPrintBrowserActivity.class);
        Screens.waitFor("the bookmarks", () -> browser.mBookmarkList.size() == 2);
        browser.findViewById(R.id.btn_collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        Screens.waitFor("the bookmark taken out", () -> browser.mBookmarkList.size() == 1);
        assertEquals("https://example.org/page", browser.mBookmarkList.get(0).getUrl());
        webPrint.finish();
        RecyclerView again = Screens.tapHomeMenu(home, "Web Page Print", WebPrintMainActivity.class).findViewById(R.id.rv_list);
        Screens.waitFor("the server's list", () -> again.getAdapter().getItemCount() == 2);
        assertEquals("example.org/page", ((TextView) tile(again, 0).findViewById(R.id.item_bookmark_name)).getText().toString());
    }

    private static View tile(RecyclerView list, int position) {
        Screens.waitFor("tile " + position, () -> {
            ChooseLabelPaperTest.layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
