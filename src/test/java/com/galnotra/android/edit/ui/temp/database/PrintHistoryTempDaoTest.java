package com.galnotra.android.edit.ui.temp.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galnotra.android.edit.ui.bean.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The print history as the print screens fill it: 50 entries at most, paged by device, sorted by the column named. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintHistoryTempDaoTest {

    private static Template printed(String name, String devices, long time) {
        Template template = new Template();
        template.setName(name);
        template.setSupportDevices(devices);
        template.setUpdateTime(time);
        return template;
    }

    @Test
    public void historyKeepsTheNewest50AndPagesTheDevicesEntriesByTen() {
        PrintHistoryTempDB db = PrintHistoryTempDB.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 52; i++) {
            db.insertNewTemplate(printed("t" + i, i % 2 == 0 ? "P21,P31" : "PM220", i));
        }

        List<Template> all = db.tempDao().getTemplates();
        assertEquals(50, all.size());
        assertEquals("t51", all.get(0).getName());
        assertEquals("t2", all.get(49).getName());

        // 25 entries for P31, newest first: t50, t48, ... ; page 3 holds the 21st to 25th
        List<Template> page3 = db.tempDao().getTemplatesWithDevicesAndPage("P31", 3);
        assertEquals(5, page3.size());
        assertEquals("t10", page3.get(0).getName());
        assertEquals("t2", page3.get(4).getName());
        db.tempDao().deleteTemplates();
    }

    @Test
    public void historySortedByCreateTimeListsTheNewestCreatedFirst() {
        PrintHistoryTempDB db = PrintHistoryTempDB.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            Template template = printed("t" + i, "P21", 10 - i);
            template.setCreateTime(i);
            db.insertNewTemplate(template);
        }

        List<Template> sorted = db.tempDao().getTemplates("createTime");
        assertEquals("t2 t1 t0", sorted.get(0).getName() + " " + sorted.get(1).getName() + " " + sorted.get(2).getName());
        db.tempDao().deleteTemplates();
    }
}
