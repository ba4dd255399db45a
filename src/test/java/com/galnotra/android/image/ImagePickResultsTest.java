package com.galnotra.android.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galnotra.android.image.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickResultsTest {

    @Test
    public void pickerOpensForResultAndItsPathsAreRead() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Matisse.from(host).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).maxSelectable(3).forResult(7);

        Intent started = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), started.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra(ImagePickResults.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Arrays.asList("/a.jpg", "/b.png")));
        assertEquals(Arrays.asList("/a.jpg", "/b.png"), ImagePickResults.obtainSelectPathResult(result));
    }

    @Test
    public void resultWithoutPicturesReadsAsEmpty() {
        assertTrue(ImagePickResults.obtainSelectPathResult(null).isEmpty());
        assertTrue(ImagePickResults.obtainSelectUriResult(new Intent()).isEmpty());
        assertNull(ImagePickResults.obtainCropResult(new Intent()));
    }
}
