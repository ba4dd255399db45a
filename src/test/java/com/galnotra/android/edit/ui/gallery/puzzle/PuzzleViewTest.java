package com.galnotra.android.edit.ui.gallery.puzzle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.talranex.data.BitmapPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import themedlayout.ThemedPuzzleLayout;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewTest {

    /** Two side-by-side areas, as a two-picture collage layout cuts them. */
    private static PuzzleLayout twoColumns() {
        return new ThemedPuzzleLayout(3) {
            @Override
            public void layout() {
                addLine(0, false, 0.5f);
            }
        };
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static PuzzleView laidOut(PuzzleLayout layout, Bitmap... pictures) {
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        view.setPuzzleLayout(layout);
        BitmapPair[] pairs = new BitmapPair[pictures.length];
        for (int i = 0; i < pictures.length; i++) pairs[i] = new BitmapPair(pictures[i], pictures[i]);
        view.addPieces(Arrays.asList(pairs));
        view.setNeedDrawLine(false);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        return view;
    }

    @Test
    public void collageOfTwoPicturesFillsEachAreaWithItsPicture() {
        PuzzleView view = laidOut(twoColumns(), solid(Color.RED), solid(Color.BLUE));

        Bitmap collage = PuzzleHelper.getExactViewBitmap(RuntimeEnvironment.getApplication(), view);

        assertEquals(200, collage.getWidth());
        assertEquals(Color.RED, collage.getPixel(10, 50));
        assertEquals(Color.RED, collage.getPixel(95, 5));
        assertEquals(Color.BLUE, collage.getPixel(105, 95));
        assertEquals(Color.BLUE, collage.getPixel(190, 50));
    }

    @Test
    public void draggingOnePictureOntoTheOtherSwapsThem() {
        Bitmap red = solid(Color.RED), blue = solid(Color.BLUE);
        PuzzleView view = laidOut(twoColumns(), red, blue);
        int[] swapped = new int[2];
        view.setOnPieceSwapListener((index1, index2) -> {
            swapped[0] = index1;
            swapped[1] = index2;
        });

        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 150, 50, 0));

        assertEquals(0, swapped[0]);
        assertEquals(1, swapped[1]);
        assertEquals(blue, view.getPuzzlePieces().get(0).getBitmap());
        assertEquals(red, view.getPuzzlePieces().get(1).getBitmap());
    }
}
