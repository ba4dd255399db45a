package com.galnotra.android.edit.ui.picture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.talranex.app.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: combined print from the home menu, pictures picked from the gallery, laid out on a 1 x 3 grid and sent on to print in the cells' order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CombinedPrintTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void picturesLaidOutOneACellAreSentToPrintInTheCellsOrder() throws Exception {
        CombinedLayoutActivity layout = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Combined Print", CombinedLayoutActivity.class);
        // 1 x 2 at first; one more column makes it 1 x 3.
        layout.findViewById(R.id.lcs_column_count_av).findViewById(R.id.view_number_increase_btn).performClick();
        CombinedEditActivity edit = Screens.open(Screens.pickPictures(layout,
                layout.findViewById(R.id.act_combined_layout_sure_tv)::performClick, 3), CombinedEditActivity.class);
        assertEquals("Rotate", ((TextView) edit.findViewById(R.id.lce_rotate_ly)).getText().toString());
        // The pictures load in the background, under the screen's loading dialog; saved before it shows, nothing is cut.
        Screens.waitFor("the pictures", () -> !edit.isShowDialog());
        Intent print = Screens.expect(Screens.started(edit.findViewById(R.id.image_right)::performClick), GalleryPreviewActivity.class);
        // The cells, left to right, one picture each.
        List<String> cells = new ArrayList<>();
        for (String path : print.getStringArrayListExtra("intent_image_list")) {
            cells.add(new File(path).getName().substring(0, "combined_picture_process_1000N".length()));
        }
        assertEquals(Arrays.asList("combined_picture_process_10000", "combined_picture_process_10001", "combined_picture_process_10002"), cells);
    }
}
