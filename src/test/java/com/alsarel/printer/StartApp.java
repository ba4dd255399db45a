package com.alsarel.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): boots the app under Robolectric from the manifest's application and a first
 * screen (the launcher, or -Dstart.screen=CLASS), follows each screen it opens, saves a screenshot of each under
 * target/screens/ and prints which screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final String LAUNCHER = "com.galnotra.android.zhprint.home.SplashActivity";

    @Test
    public void start() throws Exception {
        Activity reached = run(System.getProperty("start.screen", LAUNCHER), Integer.getInteger("start.hops", 4));
        System.out.println("START reached screen: " + reached.getClass().getName());
    }

    /** Starts the screen, then follows the screens it opens, at most hops times; returns the last one shown. */
    public static Activity run(String screen, int hops) throws Exception {
        Intent intent = new Intent().setClassName("com.alsarel.printer", screen);
        Activity activity = show(intent, 0);
        for (int i = 1; i <= hops; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = show(next, i);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Activity show(Intent intent, int index) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity activity = controller.get();
        System.out.println("START screen " + index + ": " + type.getName());
        screenshot(activity, index + "-" + type.getSimpleName());
        return activity;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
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
