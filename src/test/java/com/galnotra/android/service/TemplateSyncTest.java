package com.galnotra.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.talranex.app.common.R;
import com.talranex.uitils.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiUrls;
import app.digest.DigestUtil;
import app.json.GsonHolder;
import printer.DeviceManager;

/**
 * Cloud template sync (job 19) through the app's server: a signed-in user with sync on has two labels saved on the
 * phone; its new start shows the home (the splash's) with its menu; back on the home screen the template service puts
 * their previews in the object store and the templates on the server (a label's sheet goes up as the template's Excel
 * file), and on a new start the home (one tapped opens in the editor) and the user's templates (the home's "see all")
 * list them from the server; the label bound to the sheet opens for editing with its sheet downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateSyncTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 0);
    }

    @Test
    public void savedLabelsSyncUpAndComeBackOnANewStart() throws Exception {
        Screens.signIn(StartApp.run(StartApp.LAUNCHER, 8), "sync" + System.nanoTime() + "@example.com", "secret12", true);
        StartApp.close();

        TempDB local = TempDB.getInstance(RuntimeEnvironment.getApplication());
        local.tempDao().deleteTemplates();
        local.tempDao().insertTemplate(label("Shelf"));
        // A label of the printer's paper (12 x 30 mm) whose text takes its rows from a sheet.
        Template box = boundToSheet(label("Box"), "items.csv");
        box.setWidth(12);
        local.tempDao().insertTemplate(box);
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
        FragmentActivity home = (FragmentActivity) StartApp.run(StartApp.LAUNCHER, 8);
        Screens.waitFor("the home's menu", () -> AppStartTest.withText(home.findViewById(R.id.act_home_menu_layout), "Template") != null);
        // The user leaves the home and comes back: the bound service checks the templates.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        Screens.waitFor("the upload", () -> local.tempDao().getCount() == 0);
        assertTrue(ServerLog.asked("/api/templateVip/myTmpl2").contains("\"preview\":\"" + ApiUrls.BASE_URL + "/labels/"));
        ServerLog.asked("/api/template/uploadTemplateExcel/" + DigestUtil.getMd5(sheet));

        StartApp.close();
        // The phone's printer stays chosen (the printer screens keep it; the user's templates screen lists by it).
        DeviceManager devices = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        devices.setDevices(devices.getDefaultDevices());
        FragmentActivity again = (FragmentActivity) StartApp.run(StartApp.LAUNCHER, 8);
        // The home lists them from the server for its printer (the P21); one tapped opens in the editor.
        RecyclerView online = again.findViewById(com.galnotra.android.zhprint.R.id.rv_template_list);
        Screens.waitFor("the home's templates",
                () -> online.getAdapter().getItemCount() == 2 && online.findViewHolderForAdapterPosition(0) != null);
        assertTrue(ServerLog.asked("/api/template/getTmpl2").contains("\"dev\":\"P21\""));
        online.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.waitFor("the editor from the home", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(EditorActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(com.galnotra.android.zhprint.R.id.tv_see_all).performClick();
        Activity mine = StartApp.show(shadowOf(again).getNextStartedActivity(), 9);
        Field field = MyTempActivity.class.getDeclaredField("templates");
        field.setAccessible(true);
        List<?> templates = (List<?>) field.get(mine);
        Screens.waitFor("the server's templates", () -> templates.size() == 2);
        assertTrue(((Template) templates.get(0)).getPreview().startsWith(ApiUrls.BASE_URL + "/labels/"));

        // The label bound to the sheet opens for editing: its sheet comes back from the server.
        RecyclerView list = mine.findViewById(R.id.rv_template);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int row = ((Template) rows.getItem(0)).getName().equals("Box") ? 0 : 1;
        Screens.waitFor("the list shown", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Screens.waitFor("the template's details", () -> shadowOf(mine).peekNextStartedActivity() != null);
        Activity details = StartApp.show(shadowOf(mine).getNextStartedActivity(), 10);
        details.findViewById(R.id.line_edit).performClick();
        Screens.waitFor("the editor", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(EditorActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        File[] back = new File(UriFileHelper.getFileDirPath(details, UriFileHelper.dirExcelDownload)).listFiles();
        assertEquals("Name\nApple\nPear\n", new String(Files.readAllBytes(back[0].toPath()), StandardCharsets.UTF_8));
    }

    private static File sheet;

    /** The label's text bound to the first column of a sheet the user imported (kept in the user's import folder). */
    private static Template boundToSheet(Template template, String name) throws Exception {
        File folder = new File(UriFileHelper.getFileDirPath(RuntimeEnvironment.getApplication(), UriFileHelper.dirExcelImport
                + File.separator + UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserBean().getId()));
        folder.mkdirs();
        sheet = new File(folder, name);
        Files.write(sheet.toPath(), "Name\nApple\nPear\n".getBytes(StandardCharsets.UTF_8));
        Template.ExcelData excel = new Template.ExcelData();
        excel.setFileName(name);
        excel.setFirstRowSelected(true);
        Template.TextData text = new Template.TextData();
        text.setExcelFileName(name);
        List<Template.RibbonData> ribbons = new ArrayList<>();
        for (Object data : new Object[]{excel, text}) {
            Template.RibbonData ribbon = new Template.RibbonData();
            ribbon.setType(data == excel ? Ribbon.Excel.getValue() : Ribbon.Text.getValue());
            ribbon.setData(GsonHolder.getSingletonGson().toJson(data));
            ribbons.add(ribbon);
        }
        template.setRibbonDatas(ribbons);
        return template;
    }

    /** A label as the editor saves it on the phone: its name, size, device and preview picture. */
    public static Template label(String name) throws Exception {
        File preview = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(preview)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Template template = new Template();
        template.setName(name);
        template.setSupportDevices("P21");
        template.setWidth(40);
        template.setHeight(30);
        template.setPreview(preview.getAbsolutePath());
        template.setPrintImage(preview.getAbsolutePath());
        template.setRibbonData("[]");
        template.setUpdateTime(System.currentTimeMillis());
        return template;
    }
}
