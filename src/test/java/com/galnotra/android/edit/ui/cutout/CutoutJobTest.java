package com.galnotra.android.edit.ui.cutout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryRouterActivity;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.edit.editmain.PictureIntoLabelTest;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.data.SelectPictureListItem;
import com.talranex.app.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * AI cutout (job 23) through the app's server: a signed-in user's picture on a label goes, from its menu, to the cutout
 * screen, up to the object store and the server's matting; the screen outlines the answer and offers the praise bar,
 * and the saved cut-out takes the picture's place on the label. From the AI hub (the older home's Aigc), the user picks
 * the picture first, and the saved cut-out goes on a new label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutJobTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
    }

    @Test
    public void aPictureOnALabelIsCutOutByTheServersMaskAndTakesItsPlace() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "cutout" + System.nanoTime() + "@example.com", "secret12", true);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        List<ViewParamsBean> elements = PictureIntoLabelTest.placeMaterial(editor);
        ViewParamsBean picture = elements.get(elements.size() - 1);
        Bitmap before = picture.getOriginalPhoto();

        Intent toCutout = Screens.started(editor.findViewById(R.id.view_picture_matting_layout)::performClick);
        Activity cutout = StartApp.show(toCutout, 20);
        cutout.findViewById(R.id.line_one_click_cutout).performClick();
        Screens.waitFor("the outline", () -> cutout.findViewById(R.id.ll_ai_comment).getVisibility() == View.VISIBLE);
        cutout.findViewById(R.id.image_right).performClick();
        Screens.waitFor("the cut-out", cutout::isFinishing);
        String saved = shadowOf(cutout).getResultIntent().getStringExtra("file_path");
        Bitmap cut = BitmapFactory.decodeFile(saved);
        // The server's mask holds the whole picture: the cut-out keeps its colours.
        assertEquals(before.getPixel(before.getWidth() / 2, before.getHeight() / 2), cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        shadowOf(editor).receiveResult(toCutout, shadowOf(cutout).getResultCode(), shadowOf(cutout).getResultIntent());
        Screens.waitFor("the cut-out on the label", () -> saved.equals(elements.get(elements.size() - 1).getContentText()));
    }

    @Test
    public void aPicturePickedInTheAiHubIsCutOutAndGoesOnANewLabel() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "hub" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity hub = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Aigc", AIGalleryRouterActivity.class);
        AppStartTest.withText(hub.getWindow().getDecorView(), hub.getString(com.talranex.resources.R.string.str_title_ai_cutout)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        MatisseActivity gallery = Screens.open(pick.intent, MatisseActivity.class);
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        String picked = ImagePickResults.obtainSelectPathResult(shadowOf(gallery).getResultIntent()).get(0);
        shadowOf(hub).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Activity cutout = StartApp.show(shadowOf(hub).getNextStartedActivity(), 10);
        assertEquals(picked, cutout.getIntent().getStringArrayListExtra("intent_image_list").get(0));

        cutout.findViewById(R.id.line_one_click_cutout).performClick();
        Screens.waitFor("the outline", () -> cutout.findViewById(R.id.ll_ai_comment).getVisibility() == View.VISIBLE);
        Intent editor = Screens.started(cutout.findViewById(R.id.image_right)::performClick);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<SelectPictureListItem> saved = editor.getParcelableArrayListExtra("select_picture_data_list");
        Bitmap before = BitmapFactory.decodeFile(picked);
        Bitmap cut = BitmapFactory.decodeFile(saved.get(0).getPicturePath());
        assertEquals(before.getWidth(), cut.getWidth());
        assertEquals(before.getPixel(before.getWidth() / 2, before.getHeight() / 2), cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
    }
}
