package com.galnotra.android.edit.ui.splitPrinting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alsarel.printer.LocalServices;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.galnotra.android.service.TemplateSyncTest;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.uitils.PreferenceStore;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiUrls;

/**
 * Split printing's templates (job 15) through the app's server: a signed-in user with sync on opens split printing,
 * whose DIY template service puts the poster saved on the phone on the server, and the screen lists it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitTemplateSyncTest {

    @After
    public void leave() {
        StartApp.close();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserBean(null);
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 0);
    }

    @Test
    public void aSavedPosterSyncsUpAndIsListedFromTheServer() throws Exception {
        TemplateSyncTest.register("split" + System.nanoTime() + "@example.com");
        StartApp.close();
        DiyTempDB local = DiyTempDB.getInstance(RuntimeEnvironment.getApplication());
        local.tempDao().deleteTemplates();
        local.tempDao().insertTemplate(TemplateSyncTest.label("Poster"));
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
        LocalServices.bind();
        Activity split = StartApp.show(new Intent(RuntimeEnvironment.getApplication(), SplitContentSelectionActivity.class), 20);
        Screens.waitFor("the upload", () -> local.tempDao().getCount() == 0);
        assertTrue(ServerLog.asked("/api/diyVip/myDiyTmpl").contains("\"name\":\"Poster\""));

        Field field = SplitContentSelectionActivity.class.getDeclaredField("templates");
        field.setAccessible(true);
        Screens.waitFor("the server's poster", () -> {
            List<?> templates = null;
            try {
                templates = (List<?>) field.get(split);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return templates != null && templates.size() == 1
                    && ((Template) templates.get(0)).getPreview().startsWith(ApiUrls.BASE_URL + "/labels/");
        });
    }
}
