package com.galnotra.android.edit.ui.temp.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.galnotra.android.edit.ui.bean.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * A saved-template database of version 8 opened by the app: the steps to 11 swap the table cells'
 * width and height, rebuild the table with isVip and add the history columns, and Room accepts
 * the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TempDBMigrationTest {

    private static final String VERSION_8_TABLE = "CREATE TABLE `temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + " `templateId` INTEGER NOT NULL DEFAULT 0, `paperCode` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL,"
            + " `ribbonData` TEXT NOT NULL, `rotation` INTEGER NOT NULL, `paperType` INTEGER NOT NULL, `appVersion` TEXT,"
            + " `width` REAL NOT NULL, `height` REAL NOT NULL, `appPlatform` TEXT, `createTime` INTEGER NOT NULL,"
            + " `updateTime` INTEGER NOT NULL, `preview` TEXT NOT NULL, `printImage` TEXT NOT NULL, `useCount` INTEGER NOT NULL,"
            + " `supportDevices` TEXT NOT NULL DEFAULT '', `outPutDirection` INTEGER NOT NULL DEFAULT 0,"
            + " `isCable` INTEGER NOT NULL DEFAULT 0, `tailLength` REAL NOT NULL DEFAULT 0,"
            + " `tailDirection` INTEGER NOT NULL DEFAULT 180, `hasPaperBg` INTEGER NOT NULL, `paperBg` TEXT,"
            + " `isLengthFixed` INTEGER NOT NULL DEFAULT 0, `tempVersion` INTEGER NOT NULL DEFAULT 1,"
            + " `gap` REAL NOT NULL DEFAULT 0)";

    @Test
    public void aVersion8TemplateIsUpgradedWithItsTableCellsTurned() throws Exception {
        // The database is opened once a process; an earlier test of this run may have opened it.
        java.lang.reflect.Field opened = TempDB.class.getDeclaredField("db");
        opened.setAccessible(true);
        opened.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("temp.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(VERSION_8_TABLE);
        ContentValues row = new ContentValues();
        row.put("name", "shelf");
        row.put("ribbonData", "[{\"position\":0,\"type\":8,\"data\":\"{\\\"dataArray\\\":[[{\\\"contentW\\\":1.0,"
                + "\\\"contentH\\\":2.0,\\\"mergeText\\\":{\\\"contentW\\\":3.0,\\\"contentH\\\":4.0}}]]}\"}]");
        row.put("rotation", 0);
        row.put("paperType", 1);
        row.put("width", 40);
        row.put("height", 30);
        row.put("createTime", 1);
        row.put("updateTime", 1);
        row.put("preview", "");
        row.put("printImage", "");
        row.put("useCount", 0);
        row.put("hasPaperBg", 0);
        old.insert("temp", null, row);
        old.setVersion(8);
        old.close();

        List<Template> templates = TempDB.getInstance(app).tempDao().getTemplates();

        assertEquals(1, templates.size());
        Template template = templates.get(0);
        assertEquals("shelf", template.getName());
        assertEquals(0, template.getIsVip());
        assertEquals(0, template.getHistoryType());
        Template.TableViewData table = (Template.TableViewData) template.getRibbonDatas().get(0).getDataBean();
        Template.TableViewData.TableViewItemData cell = table.getTableDatas()[0][0];
        assertEquals(2f, cell.getContentW(), 0f);
        assertEquals(1f, cell.getContentH(), 0f);
        assertEquals(4f, cell.getMergeText().getContentW(), 0f);
        assertEquals(3f, cell.getMergeText().getContentH(), 0f);
    }
}
