package com.alsarel.printer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test steps: open a screen as the app opens it, and wait for what background work posts back. */
public final class Screens {

    private Screens() {
    }

    /** Taps the row of the home's menu that shows the name, once shown; the screen it opens, shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tapHomeMenu(Activity home, String name, Class<T> expected) throws Exception {
        tab(home, com.alsarel.printer.R.id.act_home_home_btn, com.alsarel.printer.R.id.rl_home);
        View[] row = new View[1];
        waitFor("the home's " + name, () -> (row[0] = AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), name))) != null);
        return (T) StartApp.show(expect(started(row[0]::performClick), expected), 10);
    }

    /** Taps the home's Mine tab, once shown: the app's home's, or else the older home's. */
    public static Activity mineTab(Activity home) {
        tab(home, com.alsarel.printer.R.id.act_home_mine_btn, com.alsarel.printer.R.id.rl_settings);
        waitFor("the Mine tab", () -> home.findViewById(R.id.user_info) != null);
        return home;
    }

    /** Answers the question that the home asks a user just signed in: cloud sync on. */
    public static void syncOn() {
        View[] on = new View[1];
        waitFor("the sync question", () -> ShadowDialog.getLatestDialog() != null
                && (on[0] = AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cloud sync on")) != null);
        AppStartTest.clickable(on[0]).performClick();
    }

    /**
     * Picks the first pictures of the phone's gallery (Pictures) in the picker that the tap opens, and gives the pick
     * back to the screen: the screen that the pick starts.
     */
    public static Intent pickPictures(Activity from, Runnable tap, int count) {
        Intent toGallery = started(tap);
        MatisseActivity gallery = open(toGallery, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        for (int i = 0; i < count; i++) pictures.getChildAt(i).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        return started(() -> shadowOf(from).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent()));
    }

    /** Taps the home's tab: the app's home's, or else the older home's (both homes hold both). */
    static void tab(Activity home, int appHomeTab, int olderHomeTab) {
        View tab = home.findViewById(appHomeTab);
        (tab.hasOnClickListeners() ? tab : home.findViewById(olderHomeTab)).performClick();
    }

    /** The screen that the tap started, once started. */
    public static Intent started(Runnable tap) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap.run();
        waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Signs in by e-mail as a user does from the home: the Mine tab's user info, on the app's home the sign-in choices'
     * e-mail button, the sign-in screen; to register, the address goes in on the register screen from there, with the
     * code that the server mails, and is signed in then. Returns the sign-in screen, left to the server's answer.
     */
    public static Activity signIn(Activity home, String email, String password, boolean register) throws Exception {
        mineTab(home);
        Activity signIn = StartApp.show(started(home.findViewById(R.id.user_info)::performClick), 20);
        if (signIn.findViewById(R.id.button_email_login) != null) {
            signIn = StartApp.show(started(signIn.findViewById(R.id.button_email_login)::performClick), 21);
        }
        int[] fields = register ? new int[]{R.id.account_email, R.id.account_password} : new int[]{R.id.edit_email, R.id.edit_password};
        Activity form = register ? StartApp.show(started(signIn.findViewById(R.id.registerTv)::performClick), 22) : signIn;
        ((TextView) form.findViewById(fields[0])).setText(email);
        ((TextView) form.findViewById(fields[1])).setText(password);
        ((CheckBox) form.findViewById(R.id.checkBox_agreement)).setChecked(true);
        if (!register) {
            signIn.findViewById(R.id.sign_in).performClick();
            return signIn;
        }
        ((TextView) form.findViewById(R.id.account_name)).setText("Reader");
        Activity verify = StartApp.show(started(form.findViewById(R.id.registerTv)::performClick), 23);
        ((TextView) verify.findViewById(R.id.reset_pw_code_edt)).setText(ServerLog.mailedCode(email));
        verify.findViewById(R.id.reset_pw_commit_tv).performClick();
        waitFor("the sign-in", () -> UserManager.getInstance(verify).isLogin());
        return signIn;
    }

    /** The list's row at the position, once the list (laid out on a phone's screen) shows it. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            ChooseLabelPaperTest.layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Starts the screen that the intent names, which must be the expected one. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) {
        return Robolectric.buildActivity(expected, expect(intent, expected)).setup().get();
    }

    public static Intent expect(Intent intent, Class<?> expected) {
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return intent;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
