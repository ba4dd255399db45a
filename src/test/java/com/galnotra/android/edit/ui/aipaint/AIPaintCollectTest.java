package com.galnotra.android.edit.ui.aipaint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryRouterActivity;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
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
 * AI paint (job 22) from the signed-in start's home: a picture just generated is not yet collected; one tap collects it;
 * reported with a reason, the server takes the report and the app says it was submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class AIPaintCollectTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    @Test
    public void aGeneratedPictureIsCollectedWithOneTap() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "paint" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.waitFor("the home's menu", () -> AppStartTest.withText(home.getWindow().getDecorView(), home.getString(R.string.str_aigc)) != null);
        Activity hub = StartApp.show(tap(AppStartTest.withText(home.getWindow().getDecorView(), home.getString(R.string.str_aigc))), 9);
        assertTrue(hub instanceof AIGalleryRouterActivity);
        Activity paint = StartApp.show(tap(AppStartTest.withText(hub.getWindow().getDecorView(), hub.getString(R.string.str_ai_picture))), 10);

        // The user's points come from the server first: the panel refuses to generate before it knows them.
        TextView points = paint.findViewById(R.id.tv_remaining_value);
        Screens.waitFor("the remaining points", () -> points.getText().length() > 0);
        ((EditText) paint.findViewById(R.id.et_chat_detail_input)).setText("a cat on a label");
        paint.findViewById(R.id.bt_chat_detail_ext).performClick();
        View list = paint.findViewById(R.id.rv_list);
        Screens.waitFor("the generated pictures", () -> {
            ChooseLabelPaperTest.layOut(list);
            return list.findViewById(R.id.chat_image_item) != null;
        });
        Activity info = StartApp.show(tap(list.findViewById(R.id.chat_image_item)), 11);
        TextView collect = info.findViewById(R.id.tv_collect);
        Screens.waitFor("the picture's details", () -> info.getString(R.string.str_collect).contentEquals(collect.getText()));

        info.findViewById(R.id.ll_collection).performClick();
        Screens.waitFor("the picture collected", () -> info.getString(R.string.str_collected).contentEquals(collect.getText()));
        assertTrue(info.findViewById(R.id.image_collection).isSelected());

        info.findViewById(R.id.ll_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etReportContent)).setText("Not what I asked for");
        report.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("the report's answer", () -> !report.isShowing());
        assertTrue(ServerLog.asked("/api/newAigc/reportPicture").contains("\"reason\":\"Not what I asked for\""));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(AppStartTest.withText(shown.getWindow().getDecorView(), info.getString(R.string.str_submitted_successfully), false) != null);
    }

    private static Intent tap(View view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppStartTest.clickable(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
