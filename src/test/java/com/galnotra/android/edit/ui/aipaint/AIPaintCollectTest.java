package com.galnotra.android.edit.ui.aipaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryRouterActivity;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * AI paint (job 22) from the signed-in start's home: a picture just generated is not yet collected; one tap collects it.
 * It can be reported from its details, and the history of generated pictures cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class AIPaintCollectTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    /** A new user's AI paint (the signed-in start's home: Aigc, AI picture) once it shows the picture it generated. */
    private static Activity paintedPicture(String user) throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), user + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity hub = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Aigc", AIGalleryRouterActivity.class);
        Activity paint = StartApp.show(Screens.started(AppStartTest.clickable(AppStartTest.withText(hub.getWindow().getDecorView(), hub.getString(R.string.str_ai_picture)))::performClick), 10);

        // The user's points and the picture's size come from the server first: the panel refuses to generate before it
        // knows the points, and asks for no size (id 0) before the sizes are shown.
        TextView points = paint.findViewById(R.id.tv_remaining_value);
        TextView size = paint.findViewById(R.id.text_ai_picture_size);
        Screens.waitFor("the remaining points and the size", () -> points.getText().length() > 0 && size.getText().length() > 0);
        ((EditText) paint.findViewById(R.id.et_chat_detail_input)).setText("a cat on a label");
        paint.findViewById(R.id.bt_chat_detail_ext).performClick();
        View list = paint.findViewById(R.id.rv_list);
        Screens.waitFor("the generated pictures", () -> {
            ChooseLabelPaperTest.layOut(list);
            return list.findViewById(R.id.chat_image_item) != null;
        });
        return paint;
    }

    @Test
    public void aGeneratedPictureIsCollectedWithOneTap() throws Exception {
        Activity paint = paintedPicture("paint");
        Activity info = StartApp.show(Screens.started(AppStartTest.clickable(paint.findViewById(R.id.rv_list).findViewById(R.id.chat_image_item))::performClick), 11);
        TextView collect = info.findViewById(R.id.tv_collect);
        Screens.waitFor("the picture's details", () -> info.getString(R.string.str_collect).contentEquals(collect.getText()));

        info.findViewById(R.id.ll_collection).performClick();
        Screens.waitFor("the picture collected", () -> info.getString(R.string.str_collected).contentEquals(collect.getText()));
        assertTrue(info.findViewById(R.id.image_collection).isSelected());
    }

    /** A generated picture reported from its details: the report sheet closes once the server takes the report. */
    @Test
    public void aGeneratedPictureIsReported() throws Exception {
        Activity paint = paintedPicture("report");
        AIPaintInfoActivity info = (AIPaintInfoActivity) StartApp.show(Screens.started(AppStartTest.clickable(paint.findViewById(R.id.rv_list).findViewById(R.id.chat_image_item))::performClick), 11);
        TextView collect = info.findViewById(R.id.tv_collect);
        Screens.waitFor("the picture's details", () -> info.getString(R.string.str_collect).contentEquals(collect.getText()));
        info.findViewById(R.id.ll_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("report");
        ((EditText) sheet.getDialog().findViewById(R.id.etReportContent)).setText("Not what I asked for");
        sheet.getDialog().findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("the sheet closed", () -> info.getSupportFragmentManager().findFragmentByTag("report") == null);
    }

    /** Details the server can't find: a tap on the bottom bar waits for them instead of crashing the screen. */
    @Test
    public void theBottomBarWaitsForDetailsTheServerLacks() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "lacks" + System.nanoTime() + "@example.com", "secret12", true);
        Activity info = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), AIPaintInfoActivity.class)
                .putExtra("intent_ai_paint_id", 404).putExtra("ai_paint_source", "from_adapter"), 11);
        info.findViewById(R.id.ll_download).performClick();
        assertFalse(info.isFinishing());
    }

    /** The title bar's clear button, confirmed, empties the user's history of generated pictures. */
    @Test
    public void theHistoryOfGeneratedPicturesIsCleared() throws Exception {
        Activity paint = paintedPicture("clear");
        paint.findViewById(R.id.image_right_second).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        RecyclerView list = paint.findViewById(R.id.rv_list);
        Screens.waitFor("the history cleared", () -> list.getAdapter().getItemCount() == 0);
        assertFalse(paint.findViewById(R.id.image_right_second).isShown());
    }

    /** Recharge, tapped by a signed-in user who is no VIP, opens the VIP subscription. */
    @Test
    public void rechargeOpensTheVipSubscription() throws Exception {
        Activity paint = paintedPicture("vip");
        paint.findViewById(R.id.text_vip_top_up).performClick();
        assertEquals(VIPSubscriptionActivity.class.getName(), shadowOf(paint).getNextStartedActivity().getComponent().getClassName());
    }
}
