package com.alsarel.printer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.talranex.data.homemenu.HomeMenuType;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test steps: open a screen as the app opens it, and wait for what background work posts back. */
public final class Screens {

    private Screens() {
    }

    /** The screen that the home menu item opens, started. */
    public static <T extends Activity> T fromHomeMenu(HomeMenuType item, Class<T> expected) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeMenuBean().onClick(home, item);
        return open(shadowOf(home).getNextStartedActivity(), expected);
    }

    /** Starts the screen that the intent names, which must be the expected one. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
