package com.galnotra.android.image.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.Matisse;
import com.galnotra.android.image.MimeType;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.image.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatisseActivityTest {

    @Test
    public void withCropOnThePickedPictureIsCroppedAndTheCropComesBackAsTheResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Matisse.from(host).choose(MimeType.of(MimeType.JPEG)).maxSelectable(1).isCrop(true).forResult(3);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class).setup().get();

        picker.toggle(new Item(5, "image/jpeg", 100, "/photos/me.jpg"));
        picker.findViewById(R.id.button_apply).performClick();

        ShadowActivity shadow = Shadows.shadowOf(picker);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.galnotra.android.edit.ui.gallery.GalleryCropActivity", crop.getComponent().getClassName());
        assertEquals("/photos/me.jpg", crop.getStringExtra("image_file_crop"));

        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image_file_crop", "/cache/1.jpg"));

        assertTrue(picker.isFinishing());
        assertEquals("/cache/1.jpg", ImagePickResults.obtainCropResult(shadow.getResultIntent()));
    }
}
