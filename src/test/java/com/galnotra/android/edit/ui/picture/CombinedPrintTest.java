package com.galnotra.android.edit.ui.picture;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        CombinedEditActivity edit = Screens.open(Screens.pickPictures(layout,
                layout.findViewById(R.id.act_combined_layout_sure_tv)::performClick, 1), CombinedEditActivity.class);
        assertEquals("Rotate", ((TextView) edit.findViewById(R.id.lce_rotate_ly)).getText().toString());
        // The picture loads in the background, under the screen's loading dialog; saved before it shows, nothing is cut.
        Screens.waitFor("the picture", () -> !edit.isShowDialog());
        assertEquals("com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity",
                Screens.started(edit.findViewById(R.id.image_right)::performClick).getComponent().getClassName());
    }
}
