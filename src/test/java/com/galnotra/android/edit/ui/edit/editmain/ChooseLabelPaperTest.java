package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The home's paper: the server's paper categories listed beside the papers used before on this printer; a paper of
 * the user's own size made there is kept as used, and the home's next new label opens the editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLabelPaperTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPaperOfTheUsersSizeIsKeptAsUsedAndTheNextNewLabelOpensOnIt() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        View picker = home.findViewById(com.alsarel.printer.R.id.frag_home_paper_type_select_rl);
        Activity papers = StartApp.show(Screens.started(picker::performClick), 9);
        RecyclerView categories = papers.findViewById(com.talranex.app.common.R.id.act_slp_category_rcv);
        Screens.waitFor("the server's categories", () -> categories.getAdapter().getItemCount() > 2);
        layOut(categories);
        TextView cable = categories.findViewHolderForAdapterPosition(categories.getAdapter().getItemCount() - 1)
                .itemView.findViewById(com.talranex.app.common.R.id.text_category);
        assertEquals("Cable labels", cable.getText().toString());

        // A paper of the user's own size, which the printer then keeps among its used papers.
        Intent toCustom = Screens.started(papers.findViewById(com.talranex.app.common.R.id.linear_select_label_paper)::performClick);
        Activity custom = StartApp.show(toCustom, 10);
        ((TextView) custom.findViewById(com.talranex.app.common.R.id.act_ls_paper_width_edt)).setText("12");
        ((TextView) custom.findViewById(com.talranex.app.common.R.id.act_ls_paper_height_edt)).setText("40");
        ((TextView) custom.findViewById(com.talranex.app.common.R.id.act_ls_paper_gap_edt)).setText("2");
        custom.findViewById(com.talranex.app.common.R.id.act_ls_sure_layout).performClick();
        Screens.waitFor("the custom paper", custom::isFinishing);
        shadowOf(papers).receiveResult(toCustom, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        Screens.waitFor("the paper chosen", papers::isFinishing);

        // The home's next new label opens on the paper used last.
        PaperInfo paper = (PaperInfo) EditorLabelTest.openEditor(home).getIntent().getSerializableExtra("editor_paper_info");
        assertEquals(12f, paper.getTempWidth(), 0.01f);
        assertEquals(40f, paper.getTempHeight(), 0.01f);
    }

    /** Measures and lays out the view at a phone's width, as a shown screen would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
