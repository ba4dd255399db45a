package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Feedback from the home's Mine tab (About us, Feedback) with a picture from the phone's gallery: the picture shows
 * in the feedback's grid, and the feedback reaches the server with the picture's uploaded address.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPictureTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPicturePickedShowsInTheFeedbackAndIsSentWithIt() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Activity about = StartApp.show(Screens.started(Screens.mineTab(home).findViewById(com.alsarel.printer.R.id.ll_about_us)::performClick), 9);
        Activity feedback = StartApp.show(Screens.started(AppStartTest.clickable(AppStartTest.withText(about.getWindow().getDecorView(),
                about.getString(com.talranex.resources.R.string.str_feedback)))::performClick), 10);
        ViewGroup grid = feedback.findViewById(R.id.grid_layout);
        grid.getChildAt(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // The grid holds the picture, then the tile that adds another.
        assertEquals(2, grid.getChildCount());
        ImageView shown = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        Screens.waitFor("the picture", () -> shown.getDrawable() != null);

        ((TextView) feedback.findViewById(R.id.text_feedback_content)).setText("The label peels");
        ((TextView) feedback.findViewById(R.id.text_email_phone)).setText("me@example.com");
        feedback.findViewById(R.id.btn_submit_feedback).performClick();
        Screens.waitFor("the feedback sent", feedback::isFinishing);
        String sent = ServerLog.asked("/api/report/userFeedback");
        assertTrue(sent, sent.contains("The label peels") && sent.contains("\"imageUrlList\":[\"http"));
    }
}
