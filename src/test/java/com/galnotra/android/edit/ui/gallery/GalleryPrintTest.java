package com.galnotra.android.edit.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import org.robolectric.RuntimeEnvironment;

import com.alsarel.printer.Pictures;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.edit.ui.account.ShellJobsTest;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.crop.CropPDFImageView;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzlePiece;
import com.galnotra.android.edit.ui.pdf.PDFCropActivity;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleView;
import com.galnotra.android.image.ui.MatisseActivity;
import com.talranex.app.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPrintTest {

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The picture that the preview keeps for an edited page, once written. */
    private static Bitmap editedPicture(Activity preview) {
        File[] files = new File(UriFileHelper.getFileDirPath(preview, "EditorPictureCache")).listFiles(
                (dir, name) -> name.endsWith("_destination.jpg"));
        return files != null && files.length > 0 ? BitmapFactory.decodeFile(files[0].getPath()) : null;
    }

    /** Two pictures picked for a two-picture style are laid out in it; swapped there, the styles' previews swap them too. */
    @Test
    public void twoPicturesPickedForATwoPictureStyleAreLaidOutInIt() throws Exception {
        SelectCollageStyleActivity styles = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Picture Puzzle", SelectCollageStyleActivity.class);
        RecyclerView grid = styles.findViewById(R.id.act_select_collage_style_rcv);
        // free style, then the header and first style of two pictures: the first two of the phone's pictures
        CollagePreviewActivity preview = Screens.open(Screens.pickPictures(styles,
                grid.findViewHolderForAdapterPosition(3).itemView::performClick, 2), CollagePreviewActivity.class);
        PuzzleView puzzle = preview.findViewById(R.id.puzzle_view);
        Screens.waitFor("the collage", () -> puzzle.getPuzzleLayout() != null && puzzle.getPuzzlePieces().size() == 2);

        assertEquals(2, puzzle.getPuzzleLayout().getAreaCount());
        Set<Integer> colors = new HashSet<>();
        for (PuzzlePiece piece : puzzle.getPuzzlePieces()) colors.add(piece.getBitmap().getPixel(30, 20));
        assertEquals(2, colors.size()); // two of the phone's three plain pictures, one a piece
        assertTrue(colors.toString(), Set.of(Color.RED, Color.rgb(0, 150, 0), Color.BLUE).containsAll(colors));

        // The two pictures swapped by a drag: each style's preview shows the second one first.
        int second = puzzle.getPuzzlePieces().get(1).getBitmap().getPixel(30, 20);
        RectF frame = new RectF(0, 0, puzzle.getWidth(), puzzle.getHeight());
        RectF from = puzzle.getPuzzleLayout().getArea(0).getBounds(frame), to = puzzle.getPuzzleLayout().getArea(1).getBounds(frame);
        drag(puzzle, from.centerX(), from.centerY(), to.centerX(), to.centerY());
        Printer.idleFor(Duration.ofSeconds(1)); // the style list's changes, animated
        RecyclerView styleList = preview.findViewById(R.id.puzzle_list);
        assertTrue(styleList.getChildCount() > 1);
        for (int i = 0; i < styleList.getChildCount(); i++) {
            PuzzleView style = styleList.getChildAt(i).findViewById(R.id.puzzle);
            Bitmap shown = Bitmap.createBitmap(style.getWidth(), style.getHeight(), Bitmap.Config.ARGB_8888);
            style.draw(new Canvas(shown));
            RectF first = style.getPuzzleLayout().getArea(0).getBounds(new RectF(0, 0, style.getWidth(), style.getHeight()));
            assertEquals("style " + i, second, shown.getPixel((int) first.centerX(), (int) first.centerY()));
        }
    }

    /**
     * One picture picked for a two-picture style brings the tip; the style tapped again opens the phone's gallery with
     * that picture still chosen, and the second one picked then lays both out in it.
     */
    @Test
    public void aPicturePickedTooFewForTheStyleIsStillChosenWhenTheGalleryOpensAgain() throws Exception {
        SelectCollageStyleActivity styles = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Picture Puzzle", SelectCollageStyleActivity.class);
        View style = ((RecyclerView) styles.findViewById(R.id.act_select_collage_style_rcv)).findViewHolderForAdapterPosition(3).itemView;
        assertNull(pickPicture(styles, style, 0));
        Screens.waitFor("the tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        CollagePreviewActivity preview = Screens.open(pickPicture(styles, style, 1), CollagePreviewActivity.class);
        PuzzleView puzzle = preview.findViewById(R.id.puzzle_view);
        Screens.waitFor("the collage", () -> puzzle.getPuzzleLayout() != null && puzzle.getPuzzlePieces().size() == 2);
    }

    /** Taps the style, picks the gallery's picture at that place and gives the pick back: the screen it starts, or null. */
    private static Intent pickPicture(Activity styles, View style, int picture) {
        Intent toGallery = Screens.started(style::performClick);
        MatisseActivity gallery = Screens.open(toGallery, MatisseActivity.class);
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(picture).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(styles).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the pick", () -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void picturesPickedForPicturePrintPrintOnTheConnectedPrinterOnePageEach() throws Exception {
        GalleryPreviewActivity preview = picturePrint(2);
        ViewPager2 pages = preview.findViewById(R.id.viewPager);
        RecyclerView shown = (RecyclerView) pages.getChildAt(0);
        Screens.waitFor("the pages", () -> shown.getChildCount() > 0);
        assertEquals(2, pages.getAdapter().getItemCount());

        // The first picture is edited: in its edit screen's crop the box (its centre, 3:2) is narrowed to its left half.
        RecyclerView actions = preview.findViewById(R.id.rv_actions);
        Screens.waitFor("the actions", () -> actions.getChildCount() > 0);
        Intent toEdit = Screens.started(() -> {
            for (int i = 0; i < actions.getChildCount(); i++) {
                TextView text = actions.getChildAt(i).findViewById(R.id.tvText);
                if (text.getText().toString().equals(preview.getString(com.talranex.resources.R.string.str_edit))) {
                    actions.getChildAt(i).findViewById(R.id.container).performClick();
                }
            }
        });
        EditPictureActivity edit = Screens.open(toEdit, EditPictureActivity.class);
        // its picture loads in the background (the screen's actions are set up then): a person taps Crop once it shows
        Screens.waitFor("the picture to edit", () -> ((ViewGroup) edit.findViewById(R.id.viewPager)).getChildCount() > 0);
        Intent toCrop = Screens.started(edit.findViewById(R.id.line_crop)::performClick);
        PDFCropActivity crop = Screens.open(toCrop, PDFCropActivity.class);
        CropPDFImageView box = crop.findViewById(R.id.cropimage);
        box.draw(new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect area = box.getDrawableRect();
        drag(box, area.right - 2, area.bottom - 2, area.centerX(), area.bottom - 2);
        crop.findViewById(R.id.tv_right).performClick();
        Screens.waitFor("the cropped picture", crop::isFinishing);
        shadowOf(edit).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        edit.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the edited picture", edit::isFinishing);
        shadowOf(preview).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Bitmap[] page = new Bitmap[1];
        Screens.waitFor("the preview's new page", () -> (page[0] = editedPicture(preview)) != null);
        assertEquals("the crop box's left half", 0.75, page[0].getWidth() / (double) page[0].getHeight(), 0.05);

        Printer.connect("P21_0A1B");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        preview.findViewById(R.id.line_print).performClick();
        Print4InchActivity print = Printer.printOn4Inch(preview, 2);
        for (int i = 0; i < 2; i++) {
            assertTrue(Printer.JOBS.get(i), Printer.JOBS.get(i).matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
            // Picture Print prints in image mode (its tab): the page's mean grey (the picture on the label as the
            // preview shows it) as a share of white dots
            Bitmap printed = ((com.talranex.data.BitmapInfo) Print4InchActivity.getComponent(print).getBitmapList().get(i))
                    .getBitmapPair().getCurrentBitmap();
            double grey = 0;
            for (int y = 0; y < printed.getHeight(); y++) {
                for (int x = 0; x < printed.getWidth(); x++) {
                    int color = printed.getPixel(x, y);
                    grey += (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 255000.0;
                }
            }
            grey /= printed.getWidth() * printed.getHeight();
            assertEquals("page " + (i + 1), grey, Printer.whiteShare(i + 1), 0.1);
        }
    }

    /** An edited picture that the preview can't read back (the phone cleared the app's cache meanwhile) leaves its page as it was. */
    @Test
    public void anEditedPictureGoneFromTheCacheLeavesThePageAsItWas() throws Exception {
        GalleryPreviewActivity preview = picturePrint(1);
        RecyclerView actions = preview.findViewById(R.id.rv_actions);
        Screens.waitFor("the actions", () -> actions.getChildCount() > 0);
        Intent toEdit = Screens.started(AppStartTest.clickable(AppStartTest.withText(actions,
                preview.getString(com.talranex.resources.R.string.str_edit)))::performClick);
        EditPictureActivity edit = Screens.open(toEdit, EditPictureActivity.class);
        Screens.waitFor("the picture to edit", () -> ((ViewGroup) edit.findViewById(R.id.viewPager)).getChildCount() > 0);
        edit.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the edited picture", edit::isFinishing);
        for (File cached : new File(preview.getCacheDir(), "bitmap_cache").listFiles()) cached.delete();
        shadowOf(preview).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        boolean[] read = new boolean[1];
        BitmapCacheHelper.loadBitmap(preview, "", bitmap -> read[0] = true); // read after the preview's own
        Screens.waitFor("the preview's read", () -> read[0]);
        assertNull(editedPicture(preview));
    }

    /**
     * Picture Print's paper choice, tapped (once its first visit's guides are closed by their OKs), opens its panel;
     * Replace there opens the paper list, and the 12x40 paper picked from it is the preview's: its page is re-laid at
     * 12:40 (it was 12:30).
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aPaperPickedFromThePaperChoicesPanelReLaysThePreviewOnIt() throws Exception {
        GalleryPreviewActivity preview = picturePrint(1);
        RecyclerView shown = (RecyclerView) ((ViewPager2) preview.findViewById(R.id.viewPager)).getChildAt(0);
        Screens.waitFor("the page", () -> shown.getChildCount() > 0);
        tapPaperChoice(preview);
        Screens.waitFor("the paper choice's panel", () -> preview.findViewById(R.id.line_replace) != null);
        Intent toPapers = Screens.started(() -> ChooseLabelPaperTest.tap(preview.findViewById(R.id.line_replace)));
        ChooseLabelPaperTest.useFromDetails(preview, toPapers, StartApp.show(toPapers, 9), 1);
        Screens.waitFor("the page re-laid", () -> !preview.getWindow().getDecorView().isLayoutRequested());
        assertEquals("12x40 mm", ((TextView) preview.findViewById(R.id.tv_paper_name)).getText().toString());
        View page = shown.getChildAt(0).findViewById(R.id.item_pdf_preview_bg_img);
        assertEquals(12 / 40.0, page.getWidth() / (double) page.getHeight(), 0.01);
    }

    /** A photo that the phone's camera took turned (EXIF orientation 90) comes to Picture Print's preview upright. */
    @Test
    public void aPhotoTakenTurnedComesToThePreviewUpright() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        File photo = new File(home.getCacheDir(), "camera/photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Pictures.install(photo.getParent());
        Intent toPreview = Screens.pickPictures(home,
                AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Picture Print"))::performClick, 1);
        BitmapFactory.Options shown = new BitmapFactory.Options();
        shown.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(toPreview.getStringArrayListExtra("intent_image_list").get(0), shown);
        assertEquals("160x240", shown.outWidth + "x" + shown.outHeight);
    }

    /** A damaged picture (a file that no picture can be read from) picked for Picture Print: the loading dialog closes. */
    @Test
    public void aDamagedPicturePickedForPicturePrintClosesTheLoadingDialog() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        File damaged = new File(home.getCacheDir(), "damaged/picture.jpg");
        damaged.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("not a picture".getBytes());
        }
        Pictures.install(damaged.getParent());
        Intent toGallery = Screens.started(AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Picture Print"))::performClick);
        MatisseActivity gallery = Screens.open(toGallery, MatisseActivity.class);
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(home).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app started, and Picture Print's preview of this many of the phone's pictures, picked from its gallery. */
    private static GalleryPreviewActivity picturePrint(int pictures) throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        return Screens.open(Screens.pickPictures(home,
                AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Picture Print"))::performClick, pictures), GalleryPreviewActivity.class);
    }

    /** The preview's paper choice, tapped once its first visit's guides are closed by their OKs. */
    public static void tapPaperChoice(Activity preview) {
        View ok;
        for (int step = 0; step < 3 && (ok = ShellJobsTest.shownOk(preview.getWindow().getDecorView())) != null; step++) {
            ChooseLabelPaperTest.tap(ok);
            Screens.waitFor("the guide's next step", () -> true);
        }
        ChooseLabelPaperTest.tap(preview.findViewById(R.id.paper_selector));
    }

    /**
     * Picture Print's Batch screen, by finger: Select all, then download saves both pictures to the phone's Pictures
     * (the buttons, faint while nothing is chosen, are then shown in full), and share sends both.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theBatchScreensDownloadSavesTheChosenPicturesAndShareSendsThem() throws Exception {
        GalleryPreviewActivity preview = picturePrint(2);
        RecyclerView actions = preview.findViewById(R.id.rv_actions);
        Screens.waitFor("the actions", () -> actions.getChildCount() > 0);
        Activity batch = StartApp.show(Screens.started(AppStartTest.clickable(AppStartTest.withText(actions,
                preview.getString(com.talranex.resources.R.string.str_batch)))::performClick), 10);
        ChooseLabelPaperTest.tap(batch.findViewById(R.id.ll_file_all_select));
        ImageView download = batch.findViewById(R.id.tv_download);
        assertEquals(255, download.getImageAlpha());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int before = pictures.list() == null ? 0 : pictures.list().length;
        ChooseLabelPaperTest.tap(download);
        Screens.waitFor("the two pictures saved", () -> pictures.list() != null && pictures.list().length == before + 2);
        Intent share = Screens.started(() -> ChooseLabelPaperTest.tap(batch.findViewById(R.id.tv_share)));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @After
    public void leave() {
        StartApp.close();
    }
}
