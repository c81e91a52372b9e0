/*
 * Declares the Room database for stored push messages at schema version 3 with a single entity,
 * and exposes one process-wide instance through a lazily initialised holder. Upgrades run through
 * two migrations in order: 1→2 adds a collapse id column and fills it from each row's exts JSON,
 * and 2→3 adds a notify status column. Both migrations catch their own failures and report them
 * instead of letting the upgrade throw.
 */
package com.zalnotra.msg.notification.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.notification.data.dao.PushMessageDao;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.utils.PushMessageConverters;

@Database(entities = {AgooPushMessage.class}, version = 3)
@TypeConverters(PushMessageConverters.class)
public abstract class AgooMessageDatabase  extends RoomDatabase {

  // The database is built only when INSTANCE is first read. JVM class initialisation makes that
  // build happen once, even under concurrent first calls. If the build throws, later reads of
  // INSTANCE fail as well.
  static class InstanceHolder {
    static final AgooMessageDatabase INSTANCE;

    static {
      RoomDatabase.Builder builder =
          Room
          .databaseBuilder(LazGlobal.application, AgooMessageDatabase.class, "recall-agoo-push-message.db");
      builder.addMigrations(MIGRATION_1_2);
      builder.addMigrations(MIGRATION_2_3);
      // Used when no registered migration path covers the stored version: Room then drops and
      // recreates the table, losing the stored messages.
      builder.fallbackToDestructiveMigration();
      INSTANCE = (AgooMessageDatabase) builder.build();
    }
  }

  public abstract PushMessageDao getMessageDao();

 static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      Cursor cursor = null;
      try {
        database.execSQL(
            "ALTER TABLE "
                + " agoo_push_message_table"
                + " ADD COLUMN "
                + "recall_collapse_id TEXT");
      } catch (Throwable e0) {
        // If the ALTER fails, the table is dropped and recreated with the version 2 columns, which
        // discards its rows. That layout lacks recall_notify_status, so MIGRATION_2_3 can still
        // add it.
        try {
          database.execSQL("DROP TABLE IF EXISTS `agoo_push_message_table`");
          database.execSQL("CREATE TABLE IF NOT EXISTS `agoo_push_message_table` (`message_id` TEXT NOT NULL, "
              + "`notify_content_target_url` TEXT, `command` TEXT, `messsage_source` TEXT, `view_type` INTEGER, "
              + "`template_type` TEXT, `title` TEXT, `text` TEXT, `sound` TEXT, `url` TEXT, `img` TEXT, `exts` TEXT, "
              + "`content` TEXT, `recall_status` INTEGER, `recall_display_count` INTEGER, "
              + "`recall_display_time` INTEGER, `recall_receive_time` INTEGER, `recall_priority` INTEGER, "
              + "`recall_notify_id` INTEGER, `recall_collapse_id` TEXT, PRIMARY KEY(`message_id`))");
        } catch (Throwable e1) {
          AgooPushReportUtil.reportCrash("recreate_table", e1);
        }
        AgooPushReportUtil.reportCrash("migration", e0);
        // Returning here skips the backfill below, which would find nothing to fill in a freshly
        // recreated table.
        return;
      }

      try {
        // Backfill: a row whose exts is {"collapseId":"c1"} gets recall_collapse_id = c1. Rows
        // with an empty id, empty exts or no collapseId keep NULL.
        cursor = database.query("SELECT `message_id`, `exts` FROM `agoo_push_message_table`");
        while (cursor.moveToNext()) {
          String mesId = cursor.getString(cursor.getColumnIndex("message_id"));
          if (TextUtils.isEmpty(mesId)) {
            continue;
          }
          String text = cursor.getString(cursor.getColumnIndex("exts"));
          if (TextUtils.isEmpty(text)) {
            continue;
          }
          // An exts value that cannot be parsed as a JSON object throws here. That ends the whole
          // loop at the catch below and leaves the remaining rows unfilled.
          JSONObject json = JSON.parseObject(text);
          String collapseId = json.getString("collapseId");
          if (TextUtils.isEmpty(collapseId)) {
            continue;
          }
          ContentValues values = new ContentValues();
          values.put("recall_collapse_id", collapseId);
          database.update("agoo_push_message_table", android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, values, "message_id = ?", new String[]{mesId});
        }
      } catch (Throwable e0) {
          AgooPushReportUtil.reportCrash("set_collapsed_id", e0);
      } finally {
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Throwable e1) {
          }
        }
      }
    }
  };

  static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      try {
        database.execSQL(
                "ALTER TABLE "
                        + " agoo_push_message_table"
                        + " ADD COLUMN "
                        + "recall_notify_status INTEGER");
      } catch (Throwable e0) {
        // A failed ALTER is only reported; the migration still returns normally.
        AgooPushReportUtil.reportCrash("migration", e0);
      }
    }
  };

}
