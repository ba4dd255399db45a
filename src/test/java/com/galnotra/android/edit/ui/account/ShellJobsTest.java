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
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.home.language.LanguageActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;

import java.time.Duration;

import app.locale.AppLanguage;

/**
 * The shell's own jobs, each started as the app starts it, against the app's server (its stand-in): e-mail register
 * (the code that the server mails, a wrong one first), which signs in, sign-out, and signing in again by e-mail and
 * password, settings choosing a language, my templates guiding the first visit and opening a saved label's details,
 * renamed there, about us leading to feedback that
 * reaches the server, the fonts listing the server's categories, downloading again a font whose download failed, a
 * refresh of the fonts that failed ending, a font row tapped while another category loads, a category tapped in manage
 * mode, and deleting a picked font in manage mode, the
 * assessment centre's rating reaching the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @After
    public void leave() {
        StartApp.close();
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
    public void emailRegisterSignsInAndSignOutLeaves() throws Exception {
        String email = "reader" + System.nanoTime() + "@example.com";
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        // An address that the server doesn't know: its answer offers to register it.
        Activity first = Screens.signIn(home, email, "secret12", false);
        Screens.waitFor("the offer to register", () -> AccountJobsTest.userNotExistsShown(first));
        Activity register = StartApp.show(Screens.started(
                ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure)::performClick), 20);
        ((TextView) register.findViewById(R.id.account_name)).setText("Reader");
        ((TextView) register.findViewById(R.id.account_password)).setText("secret12");
        ((CheckBox) register.findViewById(R.id.checkBox_agreement)).setChecked(true);
        Activity verify = StartApp.show(Screens.started(register.findViewById(R.id.registerTv)::performClick), 20);
        String code = ServerLog.mailedCode(email);
        ((TextView) verify.findViewById(R.id.reset_pw_code_edt)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.reset_pw_commit_tv).performClick();
        Screens.waitFor("the wrong code's answer", () -> toasted(verify.getString(com.talranex.resources.R.string.str_incorrect_code)));
        Thread.sleep(2100); // the button takes one tap in two seconds (of the wall clock)
        ((TextView) verify.findViewById(R.id.reset_pw_code_edt)).setText(code);
        verify.findViewById(R.id.reset_pw_commit_tv).performClick();
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(verify).isLogin());
        assertEquals(email, UserManager.getInstance(verify).getUserBean().getEmail());

        Activity account = StartApp.show(Screens.started(home.findViewById(R.id.user_info)::performClick), 20);
        account.findViewById(R.id.btn_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        Screens.waitFor("the sign-out", () -> !UserManager.getInstance(account).isLogin());
        assertTrue(account.isFinishing());

        Activity signIn = Screens.signIn(home, email, "secret12", false);
        Screens.waitFor("the sign-in", () -> UserManager.getInstance(signIn).isLogin());
        // The sign-in then asks for the user's info with the token it got, which the server takes.
        Screens.waitFor("the user's info", () -> ServerLog.lines().toString().lastIndexOf("/api/user/getUserInfo")
                > ServerLog.lines().toString().lastIndexOf("/api/user/login"));
        assertFalse(ServerLog.asked("/api/user/getUserInfo").contains(" -> "));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManager.getInstance(signIn).isLogin());
        assertEquals(email, UserManager.getInstance(signIn).getUserBean().getEmail());
    }

    /**
     * The language chosen in the home's settings: the screens start again in it, and the one on top goes on once those
     * it replaced have ended; from the app's home, then from the older home of the next start.
     */
    @Test
    public void settingsChangeTheLanguage() throws Exception {
        com.talranex.app.alsarel.TestAlsarelApplication app = (com.talranex.app.alsarel.TestAlsarelApplication) RuntimeEnvironment.getApplication();
        java.util.Locale before = AppLanguage.getAppLanguage();
        try {
            for (Class<?> type : new Class<?>[]{com.talranex.app.alsarel.ui.home.HomeActivity.class, com.galnotra.android.zhprint.home.HomeActivity.class}) {
                StartApp.close();
                Activity home = StartApp.run(StartApp.LAUNCHER, 8);
                assertEquals(type, home.getClass());
                Activity settings = StartApp.show(Screens.started(Screens.mineTab(home).findViewById(R.id.ll_setting)::performClick), 20);
                Activity languages = StartApp.show(Screens.started(settings.findViewById(R.id.tv_language)::performClick), 20);
                assertTrue(languages instanceof LanguageActivity);
                String french = languages.getString(com.talranex.resources.R.string.str_french);
                shadowOf(app).clearNextStartedActivities();
                AppStartTest.clickable(AppStartTest.withText(languages.getWindow().getDecorView(), french)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("fr", AppLanguage.getAppLanguageString());
                Intent top = shadowOf(app).getNextStartedActivity(); // the last started, on top of the others
                shadowOf(app).clearNextStartedActivities();
                Activity again = StartApp.show(Screens.expect(top, LanguageActivity.class), 21);
                app.backToTop(() -> { });
                assertFalse(again.isFinishing());
                AppLanguage.setAppLanguage(app, before);
                shadowOf(app).clearNextStartedActivities();
            }
        } finally {
            AppLanguage.setAppLanguage(RuntimeEnvironment.getApplication(), before); // the JVM's default locale too
        }
    }

    @Test
    public void myTemplatesGuideTheFirstVisitAndOpenALabelsDetailsWhereItIsRenamed() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        // A label saved on the server's first paper, chosen in the home's paper picker.
        Intent toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        ChooseLabelPaperTest.useFromDetails(home, toPapers, StartApp.show(toPapers, 9), 0);
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "saved");
        Activity mine = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_my_template_title_click_layout)::performClick), 20);
        // The first visit's guide points at "new label"; its OK goes on to the print history's step.
        mine.findViewById(R.id.hint_more_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity details = StartApp.show(Screens.started(Printer.firstRow(mine.findViewById(R.id.rv_template), "the label")::performClick), 21);
        // Its paper, from the server by its code.
        Screens.waitFor("the paper", () -> "White 12x30".contentEquals(((TextView) details.findViewById(R.id.tv_paper_name)).getText()));
        assertEquals("12mm", ((TextView) details.findViewById(R.id.tv_paper_width)).getText().toString());
        details.findViewById(R.id.image_edit_template).performClick();
        InputBoxCoolDialog rename = (InputBoxCoolDialog) ShadowDialog.getLatestDialog();
        rename.getEtMessage().setText("Shelf B");
        rename.getTvSure().performClick();
        assertEquals("Shelf B", ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
    }

    /** A finger's tap (ChooseLabelPaperTest.tap), then a second of the screen's clock for what it opens. */
    static void tap(View view) {
        ChooseLabelPaperTest.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The OK of the guide's step that the guide's layer shows now. */
    public static View shownOk(View layer) {
        if ((layer.getId() == R.id.hint_more_btn_ok || layer.getId() == R.id.more_btn_ok) && layer.isShown()) return layer;
        for (int i = 0; layer instanceof ViewGroup && i < ((ViewGroup) layer).getChildCount(); i++) {
            View ok = shownOk(((ViewGroup) layer).getChildAt(i));
            if (ok != null) return ok;
        }
        return null;
    }

    /** The first visit's guide (new label, print history, a saved label) closes by a tap on each step's OK, for good. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void myTemplatesGuideClosesByTapsOnItsOKsAndTheScreenThenTakesTaps() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorLabelTest.save(EditorLabelTest.openEditor(home), "saved");
        int myTemplates = com.alsarel.printer.R.id.frag_home_my_template_title_click_layout;
        Activity mine = StartApp.show(Screens.started(home.findViewById(myTemplates)::performClick), 20);
        View guide = mine.findViewById(R.id.constraint_guide_page);
        for (int step = 0; step < 3; step++) tap(shownOk(guide));
        assertEquals(View.GONE, guide.getVisibility());
        Screens.expect(Screens.started(() -> tap(mine.findViewById(R.id.search_layout))), TemplateSearchActivity.class);
        Screens.expect(Screens.started(() -> tap(mine.findViewById(R.id.act_home_new_img))), EditorActivity.class);
        Activity again = StartApp.show(Screens.started(home.findViewById(myTemplates)::performClick), 21);
        assertEquals(View.GONE, again.findViewById(R.id.constraint_guide_page).getVisibility());
    }

    @Test
    public void aboutUsLeadsToFeedbackWhichSendsTheQuestion() throws Exception {
        Activity about = StartApp.show(Screens.started(Screens.mineTab(StartApp.run(StartApp.LAUNCHER, 8)).findViewById(R.id.ll_about_us)::performClick), 20);
        Activity feedback = StartApp.show(Screens.started(AppStartTest.withText(about.getWindow().getDecorView(),
                about.getString(com.talranex.resources.R.string.str_feedback))::performClick), 21);
        feedback.findViewById(R.id.btn_submit_feedback).performClick();
        assertTrue(ShadowToast.showedToast(feedback.getString(com.talranex.resources.R.string.str_please_enter_your_question_or_suggestion)));
        ((TextView) feedback.findViewById(R.id.text_feedback_content)).setText("The cutter jams");
        ((TextView) feedback.findViewById(R.id.text_email_phone)).setText("me@example.com");
        feedback.findViewById(R.id.btn_submit_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServerLog.asked("/api/report/userFeedback").contains("The cutter jams"));
    }

    static Activity fonts() throws Exception {
        Activity settings = StartApp.show(Screens.started(Screens.mineTab(StartApp.run(StartApp.LAUNCHER, 8)).findViewById(R.id.ll_setting)::performClick), 20);
        Activity fonts = StartApp.show(Screens.started(AppStartTest.withText(settings.getWindow().getDecorView(),
                settings.getString(com.talranex.resources.R.string.str_fontManager))::performClick), 21);
        RecyclerView categories = fonts.findViewById(R.id.act_slp_category_rcv);
        Screens.waitFor("the server's categories", () -> {
            ChooseLabelPaperTest.layOut(categories);
            return AppStartTest.withText(categories, "Serif", false) != null;
        });
        return fonts;
    }

    @Test
    public void theFontsListTheServersCategories() throws Exception {
        fonts();
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aFontPickedByItsRowIsDeletedInManageModeOnly() throws Exception {
        Activity fonts = fonts();
        RecyclerView categories = fonts.findViewById(R.id.act_slp_category_rcv);
        RecyclerView list = fonts.findViewById(R.id.act_slp_list_rcv);
        android.view.View bar = fonts.findViewById(R.id.control_delete_bottom);
        assertFalse(bar.isShown());
        // The user taps the Serif font's download picture (a finger's tap reaches its row), then finds it among the local ones.
        Screens.row(categories, 2).itemView.performClick();
        android.view.View serif = Screens.row(list, 0).itemView;
        ChooseLabelPaperTest.tap(serif.findViewById(R.id.iv_download_cloud));
        Screens.waitFor("the download", () -> !serif.findViewById(R.id.iv_download_cloud).isShown()
                && !serif.findViewById(R.id.loading_progress).isShown());
        Screens.row(categories, 0).itemView.performClick();
        Screens.waitFor("the local fonts", () -> list.getAdapter().getItemCount() > 0);
        int local = list.getAdapter().getItemCount();
        AppStartTest.withText(fonts.getWindow().getDecorView(), "Manage").performClick();
        assertTrue(bar.isShown());
        // Select all, tapped, ticks every font and shows itself selected; tapped again, it unticks them.
        android.view.View all = fonts.findViewById(R.id.item_operation_select_all_img);
        ChooseLabelPaperTest.tap(all);
        Screens.waitFor("Select all selected", all::isSelected);
        assertTrue(((CheckBox) Screens.row(list, 0).itemView.findViewById(R.id.cb_font_checked)).isChecked());
        ChooseLabelPaperTest.tap(all);
        Screens.waitFor("Select all not selected", () -> !all.isSelected());
        Screens.row(list, 0).itemView.performClick();
        fonts.findViewById(R.id.item_operation_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(local - 1, com.galnotra.android.edit.ui.utils.FontManager.getInstance(fonts).readCacheFontList().size());
        assertFalse(bar.isShown());
    }

    /**
     * The tap with the phone's network gone: each request that the app makes fails to connect, until one has failed
     * and the screen shows what it shows then.
     */
    public static void offline(Runnable tap, java.util.function.BooleanSupplier shown) {
        com.galnotra.android.base_lib.okgo.DokitOkGo http = com.galnotra.android.base_lib.okgo.DokitOkGo.getInstance();
        okhttp3.OkHttpClient client = http.getOkHttpClient();
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        org.robolectric.util.ReflectionHelpers.setField(http, "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            asked.incrementAndGet();
            throw new java.net.ConnectException("no network");
        }).build());
        try {
            tap.run();
            Screens.waitFor("the failed request", () -> asked.get() > 0 && shown.getAsBoolean());
        } finally {
            org.robolectric.util.ReflectionHelpers.setField(http, "okHttpClient", client);
        }
    }

    /** A font whose download failed (the phone's network gone) is no longer shown loading, and downloads when tapped again. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aFontWhoseDownloadFailedDownloadsWhenTappedAgain() throws Exception {
        Activity fonts = fonts();
        RecyclerView list = fonts.findViewById(R.id.act_slp_list_rcv);
        Screens.row(fonts.findViewById(R.id.act_slp_category_rcv), 2).itemView.performClick();
        android.view.View row = Screens.row(list, 0).itemView;
        com.talranex.data.FontListItemAdapterModel serif = (com.talranex.data.FontListItemAdapterModel)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
        offline(() -> ChooseLabelPaperTest.tap(row.findViewById(R.id.iv_download_cloud)), () -> !serif.isLoading()
                && row.findViewById(R.id.iv_download_cloud).isShown() && !row.findViewById(R.id.loading_progress).isShown());
        ChooseLabelPaperTest.tap(row.findViewById(R.id.iv_download_cloud));
        Screens.waitFor("the download", serif::isDownloadLocal);
    }

    /** A pull to refresh a category's fonts with the phone's network gone ends, shown failed. */
    @Test
    public void aFontsRefreshWithTheNetworkGoneEnds() throws Exception {
        Activity fonts = fonts();
        Screens.row(fonts.findViewById(R.id.act_slp_category_rcv), 2).itemView.performClick();
        Screens.row(fonts.findViewById(R.id.act_slp_list_rcv), 0);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = fonts.findViewById(R.id.act_slp_list_refresh);
        com.galnotra.android.base_lib.statelayout.StateLayout list = fonts.findViewById(R.id.act_slp_list_state_layout);
        offline(() -> {
            refresh.autoRefresh();
            Printer.idleFor(Duration.ofSeconds(1));
        }, () -> list.getStatus() == com.galnotra.android.base_lib.statelayout.Status.ERROR);
        Printer.waitFor("the refresh's end", () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
    }

    /** A font row still shown, tapped after another category was chosen and before its fonts came, is passed over. */
    @Test
    public void aFontTappedWhileAnotherCategoryLoadsIsPassedOver() throws Exception {
        Activity fonts = fonts();
        RecyclerView categories = fonts.findViewById(R.id.act_slp_category_rcv);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> list = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) fonts.findViewById(R.id.act_slp_list_rcv)).getAdapter();
        Screens.row(categories, 2).itemView.performClick();
        View serif = Screens.row(fonts.findViewById(R.id.act_slp_list_rcv), 0).itemView;
        Screens.row(categories, 1).itemView.performClick();
        serif.performClick(); // before the Sans fonts come: no turn of the looper between
        Screens.waitFor("the Sans fonts", () -> !list.getData().isEmpty());
        assertEquals(1, ((com.talranex.data.FontListItem) list.getItem(0)).getId());
    }

    /** A category tapped in manage mode is not chosen: a pull to refresh there still lists the local fonts. */
    @Test
    public void aCategoryTappedInManageModeLeavesARefreshOnTheLocalFonts() throws Exception {
        Activity fonts = fonts();
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = fonts.findViewById(R.id.act_slp_list_refresh);
        AppStartTest.withText(fonts.getWindow().getDecorView(), "Manage").performClick();
        Screens.row(fonts.findViewById(R.id.act_slp_category_rcv), 1).itemView.performClick();
        refresh.autoRefresh();
        Printer.idleFor(Duration.ofSeconds(1));
        Printer.waitFor("the refresh's end", () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        assertEquals(com.galnotra.android.edit.ui.utils.FontManager.getInstance(fonts).readCacheFontList().stream()
                        .map(com.talranex.data.FontListItem::getId).collect(java.util.stream.Collectors.toList()),
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) fonts.findViewById(R.id.act_slp_list_rcv)).getAdapter())
                        .getData().stream().map(font -> ((com.talranex.data.FontListItem) font).getId()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void theAssessmentCentreSendsTheStarsAndTheComment() throws Exception {
        Activity home = Screens.mineTab(StartApp.run(StartApp.LAUNCHER, 8));
        home.findViewById(R.id.ll_assessment_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog rating = ShadowDialog.getLatestDialog();
        com.galnotra.android.edit.ui.widget.MyRatingBar stars = rating.findViewById(R.id.room_ratingbar);
        // The user touches the third of the five stars; the bar takes the level as it draws the touch.
        long now = android.os.SystemClock.uptimeMillis();
        float third = stars.getWidth() / 2f;
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, third, 1, 0));
        stars.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(stars.getWidth(), stars.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        rating.findViewById(R.id.evaluate_now_btn).performClick();
        // Fewer than five stars ask what was wrong.
        assertTrue(rating.findViewById(R.id.et_content).isShown());
        ((TextView) rating.findViewById(R.id.et_content)).setText("Labels curl at the edge");
        rating.findViewById(R.id.submit_btn).performClick();
        rating.findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rating.isShowing());
        String sent = ServerLog.asked("/api/activity/rateSubmit");
        assertTrue(sent, sent.contains("\"rate\":3") && sent.contains("\"comment\":\"Labels curl at the edge\""));
    }
}
