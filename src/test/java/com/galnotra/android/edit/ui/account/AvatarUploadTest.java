package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.gallery.GalleryCropActivity;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.api.ApiUrls;

/**
 * The avatar (the user info screen, from the home's Mine tab): a picture picked from the phone's gallery and cropped
 * goes up to the server, which keeps it in the object store and in the user's info; the screen and the account show it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        Activity account = AccountJobsTest.accountScreen(StartApp.run(StartApp.LAUNCHER, 8), "avatar" + System.nanoTime() + "@example.com");

        account.findViewById(com.talranex.app.common.R.id.ll_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        ShadowActivity.IntentForResult cropping = shadowOf(gallery).getNextStartedActivityForResult();
        GalleryCropActivity crop = Screens.open(cropping.intent, GalleryCropActivity.class);
        crop.findViewById(com.talranex.app.common.R.id.tv_right).performClick();
        Screens.waitFor("the crop", crop::isFinishing);
        shadowOf(gallery).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(account).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        String stored = ApiUrls.BASE_URL + "/labels/";
        Screens.waitFor("the new avatar", () -> String.valueOf(UserManager.getInstance(account).getUserBean().getAvatar()).startsWith(stored));
        try (InputStream in = new URL(UserManager.getInstance(account).getUserBean().getAvatar()).openStream()) {
            assertNotNull("the avatar is a picture", BitmapFactory.decodeStream(in));
        }
    }
}
