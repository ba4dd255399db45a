/*
 * Room database holding LabelPaperListItem rows at schema version 3, with one process-wide
 * instance created under a lock. Migrations bring version 1 or 2 files up to 3, and updateOrInsert
 * chooses between updating and inserting a label paper.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galnotra.android.edit.ui.bean.LabelPaperListItem;

@Database(entities = {LabelPaperListItem.class}, exportSchema = false, version = 3)
public abstract class LabelPaperDB extends RoomDatabase {
	// volatile makes a fully built instance visible to all threads once assigned.
	private static volatile LabelPaperDB db = null;
	private static final Object lock = new Object();

	static final Migration MIGRATION_1_2 = new Migration(1, 2) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			// Existing rows get gap 0 from the default, which the NOT NULL constraint requires.
			database.execSQL("alter table `LabelPaperListItem` add gap REAL not null default 0");
		}
	};

	// 从版本2升到版本3的迁移策略：为 labelPaperListItem 表添加 paperPurchaseUrl 列
	static final Migration MIGRATION_2_3 = new Migration(2, 3) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			// 使用 SQLite 语句为表添加新列 paperPurchaseUrl
			database.execSQL("ALTER TABLE `LabelPaperListItem` ADD COLUMN `paperPurchaseUrl` TEXT");
		}
	};

	public static LabelPaperDB getInstance(Context context) {
		synchronized (lock) {
			if (db == null) {
				// The application context keeps the instance from holding an Activity, and the
				// migrations chain so a version-1 file runs 1→2 and then 2→3.
				db = Room.databaseBuilder(context.getApplicationContext(), LabelPaperDB.class, "LabelPaper.db")
						.allowMainThreadQueries()
						.addMigrations(MIGRATION_1_2)
						.addMigrations(MIGRATION_2_3)
						.build();
			}
			return db;
		}
	}

	public abstract LabelPaperDao labelPaperDB();

	// Relies on the static db set by getInstance. It updates when a row with the same id exists,
	// otherwise updates when findByAttributes matches, and inserts only when neither lookup finds
	// a row.
	public void updateOrInsert(LabelPaperListItem labelPaper) {
		int labelPaperId = labelPaper.getId();
		final LabelPaperDao lpdao = db.labelPaperDB();
		LabelPaperListItem existingItem = lpdao.getLabelPaperById(labelPaperId);
		try {
			if (existingItem != null) {
				lpdao.updateLabelPaper(labelPaper);
			} else {
				LabelPaperListItem existingItemBySpecs = lpdao.findByAttributes(labelPaper.getId(),
						labelPaper.getModelType(), labelPaper.getType(), labelPaper.getLabelWidth(),
						labelPaper.getLabelHeight(), labelPaper.getGap());
				if (existingItemBySpecs != null) {
					lpdao.updateLabelPaper(labelPaper);
				} else {
					lpdao.insertLabelPaper(labelPaper);
				}
			}
		}catch (Exception ignore){}
	}
}
