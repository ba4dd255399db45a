package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.widget.SudokuGridLayout;
import com.talranex.app.common.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import printer.PrinterCommander;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SudokuActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    private static String row(SudokuGridLayout grid, int r) {
        StringBuilder digits = new StringBuilder();
        for (int c = 0; c < 9; c++) digits.append(((TextView) grid.getChildAt(r * 9 + c)).getText());
        return digits.toString();
    }

    @Test
    public void theMenuDealsAPuzzleWhoseAnswerFillsEveryRow() throws Exception {
        SudokuActivity sudoku = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Sudoku", SudokuActivity.class);
        SudokuGridLayout grid = sudoku.findViewById(R.id.sudokuGrid);
        Screens.waitFor("the puzzle", () -> grid.getChildCount() == 81);
        String puzzle = row(grid, 0) + row(grid, 4) + row(grid, 8);
        assertTrue("the puzzle leaves blanks: " + puzzle, puzzle.length() < 27);

        sudoku.findViewById(R.id.line_answer).performClick();
        Screens.waitFor("the answer", () -> row(grid, 0).length() == 9);
        for (int r = 0; r < 9; r++) {
            char[] digits = row(grid, r).toCharArray();
            java.util.Arrays.sort(digits);
            assertEquals("123456789", new String(digits));
        }
    }

    /** The first use's hint closes by a tap on its "I got it", for good, and Hard then deals a hard puzzle (55 blanks) and shows as the chosen level. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theFirstUseHintClosesByATapAndTheLevelsThenTakeTaps() throws Exception {
        android.app.Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        SudokuActivity sudoku = Screens.tapHomeMenu(home, "Sudoku", SudokuActivity.class);
        SudokuGridLayout grid = sudoku.findViewById(R.id.sudokuGrid);
        Screens.waitFor("the puzzle", () -> grid.getChildCount() == 81);
        View hint = sudoku.findViewById(R.id.constraint_guide_page);
        ShellJobsTest.tap(ShellJobsTest.shownOk(hint));
        assertEquals(View.GONE, hint.getVisibility());
        ShellJobsTest.tap(sudoku.findViewById(R.id.hardButton));
        Screens.waitFor("the hard puzzle", () -> {
            int given = 0;
            for (int r = 0; r < 9; r++) given += row(grid, r).length();
            return given == 81 - 55;
        });
        assertTrue(sudoku.findViewById(R.id.hardButton).isSelected() && !sudoku.findViewById(R.id.easyButton).isSelected());
        SudokuActivity again = Screens.tapHomeMenu(home, "Sudoku", SudokuActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.constraint_guide_page).getVisibility());
    }

    @Test
    public void withAPrinterConnectedThePuzzlePrintsAsABitmapOfThePaper() throws Exception {
        android.app.Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Printer.connect("P21_0A1B");
        SudokuActivity sudoku = Screens.tapHomeMenu(home, "Sudoku", SudokuActivity.class);
        SudokuGridLayout grid = sudoku.findViewById(R.id.sudokuGrid);
        Printer.waitFor("the puzzle", () -> grid.getChildCount() == 81);

        sudoku.findViewById(R.id.cv_print).performClick();
        Printer.waitFor("the print screen", () -> shadowOf(sudoku).peekNextStartedActivity() != null);
        Print4InchActivity print = Screens.open(shadowOf(sudoku).getNextStartedActivity(), Print4InchActivity.class);
        Printer.waitFor("the page", () -> Print4InchActivity.getComponent(print).getBitmapList().size() == 1);
        print.findViewById(R.id.tv_print).performClick();
        Printer.waitFor("the puzzle printed", () -> !Printer.JOBS.isEmpty());
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
        // the grid's lines and digits in black on the white paper
        double white = Printer.whiteShare(1);
        assertTrue("white share " + white, white > 0.3 && white < 0.95);

        // A job cancelled (as the screen cancels one that fails), then the puzzle printed again: it says complete
        PrinterCommander.getInstance(print).setCancelPrinter(true);
        Printer.idleFor(Duration.ofMillis(1100)); // the print button takes one tap a second
        print.findViewById(R.id.tv_print).performClick();
        TextView said = ((Dialog) ReflectionHelpers.getField(print, "dialog")).findViewById(R.id.tv_message);
        String complete = print.getString(com.talranex.resources.R.string.str_printing_complete);
        Printer.waitFor("the puzzle printed again", () -> Printer.JOBS.size() == 2
                && said.getVisibility() == View.VISIBLE && said.getText().toString().equals(complete));
        Printer.idleFor(Duration.ofMillis(300));
        assertEquals(complete, said.getText().toString());
    }
}
