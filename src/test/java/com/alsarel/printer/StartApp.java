package com.alsarel.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.provider.ActivityLauncherHolder;

/**
 * The start command (README): boots the app under Robolectric from the manifest's application and a first
 * screen (the launcher, or -Dstart.screen=CLASS) and goes on as a first user does: it follows each screen that
 * the app opens, and where a screen waits for the user it answers the dialog or choice by clicking the view that
 * the app's own id names (-Dstart.answers: the privacy dialog's confirm, "connect later", the printer list's OK).
 * It stops at the home screen (ActivityLauncherHolder's home), saves a screenshot of each screen and dialog under
 * target/screens/ and prints which screen it reached. -Dstart.printer=NAME[,NAME] switches printers on (Printer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-xxhdpi")
public class StartApp {

    public static final String LAUNCHER = "com.galnotra.android.zhprint.home.SplashActivity";
    static final List<String> ANSWERS = Arrays.asList(
            System.getProperty("start.answers", "tv_ui_confirm,connect_later_tv,tv_ok").split(","));

    @Test
    public void start() throws Exception {
        System.out.println("START server: " + appserver.AppServer.start() + " (the app's server, a stand-in in stubs/appserver)");
        for (String printer : System.getProperty("start.printer", "").split(",")) {
            if (!printer.isEmpty()) Printer.start(printer);
        }
        Activity reached = run(System.getProperty("start.screen", LAUNCHER), Integer.getInteger("start.hops", 8));
        System.out.println("START reached screen: " + reached.getClass().getName());
    }

    /** Starts the screen, then follows and answers the screens it opens, at most hops times; returns the last one. */
    public static Activity run(String screen, int hops) throws Exception {
        Pictures.install(System.getProperty("start.pictures"));
        Documents.install(System.getProperty("start.documents"));
        LocalServices.bind();
        Activity activity = show(new Intent().setClassName("com.alsarel.printer", screen), 0);
        for (int i = 1; i <= hops && !ActivityLauncherHolder.get().instanceofHomeActivity(activity); i++) {
            Intent next = nextScreen();
            if (next == null && answer(activity, i)) {
                next = nextScreen();
            }
            if (next == null) {
                break;
            }
            activity = show(next, i);
        }
        return activity;
    }

    /**
     * Destroys the screens that are up, whichever way they were opened, last first, as leaving the app does (the
     * home's fragments are kept statically); the tests' application does it too as the test's app ends.
     */
    public static void close() {
        ((com.talranex.app.alsarel.TestAlsarelApplication) RuntimeEnvironment.getApplication()).closeScreens();
    }

    static Intent nextScreen() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Clicks the first answer view in the dialog on top, or else in the screen; true if one was clicked. */
    static boolean answer(Activity activity, int index) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (root != activity.getWindow().getDecorView()) {
            screenshot(root, index + "-dialog");
        }
        for (String name : ANSWERS) {
            View view = find(root, name);
            if (view != null && view.isShown() && view.isEnabled()) {
                System.out.println("START answer: " + name);
                view.performClick();
                Printer.idleFor(Duration.ofSeconds(2));
                return true;
            }
        }
        return false;
    }

    static View find(View view, String idName) {
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 // a resource id, not a generated one
                && idName.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent, int index) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Printer.idleFor(Duration.ofSeconds(5));
        // and what it asked the app's server answered, as within a phone's five seconds: the server answers in real
        // time, and the looper's clock, moved at once, would else leave the answers to land in the test's next step
        do {
            Printer.waitFor("the server's answers to " + type.getSimpleName(), StartApp::answered);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } while (!answered());
        System.out.println("START screen " + index + ": " + type.getName());
        screenshot(activity.getWindow().getDecorView(), index + "-" + type.getSimpleName());
        return activity;
    }

    /** Whether the app has its server's answers: no request of its HTTP client queued or running. */
    static boolean answered() {
        okhttp3.Dispatcher calls = com.galnotra.android.base_lib.okgo.DokitOkGo.getInstance().getOkHttpClient().dispatcher();
        return calls.queuedCallsCount() + calls.runningCallsCount() == 0;
    }

    static void screenshot(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
