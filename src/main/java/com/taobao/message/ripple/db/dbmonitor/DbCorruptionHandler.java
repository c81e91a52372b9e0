/*
 * Sends a failure metric whenever SQLite reports a corrupt database, then hands the database to
 * Android's default corruption handler, which deletes the corrupt file so it can be recreated.
 */
package com.taobao.message.ripple.db.dbmonitor;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotra.android.chameleon.ChameleonDimens;

/**
 * desc : 数据库文件崩溃 handler
 */

public final class DbCorruptionHandler
		implements DatabaseErrorHandler {

	private final DefaultDatabaseErrorHandler defaultHandler;

	public DbCorruptionHandler() {
		this.defaultHandler = new DefaultDatabaseErrorHandler();
	}

	@Override
	public final void onCorruption(SQLiteDatabase dbObj) {
		// The metric is committed before delegating, so the report is made before the default
		// handler acts on the file.
		ChameleonDimens.commitFail("amp_create_db_state","0","onCorruption");
		this.defaultHandler.onCorruption(dbObj);
	}

}
