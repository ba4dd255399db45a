package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.alsarel.printer.Screens;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.gallery.cut.CutoutPaintView;
import com.talranex.app.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.mask.edit.MaskPaths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutMainActivityTest {

    @Test
    public void aMaskedPictureFromTheEditorGoesBackWithOnlyTheSubjectOnWhite() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(file.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutMainActivity.class)
                .putExtra("intent_from", EditorActivity.TAG).putStringArrayListExtra("intent_image_list", pictures);
        CutOutMainActivity cutout = Screens.open(intent, CutOutMainActivity.class);

        // the subject's mask, as the one-click cutout receives it: the left half of the picture
        Bitmap mask = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLACK);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 60; y++) mask.setPixel(x, y, Color.WHITE);
        CutoutPaintView view = cutout.findViewById(R.id.alpha_image);
        view.setMattingPath(MaskPaths.mergePaths(MaskPaths.getContoursFromMask(mask)), 80, 60);

        cutout.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the cut-out picture", cutout::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cutout).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(cutout).getResultIntent().getStringExtra("file_path"));
        assertEquals(80, result.getWidth());
        assertEquals(Color.BLUE, result.getPixel(20, 30));
        assertEquals(Color.WHITE, result.getPixel(60, 30));
    }
}
