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
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;

import printer.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/**
 * A new label from the home: the server's paper categories listed beside the papers used before on this printer;
 * one of those chosen, which opens the editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLabelPaperTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aNewLabelsPaperIsChosenFromThoseUsedBeforeAndTheEditorOpensOnIt() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        LabelPaperListItem used = new LabelPaperListItem();
        used.setName("Shelf 40x30");
        used.setLabelWidth(40);
        used.setLabelHeight(30);
        used.setModelType(DeviceManager.getInstance(home).getDevices().getDevicesName());
        used.setTimestamp(System.currentTimeMillis());
        LabelPaperDB.getInstance(home).labelPaperDB().insertLabelPaper(used);

        // What the home's new label does on a printer that reads its paper's RFID, when the user connects later
        // (PaperEditorLauncher.notObtainedRFID, HomeActivity's paperLabelSelect): the paper is chosen first.
        new OnEditorOpenCallBack(home).paperLabelSelect(new PaperInfo.PaperInfoBuilder().buildNormal());
        Intent select = shadowOf(home).getNextStartedActivity();
        SelectLabelPaperActivity papers = Robolectric.buildActivity(SelectLabelPaperActivity.class, select).setup().get();
        RecyclerView categories = papers.findViewById(com.talranex.app.common.R.id.act_slp_category_rcv);
        Screens.waitFor("the server's categories", () -> categories.getAdapter().getItemCount() > 2);
        layOut(categories);
        TextView cable = categories.findViewHolderForAdapterPosition(categories.getAdapter().getItemCount() - 1)
                .itemView.findViewById(com.talranex.app.common.R.id.text_category);
        assertEquals("Cable labels", cable.getText().toString());
        EditorLabelTest.idle();

        RecyclerView list = papers.findViewById(com.talranex.app.common.R.id.act_slp_list_rcv);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult details = shadowOf(papers).getNextStartedActivityForResult();
        while (!PaperDetailsActivity.class.getName().equals(details.intent.getComponent().getClassName())) {
            details = shadowOf(papers).getNextStartedActivityForResult();
        }

        PaperDetailsActivity detail = Robolectric.buildActivity(PaperDetailsActivity.class, details.intent).setup().get();
        detail.findViewById(com.talranex.app.common.R.id.act_use_this_paper).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(papers).receiveResult(details.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        Intent editor = shadowOf(papers).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        PaperInfo paper = (PaperInfo) editor.getSerializableExtra("editor_paper_info");
        assertEquals(40f, paper.getTempWidth(), 0.01f);
        assertEquals(30f, paper.getTempHeight(), 0.01f);
    }

    /** Measures and lays out the view at a phone's width, as a shown screen would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
