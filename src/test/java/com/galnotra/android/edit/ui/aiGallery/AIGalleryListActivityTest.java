package com.galnotra.android.edit.ui.aiGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.zhprint.manager.UserManager;
import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class AIGalleryListActivityTest {

    private static View row(Activity screen, int text) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.rl_ocr).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof TextView && screen.getString(text).contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("no row " + screen.getString(text));
    }

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    /** A signed-in user's later start: the older home, whose menu holds the AIGC hub. */
    private static Activity hub() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "aigc" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        return Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Aigc", AIGalleryRouterActivity.class);
    }

    /** Taps the view as a finger does, half a second after the last tap or word typed, and waits as long for the answer. */
    private static void tap(View view) {
        Printer.idleFor(Duration.ofMillis(500));
        ChooseLabelPaperTest.tap(view);
        Printer.idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theAigcHubOpensTheAiGalleryOfTheServersPicturesAndAGeneratorThatTakesAPastedDescription() throws Exception {
        Activity hub = hub();
        Activity gallery = StartApp.show(Screens.started(row(hub, com.talranex.resources.R.string.str_ai_gallery)::performClick), 11);
        RecyclerView list = gallery.findViewById(R.id.act_ai_list_rcv);
        Screens.waitFor("the server's pictures", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(Status.CONTENT, ((StateLayout) gallery.findViewById(R.id.act_ai_state_layout)).getStatus());
        RecyclerView categories = gallery.findViewById(R.id.act_ai_category_rcv);
        Screens.waitFor("the server's categories", () -> {
            ChooseLabelPaperTest.layOut(categories);
            return AppStartTest.withText(categories, "Holidays", false) != null;
        });

        Activity generate = StartApp.show(Screens.started(row(hub, com.talranex.resources.R.string.str_title_aigc_generate)::performClick), 12);
        View screen = generate.getWindow().getDecorView();
        AppStartTest.withText(screen, generate.getString(com.talranex.resources.R.string.str_print)).performClick();
        assertTrue(ShadowToast.showedToast(generate.getString(com.talranex.resources.R.string.account_input_content)));
        generate.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "a cat on a shelf"));
        AppStartTest.withText(screen, "Paste").performClick();
        assertEquals("a cat on a shelf", ((TextView) generate.findViewById(R.id.edit_input)).getText().toString());
    }

    /**
     * The generator, by finger: the description typed, a style picked, Print generates the picture and prints it, then
     * opens its details; the description joins the history, whose Clear empties it. The off-screen canvas that renders
     * the picture lay across the screen and left the rest 0 px or below it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aDescribedPictureInAPickedStyleIsGeneratedAndPrintedByFinger() throws Exception {
        Activity hub = hub();
        Activity generate = StartApp.show(Screens.started(row(hub, com.talranex.resources.R.string.str_title_aigc_generate)::performClick), 12);
        Printer.connect("P21_0A1B");
        TextView input = generate.findViewById(R.id.edit_input);
        tap(input);
        assertTrue(input.hasFocus());
        input.setText("a cat on a shelf");
        tap(generate.findViewById(R.id.settingbar_style));
        tap(AppStartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cartoon"));
        assertEquals("Cartoon", ((SettingBar) generate.findViewById(R.id.settingbar_style)).getRightText().toString());
        tap(AppStartTest.withText(generate.getWindow().getDecorView(), generate.getString(com.talranex.resources.R.string.str_print)));
        Printer.waitFor("the picture printed", () -> Printer.JOBS.size() == 1);
        Printer.waitFor("its details", () -> shadowOf(generate).peekNextStartedActivity() != null);
        assertEquals(AIGalleryMyPicturesInfoActivity.class.getName(), shadowOf(generate).getNextStartedActivity().getComponent().getClassName());
        ViewGroup history = generate.findViewById(R.id.flow_layout);
        assertEquals("a cat on a shelf", ((TextView) history.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        tap(generate.findViewById(R.id.text_history_clear));
        assertEquals(0, history.getChildCount());
    }
}
