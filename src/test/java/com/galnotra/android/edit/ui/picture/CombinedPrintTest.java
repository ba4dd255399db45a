package com.galnotra.android.edit.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.image.ui.MatisseActivity;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Job 12: combined print from the home menu, a picture picked from the gallery, laid out on the grid and sent on to print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CombinedPrintTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPickedPictureIsLaidOutAndSentToPrint() throws Exception {
        CombinedLayoutActivity layout = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Combined Print", CombinedLayoutActivity.class);
        layout.findViewById(R.id.act_combined_layout_sure_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(layout).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(layout).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the edit screen", () -> shadowOf(layout).peekNextStartedActivity() != null);

        CombinedEditActivity edit = Screens.open(shadowOf(layout).getNextStartedActivity(), CombinedEditActivity.class);
        assertEquals("Rotate", ((TextView) edit.findViewById(R.id.lce_rotate_ly)).getText().toString());
        // The picture loads in the background, under the screen's loading dialog; saved before it shows, nothing is cut.
        Screens.waitFor("the picture", () -> !edit.isShowDialog());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        edit.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the print screen", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity",
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
