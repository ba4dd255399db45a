package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.edit.ui.bean.PocketError;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.widget.BatteryView;
import com.galnotra.android.zhprint.home.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.impl.BTPrinterManager;
import print.control.PrintController;
import printer.PrinterManager;

/**
 * The printer's detail screen, which the home's printer view opens for a connected printer: it shows the printer and
 * asks it for its settings and battery, which the printer (the stand-in) answers; its self-test page reaches the
 * printer, and its sound is set from the settings list; the PM230's head cleaning reaches it; a newer firmware from the app's server is
 * downloaded and installed on it, the screen closes as the printer restarts, and connected again the app finds the
 * printer up to date. Two screens asking the printer the same at once each get its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void leave() {
        StartApp.close();
    }

    /** Connects the printer, then taps the home's printer view. */
    private static BluetoothDetailActivity open(Activity home) {
        return open(home, "P31S_0A1B");
    }

    private static BluetoothDetailActivity open(Activity home, String printer) {
        Printer.connect(printer);
        return Screens.open(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_devices_info_layout)::performClick), BluetoothDetailActivity.class);
    }

    @Test
    public void aConnectedPrinterShowsItsSettingsAndBatteryPrintsItsSelfTestPageAndSetsItsSound() throws Exception {
        BluetoothDetailActivity activity = open(StartApp.run(StartApp.LAUNCHER, 8));
        assertEquals("P31S_0A1B", ((TextView) activity.findViewById(com.talranex.app.common.R.id.act_two_inch_bt_name_tv)).getText().toString());

        SettingBar resolution = activity.findViewById(com.talranex.app.common.R.id.act_bt_resolution_layout);
        BatteryView battery = activity.findViewById(com.talranex.app.common.R.id.device_battery);
        Printer.waitFor("the printer's settings", () -> "203DPI".equals(String.valueOf(resolution.getRightText())) && battery.getBattery() == 80);
        assertEquals(View.VISIBLE, activity.findViewById(com.talranex.app.common.R.id.act_two_inch_bt_info_layout).getVisibility());

        activity.findViewById(com.talranex.app.common.R.id.act_bt_print_self_test_layout).performClick();
        Printer.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(com.talranex.app.common.R.id.tv_ui_confirm).performClick();
        Printer.waitFor("the self-test page", () -> Printer.JOBS.contains("SELFTEST (a self-test page)"));

        SettingBar sound = activity.findViewById(com.talranex.app.common.R.id.act_bt_sound_layout);
        sound.performClick();
        Printer.waitFor("the sound's choices", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent toChoices = shadowOf(activity).getNextStartedActivityForResult().intent;
        BluetoothSettingActivity choices = Screens.open(toChoices, BluetoothSettingActivity.class);
        RecyclerView list = choices.findViewById(com.talranex.app.common.R.id.rv_list);
        ChooseLabelPaperTest.layOut(list);
        AppStartTest.clickable(AppStartTest.withText(list, "Off", false)).performClick();
        shadowOf(activity).receiveResult(toChoices, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
        assertEquals("Off", String.valueOf(sound.getRightText()));
        Printer.waitFor("the sound set off", () -> Printer.JOBS.contains("BEEP 0 (a setting)"));
    }

    /** The PM230, whose entry has the head's cleaning, cleans its head from its detail. */
    @Test
    public void thePM230CleansItsHeadFromItsDetail() throws Exception {
        BluetoothDetailActivity activity = open(StartApp.run(StartApp.LAUNCHER, 8), "PM230_0A1B");
        activity.findViewById(com.talranex.app.common.R.id.act_bt_clean_the_print_head_layout).performClick();
        Printer.waitFor("the cleaning dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("CleaningPrintHeadDialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CleaningPrintHeadDialog")).getDialog()
                .findViewById(com.talranex.app.common.R.id.tv_action).performClick();
        Printer.waitFor("the head cleaned", () -> Printer.JOBS.contains("PRINTERCLEAN START (the head cleaned)"));
    }

    /** A pocket printer's print dialog: a cancel declined in the confirmation tells the job nothing, one confirmed tells it once. */
    @Test
    public void aPocketPrintIsToldCancelledOnlyOnceTheUserConfirms() throws Exception {
        PrintController controller = PrintController.with(StartApp.run(StartApp.LAUNCHER, 8));
        int[] cancels = new int[1];
        controller.startPrint(0, 1, new PrintController.PrintResultCallback() {
            public void onSuccess() {
            }

            public void onError(PocketError error) {
            }

            public void onCancel() {
                cancels[0]++;
            }
        }, null);
        View cancel = controller.statusDialog.findViewById(com.talranex.app.common.R.id.dl_yx_print_status_cancel_tv);
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_cancel).performClick();
        assertEquals(0, cancels[0]);
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        assertEquals(1, cancels[0]);
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndSentToThePrinterWhichRunsItAfterwards() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        BluetoothDetailActivity activity = open(home);
        SettingBar version = activity.findViewById(com.talranex.app.common.R.id.act_bt_firmware_version_layout);
        Printer.waitFor("the printer's firmware version", () -> "1.0.5".equals(String.valueOf(version.getRightText())));

        version.performClick();
        Printer.waitFor("the new version offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.talranex.app.common.R.id.tv_message_version) != null);
        ShadowDialog.getLatestDialog().findViewById(com.talranex.app.common.R.id.tv_ui_confirm).performClick();
        Printer.waitFor("the firmware installed", () -> Printer.JOBS.contains("FIRMWARE P31S 1.0.6 installed (316 bytes)"));
        // The printer's checksum matches the file's: the app says it was sent and lets the printer go to restart.
        Printer.waitFor("the app's word", () -> {
            TextView shown = ShadowDialog.getLatestDialog().findViewById(com.talranex.app.common.R.id.tv_message_version);
            return ShadowDialog.getLatestDialog().isShowing() && shown != null && shown.getText().toString().contains("1.0.6");
        });
        ShadowDialog.getLatestDialog().findViewById(com.talranex.app.common.R.id.tv_ui_confirm).performClick();
        Printer.waitFor("the printer let go", () -> activity.isFinishing() && !BTPrinterManager.getInstance().isConnect());

        // Connected again, the detail reads the printer's version, and the server has nothing newer for it.
        SettingBar again = open(home).findViewById(com.talranex.app.common.R.id.act_bt_firmware_version_layout);
        Printer.waitFor("the printer's version read", () -> !"".equals(String.valueOf(again.getRightText())));
        again.performClick();
        String latest = app.getString(com.talranex.resources.R.string.str_ota_currently_the_latest_version);
        Printer.waitFor("the app's word that it is up to date", () -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() instanceof TextView && latest.contentEquals(((TextView) toast.getView()).getText());
        });
    }

    @Test
    public void twoScreensAskingThePrinterAtOnceEachGetItsAnswer() {
        // After a connect, the printer list and the detail ask for the battery at the same time: each gets the answer.
        Printer.connect("P31S_0A1B");
        int[] answered = new int[1];
        PrinterManager.PrintCallback screen = new PrinterManager.PrintCallback() {
            @Override
            public void getError(int errorCode) {
            }

            @Override
            public void getSuccess() {
                answered[0]++;
            }

            @Override
            public void getComplete() {
            }
        };
        PrinterManager.getInstance(app).getBattery(screen, BatteryMode.BATTERY_MODE_EZ_NORMAL, true);
        PrinterManager.getInstance(app).getBattery(screen, BatteryMode.BATTERY_MODE_EZ_NORMAL, true);
        Printer.waitFor("both answers", () -> answered[0] == 2);
    }
}
