package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.account.ShellJobsTest;
import com.galnotra.android.edit.ui.gallery.GalleryPrintTest;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.print.PrintActivityTest;
import com.galnotra.android.image.ui.MatisseActivity;
import com.alsarel.printer.Printer;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.OperationUtils;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.WhiteBoardVariable;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.galnotra.android.widget.pagergrid.PagerGridLayoutManager;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.data.BorderResourceModel.ResourceBorder;
import com.talranex.uitils.PreferenceStore;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.app.common.R;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/**
 * A new label opened from the home, its element menu shown, filled from it (a text typed in its dialog after a double
 * tap), undone, redone, rendered, saved, and opened again from My templates; a frame and a logo from the server's
 * lists added and kept; undo after a time or a line; a saved label saved as a copy, listed in My templates at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLabelTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the editor on a new label as a user does: from the app's start, the home screen's "new label" button. */
    static EditorActivity openEditor() throws Exception {
        return openEditor(StartApp.run(StartApp.LAUNCHER, 8));
    }

    /**
     * The home's new label, once the server's device list (asked for in the background at the start) has been taken in,
     * as the printer's paper is read from it: the P21 holds plain paper, so the editor opens on it at once. Shown once
     * its element menu holds the printer's items, which its menu list's worker thread hands over (for a signed-in user
     * after the server answered with the user's order): the menu is empty until then.
     */
    public static EditorActivity openEditor(Activity home) throws Exception {
        Screens.waitFor("the server's device list", () -> PreferenceStore.getInstance().contains(DeviceConfigManager.KEY_CACHE_DEVICE_TIME));
        EditorActivity editor = (EditorActivity) StartApp.show(Screens.started(() ->
                home.findViewById(com.alsarel.printer.R.id.act_home_new_img).performClick()), 11);
        RecyclerView menu = editor.findViewById(R.id.act_edit_menu_rcv);
        Screens.waitFor("the editor's menu", () -> menu.getAdapter().getItemCount() > 0);
        idle();
        return editor;
    }

    @After
    public void leave() {
        StartApp.close();
    }

    private static List<Integer> types(EditLayout layout) {
        List<Integer> types = new ArrayList<>();
        for (ViewParamsBean params : layout.getListViewParams()) {
            types.add(params.getViewType());
        }
        return types;
    }

    /** The pixels of the label that are not its background (the colour of a blank label). */
    private static int drawnPixels(Bitmap blank, Bitmap label) {
        int drawn = 0;
        for (int x = 0; x < label.getWidth(); x++) {
            for (int y = 0; y < label.getHeight(); y++) {
                if (label.getPixel(x, y) != blank.getPixel(0, 0)) {
                    drawn++;
                }
            }
        }
        return drawn;
    }

    /** A tap on the element, given to the label's layout as the screen gives it (down, then up 50 ms later). */
    private static void tap(EditMainLayout label, View element, long downTime) {
        float x = element.getX() + element.getWidth() / 2f;
        float y = element.getY() + element.getHeight() / 2f;
        label.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the item of the editor's menu that adds the element, as a user does (the menu swiped to its page). */
    public static void tapMenu(EditorActivity editor, Menu menu) {
        menuItem(editor, menu).performClick();
    }

    /** The element menu's item for the menu, its page scrolled into view. */
    static View menuItem(EditorActivity editor, Menu menu) {
        RecyclerView rows = editor.findViewById(R.id.act_edit_menu_rcv);
        MenuItemAdapter items = (MenuItemAdapter) rows.getAdapter();
        PagerGridLayoutManager pages = (PagerGridLayoutManager) rows.getLayoutManager();
        int index = 0;
        while (items.getItem(index).getMenu() != menu) index++;
        int at = index;
        rows.scrollBy(at / (pages.getRows() * pages.getColumns()) * rows.getWidth() - rows.computeHorizontalScrollOffset(), 0);
        Screens.waitFor("the menu's item", () -> rows.findViewHolderForAdapterPosition(at) != null);
        return rows.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void elementsAreAddedTypedUndoneRedoneRenderedSavedAndOpenedAgain() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorActivity editor = openEditor(home);
        RecyclerView menuList = editor.findViewById(R.id.act_edit_menu_rcv);
        assertTrue(menuList.getChildCount() > 0);
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int start = layout.getListView().size();
        Bitmap blank = layout.getPaperBitmap();

        tapMenu(editor, Menu.Text);
        idle();
        View text = layout.getListView().get(start);
        long now = SystemClock.uptimeMillis();
        tap(layout.getMainLayout(), text, now);
        tap(layout.getMainLayout(), text, now + 120);
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputEditText)).setText("Shelf A-12");
        input.findViewById(R.id.inputEditConfirm).performClick();
        idle();
        assertEquals("Shelf A-12", layout.getListViewParams().get(start).getContentText());

        Menu[] menus = {Menu.Barcode, Menu.QrCode, Menu.Time, Menu.Shape, Menu.Serial, Menu.Line, Menu.Table};
        for (Menu menu : menus) {
            Thread.sleep(1000); // an element's tag is the wall clock plus up to 999 ms: taps a second apart never share one
            tapMenu(editor, menu);
            idle();
        }
        List<Integer> added = types(layout).subList(start, layout.getListView().size());
        List<Integer> expected = List.of(Ribbon.Text.getValue(), Ribbon.Barcode.getValue(), Ribbon.QrCode.getValue(),
                Ribbon.Time.getValue(), Ribbon.Shape.getValue(), Ribbon.Serial.getValue(), Ribbon.Line.getValue(),
                Ribbon.Table.getValue());
        assertEquals(expected, added);

        int count = layout.getListView().size();
        editor.mActionRevoke.performClick();
        idle();
        assertEquals(count - 1, layout.getListView().size());
        assertTrue(editor.mActionRecover.isEnabled());
        editor.mActionRecover.performClick();
        idle();
        assertEquals(Ribbon.Table.getValue(), (int) types(layout).get(count - 1));

        Bitmap label = layout.getPaperBitmap();
        int drawn = drawnPixels(blank, label);
        assertTrue("the elements are drawn on the label: " + drawn, drawn > blank.getWidth() * blank.getHeight() / 4);

        EditorActivity again = saveAndReopen(home, editor, "Shelf A");
        List<String> texts = new ArrayList<>();
        for (ViewParamsBean params : EditorActivity.getEditLayout(again).getListViewParams()) {
            texts.add(params.getContentText());
        }
        assertTrue(texts.toString(), texts.contains("Shelf A-12"));
        assertTrue(types(EditorActivity.getEditLayout(again)).containsAll(expected));
    }

    /** Saves the new label under the name, a blank one refused first. */
    public static void save(EditorActivity editor, String name) {
        editor.findViewById(R.id.act_edit_save_layout).performClick();
        CoolEditDialog dialog = (CoolEditDialog) ShadowDialog.getLatestDialog();
        CoolEditDialog.getInputView(dialog).setText("   ");
        dialog.sureView.performClick();
        assertTrue("a blank name is refused", dialog.isShowing());
        CoolEditDialog.getInputView(dialog).setText(name);
        dialog.sureView.performClick();
        Screens.waitFor("the saved label", () -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
    }

    /** Saves the label under the name, and opens it again from the home's My templates (its details, edit). */
    private static EditorActivity saveAndReopen(Activity home, EditorActivity editor, String name) throws Exception {
        save(editor, name);
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("extra_result_type", 0));
        return edit(myTemplates(home));
    }

    /** The home's My templates' list, once it shows a saved label. */
    private static RecyclerView myTemplates(Activity home) throws Exception {
        Activity mine = StartApp.show(Screens.started(() -> home.findViewById(
                com.alsarel.printer.R.id.frag_home_my_template_title_click_layout).performClick()), 11);
        RecyclerView templates = mine.findViewById(R.id.rv_template);
        Screens.waitFor("the saved template", () -> templates.getChildCount() > 0);
        return templates;
    }

    /** Opens the list's first label in the editor (its details, edit). */
    private static EditorActivity edit(RecyclerView templates) throws Exception {
        Activity details = StartApp.show(Screens.started(() -> templates.getChildAt(0).performClick()), 12);
        assertEquals("12mm, P21, Gap paper, 2.0mm, 30mm", paperShown(details));
        EditorActivity again = (EditorActivity) StartApp.show(Screens.started(() -> details.findViewById(R.id.line_edit).performClick()), 13);
        idle();
        return again;
    }

    /** The paper facts that a label's details show the user: width, models, paper type, gap, length. */
    public static String paperShown(Activity details) {
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_paper_width, R.id.tv_paper_models, R.id.tv_paper_type, R.id.tv_paper_gap, R.id.tv_paper_height}) {
            TextView row = details.findViewById(id);
            if (row.isShown()) shown.add(row.getText().toString());
        }
        return String.join(", ", shown);
    }

    /** Passes the editor's first-use guide as a user does: a finger's tap on each of its seven steps' OK. */
    public static void passGuide(EditorActivity editor) {
        View guide = editor.findViewById(R.id.constraint_guide_page);
        for (int step = 0; step < 7; step++) {
            Screens.waitFor("the guide's step " + step, () -> ShellJobsTest.shownOk(guide) != null);
            ChooseLabelPaperTest.tap(ShellJobsTest.shownOk(guide));
            idle();
        }
        // An OK laid off the window (on a short screen) takes no finger, and its layer stays over the editor, taking every tap.
        assertFalse("the guide's layer still lies over the editor", guide.isShown());
    }

    /** The editor opened again once its guide is done shows no layer over its controls: a finger's tap on Save gets its click. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theEditorOpenedAgainAfterItsGuideTakesAFingersTap() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorActivity editor = openEditor(home);
        passGuide(editor);
        editor.finish();
        EditorActivity again = openEditor(home);
        ChooseLabelPaperTest.tap(again.findViewById(R.id.act_edit_save_layout));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoolEditDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A saved label, opened from My templates and saved as a copy: My templates, open behind the editor, lists the copy at once. */
    @Test
    public void aLabelSavedAsACopyShowsInMyTemplatesAtOnce() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        save(openEditor(home), "Shelf");
        RecyclerView templates = myTemplates(home);
        EditorActivity again = edit(templates);
        again.findViewById(R.id.act_edit_save_layout).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom);
        ChooseLabelPaperTest.layOut(choices);
        View saveAs = choices.findViewHolderForAdapterPosition(1).itemView; // Save, Save as
        assertEquals(again.getString(com.talranex.resources.R.string.str_save_as), ((TextView) saveAs.findViewById(R.id.tv_text)).getText().toString());
        saveAs.findViewById(R.id.text_parent).performClick();
        CoolEditDialog name = (CoolEditDialog) ShadowDialog.getLatestDialog();
        CoolEditDialog.getInputView(name).setText("Shelf copy");
        name.sureView.performClick();
        Screens.waitFor("the copy listed", () -> {
            ChooseLabelPaperTest.layOut(templates);
            return templates.getAdapter().getItemCount() == 2 && AppStartTest.withText(templates, "Shelf copy") != null;
        });
    }

    /** Taps the first picture of the menu's grid (frames or logos, from the server's list) once it has come. */
    private static void tapFirstPicture(EditorActivity editor, int pagerId) {
        ViewPager pager = editor.findViewById(pagerId);
        RecyclerView[] grid = new RecyclerView[1];
        Screens.waitFor("the server's pictures", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = ((EnableEmptyRecycleView) pager.getChildAt(i)).getRecyclerView();
                if (list.getAdapter() instanceof BaseQuickAdapter && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                    grid[0] = list;
                    return true;
                }
            }
            return false;
        });
        ChooseLabelPaperTest.layOut(grid[0]);
        ResourceBorder first = (ResourceBorder) ((BaseQuickAdapter<?, ?>) grid[0].getAdapter()).getData().get(0);
        Screens.waitFor("its picture", () -> first.getBitmap() != null);
        ChooseLabelPaperTest.layOut(grid[0]);
        grid[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    @Test
    public void aFrameAndALogoFromTheServersListsAreAddedSavedAndOpenedAgain() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        EditorActivity editor = openEditor(home);
        EditLayout layout = EditorActivity.getEditLayout(editor);
        tapMenu(editor, Menu.Frame);
        idle();
        tapFirstPicture(editor, R.id.vp_frame);
        Thread.sleep(1000);
        tapMenu(editor, Menu.Logo);
        idle();
        tapFirstPicture(editor, R.id.vp_logo);
        List<Integer> added = List.of(Ribbon.Frame.getValue(), Ribbon.Material.getValue());
        assertTrue(types(layout).toString(), types(layout).containsAll(added));

        assertTrue(types(EditorActivity.getEditLayout(saveAndReopen(home, editor, "Framed"))).containsAll(added));
    }

    @Test
    public void undoAfterATimeOrALineTakesThatElementAway() throws Exception {
        EditorActivity editor = openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        for (Menu menu : new Menu[]{Menu.Time, Menu.Line}) {
            int count = layout.getListView().size();
            Thread.sleep(1000);
            tapMenu(editor, menu);
            idle();
            assertEquals(count + 1, layout.getListView().size());
            editor.mActionRevoke.performClick();
            idle();
            assertEquals(menu + " undone", count, layout.getListView().size());
        }
    }

    /** A label with an element, left by the title bar's back arrow, asks first whether to save it. */
    @Test
    public void theBackArrowAsksToSaveAnEditedLabel() throws Exception {
        EditorActivity editor = openEditor();
        tapMenu(editor, Menu.Text);
        idle();
        editor.findViewById(R.id.act_edit_back_img).performClick();
        idle();
        assertFalse("the edits are not dropped", editor.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.galnotra.android.base_lib.widget.CoolDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A time added by finger from the element menu opens its panel on the Time tab, whose Date row shows; a finger on it
     * opens the date picker, where the Style wheel turned by finger one step picks a format that lands on the label; a time
     * format of None leaves the Time row its word.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aTimesDateFormatIsPickedByFingerFromItsTimeTab() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.Time));
        idle();
        String format = pickTheNextDateFormat(editor);
        ViewParamsBean params = elements(editor).get(elements(editor).size() - 1);
        assertEquals(com.galnotra.android.edit.ui.utils.DateTimeFormatUtils.getDateFormatTypeByValue(format), params.getDateFormat());
        assertTrue(params.getContentText(), params.getContentText().startsWith(com.talranex.uitils.DateUtils2.format(params.getDateAndTimeTimestamp(), format)));
        // Sure on the time picker as it opens (on None): the Time row, left with no time, still shows its word.
        TextView timeRow = editor.findViewById(R.id.menu_bar_item_time).findViewById(R.id.time);
        ChooseLabelPaperTest.tap(timeRow);
        idle();
        ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        idle();
        assertEquals("Time", String.valueOf(timeRow.getText().length() > 0 ? timeRow.getText() : timeRow.getHint()));
    }

    /** The Time's date picker opened from its Time tab, the Style wheel turned one row and Sure, all by finger: the format picked. */
    static String pickTheNextDateFormat(EditorActivity editor) {
        View date = onScreen(editor.getWindow().getDecorView(), R.id.date); // one Time's panel or the chosen Times'
        assertTrue("the Time tab shows its Date row", date != null && date.getHeight() > 0);
        ChooseLabelPaperTest.tap(date);
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the date picker opens", picker.isShowing() && picker.findViewById(R.id.picker_format) != null);
        ChooseLabelPaperTest.tap(picker.findViewById(R.id.tv_style));
        idle();
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) ((ViewGroup) picker.findViewById(R.id.picker_format)).getChildAt(0);
        turnOneRow(wheel);
        String format = wheel.getDisplayedValues()[wheel.getValue()];
        ChooseLabelPaperTest.tap(picker.findViewById(R.id.tv_sure));
        idle();
        return format;
    }

    /** A wheel of a picker turned one row on by a finger's slow drag. */
    static void turnOneRow(android.widget.NumberPicker wheel) {
        int before = wheel.getValue();
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float[] ys = {0.7f, 0.6f, 0.6f - 1 / 3f, 0.6f - 1 / 3f}; // a slow drag up by one row, still at its end (no fling)
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            wheel.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 200, action,
                    at[0] + wheel.getWidth() / 2f, at[1] + wheel.getHeight() * ys[Math.min(i, ys.length - 1)], 0));
        }
        idle();
        assertEquals("the finger turns the wheel by one row", before + 1, wheel.getValue());
    }

    /** A Time's date moved a year on by finger, then with its panel opened again only a new date format picked: the date stays. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aDateFormatPickedAloneKeepsTheTimesDate() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.Time));
        idle();
        ViewParamsBean time = elements(editor).get(elements(editor).size() - 1);
        ChooseLabelPaperTest.tap(onScreen(editor.getWindow().getDecorView(), R.id.date));
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        turnOneRow((android.widget.NumberPicker) ((ViewGroup) picker.findViewById(R.id.picker_date)).getChildAt(0)); // the year
        ChooseLabelPaperTest.tap(picker.findViewById(R.id.tv_sure));
        idle();
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR) + 1;
        date.setTimeInMillis(time.getDateAndTimeTimestamp());
        assertEquals(year, date.get(Calendar.YEAR));
        // The Time tapped again opens its panel anew, its date picker starting at the Time's date.
        tapAt(EditorActivity.getEditLayout(editor).getListView().get(elements(editor).size() - 1), 0.5f, 0.5f);
        pickTheNextDateFormat(editor);
        date.setTimeInMillis(elements(editor).get(elements(editor).size() - 1).getDateAndTimeTimestamp());
        assertEquals("the Time keeps its date", year, date.get(Calendar.YEAR));
    }

    /** Undo by finger after a Time's date format is picked takes back only the format: the Time stays, in its first format. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void undoAfterATimesDateFormatKeepsTheTimeInItsFirstFormat() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.Time));
        idle();
        int count = elements(editor).size();
        ViewParamsBean first = elements(editor).get(count - 1).deepCopy();
        pickTheNextDateFormat(editor);
        ChooseLabelPaperTest.tap(editor.mActionRevoke);
        idle();
        assertEquals("the Time stays", count, elements(editor).size());
        ViewParamsBean time = elements(editor).get(count - 1);
        assertEquals(first.getDateFormat(), time.getDateFormat());
        assertEquals(first.getContentText(), time.getContentText());
    }

    /**
     * Two Times chosen by finger in multiple choice mode: a date format picked from their panel, then its Real time
     * turned on, are two Undo steps; Undo by finger takes back real time alone, and Redo gives it back.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void undoAfterTwoChosenTimesRealTimeKeepsTheirDateFormat() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.Time));
        idle();
        List<View> views = EditorActivity.getEditLayout(editor).getListView();
        int[] at = new int[2];
        views.get(1).getLocationInWindow(at); // dragged down by its middle, off the place where the second Time lands
        float x = at[0] + views.get(1).getWidth() * views.get(1).getScaleX() / 2, y = at[1] + views.get(1).getHeight() * views.get(1).getScaleY() / 2;
        GalleryPrintTest.drag(editor.getWindow().getDecorView(), x, y, x, y + 200);
        idle();
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_action_menu_img));
        idle();
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.Time));
        idle();
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_action_multi_btn));
        idle();
        tapAt(views.get(1), 0.5f, 0.5f);
        tapAt(views.get(2), 0.5f, 0.5f);
        ChooseLabelPaperTest.tap(AppStartTest.withText(onScreen(editor.getWindow().getDecorView(), R.id.tbil_bottom_tab), "Time"));
        idle();
        int format = com.galnotra.android.edit.ui.utils.DateTimeFormatUtils.getDateFormatTypeByValue(pickTheNextDateFormat(editor));
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.combine_menu_bar_item_time).findViewById(R.id.switch_real_time));
        idle();
        ChooseLabelPaperTest.tap(editor.mActionRevoke);
        idle();
        for (ViewParamsBean time : elements(editor).subList(1, 3)) {
            assertEquals(format, time.getDateFormat());
            assertFalse(time.isRealTime());
        }
        ChooseLabelPaperTest.tap(editor.mActionRecover);
        idle();
        assertTrue(elements(editor).get(1).isRealTime() && elements(editor).get(2).isRealTime());
    }

    /**
     * A serial number's spacing, set from its panel's Text tab (Spacing, then + once): the label's serial text is spaced,
     * and the tabs settle (none asks for a layout while being laid out, which Android carries on to the next frame).
     */
    @Test
    public void aSerialNumbersSpacingIsSetFromItsTextTab() throws Exception {
        EditorActivity editor = openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        tapMenu(editor, Menu.Serial);
        idle();
        int serial = layout.getListView().size() - 1;
        ShadowLog.clear();
        editor.findViewById(R.id.tbil_bottom_tab).findViewById(R.id.tab_3).performClick();
        idle();
        View text = editor.findViewById(R.id.ll_text_style_control);
        text.findViewById(R.id.tti_2).performClick();
        idle();
        text.findViewById(R.id.ts_font_space_sb).findViewById(R.id.seekbar_add_btn).performClick();
        idle();
        assertEquals(1f, layout.getListViewParams().get(serial).getWordSpace(), 0f);
        assertTrue(((TextView) layout.getListView().get(serial)).getLetterSpacing() > 0);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("requestLayout() improperly called"));
        }
    }

    /** The view of the id that shows on the screen (of a pager's pages, on the one shown). */
    private static View onScreen(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A text's font panel, by finger (the editor's first-use guide passed): the Serif font's details show its licence
     * and close, and its download picture, after a download that failed with the phone's network gone, gets the font
     * from the server and sets it on the text.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aFontsDetailsAndDownloadPicturesInTheTextsFontPanel() throws Exception {
        EditorActivity editor = openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        tapMenu(editor, Menu.Text);
        idle();
        int text = layout.getListView().size() - 1;
        editor.findViewById(R.id.tbil_bottom_tab).findViewById(R.id.tab_3).performClick();
        idle();
        View root = editor.getWindow().getDecorView(), ok;
        while ((ok = AppStartTest.withText(root, editor.getString(com.talranex.resources.R.string.str_next_step))) != null
                || (ok = AppStartTest.withText(root, editor.getString(com.talranex.resources.R.string.str_i_got_it))) != null) {
            ChooseLabelPaperTest.tap(ok);
            idle();
        }
        View panel = editor.findViewById(R.id.text_style_font_layout);
        ChooseLabelPaperTest.tap(AppStartTest.withText(panel, "Serif"));
        Screens.waitFor("the Serif fonts", () -> onScreen(panel, R.id.image_font_details) != null);
        ChooseLabelPaperTest.tap(onScreen(panel, R.id.image_font_details));
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Bitstream Vera Fonts licence", ((TextView) details.findViewById(R.id.tv_second_message)).getText().toString());
        ChooseLabelPaperTest.tap(details.findViewById(R.id.tv_sure));
        idle();
        assertFalse(details.isShowing());
        // With the phone's network gone the download fails, and the picture takes a tap again.
        View cloud = onScreen(panel, R.id.iv_download_cloud), row = cloud;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView grid = (RecyclerView) row.getParent();
        com.talranex.data.FontListItemAdapterModel serif = (com.talranex.data.FontListItemAdapterModel)
                ((com.galnotra.android.base_lib.adapter.SNBaseAdapter<?>) grid.getAdapter()).getLists().get(grid.getChildAdapterPosition(row));
        com.galnotra.android.edit.ui.account.ShellJobsTest.offline(() -> ChooseLabelPaperTest.tap(cloud),
                () -> !serif.isLoading() && onScreen(panel, R.id.iv_download_cloud) != null);
        ChooseLabelPaperTest.tap(onScreen(panel, R.id.iv_download_cloud));
        Screens.waitFor("the font", () -> "DejaVu Serif".equals(layout.getListViewParams().get(text).getFont()));
    }

    /** Reverse, turned on by finger on a label printer: its tip's Sure, shown the first time, turns it on for the text. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void reverseIsTurnedOnByItsTipsSure() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        EditLayout layout = EditorActivity.getEditLayout(editor);
        tapMenu(editor, Menu.Text);
        idle();
        int text = layout.getListView().size() - 1;
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.ts_text_anti_white_switch));
        idle();
        ChooseLabelPaperTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_anti_white_sure_tv));
        idle();
        assertTrue(layout.getListViewParams().get(text).isAntiWhite());
    }

    /**
     * With a text's panel open the label stays above the Undo row: a finger on the label's text opens its panel, Edit
     * shows the element menu under it again, the menu's Text adds a second text (its panel open), and a finger's double
     * tap on the new text chooses it and opens its input, whose words land on it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aTextAddedFromTheMenuWithAPanelOpenTakesAFinger() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        EditLayout layout = EditorActivity.getEditLayout(editor);
        ChooseLabelPaperTest.tap(layout.getListView().get(0));
        idle();
        assertTrue(editor.findViewById(R.id.ll_text_style_control).isShown());
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_action_menu_img));
        idle();
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.Text));
        idle();
        int added = layout.getListView().size() - 1;
        assertTrue(added > 0 && editor.findViewById(R.id.ll_text_style_control).isShown());
        ChooseLabelPaperTest.tap(layout.getListView().get(added));
        ChooseLabelPaperTest.tap(layout.getListView().get(added));
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue("the new text's input opens", input != null && input.isShowing() && input.findViewById(R.id.inputEditText) != null);
        ((EditText) input.findViewById(R.id.inputEditText)).setText("Bin 7");
        ChooseLabelPaperTest.tap(input.findViewById(R.id.inputEditConfirm));
        idle();
        assertEquals("Bin 7", layout.getListViewParams().get(added).getContentText());
    }

    /**
     * The template panel grows the menu layout and returns it to the height it had: a finger on the label's text after
     * it opens the text's panel whole, and a finger on its Spacing tab, at the panel's foot, shows the spacing.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aTextsPanelOpenedAfterTheTemplatePanelTakesAFingerAtItsFoot() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        ChooseLabelPaperTest.tap(menuItem(editor, Menu.TEMPLATE));
        idle();
        ChooseLabelPaperTest.tap(EditorActivity.getEditLayout(editor).getListView().get(0));
        idle();
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.ll_text_style_control).findViewById(R.id.tti_2));
        idle();
        assertTrue(editor.findViewById(R.id.ts_font_space_sb).isShown());
    }

    /** A serial number's start value and prefix, each typed in its sheet (the value tapped) and confirmed there, are the serial's. */
    @Test
    public void aSerialNumbersStartValueAndPrefixAreSetFromTheirSheets() throws Exception {
        EditorActivity editor = openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        tapMenu(editor, Menu.Serial);
        idle();
        int serial = layout.getListView().size() - 1;
        editor.findViewById(R.id.edit_start).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.serial_number_input_edt)).setText("25");
        ChooseLabelPaperTest.tap(sheet.findViewById(R.id.serial_number_sure_tv));
        idle();
        assertFalse(sheet.isShowing());
        assertEquals("25", layout.getListViewParams().get(serial).getSerialStartValue());
        assertEquals("25", ((TextView) editor.findViewById(R.id.edit_start)).getText().toString());

        editor.findViewById(R.id.edit_prefix).performClick();
        Dialog prefix = ShadowDialog.getLatestDialog();
        ((TextView) prefix.findViewById(R.id.serial_text_input_edt)).setText("A-");
        ChooseLabelPaperTest.tap(prefix.findViewById(R.id.serial_text_sure_tv));
        idle();
        assertFalse(prefix.isShowing());
        assertEquals("A-", layout.getListViewParams().get(serial).getSerialPrefixValue());
        assertTrue(((TextView) layout.getListView().get(serial)).getText().toString().startsWith("A-"));
    }

    /**
     * A barcode set to ITF-25 in its type wheel takes an ITF-14's 13 digits typed in its content dialog: it is drawn
     * with their check digit, as its text shows them.
     */
    @Test
    public void anItfBarcodeTakesThirteenDigitsAndIsDrawnWithTheirCheckDigit() throws Exception {
        EditorActivity editor = openEditor();
        tapMenu(editor, Menu.Barcode);
        idle();
        ViewParamsBean barcode = elements(editor).get(elements(editor).size() - 1);
        editor.findViewById(R.id.ll_codeType).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ((PickerView) types.findViewById(R.id.pickerview)).setSelectedItem(BarcodeEncodingType.Itf25.getName());
        types.findViewById(R.id.btv_sure).performClick();
        editor.findViewById(R.id.codeContent).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputEditText)).setText("1234567890123");
        input.findViewById(R.id.inputEditConfirm).performClick();
        idle();
        assertFalse(input.isShowing());
        assertEquals(BarcodeEncodingType.Itf25.getValue(), barcode.getCoding());
        assertEquals("1234567890123", barcode.getContentText());
        Bitmap bars = barcode.getOriginalPhoto(), paper = Bitmap.createBitmap(bars.getWidth() + 200, 90, Bitmap.Config.ARGB_8888);
        new Canvas(paper).drawColor(Color.WHITE);
        new Canvas(paper).drawBitmap(bars, 100, 20, null);
        int[] pixels = new int[paper.getWidth() * paper.getHeight()];
        paper.getPixels(pixels, 0, paper.getWidth(), 0, 0, paper.getWidth(), paper.getHeight());
        assertEquals("12345678901231", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(paper.getWidth(), paper.getHeight(), pixels)))).getText());
    }

    /** A barcode's bars keep the code's own width, centred, in a box less than twice as wide: typed content redraws them so. */
    @Test
    public void aBarcodesBarsKeepTheCodesWidthInABoxUnderTwiceAsWide() throws Exception {
        EditorActivity editor = openEditor();
        tapMenu(editor, Menu.Barcode);
        idle();
        editor.findViewById(R.id.codeContent).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputEditText)).setText("ABCDEFGH");
        input.findViewById(R.id.inputEditConfirm).performClick();
        idle();
        int last = elements(editor).size() - 1;
        float codeWidth = elements(editor).get(last).getCodeSize() * EditLayoutCalculator.getInstance().getMmToPx1();
        Bitmap drawn = ((BitmapDrawable) ((ImageView) EditorActivity.getEditLayout(editor).getListView().get(last)).getDrawable()).getBitmap();
        assertTrue(drawn.getWidth() > codeWidth && drawn.getWidth() < codeWidth * 2);
        int left = 0, right = drawn.getWidth() - 1;
        while (Color.alpha(drawn.getPixel(left, 2)) == 0) left++;
        while (Color.alpha(drawn.getPixel(right, 2)) == 0) right--;
        assertEquals(codeWidth, right + 1 - left, 2);
    }

    /** The label's elements. */
    public static List<ViewParamsBean> elements(EditorActivity editor) {
        return EditorActivity.getEditLayout(editor).getListViewParams();
    }

    /** Places the first of the server's materials on the label, through the editor's picture screen; the label's elements. */
    public static List<ViewParamsBean> placeMaterial(EditorActivity editor) {
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int start = layout.getListView().size();
        Intent toPictures = Screens.started(() -> EditorLabelTest.tapMenu(editor, Menu.Picture));
        SelectPictureActivity pictures = Screens.open(toPictures, SelectPictureActivity.class);
        RecyclerView categories = pictures.findViewById(R.id.act_select_picture_category_rcv);
        Screens.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 4);
        ChooseLabelPaperTest.layOut(categories);
        Intent toMaterials = Screens.started(() -> categories.findViewHolderForAdapterPosition(4).itemView.performClick());
        MaterialActivity materials = Screens.open(toMaterials, MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && !list.getData().isEmpty());
        ChooseLabelPaperTest.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(materials.isFinishing());
        shadowOf(pictures).receiveResult(toMaterials, shadowOf(materials).getResultCode(), shadowOf(materials).getResultIntent());
        Screens.waitFor("the picked picture", pictures::isFinishing);
        shadowOf(editor).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        Screens.waitFor("the picture on the label", () -> layout.getListView().size() > start);
        return layout.getListViewParams();
    }

    /** A finger's tap on the element at the given share of its width and height, on its window. */
    private static void tapAt(View element, float across, float down) {
        int[] at = new int[2];
        element.getLocationInWindow(at);
        float x = at[0] + element.getWidth() * element.getScaleX() * across, y = at[1] + element.getHeight() * element.getScaleY() * down;
        long now = SystemClock.uptimeMillis();
        element.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        element.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * The label's text and a QR code chosen by finger in multiple choice mode (the guide passed by finger first): the
     * align panel shows its rows alone, with no font list, and a finger on Align bottom puts both bottoms in one line.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void twoChosenElementsAreAlignedAtTheBottomByFinger() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        tapMenu(editor, Menu.QrCode);
        idle();
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_action_multi_btn));
        idle();
        List<View> elements = EditorActivity.getEditLayout(editor).getListView();
        View text = elements.get(0), code = elements.get(elements.size() - 1);
        tapAt(text, 0.5f, 0.05f); // its top edge, above the code that lies over it
        tapAt(code, 0.5f, 0.5f);
        assertTrue(text.getHeight() != code.getHeight());
        assertFalse(editor.findViewById(R.id.text_style_font_layout).isShown());
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.alignBottom));
        idle();
        assertEquals(text.getY() + text.getHeight(), code.getY() + code.getHeight(), 0.5f);
    }

    /** A table chosen by finger in multiple choice mode: + on its panel's Rows gives it one row more, its columns as they were. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aChosenTablesRowsGrowByOneFromItsPanel() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        tapMenu(editor, Menu.Table);
        idle();
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_action_multi_btn));
        idle();
        List<View> views = EditorActivity.getEditLayout(editor).getListView();
        tapAt(views.get(views.size() - 1), 0.5f, 0.5f);
        View screen = editor.getWindow().getDecorView();
        ChooseLabelPaperTest.tap(AppStartTest.withText(onScreen(screen, R.id.tbil_bottom_tab), "Table"));
        idle();
        TableLayoutData before = elements(editor).get(views.size() - 1).getTableData();
        int rows = before.getRowsNumber(), columns = before.getColumnsNumber();
        ChooseLabelPaperTest.tap(onScreen(onScreen(screen, R.id.tss_rows_count_av), R.id.view_number_increase_btn));
        idle();
        TableLayoutData after = elements(editor).get(views.size() - 1).getTableData();
        assertEquals(rows + 1, after.getRowsNumber());
        assertEquals(columns, after.getColumnsNumber());
    }

    /**
     * Back in the editor from the print screen (whose preview builds its own canvas off screen), a finger on the label's
     * text opens the text's panel for that text, and its Italic lands on it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theLabelsTextTakesItsPanelBackFromThePrintScreen() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        Activity print = StartApp.show(Screens.started(() -> ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_print_layout))), 12);
        ChooseLabelPaperTest.tap(print.findViewById(R.id.iv_back));
        idle();
        assertTrue(print.isFinishing());
        ((TestAlsarelApplication) RuntimeEnvironment.getApplication()).backToTop(() -> { });
        idle();
        tapAt(EditorActivity.getEditLayout(editor).getListView().get(0), 0.5f, 0.5f);
        ChooseLabelPaperTest.tap(editor.findViewById(R.id.ts_italic_layout));
        idle();
        assertTrue(EditorActivity.getEditLayout(editor).getListViewParams().get(0).isItalic());
    }

    /** The label's settings, from the editor's paper button: a width of a bare decimal point, confirmed, leaves them open. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void theLabelsSettingsStayOpenOnAWidthOfABareDecimalPoint() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        Activity settings = StartApp.show(Screens.started(() -> ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_paper_setting_img))), 12);
        ((TextView) settings.findViewById(R.id.act_ls_paper_width_edt)).setText(".");
        ChooseLabelPaperTest.tap(settings.findViewById(R.id.act_ls_sure_layout));
        idle();
        assertFalse(settings.isFinishing());
    }

    /**
     * The drawing board, from the editor's menu: a finger on a pen size picks it for the pen, and the drawing, taken with
     * Sure, lands on the label as its picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aPenSizeOfTheDrawingBoardIsPickedByFingerAndTheDrawingGoesOnTheLabel() throws Exception {
        EditorActivity editor = openEditor();
        Intent toBoard = Screens.started(() -> tapMenu(editor, Menu.Graffiti));
        Activity board = StartApp.show(toBoard, 12);
        RecyclerView sizes = board.findViewById(R.id.act_wb_pain_size_layout);
        ChooseLabelPaperTest.tap(sizes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_pain_size_layout));
        idle();
        assertEquals(WhiteBoardVariable.PenSize.MINI_1, OperationUtils.getInstance().mCurrentPenSize);

        draw(board.findViewById(R.id.db_view));
        ChooseLabelPaperTest.tap(board.findViewById(R.id.tv_right));
        Screens.waitFor("the board closed", board::isFinishing);
        shadowOf(editor).receiveResult(toBoard, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        Screens.waitFor("the drawing on the label", () -> elements(editor).size() == 2);
        assertEquals(Ribbon.Picture.getValue(), elements(editor).get(1).getViewType());
    }

    /** A finger's zigzag down the middle of the drawing board. */
    public static void draw(View board) {
        long down = SystemClock.uptimeMillis();
        float y = board.getHeight() / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, board.getWidth() * 0.2f, y, 0));
        for (int i = 1; i <= 16; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, board.getWidth() * (i % 2 == 0 ? 0.2f : 0.8f), y + i * 8, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, board.getWidth() * 0.2f, y + 128, 0));
    }

    /**
     * A picture of the phone's gallery, picked through the editor's picture screen (its Select from album, shown while it
     * lists no picture yet), is copied into the app's folder and placed on the label, whose print shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aGalleryPicturePickedInThePictureScreenGoesOnTheLabelAndPrints() throws Exception {
        EditorActivity editor = openEditor();
        passGuide(editor);
        Intent toPictures = Screens.started(() -> tapMenu(editor, Menu.Picture));
        Activity pictures = StartApp.show(Screens.expect(toPictures, SelectPictureActivity.class), 12);
        // The list lays out its empty view, with Select from album, after the screen shows.
        Screens.waitFor("Select from album", () -> pictures.findViewById(R.id.empty_picture_album_tv) != null);
        Intent toAlbum = Screens.started(() -> ChooseLabelPaperTest.tap(pictures.findViewById(R.id.empty_picture_album_tv)));
        MatisseActivity gallery = Screens.open(toAlbum, MatisseActivity.class);
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(pictures).receiveResult(toAlbum, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.waitFor("the picked picture", pictures::isFinishing);
        shadowOf(editor).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        Screens.waitFor("the picture on the label", () -> elements(editor).size() == 2);
        assertEquals(Ribbon.Picture.getValue(), elements(editor).get(1).getViewType());
        assertTrue(elements(editor).get(1).getContentText().startsWith(editor.getFilesDir().getPath()));

        Printer.connect("P21_0A1B");
        Activity print = Screens.open(Screens.started(() -> ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_print_layout))), PrintActivity.class);
        Printer.idleFor(Duration.ofSeconds(3));
        PrintActivityTest.passGuide(print);
        ChooseLabelPaperTest.tap(print.findViewById(R.id.act_print_mult_print_btn));
        Printer.waitFor("the label printed", () -> !Printer.JOBS.isEmpty());
        BufferedImage printed = ImageIO.read(new File(Printer.DIR, "job-1-1.png"));
        assertTrue("the picture (plain colour) prints as a dark band across the label", IntStream.range(0, printed.getHeight())
                .anyMatch(y -> IntStream.range(10, 80).allMatch(x -> (printed.getRGB(x, y) & 0xff) < 128)));
    }
}
