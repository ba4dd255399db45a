package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.facebook.login.LoginManager;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.vip.VipPointsListActivity;
import com.galnotra.android.edit.ui.widget.dialog.DestroyAccountDialog;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;
import com.talranex.data.AppUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The signed-in user's account jobs, from the home's Mine tab, against the app's server (its stand-in): changing the
 * password (a wrong old one first), resetting a forgotten one by the mailed code (an unknown address first), choosing
 * the country, cancelling the account (the confirm button waits out its countdown), the VIP points list, signing
 * in with Facebook (its stand-in's one user), and linking and unlinking Amazon on Linked accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    /** A new user, registered and signed in through the home's Mine tab; its account screen from there. */
    static Activity accountScreen(Activity home, String email) throws Exception {
        Screens.signIn(home, email, "secret12", true);
        return userInfo(home);
    }

    /** The account screen of the signed-in user: the Mine tab's user info, tapped. */
    static Activity userInfo(Activity home) throws Exception {
        return StartApp.show(Screens.started(home.findViewById(R.id.user_info)::performClick), 9);
    }

    /** Signs in with Facebook as a user does: the Mine tab's user info, then on the sign-in choices the terms and Facebook. */
    static void facebookSignIn(Activity home) throws Exception {
        Screens.mineTab(home);
        Activity choices = StartApp.show(Screens.started(home.findViewById(R.id.user_info)::performClick), 20);
        CheckBox terms = choices.findViewById(R.id.checkBox_agreement);
        if (!terms.isChecked()) {
            ChooseLabelPaperTest.tap(terms);
        }
        ChooseLabelPaperTest.tap(choices.findViewById(R.id.button_facebook_login));
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(home).isLogin());
    }

    /** The account screen's Linked accounts, by finger. */
    static Activity linkedAccounts(Activity account) throws Exception {
        return StartApp.show(Screens.started(() -> ChooseLabelPaperTest.tap(account.findViewById(R.id.ll_third_login))), 10);
    }

    /** Signs out by finger from the account screen: its sign-out button, then Sure. */
    static void signOut(Activity account) {
        ChooseLabelPaperTest.tap(account.findViewById(R.id.btn_login_out));
        shadowOf(Looper.getMainLooper()).idle();
        ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure));
        Screens.waitFor("the sign-out", () -> !UserManager.getInstance(account).isLogin());
    }

    /** The Linked accounts' Amazon row's state once the screen's refresh, half a second after an answer, has run. */
    static String amazonState(Activity linked) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((TextView) linked.findViewById(R.id.text_amazon_bind)).getText().toString();
    }

    static boolean userNotExistsShown(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && com.galnotra.android.zhprint.home.AppStartTest.withText(dialog.getWindow().getDecorView(),
                screen.getString(com.talranex.resources.R.string.str_user_not_exists), false) != null;
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenSignsInWithTheNew() throws Exception {
        String email = "change" + System.nanoTime() + "@example.com";
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Activity account = accountScreen(home, email);
        Activity change = StartApp.show(Screens.started(account.findViewById(R.id.ll_change_password)::performClick), 10);
        ((TextView) change.findViewById(R.id.edit_password_current)).setText("wrong12");
        ((TextView) change.findViewById(R.id.edit_new_password)).setText("newpass12");
        change.findViewById(R.id.btn_change_password).performClick();
        Screens.waitFor("the server's refusal", () -> ShellJobsTest.toasted(change.getString(com.talranex.resources.R.string.str_old_pw_error)));
        assertTrue(UserManager.getInstance(change).isLogin());

        ((TextView) change.findViewById(R.id.edit_password_current)).setText("secret12");
        change.findViewById(R.id.btn_change_password).performClick();
        // The home signs the user out after a change.
        Screens.waitFor("the sign-out", () -> !UserManager.getInstance(change).isLogin());

        Activity signIn = Screens.signIn(home, email, "newpass12", false);
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(signIn).isLogin());
    }

    @Test
    public void aForgottenPasswordIsResetByTheMailedCode() throws Exception {
        String email = "forgot" + System.nanoTime() + "@example.com";
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        accountScreen(home, email).findViewById(R.id.btn_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        Screens.waitFor("the sign-out", () -> !UserManager.getInstance(home).isLogin());
        Activity signIn = Screens.signIn(home, "nobody" + email, "secret12", false);
        Screens.waitFor("the offer to register", () -> userNotExistsShown(signIn));
        ShadowDialog.getLatestDialog().dismiss();
        Activity forgot = StartApp.show(Screens.started(signIn.findViewById(R.id.forgot_pwd)::performClick), 21);
        forgot.findViewById(R.id.sent_code).performClick();
        Screens.waitFor("the offer to register", () -> userNotExistsShown(forgot));
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) forgot.findViewById(R.id.edit_email)).setText(email);
        Activity reset = StartApp.show(Screens.started(forgot.findViewById(R.id.sent_code)::performClick), 22);
        ((TextView) reset.findViewById(R.id.reset_pw_code_edt)).setText(ServerLog.mailedCode(email));
        // A password with a space, which sign-in would refuse, is refused here too.
        ((TextView) reset.findViewById(R.id.reset_pw_pw_edt)).setText("fresh 12");
        reset.findViewById(R.id.reset_pw_commit_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                reset.getString(com.talranex.resources.R.string.str_input_right_pw), false));
        ((TextView) reset.findViewById(R.id.reset_pw_pw_edt)).setText("fresh123");
        reset.findViewById(R.id.reset_pw_commit_tv).performClick();
        Screens.waitFor("the reset", reset::isFinishing);
        assertTrue(forgot.isFinishing());

        Activity again = Screens.signIn(home, email, "fresh123", false);
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(again).isLogin());
    }

    @Test
    public void theChosenCountryIsShownAndKept() throws Exception {
        Activity account = accountScreen(StartApp.run(StartApp.LAUNCHER, 8), "country" + System.nanoTime() + "@example.com");
        Intent asked = Screens.started(account.findViewById(R.id.ll_regions)::performClick);
        Activity countries = StartApp.show(asked, 10);
        RecyclerView list = countries.findViewById(R.id.rv_list);
        Screens.waitFor("the server's countries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // A word that no country holds leaves the list empty and says so.
        com.galnotra.android.edit.ui.widget.search.SearchLayout search = countries.findViewById(R.id.search_layout);
        search.getSearchEdit().setText("Atlantis");
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(countries.findViewById(R.id.text_empty_search).isShown());
        search.getSearchEdit().setText("");

        ChooseLabelPaperTest.layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.waitFor("the choice", countries::isFinishing);
        com.talranex.data.CountryRegions chosen = (com.talranex.data.CountryRegions)
                shadowOf(countries).getResultIntent().getSerializableExtra("intent_countrt");
        shadowOf(account).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        Screens.waitFor("the server's answer", () -> UserManager.getInstance(account).getUserBean().getSetCountryId() == chosen.getId());
        assertEquals(chosen.getCountryName(), ((TextView) account.findViewById(R.id.region_name)).getText().toString());
        assertTrue(ServerLog.asked("/api/user/setCountryId").contains(String.valueOf(chosen.getId())));
    }

    @Test
    public void theNewsletterSwitchIsKeptOnTheServer() throws Exception {
        Activity account = accountScreen(StartApp.run(StartApp.LAUNCHER, 8), "news" + System.nanoTime() + "@example.com");
        android.widget.Switch subscribe = account.findViewById(R.id.switch_subscribe);
        assertFalse(subscribe.isChecked());
        subscribe.setPressed(true); // the user's tap
        subscribe.performClick();
        // The app asks the server to switch it, then takes the user's info back from the server.
        Screens.waitFor("the user's info", () -> UserManager.getInstance(account).getUserBean().getIsSubscribe() == 1);
        assertTrue(subscribe.isChecked());
        subscribe.performClick();
        Screens.waitFor("the user's info", () -> UserManager.getInstance(account).getUserBean().getIsSubscribe() == 0);
        assertFalse(subscribe.isChecked());
    }

    @Test
    public void aCancelledAccountCanNoLongerSignIn() throws Exception {
        String email = "cancel" + System.nanoTime() + "@example.com";
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Activity account = accountScreen(home, email);
        account.findViewById(R.id.ll_cancel_account).performClick();
        DestroyAccountDialog confirm = (DestroyAccountDialog) ShadowDialog.getLatestDialog();
        // The confirm button takes no tap until its ten seconds' countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(confirm.findViewById(R.id.tv_sure).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(confirm.findViewById(R.id.tv_sure).isEnabled());
        confirm.findViewById(R.id.tv_sure).performClick();
        Screens.waitFor("the cancellation", () -> !UserManager.getInstance(account).isLogin());
        assertTrue(account.isFinishing());

        Activity signIn = Screens.signIn(home, email, "secret12", false);
        Screens.waitFor("the offer to register", () -> userNotExistsShown(signIn));
        assertFalse(UserManager.getInstance(signIn).isLogin());
    }

    @Test
    public void theVipPointsListShowsTheServersRecords() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "points" + System.nanoTime() + "@example.com", "secret12", true);
        Activity points = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_mine_vip_points_layout)::performClick), 9);
        assertTrue(points instanceof VipPointsListActivity);
        RecyclerView list = points.findViewById(R.id.act_vip_point_normal_rcv);
        Screens.waitFor("the server's points", () -> list.getAdapter().getItemCount() > 0);
        assertTrue(points.findViewById(R.id.act_vip_point_data_list_layout).isShown());
        // The free points are the platform's gift.
        ChooseLabelPaperTest.layOut(list);
        assertEquals(points.getString(com.talranex.resources.R.string.str_platform_gifts),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_source)).getText().toString());
        Screens.waitFor("the remaining points",
                () -> !((TextView) points.findViewById(R.id.act_vip_point_remaining_tv)).getText().toString().isEmpty());
    }

    @Test
    public void theLinkedAccountsRowsNameTheirProvidersAndTheGoogleMarkShowsItsPicture() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "linked" + System.nanoTime() + "@example.com", "secret12", true);
        UserManager.getInstance(home).getUserBean().setGoogleId("google-1"); // as a Google sign-in's answer sets it
        Activity account = userInfo(home);
        ImageView mark = account.findViewById(R.id.img_google);
        assertTrue(mark.isShown());
        assertNotNull(mark.getDrawable());

        Activity linked = linkedAccounts(account);
        int[][] rows = {{com.talranex.resources.R.string.str_login_third_apple, R.id.text_apple_bind},
                {com.talranex.resources.R.string.str_login_third_google, R.id.text_google_bind},
                {com.talranex.resources.R.string.str_login_third_facebook, R.id.text_facebook_bind},
                {com.talranex.resources.R.string.str_login_third_amazon, R.id.text_amazon_bind}};
        for (int[] row : rows) {
            View state = linked.findViewById(row[1]);
            ChooseLabelPaperTest.middle(state);
            View name = AppStartTest.withText(linked.getWindow().getDecorView(), linked.getString(row[0]));
            assertNotNull(name);
            // The name, its picture and the state make one row, which takes the finger.
            View tapped = AppStartTest.clickable(name);
            assertSame(tapped, AppStartTest.clickable(state));
            View picture = ((ViewGroup) tapped).getChildAt(0);
            assertTrue(picture instanceof ImageView && ((ImageView) picture).getDrawable() != null && picture.getWidth() > 0);
            assertTrue(tapped.getHeight() >= 48 * linked.getResources().getDisplayMetrics().density);
            assertEquals(row[1] == R.id.text_google_bind, ((CheckedTextView) state).isChecked());
        }
        // A finger on the linked row's name offers to unlink it.
        ChooseLabelPaperTest.tap(AppStartTest.withText(linked.getWindow().getDecorView(), linked.getString(com.talranex.resources.R.string.str_login_third_google)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                linked.getString(com.talranex.resources.R.string.str_login_confirm_unbind)));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void facebookSignsInOneAccountWhoseOnlyWayInStaysLinked() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        facebookSignIn(home);
        AppUser user = UserManager.getInstance(home).getUserBean();
        assertEquals(LoginManager.USER_ID, user.getFacebookId());
        assertNull(user.getEmail());
        Activity account = userInfo(home);
        assertTrue(account.findViewById(R.id.img_facebook).isShown());
        signOut(account);

        facebookSignIn(home);
        assertEquals(user.getId(), UserManager.getInstance(home).getUserBean().getId());
        Activity linked = linkedAccounts(userInfo(home));
        // Facebook is the account's only way in: its row offers to bind an e-mail, not to unlink it.
        ChooseLabelPaperTest.tap(AppStartTest.withText(linked.getWindow().getDecorView(), linked.getString(com.talranex.resources.R.string.str_login_third_facebook)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                linked.getString(com.talranex.resources.R.string.str_login_unbind_not_available)));
        assertEquals(LoginManager.USER_ID, UserManager.getInstance(home).getUserBean().getFacebookId());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void anEmailUserLinksAndUnlinksAmazonWhichNoOtherUserMayTake() throws Exception {
        String email = "amazon" + System.nanoTime() + "@example.com";
        String linkedWord = RuntimeEnvironment.getApplication().getString(com.talranex.resources.R.string.str_login_third_bind);
        String notLinkedWord = RuntimeEnvironment.getApplication().getString(com.talranex.resources.R.string.str_login_not_bind);
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Activity account = accountScreen(home, email);
        Activity linked = linkedAccounts(account);
        ChooseLabelPaperTest.tap(linked.findViewById(R.id.text_amazon_bind));
        Screens.waitFor("the link", () -> AuthorizationManager.USER_ID.equals(UserManager.getInstance(home).getUserBean().getAmazonId()));
        assertEquals(linkedWord, amazonState(linked));
        linked.finish();
        signOut(account);

        // Another e-mail user can't take the Amazon user that the first one holds at the server.
        Activity other = linkedAccounts(accountScreen(home, "other" + email));
        ChooseLabelPaperTest.tap(other.findViewById(R.id.text_amazon_bind));
        Screens.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                other.getString(com.talranex.resources.R.string.str_account_security_bind_failure_exit)) != null);
        assertEquals(notLinkedWord, amazonState(other));
        ShadowDialog.getLatestDialog().dismiss();
        other.finish();
        signOut(userInfo(home));

        // The first user, signed in again, has the link from the server, and unlinks it.
        Screens.signIn(home, email, "secret12", false);
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(home).isLogin());
        assertEquals(AuthorizationManager.USER_ID, UserManager.getInstance(home).getUserBean().getAmazonId());
        account = userInfo(home);
        linked = linkedAccounts(account);
        assertEquals(linkedWord, amazonState(linked));
        ChooseLabelPaperTest.tap(linked.findViewById(R.id.text_amazon_bind));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                linked.getString(com.talranex.resources.R.string.str_login_confirm_unbind)));
        ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure));
        Screens.waitFor("the unlink", () -> UserManager.getInstance(home).getUserBean().getAmazonId().isEmpty());
        assertEquals(notLinkedWord, amazonState(linked));
        // Cleared at the server: signed in again, the user has no Amazon id.
        linked.finish();
        signOut(account);
        Screens.signIn(home, email, "secret12", false);
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(home).isLogin());
        assertEquals("", UserManager.getInstance(home).getUserBean().getAmazonId());
    }
}
