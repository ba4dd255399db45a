package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.print.PrintActivityTest;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The home's paper picker: a paper of the user's own size made there, and then a paper of one of the server's
 * categories chosen from its details, are kept as used; the one used before, chosen again from its details, is the
 * picker's answer to the home, and the home's next new label opens the editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLabelPaperTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPaperUsedBeforeIsChosenAgainFromItsDetailsAndTheNextNewLabelOpensOnIt() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        // A paper of the user's own size.
        Intent toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        Activity papers = StartApp.show(toPapers, 9);
        Intent toCustom = Screens.started(papers.findViewById(R.id.linear_select_label_paper)::performClick);
        Activity custom = StartApp.show(toCustom, 10);
        ((TextView) custom.findViewById(R.id.act_ls_paper_width_edt)).setText("."); // a slip: no number
        custom.findViewById(R.id.act_ls_sure_layout).performClick();
        assertFalse("the slip is refused, the screen stays", custom.isFinishing());
        ((TextView) custom.findViewById(R.id.act_ls_paper_width_edt)).setText("12");
        ((TextView) custom.findViewById(R.id.act_ls_paper_height_edt)).setText("40");
        ((TextView) custom.findViewById(R.id.act_ls_paper_gap_edt)).setText("2");
        custom.findViewById(R.id.act_ls_sure_layout).performClick();
        answer(papers, toCustom, custom);
        answer(home, toPapers, papers);

        // The server's cable paper, from its category and its details.
        toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        papers = StartApp.show(toPapers, 11);
        RecyclerView categories = papers.findViewById(R.id.act_slp_category_rcv);
        Screens.waitFor("the server's categories", () -> categories.getAdapter().getItemCount() > 3);
        View cable = row(categories, categories.getAdapter().getItemCount() - 1);
        assertEquals("Cable labels", ((TextView) cable.findViewById(R.id.text_category)).getText().toString());
        cable.performClick();
        assertEquals(38f, useFromDetails(home, toPapers, papers, 0).getTempHeight(), 0.01f);

        // The paper of the user's own size, from those used before (the cable paper is first) and its details.
        toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        assertEquals(40f, useFromDetails(home, toPapers, StartApp.show(toPapers, 13), 1).getTempHeight(), 0.01f);
        // The home's next new label opens on the paper used last.
        PaperInfo paper = (PaperInfo) EditorLabelTest.openEditor(home).getIntent().getSerializableExtra("editor_paper_info");
        assertEquals(12f, paper.getTempWidth(), 0.01f);
        assertEquals(40f, paper.getTempHeight(), 0.01f);
    }

    /** A paper search, its words typed and its search key tapped, lists the server's papers whose names hold them. */
    @Test
    public void aPaperSearchStartedFromItsSearchKeyListsThePapersFound() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Activity papers = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick), 9);
        Activity search = StartApp.show(Screens.expect(Screens.started(papers.findViewById(R.id.select_label_search_layout)::performClick),
                SearchPaperActivity.class), 10);
        ((TextView) search.findViewById(R.id.view_et_content)).setText("Cable");
        tap(search.findViewById(R.id.view_iv_search));
        RecyclerView found = search.findViewById(R.id.act_slp_list_rcv);
        Screens.waitFor("the papers found", () -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Cable flag 12x38", ((TextView) row(found, 0).findViewById(R.id.text_label_name)).getText().toString());
    }

    /** Taps the view as a finger does, at its middle on its window: a view of 0 px gets no tap. */
    public static void tap(View view) {
        float[] at = middle(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Where a finger lands on the view: its middle on its window (x, y), once the screen is laid out. */
    public static float[] middle(View view) {
        Screens.waitFor("the screen laid out", () -> !view.getRootView().isLayoutRequested());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The server's White 12x40, chosen in the picker: the editor's new label on it is 40 mm long, and prints 12 x 40 mm. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aListedPaperPrintsAtTheSizeItsNameGives() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Intent toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        Activity papers = StartApp.show(toPapers, 9);
        RecyclerView list = papers.findViewById(R.id.act_slp_list_rcv);
        Screens.waitFor("the papers", () -> list.getAdapter().getItemCount() > 1);
        assertEquals("White 12x40", ((TextView) row(list, 1).findViewById(R.id.text_label_name)).getText().toString());
        useFromDetails(home, toPapers, papers, 1);
        Printer.connect("P21_0A1B");
        EditorActivity editor = EditorLabelTest.openEditor(home);
        assertEquals("40 mm", ((TextView) editor.findViewById(R.id.act_edit_temp_length_tv)).getText().toString());
        Activity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        print.findViewById(R.id.act_print_mult_print_btn).performClick();
        Printer.waitFor("the label printed", () -> !Printer.JOBS.isEmpty());
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,40 mm .*BITMAP 0,0 96x320 dots.* PRINT 1"));
    }

    /**
     * The server's Continuous 50 with a PM220, for a user past the editor's first-use guide: the new label's Print, tapped,
     * opens the print screen (the guide's empty layer lay over the editor and took every tap), and the label prints on
     * the 48 mm head with no gap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aContinuousPaperPrintsByATapOnTheEditorsPrintAfterItsGuide() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorActivity first = EditorLabelTest.openEditor(home);
        EditorLabelTest.passGuide(first);
        first.finish();
        Printer.connect("PM220_0A1B");
        Intent toPapers = Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl)::performClick);
        assertEquals("LC50", useFromDetails(home, toPapers, StartApp.show(toPapers, 9), 3).getPaperCode());
        EditorActivity editor = EditorLabelTest.openEditor(home);
        EditorLabelTest.tapMenu(editor, com.talranex.data.Menu.Text);
        Printer.idleFor(java.time.Duration.ofSeconds(2));
        Printer.waitFor("the editor laid out", () -> !editor.getWindow().getDecorView().isLayoutRequested());
        Activity print = Screens.open(Screens.started(() -> tap(editor.findViewById(R.id.act_edit_print_layout))), PrintActivity.class);
        Printer.idleFor(java.time.Duration.ofSeconds(3));
        PrintActivityTest.passGuide(print);
        tap(print.findViewById(R.id.act_print_mult_print_btn));
        Printer.waitFor("the label printed", () -> !Printer.JOBS.isEmpty());
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 50 mm,\\d+ mm \\| GAP 0 mm,0 mm .*BITMAP 0,0 384x\\d+ dots.* PRINT 1"));
    }

    /** Taps the paper list's row, then "use this paper" in its details; the paper that the picker answers the home. */
    public static PaperInfo useFromDetails(Activity home, Intent toPapers, Activity papers, int index) throws Exception {
        RecyclerView list = papers.findViewById(R.id.act_slp_list_rcv);
        Screens.waitFor("the papers", () -> list.getAdapter().getItemCount() > index);
        View paper = row(list, index);
        Intent toDetails = Screens.started(paper::performClick);
        Activity details = StartApp.show(Screens.expect(toDetails, PaperDetailsActivity.class), 12);
        details.findViewById(R.id.act_use_this_paper).performClick();
        answer(papers, toDetails, details);
        answer(home, toPapers, papers);
        return (PaperInfo) shadowOf(papers).getResultIntent().getSerializableExtra("editor_paper_info");
    }

    /** Once the screen has finished, its caller gets its result, as the system hands it on. */
    private static void answer(Activity caller, Intent started, Activity screen) {
        Screens.waitFor("the answer", screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static View row(RecyclerView list, int index) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Measures and lays out the view at a phone's width, as a shown screen would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
