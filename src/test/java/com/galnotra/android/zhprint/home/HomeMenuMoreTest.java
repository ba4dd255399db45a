package com.galnotra.android.zhprint.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.zhprint.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user who leaves the sign-in (its title bar's back) starts next time on the older home, whose menu's More opens
 * the whole menu in a sheet; an entry there opens its screen, also one that the home handles (Picture print), and its
 * close closes it. Its tabs show from the start which is the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuMoreTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** Skips the sign-in, then starts the app again: the older home. */
    private static Activity olderHome() throws Exception {
        Activity first = StartApp.run(StartApp.LAUNCHER, 8);
        Activity signIn = StartApp.show(Screens.started(Screens.mineTab(first).findViewById(com.alsarel.printer.R.id.user_info)::performClick), 9);
        assertTrue(signIn instanceof PreLoginPagerActivity);
        signIn.findViewById(com.alsarel.printer.R.id.iv_back).performClick();
        assertTrue(signIn.isFinishing());
        StartApp.close();

        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        assertTrue(home.getClass().getName(), home instanceof HomeActivity);
        return home;
    }

    @Test
    public void afterSkippingSignInTheHomesMoreListsTheWholeMenuAndClosesByItsClose() throws Exception {
        Activity home = olderHome();
        View decor = home.getWindow().getDecorView();
        String more = home.getString(com.talranex.resources.R.string.str_more);
        Screens.waitFor("the menu's More", () -> AppStartTest.withText(decor, more) != null);
        AppStartTest.clickable(AppStartTest.withText(decor, more)).performClick();
        Screens.waitFor("the More sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        View templates = AppStartTest.withText(sheet.getWindow().getDecorView(), "Template", false);
        assertNotNull(templates);
        assertEquals("com.galnotra.android.edit.ui.temp.online.OnLineTempActivity",
                Screens.started(AppStartTest.clickable(templates)::performClick).getComponent().getClassName());

        // An entry that this home handles itself (Picture print: the gallery) goes to the home, as from the grid; the
        // menu holds no entry that this home doesn't handle (Collage).
        View sheetView = sheet.getWindow().getDecorView();
        assertNull(AppStartTest.withText(sheetView, home.getString(com.talranex.resources.R.string.str_collage), false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // allowed before
        View picture = AppStartTest.withText(sheetView, home.getString(com.talranex.resources.R.string.str_picture_print), false);
        assertEquals("com.galnotra.android.image.ui.MatisseActivity",
                Screens.started(AppStartTest.clickable(picture)::performClick).getComponent().getClassName());
        ChooseLabelPaperTest.tap(sheet.findViewById(com.alsarel.printer.R.id.dialog_home_menu_cancel_img)); // its close, by finger
        Screens.waitFor("the sheet closed", () -> !sheet.isShowing());
    }

    @Test
    public void theOlderHomesTabsShowWhichIsCurrentFromTheStart() throws Exception {
        Activity home = olderHome();
        int current = home.getColor(com.alsarel.printer.R.color.app_color);
        assertNotNull(((ImageView) home.findViewById(R.id.iv_home)).getDrawable());
        assertEquals(current, ((TextView) home.findViewById(R.id.tv_home)).getCurrentTextColor());
        assertNotNull(((ImageView) home.findViewById(R.id.iv_setting)).getDrawable());
        assertNotEquals(current, ((TextView) home.findViewById(R.id.tv_setting)).getCurrentTextColor());
    }
}
