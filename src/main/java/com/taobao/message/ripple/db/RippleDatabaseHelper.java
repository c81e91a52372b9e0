/*
 * Opens a SQLite file named "RippleDB_" plus the identifier (identifier "u1" gives "RippleDB_u1")
 * at schema version 7, with a corruption handler attached. On first creation it builds every DAO
 * table and notifies the listener with onCreate. On a version change it records the old version,
 * runs the migrations and notifies the listener with onUpgrade and then onOpen.
 */
package com.taobao.message.ripple.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.taobao.windvane.util.DisplayUtils;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.DaoMaster;
import com.taobao.message.ripple.db.dbmonitor.DbCorruptionHandler;
import com.taobao.message.ripple.db.utils.DbUpgradeHelper;
import com.taobao.message.ripple.listener.RippleDatabaseChangeListener;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public final class RippleDatabaseHelper extends DatabaseOpenHelper {
  private String logTag = "ripple_sdk:DatabaseHelper";
  private RippleDatabaseChangeListener listener;
  private String identifier;
  public RippleDatabaseHelper(Application application, RippleDatabaseChangeListener listener, String identifier) {
    // Raising this version number above the one stored in an existing file is what makes onUpgrade
    // run.
    super(application, "RippleDB_" + identifier, null, 7, new DbCorruptionHandler());
    this.listener = listener;
    this.identifier = identifier;
    DisplayUtils.log(2, logTag, "MsgCenterDatabaseHelper init");
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    DisplayUtils.log(2, logTag, "Creating tables for schema version 7");
    // Passing false makes greenDAO issue plain CREATE TABLE statements, which relies on this
    // running only for a new, empty file.
    DaoMaster.createAllTables(new StandardDatabase(db), false);
    if (listener != null) {
      listener.onCreate();
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    DisplayUtils.log(2, logTag, "onUpgrade  oldVersion: " + oldVersion + " newVersion: " + newVersion);

    long start = System.nanoTime();

    try {
      // The key includes the identifier, so each database keeps its own record of the version it
      // upgraded from.
      String key = "key_database_old_version_" + identifier;
      String value = String.valueOf(oldVersion);
      ConfigManager.getInstance().getKvStoreProvider().put(key, value);
    } catch (Exception e) {
      // recording the old version is best effort
    }

    DbUpgradeHelper.upgradeDatabase(database);
    long end = System.nanoTime();
    // Integer division turns nanoseconds into whole milliseconds and truncates: 2,700,000 ns is
    // reported as 2.
    long timeConsume = (end - start) / (1000 * 1000);
    DisplayUtils.log(2, logTag, "onUpgrade timeConsume: " + timeConsume);
    ChameleonDimens.commitValue("amp_db_upgrade_time", timeConsume + "");
    if (listener != null) {
      listener.onUpgrade();
    }
    if (listener != null) {
      listener.onOpen();
    }
  }
}
