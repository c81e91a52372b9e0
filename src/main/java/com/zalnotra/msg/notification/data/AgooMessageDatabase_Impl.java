/*
 * Concrete Room database behind AgooMessageDatabase. It builds the SQLite open helper whose
 * delegate creates, drops, opens and validates the agoo_push_message_table schema at version 3. It
 * also sets up the invalidation tracker for that table, clears the table on request, and hands out
 * one lazily created PushMessageDaoImpl. Room calls createOpenHelper and createInvalidationTracker
 * while the database is being built, and the delegate callbacks then run from RoomOpenHelper as
 * the file is created, upgraded or opened. The CREATE statement, the validation column map and the
 * identity hashes describe the same schema and must change together.
 */
package com.zalnotra.msg.notification.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalnotra.msg.notification.data.dao.PushMessageDao;
import com.zalnotra.msg.notification.data.dao.PushMessageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import androidx.room.util.DBUtil;

public final class AgooMessageDatabase_Impl extends AgooMessageDatabase {
  /**
   * Declared volatile so that the double-checked lazy creation in getMessageDao publishes a fully
   * built DAO to other threads.
   */
  private volatile PushMessageDaoImpl messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

    // The version 3 passed to the delegate must equal the @Database version; the open helper
    // compares it with the file's stored version to choose between creating the schema and running
    // migrations.
    final RoomOpenHelper roomOpenHelper =
        new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {

          @Override
          public void createAllTables(SupportSQLiteDatabase _db) {
            // Creates the table with all 21 version 3 columns; message_id is the only NOT NULL
            // column and the primary key.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `agoo_push_message_table` (`message_id` TEXT NOT NULL, `notify_content_target_url` TEXT, `command` TEXT, `messsage_source` TEXT, `view_type` INTEGER, `template_type` TEXT, `title` TEXT, `text` TEXT, `sound` TEXT, `url` TEXT, `img` TEXT, `exts` TEXT, `content` TEXT, `recall_status` INTEGER, `recall_notify_status` INTEGER, `recall_display_count` INTEGER, `recall_display_time` INTEGER, `recall_receive_time` INTEGER, `recall_priority` INTEGER, `recall_notify_id` INTEGER, `recall_collapse_id` TEXT, PRIMARY KEY(`message_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The stored identity hash equals the first hash passed to RoomOpenHelper below. On
            // open, Room compares the two and refuses a file whose hash differs.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67cafb7f9699c22d0bf385d7a78598d1')");
          }

          @Override
          protected void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).getClass();
              }
            }
          }

          @Override
          public void onPostMigrate(SupportSQLiteDatabase _db) {
          }

          @Override
          public void onPreMigrate(SupportSQLiteDatabase db) {
            // Runs before any Migration so that migrations don't collide with Room's
            // full-text-search sync triggers; this schema defines no FTS table.
            DBUtil.dropFtsSyncTriggers(db);
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase _db) {
            // Room calls this when it falls back to destructive migration, and createAllTables
            // then rebuilds the table empty.
            _db.execSQL("DROP TABLE IF EXISTS `agoo_push_message_table`");
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).getClass();
              }
            }
          }

          @Override
          public void onOpen(SupportSQLiteDatabase _db) {
            // The opened database and the invalidation tracker are set up before any registered
            // callback's onOpen, so callbacks can already query through Room.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onOpen(_db);
              }
            }
          }

          @Override
          protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Expected schema, with 21 entries, one per column of the CREATE statement above. The
            // Column arguments are name, SQL type, NOT NULL flag and primary-key position, where 1
            // marks message_id and 0 marks the rest.
            final HashMap<String, TableInfo.Column> _columnsAgooPushMessageTable =
                new HashMap<String, TableInfo.Column>(21);
            _columnsAgooPushMessageTable
                .put("message_id",
                    new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("notify_content_target_url", new TableInfo.Column(
                "notify_content_target_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("command",
                new TableInfo.Column("command", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("messsage_source",
                new TableInfo.Column("messsage_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("view_type",
                new TableInfo.Column("view_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("template_type",
                new TableInfo.Column("template_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("title",
                    new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("text",
                new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("sound",
                new TableInfo.Column("sound", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("url",
                    new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("img",
                new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("exts", new TableInfo.Column("exts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("content",
                new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("recall_status",
                new TableInfo.Column("recall_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            // This column exists only from version 3 on; older files gain it through
            // MIGRATION_2_3.
            _columnsAgooPushMessageTable.put("recall_notify_status",
                    new TableInfo.Column("recall_notify_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("recall_display_count",
                    new TableInfo.Column("recall_display_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("recall_display_time",
                new TableInfo.Column("recall_display_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("recall_receive_time",
                new TableInfo.Column("recall_receive_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("recall_priority",
                new TableInfo.Column("recall_priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsAgooPushMessageTable.put("recall_notify_id",
                new TableInfo.Column("recall_notify_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));

            // Added by MIGRATION_1_2, which also backfills it from exts.
            _columnsAgooPushMessageTable.put("recall_collapse_id",
                new TableInfo.Column("recall_collapse_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));

            final HashSet<TableInfo.ForeignKey> _foreignKeysAgooPushMessageTable = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesAgooPushMessageTable = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoAgooPushMessageTable = new TableInfo("agoo_push_message_table", _columnsAgooPushMessageTable, _foreignKeysAgooPushMessageTable, _indicesAgooPushMessageTable);
            // Compares the expected table with what TableInfo.read finds in the file. Any
            // difference in columns, types, nullability or key positions yields a failed result
            // carrying both descriptions, which Room reports when opening.
            final TableInfo _existingAgooPushMessageTable = TableInfo.read(_db, "agoo_push_message_table");
            if (! _infoAgooPushMessageTable.equals(_existingAgooPushMessageTable)) {
              return new RoomOpenHelper.ValidationResult(false, "agoo_push_message_table(com.zalnotra.msg.notification.model.AgooPushMessage).\n"
                  + " Expected:\n" + _infoAgooPushMessageTable + "\n"
                  + " Found:\n" + _existingAgooPushMessageTable);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "67cafb7f9699c22d0bf385d7a78598d1", "b85f2056e4d738e96bd89c49ce846c63");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration
            .builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(roomOpenHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper comes from the configuration's factory, with RoomOpenHelper as its callback, so
    // create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only agoo_push_message_table is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "agoo_push_message_table");
  }

  /** Empties the push message table (and reclaims its space outside a transaction). */
  @Override
  public void clearAllTables() {
    // The builder does not allow main-thread queries, so this throws when called on the main
    // thread; clear from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `agoo_push_message_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction: the checkpoint moves the WAL contents
      // into the main file, and VACUUM then frees the deleted pages. VACUUM cannot run inside a
      // transaction, hence the check for an outer transaction that is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PushMessageDao getMessageDao() {
    // Double-checked locking: the unlocked read serves later calls, and the re-check under the
    // lock makes concurrent first calls share one DAO instance.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new PushMessageDaoImpl(this);
        }
        return messageDao;
      }
    }
  }
}
