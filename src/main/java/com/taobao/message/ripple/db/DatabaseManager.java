/*
 * Keeps one manager per identifier, each owning a lazily opened, write-ahead-logging SQLite
 * database and the DAO session built on it. getInstance creates managers under a class lock, and
 * the constructor opens the database at once. getDaoSession reopens through getDatabase when no
 * database is held. getDatabase rebuilds the session whenever the database is missing or closed,
 * so the session always wraps the current connection; on any failure it logs, reports a failed
 * create metric and returns null.
 */
package com.taobao.message.ripple.db;

import android.database.sqlite.SQLiteDatabase;
import android.taobao.windvane.util.DisplayUtils;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.orm_common.model.DaoMaster;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.RippleManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class DatabaseManager {
  private volatile SQLiteDatabase database;
  private volatile DaoSession daoSession;
  private volatile RippleDatabaseHelper dbHelper;
  private volatile String identifier = "";
  private static HashMap instances = new HashMap();


  /**
   * Synchronized so concurrent callers cannot each build a helper or open a second connection;
   * callers must handle a null result.
   */
  final synchronized SQLiteDatabase getDatabase() {
    try {
      DisplayUtils.log(2, "ripple_sdk:DatabaseManager", "getDb");
      if (dbHelper == null) {
        dbHelper = new RippleDatabaseHelper(TbrestHelper.getApplication2(), RippleManager.getRippleDatabaseChangedListener(), identifier);
      }
      if (database == null || !database.isOpen()) {
        database = dbHelper.getWritableDatabase();
        database.enableWriteAheadLogging();
        // A new session is made for every reopened connection, so DAOs never keep using a closed
        // database.
        DaoMaster daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        if(RippleManager.getRippleDatabaseChangedListener() != null) {
          RippleManager.getRippleDatabaseChangedListener().onDowngrade();
        }
        DisplayUtils.log(4, "ripple_sdk:DatabaseManager", "mDb=" + database + " isopen: " + (database == null ? "null" : database.isOpen()) + " identifier: " + identifier);
        ChameleonDimens.commitSuccess("amp_create_db_state");
      }

      return database;
    } catch (Exception e) {
      DisplayUtils.logError("ripple_sdk:DatabaseManager", "getDb Exception:", e);
      ChameleonDimens.commitFail("amp_create_db_state", "0", e.getMessage());
      return null;
    }
  }

  private DatabaseManager(String identifier) {
    new ConcurrentHashMap<>();
    this.identifier = identifier;
    dbHelper = new RippleDatabaseHelper(TbrestHelper.getApplication2(), RippleManager.getRippleDatabaseChangedListener(), identifier);
    // dbHelper is already set here, so getDatabase skips helper creation and only opens the
    // connection.
    database = getDatabase();
  }

  public static DatabaseManager getInstance(String identifier) {
    DatabaseManager ret = (DatabaseManager) instances.get(identifier);

    if (ret == null) {
      synchronized (DatabaseManager.class) {
        // Looked up again under the lock so that two threads that both missed above do not both
        // construct a manager.
        ret = (DatabaseManager) instances.get(identifier);

        if (ret == null) {
          ret = new DatabaseManager(identifier);
          instances.put(identifier, ret);
        }

      }

    }
    return ret;
  }

  public final DaoSession getDaoSession() {
    if (this.database == null) {
      this.database = getDatabase();
    }
    if (daoSession == null) {
      return null;
    }
    return daoSession;
  }
}
