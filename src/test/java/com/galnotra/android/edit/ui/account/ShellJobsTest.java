package com.galnotra.android.edit.ui.account;

import com.alsarel.printer.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.home.font.FontManagerActivity;
import com.galnotra.android.zhprint.home.language.LanguageActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.temp.local.PrintHistoryActivity;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;

import app.api.ApiUrls;
import printer.DeviceManager;
import app.locale.AppLanguage;

/**
 * The shell's own jobs, each started as the app starts it: e-mail sign-in (25, as the home's login entry opens it)
 * against a server on this machine that refuses the password,
 * VIP (26) with billing answering unpaid, settings (27) choosing a language, print history (18) listing what was printed and showing its paper,
 * online templates (17) listing what the server gives, backup (19) offering the saved labels, my templates (18) guiding
 * the first visit and opening a label's details (17), renamed there, and the editor, about us (27) leading to feedback that reaches the server,
 * the fonts (27) listing the server's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @After
    public void leave() {
        StartApp.close();
    }

    static Intent click(Activity from, int viewId) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A server at the app's API host answering path with the body (the request kept in asked), any other with 404. */
    public static HttpServer serve(String path, String body, AtomicReference<String> asked) throws Exception {
        URI host = URI.create(ApiUrls.BASE_URL);
        HttpServer server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext("/", exchange -> {
            boolean mine = exchange.getRequestURI().getPath().equals(path);
            if (mine) {
                asked.set(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] out = (mine ? body : "{\"code\":404,\"msg\":\"none\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && AppStartTest.withText(toast.getView(), text, false) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emailSignInShowsTheServersAnswer() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>("");
        HttpServer server = serve("/api/user/login", "{\"code\":2004,\"msg\":\"password\"}", asked);
        try {
            BaseActivity signIn = (BaseActivity) StartApp.show(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class), 20);
            ((TextView) signIn.findViewById(R.id.edit_email)).setText("user@example.com");
            ((TextView) signIn.findViewById(R.id.edit_password)).setText("secret12");
            ((CheckBox) signIn.findViewById(R.id.checkBox_agreement)).setChecked(true);
            signIn.findViewById(R.id.sign_in).performClick();
            assertTrue(signIn.isShowDialog());
            for (int i = 0; i < 100 && signIn.isShowDialog(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(asked.get(), asked.get().contains("user@example.com"));
            assertTrue(toasted(signIn.getString(com.talranex.resources.R.string.str_pw_error)));
            assertFalse(signIn.isFinishing());
            assertFalse(UserManager.getInstance(signIn).isLogin());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void vipScreenShowsUnpaidAndBuyingAsksForLogin() throws Exception {
        Activity vip = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), VIPSubscriptionActivity.class), 20);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.act_vip_un_subscription_layout).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.act_vip_opened_layout).getVisibility());
        assertEquals(PreLoginPagerActivity.class.getName(), click(vip, R.id.act_vip_bug_tv).getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheLanguage() throws Exception {
        Activity settings = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class), 20);
        Activity languages = StartApp.show(click(settings, R.id.tv_language), 20);
        assertTrue(languages instanceof LanguageActivity);
        String french = languages.getString(com.talranex.resources.R.string.str_french);
        AppStartTest.clickable(AppStartTest.withText(languages.getWindow().getDecorView(), french)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", AppLanguage.getAppLanguageString());
    }

    @Test
    public void printHistoryListsThePrintedLabelAndShowsItsPaper() throws Exception {
        Template printed = new Template();
        printed.setName("printed");
        printed.setSupportDevices("P21");
        printed.setWidth(40f);
        printed.setHeight(30f);
        PrintHistoryTempDB history = PrintHistoryTempDB.getInstance(RuntimeEnvironment.getApplication());
        history.tempDao().deleteTemplates();
        history.insertNewTemplate(printed);
        Activity screen = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), PrintHistoryActivity.class), 20);
        RecyclerView list = screen.findViewById(R.id.rv_template);
        Screens.waitFor("the list", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        ChooseLabelPaperTest.layOut(list);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity details = StartApp.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 21);
        assertEquals("40mm", ((TextView) details.findViewById(R.id.tv_paper_width)).getText().toString());
        history.tempDao().deleteTemplates();
    }

    @Test
    public void onlineTemplatesListWhatTheServerGives() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>("");
        HttpServer server = serve("/api/templateVip/getSysTmpl2",
                "{\"code\":200,\"data\":{\"total\":1,\"rows\":[{\"id\":7,\"name\":\"Shop label\",\"width\":40,\"height\":30}]}}", asked);
        try {
            Activity online = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), OnLineTempActivity.class), 20);
            RecyclerView list = online.findViewById(R.id.fol_template_list);
            Screens.waitFor("the server's rows", () -> list.getAdapter().getItemCount() > 0);
            assertTrue(asked.get(), asked.get().contains("pageNo"));
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backupListsTheSavedLabelsFromSettings() throws Exception {
        Template saved = new Template();
        saved.setName("saved");
        saved.setSupportDevices("P21");
        TempDB local = TempDB.getInstance(RuntimeEnvironment.getApplication());
        local.tempDao().deleteTemplates();
        local.tempDao().insertTemplate(saved);
        Activity settings = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class), 20);
        Activity backup = StartApp.show(click(settings, R.id.line_backup), 20);
        assertTrue(backup instanceof BackupActivity);
        RecyclerView list = backup.findViewById(R.id.rv_template);
        Screens.waitFor("the list", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        local.tempDao().deleteTemplates();
    }

    @Test
    public void myTemplatesGuideTheFirstVisitAndOpenALabelsDetailsAndTheEditor() throws Exception {
        Template saved = new Template();
        saved.setName("saved");
        saved.setSupportDevices("P21");
        saved.setWidth(12f); // the default paper's size, so the editor opens on it without asking
        saved.setHeight(30f);
        TempDB local = TempDB.getInstance(RuntimeEnvironment.getApplication());
        local.tempDao().deleteTemplates();
        local.tempDao().insertTemplate(saved);
        DeviceManager printers = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        printers.setDevices(printers.initDevicesWithName("P21")); // as the printer list at the start chooses it
        Activity mine = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), MyTempActivity.class), 20);
        // The first visit's guide points at "new label"; its OK goes on to the print history's step.
        mine.findViewById(R.id.hint_more_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = mine.findViewById(R.id.rv_template);
        Screens.waitFor("the list", () -> list.getAdapter().getItemCount() > 0);
        ChooseLabelPaperTest.layOut(list);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity details = StartApp.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 21);
        assertEquals("12mm", ((TextView) details.findViewById(R.id.tv_paper_width)).getText().toString());
        details.findViewById(R.id.image_edit_template).performClick();
        InputBoxCoolDialog rename = (InputBoxCoolDialog) ShadowDialog.getLatestDialog();
        rename.getEtMessage().setText("Shelf B");
        rename.getTvSure().performClick();
        assertEquals("Shelf B", ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
        Intent editor = click(details, R.id.line_edit);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        local.tempDao().deleteTemplates();
    }

    @Test
    public void aboutUsLeadsToFeedbackWhichSendsTheQuestion() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>("");
        HttpServer server = serve(URI.create(ApiUrls.USER_FEEDBACK).getPath(), "{\"code\":200,\"data\":\"ok\"}", asked);
        try {
            Activity about = StartApp.show(new Intent(RuntimeEnvironment.getApplication(),
                    com.talranex.app.alsarel.ui.account.AboutUsActivity.class), 20);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            AppStartTest.withText(about.getWindow().getDecorView(), about.getString(com.talranex.resources.R.string.str_feedback)).performClick();
            Activity feedback = StartApp.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 21);
            feedback.findViewById(R.id.btn_submit_feedback).performClick();
            assertTrue(ShadowToast.showedToast(feedback.getString(com.talranex.resources.R.string.str_please_enter_your_question_or_suggestion)));
            ((TextView) feedback.findViewById(R.id.text_feedback_content)).setText("The cutter jams");
            ((TextView) feedback.findViewById(R.id.text_email_phone)).setText("me@example.com");
            feedback.findViewById(R.id.btn_submit_feedback).performClick();
            Screens.waitFor("the question at the server", () -> asked.get().contains("The cutter jams"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theFontsListTheServersCategories() throws Exception {
        HttpServer server = serve(URI.create(ApiUrls.FONT_CATEGORY_LIST).getPath(),
                "{\"code\":200,\"data\":[{\"id\":2,\"name\":\"Serif\"}]}", new AtomicReference<>(""));
        try {
            Activity fonts = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), FontManagerActivity.class), 20);
            RecyclerView categories = fonts.findViewById(R.id.act_slp_category_rcv);
            Screens.waitFor("the server's categories", () -> {
                ChooseLabelPaperTest.layOut(categories);
                return AppStartTest.withText(categories, "Serif", false) != null;
            });
        } finally {
            server.stop(0);
        }
    }
}
