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

import com.alsarel.printer.Screens;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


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

    @Test
    public void theAigcHubOpensTheAiGalleryOfTheServersPicturesAndAGeneratorThatTakesAPastedDescription() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "aigc" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        // A signed-in user's later start: the older home, whose menu holds the AIGC hub.
        Activity hub = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Aigc", AIGalleryRouterActivity.class);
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
}
