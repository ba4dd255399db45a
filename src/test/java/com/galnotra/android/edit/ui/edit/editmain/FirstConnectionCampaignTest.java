package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.talranex.app.common.R;
import com.talranex.data.ActivityInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The first connection of a printer from the home: the server's first-connection campaign pops up, its showing is
 * reported, its picture shows on its card, and the user's tap on its button confirms that showing and opens the campaign's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstConnectionCampaignTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** The next screen started of the class, passing over the others (the home's own, after a connection). */
    private static Intent next(Class<?> type) {
        Intent[] found = new Intent[1];
        Printer.waitFor(type.getSimpleName(), () -> {
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theCampaignPopsUpAtAPrintersFirstConnectionAndItsButtonOpensItsPage() throws Exception {
        String printer = "P21_C4A1"; // connected by no other test: its first connection on this phone
        Printer.start(printer);
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        ShadowChoreographer.setPaused(true);
        home.findViewById(com.alsarel.printer.R.id.frag_home_devices_info_layout).performClick();
        Activity bluetooth = StartApp.show(next(BluetoothActivity.class), 10);
        Printer.firstRow(bluetooth.findViewById(R.id.frag_spp_list_rcv), printer + " listed").performClick();

        OperationDialogActivity campaign = (OperationDialogActivity) StartApp.show(next(OperationDialogActivity.class), 11);
        ActivityInfo info = OperationDialogActivity.getData(campaign);
        assertEquals(info.getTitle(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        Printer.waitFor("the showing recorded", () -> ReflectionHelpers.getField(campaign, "activityShowData") != null);
        int shown = ReflectionHelpers.<ActivityInfo>getField(campaign, "activityShowData").getId();

        // Its picture shows on the dialog's card, loaded at the room the layout gives it (at wrap_content it was 1 px).
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image_icon);
        Printer.waitFor("the campaign's picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        assertTrue(picture.getDrawable().getIntrinsicHeight() + " px", picture.getDrawable().getIntrinsicHeight() > picture.getResources().getDisplayMetrics().density * 100);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.card_dialog).getHeight() > picture.getHeight());

        ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(info.getLink(), next(WebViewActivity.class).getStringExtra("URL"));
        Printer.waitFor("the confirmation", () -> ServerLog.answered("POST /api/activity/confirm"));
        String confirm = ServerLog.asked("/api/activity/confirm");
        assertTrue(confirm, confirm.contains("\"id\":" + shown) && confirm.contains("\"devId\":\"" + info.getDevId() + "\""));
    }
}
