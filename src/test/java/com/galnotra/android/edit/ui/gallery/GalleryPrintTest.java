package com.galnotra.android.edit.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import org.robolectric.RuntimeEnvironment;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzlePiece;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleView;
import com.galnotra.android.image.ImagePickResults;
import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPrintTest {

    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void twoPicturesPickedForATwoPictureStyleAreLaidOutInIt() throws Exception {
        SelectCollageStyleActivity styles = Screens.fromHomeMenu(HomeMenuType.Picture_Puzzle, SelectCollageStyleActivity.class);
        RecyclerView grid = styles.findViewById(R.id.act_select_collage_style_rcv);
        // free style, then the header and first style of two pictures
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();

        ShadowActivity shadow = shadowOf(styles);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("red.png", Color.RED));
        paths.add(picture("green.png", Color.GREEN));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePickResults.EXTRA_RESULT_SELECTION_PATH, paths));

        CollagePreviewActivity preview = Screens.open(shadow.getNextStartedActivity(), CollagePreviewActivity.class);
        PuzzleView puzzle = preview.findViewById(R.id.puzzle_view);
        Screens.waitFor("the collage", () -> puzzle.getPuzzleLayout() != null && puzzle.getPuzzlePieces().size() == 2);

        assertEquals(2, puzzle.getPuzzleLayout().getAreaCount());
        Set<Integer> colors = new HashSet<>();
        for (PuzzlePiece piece : puzzle.getPuzzlePieces()) colors.add(piece.getBitmap().getPixel(30, 20));
        assertEquals(Set.of(Color.RED, Color.GREEN), colors);

        // Print: the collage is drawn and, with no printer connected yet, the printer's connect screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        preview.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the next screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(BluetoothActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picturesPickedForPicturePrintPrintOnTheConnectedPrinterOnePageEach() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Picture Print")).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        RecyclerView pictures = gallery.findViewById(com.galnotra.android.image.R.id.recyclerview);
        pictures.getChildAt(0).performClick();
        pictures.getChildAt(1).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(home).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the print preview", () -> shadowOf(home).peekNextStartedActivity() != null);

        GalleryPreviewActivity preview = Screens.open(shadowOf(home).getNextStartedActivity(), GalleryPreviewActivity.class);
        ViewPager2 pages = preview.findViewById(R.id.viewPager);
        RecyclerView shown = (RecyclerView) pages.getChildAt(0);
        Screens.waitFor("the pages", () -> shown.getChildCount() > 0);
        assertEquals(2, pages.getAdapter().getItemCount());
        Printer.connect("P21_0A1B");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        preview.findViewById(R.id.line_print).performClick();
        Printer.waitFor("the print screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Print4InchActivity print = Screens.open(shadowOf(preview).getNextStartedActivity(), Print4InchActivity.class);
        Printer.waitFor("the pages to print", () -> Print4InchActivity.getComponent(print).getBitmapList().size() == 2);
        print.findViewById(R.id.tv_print).performClick();
        Printer.waitFor("the pictures printed", () -> Printer.JOBS.size() == 2);
        for (String job : Printer.JOBS) {
            assertTrue(job, job.matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
        }
    }

    @After
    public void leave() {
        StartApp.close();
    }
}
