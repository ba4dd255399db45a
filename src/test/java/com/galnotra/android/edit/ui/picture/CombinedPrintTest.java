package com.galnotra.android.edit.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alsarel.printer.Pictures;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPrintTest;
import com.galnotra.android.widget.GridCropImageView;
import com.talranex.app.common.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Job 12: combined print from the home menu, a picture from the gallery cut into a 1 x 3 grid and printed in the
 * cells' order, after Sure on the preview's paper choice (nothing changed) has laid the pages again. A folder that the app reads back lists its files last name first here (a file system's order is its
 * own), so the order holds only where the app sorts them by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CombinedPrintTest.ShadowFolderOrder.class)
public class CombinedPrintTest {

    @Implements(FileUtils.class)
    public static class ShadowFolderOrder {
        @Implementation
        protected static Collection<File> listFiles(File directory, String[] extensions, boolean recursive) {
            List<File> files = new ArrayList<>(reflector(Listing.class).listFiles(directory, extensions, recursive));
            files.sort(Comparator.reverseOrder());
            return files;
        }
    }

    @ForType(FileUtils.class)
    interface Listing {
        @Static
        @Direct
        Collection<File> listFiles(File directory, String[] extensions, boolean recursive);
    }

    @After
    public void leave() {
        StartApp.close();
    }

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Test
    public void aPictureCutIntoThreeCellsPrintsTheCellsLeftMiddleRight() throws Exception {
        // The phone's one picture: white, grey and black thirds, left to right.
        Bitmap thirds = Bitmap.createBitmap(360, 300, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(255 - 127 * i, 255 - 127 * i, 255 - 127 * i));
            new Canvas(thirds).drawRect(120 * i, 0, 120 * i + 120, 300, paint);
        }
        CombinedEditActivity edit = edit(thirds, 3);
        assertEquals("Rotate", ((TextView) edit.findViewById(R.id.lce_rotate_ly)).getText().toString());
        Intent print = save(edit);
        // The cells, left to right.
        List<String> cells = new ArrayList<>();
        for (String path : print.getStringArrayListExtra("intent_image_list")) {
            cells.add(new File(path).getName().substring(0, "combined_picture_process_1000N".length()));
        }
        assertEquals(Arrays.asList("combined_picture_process_10000", "combined_picture_process_10001", "combined_picture_process_10002"), cells);

        // Printed, the labels come out left, middle, right: white, grey, black.
        print(print, 3);
        double[] white = {1, 0.5, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals("label " + (i + 1), white[i], Printer.whiteShare(i + 1), 0.1);
        }
    }

    /**
     * Rotate once, then Save: each label holds its cell as the grid shows it, upright and at the cell's 12:30, and the
     * paper row still reads the label's 12x30 after Sure.
     */
    @Test
    public void aTurnedPicturePrintsEachCellUprightAtItsProportions() throws Exception {
        // White above, black below, with a black band down the left: turned once, black left and white right, the band on top.
        Bitmap halves = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        Paint black = new Paint();
        new Canvas(halves).drawRect(0, 120, 300, 240, black);
        new Canvas(halves).drawRect(0, 0, 90, 240, black);
        CombinedEditActivity edit = edit(halves, 2);
        ChooseLabelPaperTest.tap(edit.findViewById(R.id.lce_rotate_ly));
        Screens.waitFor("the turn", ((GridCropImageView) edit.findViewById(R.id.act_combined_preview_img))::isEdited);
        GalleryPreviewActivity preview = print(save(edit), 2);
        assertEquals("12x30 mm", ((TextView) preview.findViewById(R.id.tv_paper_name)).getText().toString());
        for (int job = 1; job <= 2; job++) {
            BufferedImage label = ImageIO.read(new File(Printer.DIR, "job-" + job + "-1.png"));
            assertEquals("label " + job + "'s length to width", 30 / 12.0, label.getHeight() / (double) label.getWidth(), 0.2);
            // Its top quarter black (the band), below it black on the left label and white on the right.
            assertEquals("label " + job + "'s top", 0, white(label, 0, 0.2), 0.1);
            assertEquals("label " + job + "'s lower part", job - 1, white(label, 0.3, 1), 0.1);
        }
    }

    /** Home -> Combined Print, one column more than 1 x 2 for each column past two, the phone's one picture. */
    private CombinedEditActivity edit(Bitmap picture, int columns) throws Exception {
        CombinedLayoutActivity layout = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Combined Print", CombinedLayoutActivity.class);
        try (FileOutputStream out = new FileOutputStream(gallery.newFile("picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.install(gallery.getRoot().getPath());
        for (int column = 2; column < columns; column++) {
            layout.findViewById(R.id.lcs_column_count_av).findViewById(R.id.view_number_increase_btn).performClick();
        }
        CombinedEditActivity edit = Screens.open(Screens.pickPictures(layout,
                layout.findViewById(R.id.act_combined_layout_sure_tv)::performClick, 1), CombinedEditActivity.class);
        // The pictures load in the background, under the screen's loading dialog; saved before it shows, nothing is cut.
        Screens.waitFor("the pictures", () -> !edit.isShowDialog());
        return edit;
    }

    /** Save: the print preview that it starts. */
    private static Intent save(CombinedEditActivity edit) {
        return Screens.expect(Screens.started(edit.findViewById(R.id.image_right)::performClick), GalleryPreviewActivity.class);
    }

    /** The preview: Sure on the paper choice, nothing changed (half a second after, each page is laid again on its paper), then printed. */
    private static GalleryPreviewActivity print(Intent print, int labels) {
        GalleryPreviewActivity preview = Screens.open(print, GalleryPreviewActivity.class);
        GalleryPrintTest.tapPaperChoice(preview);
        Screens.waitFor("the paper choice's panel", () -> preview.findViewById(R.id.btn_select_paper) != null);
        ChooseLabelPaperTest.tap(preview.findViewById(R.id.btn_select_paper));
        View picture = preview.findViewById(R.id.item_pdf_preview_img);
        Printer.waitFor("the page laid again", () -> picture.getLayoutParams().width > 0);
        Printer.connect("P21_0A1B");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        preview.findViewById(R.id.line_print).performClick();
        Printer.printOn4Inch(preview, labels);
        return preview;
    }

    /** The share of a label's dots left white between two fractions of its length. */
    private static double white(BufferedImage label, double from, double to) {
        int white = 0;
        int rows = 0;
        for (int y = (int) (from * label.getHeight()); y < to * label.getHeight(); y++, rows++) {
            for (int x = 0; x < label.getWidth(); x++) {
                white += label.getRaster().getSample(x, y, 0) > 127 ? 1 : 0;
            }
        }
        return white / (double) (rows * label.getWidth());
    }
}
