package com.galnotra.android.edit.ui.splitPrinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galnotra.android.image.ImagePickResults;
import com.talranex.app.common.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Poster printing from the home menu: a picture is picked, sized in millimetres, and split into pages. */
@RunWith(RobolectricTestRunner.class)
public class SplitPrintingJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedPictureIsSizedAndHandedOnToBeSplit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = folder.newFile("poster.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SplitContentSelectionActivity selection = Robolectric.buildActivity(SplitContentSelectionActivity.class,
                new Intent(app, SplitContentSelectionActivity.class)).setup().get();
        selection.findViewById(R.id.ll_pictures_printing).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(selection).getNextStartedActivityForResult();
        assertNotNull("the gallery opens", gallery);
        shadowOf(selection).getNextStartedActivity();
        shadowOf(selection).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImagePickResults.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent edit = waitForNextStarted(selection);
        assertEquals(SplitPrintingEditPictureActivity.class.getName(), edit.getComponent().getClassName());

        SplitPrintingEditPictureActivity editor = Robolectric.buildActivity(SplitPrintingEditPictureActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_next_step).performClick();
        Intent segment = waitForNextStarted(editor);
        assertEquals(SplitPrintingSegmentActivity.class.getName(), segment.getComponent().getClassName());
        assertEquals("800 px at 8 dots a millimetre", 100, segment.getIntExtra("picture_width", 0));
        assertEquals(150, segment.getIntExtra("picture_height", 0));
        assertEquals(1, segment.getStringArrayListExtra("bitmap_id_list").size());
    }

    private static Intent waitForNextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started from " + activity);
    }
}
