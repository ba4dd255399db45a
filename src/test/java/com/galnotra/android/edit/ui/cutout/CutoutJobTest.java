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
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * AI cutout (job 23) through the app's server: a signed-in user's picture on a label goes, from its menu, to the cutout
 * screen, up to the object store and the server's matting; the screen outlines the answer and offers the praise bar,
 * and the saved cut-out takes the picture's place on the label. From the AI hub (the older home's Aigc), the user picks
 * the picture first. With the free points spent, the cutout offers more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPictureOnALabelIsCutOutByTheServersMaskAndTakesItsPlace() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "cutout" + System.nanoTime() + "@example.com", "secret12", true);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        List<ViewParamsBean> elements = EditorLabelTest.placeMaterial(editor);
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
        // The server's mask holds the whole picture: the cut-out keeps its colours. The cutout reads the picture through
        // the image cache, whose disk copy of an opaque picture is a JPEG (Glide's, quality 90): once the bitmap in
        // memory is collected, each channel comes back a step or two off.
        int want = before.getPixel(before.getWidth() / 2, before.getHeight() / 2), got = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(want) + " cut as " + Integer.toHexString(got), want >>> shift & 0xFF, got >>> shift & 0xFF, 4);
        }

        shadowOf(editor).receiveResult(toCutout, shadowOf(cutout).getResultCode(), shadowOf(cutout).getResultIntent());
        Screens.waitFor("the cut-out on the label", () -> saved.equals(elements.get(elements.size() - 1).getContentText()));
    }

    @Test
    public void theAiHubsCutoutOpensOnAPicturePickedFromTheGallery() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "hub" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();
        Activity hub = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Aigc", AIGalleryRouterActivity.class);
        Intent toCutout = Screens.pickPictures(hub, AppStartTest.withText(hub.getWindow().getDecorView(),
                hub.getString(com.talranex.resources.R.string.str_title_ai_cutout))::performClick, 1);
        Screens.expect(toCutout, CutOutMainActivity.class);
        assertEquals(1, toCutout.getStringArrayListExtra("intent_image_list").size());
    }

    /** A signed-in user who has spent the free points on AI paint is told so at the cutout and offered more points. */
    @Test
    public void aCutoutWithThePointsSpentOffersMorePoints() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "spent" + System.nanoTime() + "@example.com", "secret12", true);
        Activity materials = Screens.tapHomeMenu(home, "Material", com.galnotra.android.edit.ui.account.MaterialActivity.class);
        androidx.fragment.app.FragmentActivity favourites = (androidx.fragment.app.FragmentActivity) StartApp.show(
                Screens.started(materials.findViewById(R.id.constraint_favorite)::performClick), 11);
        ((android.view.ViewGroup) ((android.view.ViewGroup) favourites.findViewById(R.id.collection_tab)).getChildAt(0)).getChildAt(2).performClick();
        Screens.waitFor("the AI picture tab", () -> favourites.getSupportFragmentManager().findFragmentByTag("f2") != null);
        Activity paint = StartApp.show(Screens.started(favourites.getSupportFragmentManager()
                .findFragmentByTag("f2").requireView().findViewById(R.id.act_birth_chart)::performClick), 12);
        android.widget.TextView points = paint.findViewById(R.id.tv_remaining_value);
        for (int i = 0; i < 5; i++) { // two pictures a time, a point each: the free ten points
            Screens.waitFor("the remaining points", () -> points.getText().length() > 0);
            String before = points.getText().toString();
            ((android.widget.EditText) paint.findViewById(R.id.et_chat_detail_input)).setText("a cat " + i);
            paint.findViewById(R.id.bt_chat_detail_ext).performClick();
            Screens.waitFor("the points taken", () -> !before.contentEquals(points.getText()));
        }

        home.findViewById(com.alsarel.printer.R.id.act_home_home_btn).performClick();
        Screens.waitFor("the menu's row", () -> AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout") != null);
        Activity cutout = StartApp.show(Screens.pickPictures(home, AppStartTest.clickable(
                AppStartTest.withText(home.getWindow().getDecorView(), "AI Image Cutout"))::performClick, 1), 13);
        Intent offer = Screens.started(cutout.findViewById(R.id.line_one_click_cutout)::performClick);
        assertEquals(com.galnotra.android.edit.ui.vip.VipProductListDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(cutout.getString(com.talranex.resources.R.string.str_insufficient_remaining_points),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
