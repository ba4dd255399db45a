package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryListActivity;
import com.galnotra.android.edit.ui.aipaint.CollectionAllFragment;
import com.galnotra.android.edit.ui.aipaint.CollectionMainActivity;
import com.galnotra.android.edit.ui.aipaint.CollectionMaterialFragment;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talranex.app.common.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The materials library as a signed-in user has it: a material and an AI gallery picture favoured, the favourites
 * (CollectionMainActivity) listing the material under All and Material (its AI picture tab holds the pictures the user
 * made; the gallery's are under the gallery's own favourites tab), the material taken back from its details there;
 * and the library's sorting and search by a word.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialFavouritesTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aFavouredMaterialAndGalleryPictureShowInTheFavouritesAndTheMaterialIsTakenBack() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "collector" + System.nanoTime() + "@example.com", "secret12", true);
        MaterialActivity materials = Screens.tapHomeMenu(home, "Material", MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && !list.getData().isEmpty());
        Screens.row(list, 0).itemView.findViewById(R.id.image_collect).performClick();
        Screens.waitFor("the favourite", () -> list.getData().get(0).getIsMyFavorite() == 1);

        AIGalleryListActivity gallery = Screens.tapHomeMenu(home, "AI Library", AIGalleryListActivity.class);
        RecyclerView pictures = gallery.findViewById(R.id.act_ai_list_rcv);
        Screens.waitFor("the server's pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() > 0);
        Activity picture = StartApp.show(Screens.started(Screens.row(pictures, 0).itemView::performClick), 21);
        Screens.waitFor("the picture's details", () -> ((TextView) picture.findViewById(R.id.act_ai_detail_name_tv)).length() > 0);
        TextView count = picture.findViewById(R.id.act_ai_detail_cv_tv);
        String before = count.getText().toString();
        picture.findViewById(R.id.act_ai_detail_cv_layout).performClick();
        Screens.waitFor("the picture's favourite", () -> !before.contentEquals(count.getText()));
        RecyclerView categories = gallery.findViewById(R.id.act_ai_category_rcv);
        Screens.row(categories, 0).itemView.performClick(); // the gallery's own favourites
        Screens.waitFor("the favoured picture", () -> pictures.getAdapter().getItemCount() == 1);

        Activity favourites = StartApp.show(Screens.started(materials.findViewById(R.id.constraint_favorite)::performClick), 22);
        FragmentManager tabs = ((CollectionMainActivity) favourites).getSupportFragmentManager();
        CollectionAllFragment all = (CollectionAllFragment) tabs.findFragmentByTag("f0");
        Screens.waitFor("the favoured material", () -> all.getItemCount() == 1
                && ((CollectionMaterialFragment) tabs.findFragmentByTag("f1")).getItemCount() == 1);
        RecyclerView rows = all.requireView().findViewById(R.id.recycler_view);
        Intent opened = Screens.started(Screens.row(rows, 0).itemView::performClick);
        Activity details = StartApp.show(opened, 23);
        assertTrue(details instanceof MaterialDetailsActivity);
        details.findViewById(R.id.ll_collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galnotra.android.base_lib.R.id.tv_sure).performClick();
        TextView state = details.findViewById(R.id.tv_collect);
        Screens.waitFor("the favourite taken back", () -> details.getString(com.talranex.resources.R.string.str_collect).contentEquals(state.getText()));
        assertTrue(ServerLog.asked("/api/materialVip/cancelFavorite").contains("[1]"));
        details.findViewById(R.id.image_close).performClick();
        shadowOf(favourites).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Screens.waitFor("the favourites without it", () -> all.getItemCount() == 0);
    }

    /** A material menu's screen, recreated as the phone turns, still lists the materials of that menu's function. */
    @Test
    public void aMaterialMenusScreenRecreatedKeepsItsFunction() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean menu = new com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean();
        menu.setMenuId(21);
        Intent opened = Screens.started(() -> menu.onMaterialMenuClick(home));
        org.robolectric.android.controller.ActivityController<MaterialActivity> screen =
                org.robolectric.Robolectric.buildActivity(MaterialActivity.class, opened).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment shown = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(21, shown.requireArguments().getInt("functionId"));
    }

    /**
     * With an editor open behind, a material's Edit in its details hands the material back as the screen's result,
     * with its row and favourite state for the list, and the details close.
     */
    @Test
    public void aMaterialsEditWithAnEditorOpenBehindHandsItBack() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest.openEditor(home);
        MaterialActivity materials = Screens.tapHomeMenu(home, "Material", MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && list.getData().size() > 1);
        Activity details = StartApp.show(Screens.started(Screens.row(list, 1).itemView::performClick), 23);
        details.findViewById(R.id.ll_edit).performClick();
        Screens.waitFor("the details closed", details::isFinishing);
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(1, result.getParcelableArrayListExtra("select_picture_data_list").size());
        assertEquals(1, result.getIntExtra("position", -1));
        assertEquals(0, result.getIntExtra("is_favorite", -1));
    }

    /** A row tapped while a pull to refresh waits for the server opens nothing, and the list comes back. */
    @Test
    public void aRowTappedWhileTheFavouritesRefreshIsLeft() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Screens.signIn(home, "refresher" + System.nanoTime() + "@example.com", "secret12", true);
        MaterialActivity materials = Screens.tapHomeMenu(home, "Material", MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && !list.getData().isEmpty());
        Screens.row(list, 0).itemView.findViewById(R.id.image_collect).performClick();
        Screens.waitFor("the favourite", () -> list.getData().get(0).getIsMyFavorite() == 1);
        Activity favourites = StartApp.show(Screens.started(materials.findViewById(R.id.constraint_favorite)::performClick), 22);
        CollectionAllFragment all = (CollectionAllFragment) ((CollectionMainActivity) favourites).getSupportFragmentManager().findFragmentByTag("f0");
        Screens.waitFor("the favoured material", () -> all.getItemCount() == 1);
        View row = Screens.row(all.requireView().findViewById(R.id.recycler_view), 0).itemView;
        all.refreshData();
        // task by task, so that the server's answer stays queued while the row is tapped
        while (all.getItemCount() > 0) shadowOf(Looper.getMainLooper()).runOneTask();
        row.performClick();
        Screens.waitFor("the favourites again", () -> all.getItemCount() == 1);
        assertNull(shadowOf(favourites).getNextStartedActivity());
    }

    /** The list pulled up to its second page, then "All" tapped: it starts again from its first page. */
    @Test
    public void allTappedAfterTheSecondPageListsTheFirstPage() throws Exception {
        MaterialActivity materials = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Material", MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the first page", () -> list.getData() != null && list.getData().size() == 10);
        ((SmartRefreshLayout) materials.findViewById(R.id.act_slp_list_refresh)).autoLoadMore();
        Screens.waitFor("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getData().size() == 12;
        });
        materials.findViewById(R.id.line_menu_all).performClick();
        Screens.waitFor("the first page again", () -> list.getData().size() == 10);
    }

    @Test
    public void theMaterialsAreSortedAndSearchedByAWord() throws Exception {
        MaterialActivity materials = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Material", MaterialActivity.class);
        // Sorted by "Most used": the server is asked for the list in that order.
        materials.findViewById(R.id.image_sort).performClick();
        Screens.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 1).itemView.performClick();
        Screens.waitFor("the list in that order", () -> ServerLog.lines().toString().contains("\"priority\":1"));

        Activity search = StartApp.show(Screens.started(materials.findViewById(R.id.search_layout)::performClick), 20);
        search.findViewById(R.id.line_search).performClick();
        assertTrue(ShadowToast.showedToast(search.getString(com.talranex.resources.R.string.str_please_enter_search_keywords)));

        ((TextView) search.findViewById(R.id.view_et_content)).setText("frame");
        search.findViewById(R.id.line_search).performClick();
        MaterialView found = search.findViewById(R.id.rv_material_list);
        Screens.waitFor("the frames", () -> found.getData() != null && found.getData().size() == 4);
        assertEquals(View.GONE, search.findViewById(R.id.no_content).getVisibility());

        ((TextView) search.findViewById(R.id.view_et_content)).setText("zebra");
        search.findViewById(R.id.line_search).performClick();
        Screens.waitFor("nothing found", () -> search.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
    }
}
