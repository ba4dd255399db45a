package com.galnotra.android.edit.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alsarel.printer.Screens;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.talranex.app.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Adjusting a gallery picture: its edit screen opens on the picture and hands it back as edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureAdjustJobTest {

    @Test
    public void theEditScreenOpensOnThePictureAndHandsItBack() throws Exception {
        MaterialActivity home = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(home.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryPreviewActivity gallery = Screens.open(GalleryPreviewActivity.createIntent(home,
                new ArrayList<>(Collections.singletonList(file.getPath())), "HomeActivity"), GalleryPreviewActivity.class);
        RecyclerView shown = (RecyclerView) ((ViewPager2) gallery.findViewById(R.id.viewPager)).getChildAt(0);
        Screens.waitFor("the picture", () -> shown.getChildCount() > 0);
        RecyclerView actions = gallery.findViewById(R.id.rv_actions);
        Screens.waitFor("the actions", () -> actions.getChildCount() > 0);
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView text = actions.getChildAt(i).findViewById(R.id.tvText);
            if (text.getText().toString().equals(gallery.getString(com.talranex.resources.R.string.str_edit))) {
                actions.getChildAt(i).findViewById(R.id.container).performClick();
            }
        }
        Intent[] started = new Intent[1];
        Screens.waitFor("the edit screen", () -> (started[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        EditPictureActivity edit = Screens.open(started[0], EditPictureActivity.class);

        edit.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the edited picture", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        List<String> ids = shadowOf(edit).getResultIntent().getStringArrayListExtra("bitmap_id_list");
        Bitmap[] edited = new Bitmap[1];
        BitmapCacheHelper.loadBitmap(edit, ids.get(0), bitmap -> edited[0] = bitmap);
        Screens.waitFor("the cached picture", () -> edited[0] != null);
        assertEquals(1, ids.size());
        assertEquals("plain, as the host draws no filter", Color.RED, edited[0].getPixel(30, 20));
    }
}
