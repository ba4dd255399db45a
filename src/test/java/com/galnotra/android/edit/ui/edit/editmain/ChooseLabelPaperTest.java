package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.account.ShellJobsTest;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.sun.net.httpserver.HttpServer;

import app.api.ApiUrls;
import printer.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 6: the server's paper categories listed beside the papers used before on this printer; one of those chosen,
 * which opens the editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLabelPaperTest {

    @Test
    public void aPaperUsedBeforeIsChosenAndTheEditorOpensOnIt() throws Exception {
        EditorLabelTest.Home home = Robolectric.buildActivity(EditorLabelTest.Home.class).setup().get();
        LabelPaperListItem used = new LabelPaperListItem();
        used.setName("Shelf 40x30");
        used.setLabelWidth(40);
        used.setLabelHeight(30);
        used.setModelType(DeviceManager.getInstance(home).getDevices().getDevicesName());
        used.setTimestamp(System.currentTimeMillis());
        LabelPaperDB.getInstance(home).labelPaperDB().insertLabelPaper(used);

        new OnEditorOpenCallBack(home).paperLabelSelect(new PaperInfo.PaperInfoBuilder().buildNormal());
        Intent select = shadowOf(home).getNextStartedActivity();
        String categoryPath = URI.create(ApiUrls.PAPER_LABEL_TYPE.replace("{dev}", used.getModelType().replace(" ", "%20"))).getPath();
        HttpServer server = ShellJobsTest.serve(categoryPath, "{\"code\":200,\"data\":[{\"id\":7,\"typeName\":\"Shelf\"}]}", new AtomicReference<>());
        SelectLabelPaperActivity papers;
        try {
            papers = Robolectric.buildActivity(SelectLabelPaperActivity.class, select).setup().get();
            RecyclerView categories = papers.findViewById(com.talranex.app.common.R.id.act_slp_category_rcv);
            Screens.waitFor("the server's categories", () -> categories.getAdapter().getItemCount() > 2);
            layOut(categories);
            TextView shelf = categories.findViewHolderForAdapterPosition(categories.getAdapter().getItemCount() - 1)
                    .itemView.findViewById(com.talranex.app.common.R.id.text_category);
            assertEquals("Shelf", shelf.getText().toString());
        } finally {
            server.stop(0);
        }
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
