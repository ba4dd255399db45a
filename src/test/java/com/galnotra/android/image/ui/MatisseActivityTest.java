package com.galnotra.android.image.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.edit.ui.utils.MatisseUtil;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.image.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatisseActivityTest {

    @Test
    public void thePickedPicturesComeBackAsTheResultThatTheAppReads() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the gallery entries open the picker.
        MatisseUtil.getDefault(host).openGalleryFormPicture(host, null, 3, 9);
        Intent picker = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        MatisseActivity screen = Robolectric.buildActivity(MatisseActivity.class, picker).setup().get();

        screen.toggle(new Item(5, "image/jpeg", 100, "/photos/a.jpg"));
        screen.toggle(new Item(6, "image/png", 100, "/photos/b.png"));
        screen.findViewById(R.id.button_apply).performClick();

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/photos/a.jpg", "/photos/b.png"), ImagePickResults.obtainSelectPathResult(shadow.getResultIntent()));
    }
}
