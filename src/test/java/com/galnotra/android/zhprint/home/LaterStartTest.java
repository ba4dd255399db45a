package com.galnotra.android.zhprint.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.connect.PrinterOffsetActivity;
import com.galnotra.android.edit.ui.connect.SelectPrinterActivity;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.PaperDetailsActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.uitils.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.bluetooth.impl.BTPrinterManager;

/**
 * Later starts, which the splash takes to the older home (this package's HomeActivity): a printer chosen in the
 * printer list at the first start is the printer of a second launch in the same process (job 1), and a signed-in
 * user's start shows the server's banners there (job 2), and its printer bar connects a printer, after which a new label
 * from there prints, and the home's next start connects that printer again (job 3).
 */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    @Test
    public void aPrinterChosenAtTheFirstStartIsTheNextLaunchsPrinter() throws Exception {
        // The first start goes on to the printer list (privacy, printer centre), where the user chooses the P20.
        Activity list = StartApp.run(StartApp.LAUNCHER, 2);
        assertEquals(SelectPrinterActivity.class, list.getClass());
        RecyclerView printers = list.findViewById(com.talranex.app.common.R.id.recyclerview);
        AppStartTest.clickable(AppStartTest.withText(printers, "P20")).performClick();
        list.findViewById(com.talranex.app.common.R.id.tv_ok).performClick();
        StartApp.close();

        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("P20", ((TextView) home.findViewById(R.id.tv_printer_model)).getText().toString());
    }

    @Test
    public void aSignedInUsersStartShowsTheServersBanners() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "banners" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        assertEquals(HomeActivity.class, home.getClass());
        BannerView banner = home.findViewById(R.id.banner);
        Screens.waitFor("the server's banners", () -> banner.getViewPager().getAdapter() != null
                && ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() == 2);
    }

    /**
     * The printer bar's list, with its P21 connected, opens the printer's offsets on a finger's hold of its card, which
     * the lift leaves open: the first offset set to 0.5 by finger and saved is kept on the printer.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void thePrintersOffsetSetByFingerIsSavedOnIt() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "offset" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Printer.start("P21_0A1B");
        TestAlsarelApplication app = (TestAlsarelApplication) RuntimeEnvironment.getApplication();
        Activity look = StartApp.show(Screens.started(home.findViewById(R.id.ll_connect)::performClick), 9);
        Printer.firstRow(look.findViewById(com.talranex.app.common.R.id.rv_bluetooth_show_list), "the printer listed");
        look.onBackPressed();
        app.backToTop(() -> { });
        Activity bluetooth = StartApp.show(Screens.started(home.findViewById(R.id.ll_connect)::performClick), 10);
        Printer.firstRow(bluetooth.findViewById(com.talranex.app.common.R.id.rv_bluetooth_show_list), "the printer listed").performClick();
        Printer.waitFor("the printer connected", () -> SPPBluetoothManager.getInstance().isConnect() && bluetooth.isFinishing());
        app.backToTop(() -> { });
        Activity list = StartApp.show(Screens.started(home.findViewById(R.id.ll_connect)::performClick), 11);
        RecyclerView printers = list.findViewById(com.talranex.app.common.R.id.rv_bluetooth_show_list);
        Activity offsets = StartApp.show(Screens.expect(Screens.started(() -> AppStartTest.longPress(
                Printer.firstRow(printers, "the printer listed"))), PrinterOffsetActivity.class), 12);
        assertNotNull("the lift folded the printer's card", Printer.firstRow(printers, "the printer listed")
                .findViewById(com.talranex.app.common.R.id.act_two_inch_bt_name_tv));
        ViewGroup first = offsets.findViewById(com.talranex.app.common.R.id.offset_1);
        for (int i = 0; i < 5; i++) ChooseLabelPaperTest.tap(first.getChildAt(2)); // its +, 0.1 a tap
        ChooseLabelPaperTest.tap(offsets.findViewById(com.talranex.app.common.R.id.tv_save));
        Printer.waitFor("the offsets saved", () -> Printer.JOBS.stream().anyMatch(job -> job.startsWith("CALI")));
        // 0.5 mm is kept as 24 (48 a millimetre), high byte first, as GAIN? tells it.
        assertEquals(24, (Printer.offsets[0] & 0xFF) << 8 | Printer.offsets[1] & 0xFF);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOlderHomesPrinterBarConnectsAPrinterThatThenPrintsItsLabel() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "bar" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        assertEquals(HomeActivity.class, home.getClass());
        Printer.start("P21_0A1B");
        TestAlsarelApplication app = (TestAlsarelApplication) RuntimeEnvironment.getApplication();
        // The printer bar's list (this home's own, on SPPBluetoothManager): the user looks and leaves it by back, then
        // opens it again and taps the printer, which connects; the list closes.
        Activity look = StartApp.show(Screens.started(home.findViewById(R.id.ll_connect)::performClick), 9);
        Printer.firstRow(look.findViewById(com.talranex.app.common.R.id.rv_bluetooth_show_list), "the printer listed");
        look.onBackPressed();
        assertEquals(home, app.backToTop(() -> { }));
        Activity bluetooth = StartApp.show(Screens.started(home.findViewById(R.id.ll_connect)::performClick), 10);
        assertEquals(com.galnotra.android.edit.ui.print.BluetoothActivity.class, bluetooth.getClass());
        View row = Printer.firstRow(bluetooth.findViewById(com.talranex.app.common.R.id.rv_bluetooth_show_list), "the printer listed");
        assertEquals("P21_0A1B", ((TextView) row.findViewById(com.talranex.app.common.R.id.tv_ble_name)).getText().toString());
        row.performClick();
        Printer.waitFor("the printer connected", () -> SPPBluetoothManager.getInstance().isConnect() && bluetooth.isFinishing());
        assertEquals(home, app.backToTop(() -> { }));

        // A new label from that home, on the server's first paper for the P21, prints on it: the print screen has the
        // user connect the printer for printing first (the app's printer list).
        Screens.waitFor("the server's device list", () -> PreferenceStore.getInstance().contains(DeviceConfigManager.KEY_CACHE_DEVICE_TIME));
        Activity papers = StartApp.show(Screens.started(home.findViewById(R.id.iv_new)::performClick), 11);
        RecyclerView list = papers.findViewById(com.talranex.app.common.R.id.act_slp_list_rcv);
        Screens.waitFor("the papers", () -> list.getAdapter().getItemCount() > 0);
        View paper = Printer.firstRow(list, "the first paper");
        Intent toDetails = Screens.started(paper::performClick);
        Activity details = StartApp.show(Screens.expect(toDetails, PaperDetailsActivity.class), 12);
        Intent toEditor = Screens.started(() -> {
            details.findViewById(com.talranex.app.common.R.id.act_use_this_paper).performClick();
            Screens.waitFor("the paper used", details::isFinishing);
            shadowOf(papers).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        });
        EditorActivity editor = (EditorActivity) StartApp.show(Screens.expect(toEditor, EditorActivity.class), 13);
        while (shadowOf(editor).getNextStartedActivityForResult() != null) { } // the screens that the earlier taps started
        editor.findViewById(com.talranex.app.common.R.id.act_edit_print_layout).performClick();
        Screens.waitFor("the print screen", () -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Activity print = Screens.open(shadowOf(editor).getNextStartedActivityForResult().intent, PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        Activity printers = StartApp.show(Screens.expect(Screens.started(
                print.findViewById(com.talranex.app.common.R.id.act_print_mult_print_btn)::performClick), BluetoothActivity.class), 14);
        Printer.firstRow(printers.findViewById(com.talranex.app.common.R.id.frag_spp_list_rcv), "the printer listed").performClick();
        Printer.waitFor("the printer connected for printing", () -> BTPrinterManager.getInstance().isConnect() && printers.isFinishing());
        Printer.closeCampaign("P21_0A1B");
        print.findViewById(com.talranex.app.common.R.id.act_print_mult_print_btn).performClick();
        Printer.waitFor("the label printed", () -> !Printer.JOBS.isEmpty());
        // The server's 12 x 30 mm paper.
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));

        // The next start of that home, the app's process started anew, connects the printer that its list connected last.
        StartApp.close();
        Printer.waitFor("the printer let go", () -> !SPPBluetoothManager.getInstance().isConnect());
        ReflectionHelpers.setField(SPPBluetoothManager.getInstance(), "context", null);
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_ADVERTISE);
        assertEquals(HomeActivity.class, StartApp.run(StartApp.LAUNCHER, 8).getClass());
        Printer.waitFor("the printer connected again", () -> SPPBluetoothManager.getInstance().isConnect());
    }
}
