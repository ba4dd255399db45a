package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CheckedTextView;

import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;
import com.talranex.data.AppUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Facebook sign-in (a stand-in: not available) fails plainly where the app offers it: on the login screen that
 * buying VIP opens, the user stays signed out; on the linked accounts screen that account management opens, Facebook
 * stays unlinked; and both screens close without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setCheckPrivacy(false);
    }

    @Test
    public void facebookLoginLeavesTheUserSignedOut() throws Exception {
        Activity vip = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), VIPSubscriptionActivity.class), 20);
        Activity login = StartApp.show(ShellJobsTest.click(vip, R.id.act_vip_bug_tv), 21);
        ((CheckBox) login.findViewById(R.id.checkBox_agreement)).setChecked(true);
        login.findViewById(R.id.button_facebook_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance(login).isLogin());
        assertFalse(login.isFinishing());
        StartApp.close();
        assertTrue(login.isDestroyed());
    }

    @Test
    public void facebookLinkLeavesTheAccountUnlinked() throws Exception {
        AppUser user = new AppUser();
        user.setAccessToken("token");
        user.setEmail("user@example.com");
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(user);
        Activity account = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), AccountManagementActivity.class), 20);
        Activity linked = StartApp.show(ShellJobsTest.click(account, R.id.ll_third_login), 21);
        CheckedTextView facebook = linked.findViewById(R.id.text_facebook_bind);
        facebook.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(facebook.isChecked());
        assertTrue(UserManager.getInstance(linked).getUserBean().getFacebookId() == null);
        StartApp.close();
        assertTrue(linked.isDestroyed());
    }
}
