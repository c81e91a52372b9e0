/*
 * Maps AccountModel objects to rows of the "account" SQLite table through greenDAO. createTable
 * defines ten columns plus indexes, and the Properties constants give each field's column ordinal
 * and name. bindValues and readEntity convert between the model and statements or cursor rows in
 * that same order. The ext map is written as a fastjson string and parsed back with
 * AppEnvironment.parseToMap. On insert a null id lets SQLite assign the key, which
 * updateKeyAfterInsert stores on the entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.zalnotra.aios.base.AppEnvironment;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AccountModelDao extends AbstractDao<AccountModel, Long> {

	public static final String TABLENAME = "account";

	private final AppEnvironment appEnvironment = new AppEnvironment();

	/**
	 * Each ordinal is the column's offset from the cursor start that readEntity uses; bind
	 * positions are the ordinal plus one because statement parameters start at 1.
	 */
	public static class Properties {
		/**
		 * Only Id is marked as the primary key, and it maps to the _id column.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
		public final static Property AccountType = new Property(2, int.class, "accountType", false, "ACCOUNT_TYPE");
		public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
		public final static Property SubType = new Property(4, int.class, "subType", false, "SUB_TYPE");
		public final static Property Data = new Property(5, String.class, "data", false, "DATA");
		public final static Property Ext = new Property(6, String.class, "ext", false, "EXT");
		public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
		public final static Property ModifyTime = new Property(8, long.class, "modifyTime", false, "MODIFY_TIME");
		public final static Property ServerTime = new Property(9, long.class, "serverTime", false, "SERVER_TIME");
	}

	public AccountModelDao(DaoConfig config) {
		super(config);
	}

	public AccountModelDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// The same IF NOT EXISTS prefix is applied to the table and to every index.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"account\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"ACCOUNT_ID\" TEXT NOT NULL ," + // 1: accountId
				"\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 2: accountType
				"\"TYPE\" INTEGER NOT NULL ," + // 3: type
				"\"SUB_TYPE\" INTEGER NOT NULL ," + // 4: subType
				"\"DATA\" TEXT," + // 5: data
				"\"EXT\" TEXT," + // 6: ext
				"\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
				"\"MODIFY_TIME\" INTEGER NOT NULL ," + // 8: modifyTime
				"\"SERVER_TIME\" INTEGER NOT NULL );"); // 9: serverTime
		db.execSQL("CREATE INDEX " + constraint + "account_account_id_idx ON \"account\" (\"ACCOUNT_ID\" ASC);");
		db.execSQL("CREATE INDEX " + constraint + "account_account_type_idx ON \"account\" (\"ACCOUNT_TYPE\" ASC);");
		// Enforces one row per accountId and accountType pair: the same accountId may appear once
		// for each type, and inserting an existing pair again fails.
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_account ON \"account\" (\"ACCOUNT_ID\" ASC,\"ACCOUNT_TYPE\" ASC);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {

		// With ifExists false, dropping a table that does not exist makes the SQL statement fail.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, AccountModel entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id leaves parameter 1 unbound, so the AUTOINCREMENT column receives a new
			// key.
			stmt.bindLong(1, id);
		}
		stmt.bindString(2, entity.getAccountId());
		stmt.bindLong(3, entity.getAccountType());
		stmt.bindLong(4, entity.getType());
		stmt.bindLong(5, entity.getSubType());

		String data = entity.getData();
		if (data != null) {
			stmt.bindString(6, data);
		}

		Map<String, String> ext = entity.getExt();
		if (ext != null) {
			// For example, a map {a=1} is stored as the text {"a":"1"}.
			stmt.bindString(7, JSON.toJSONString(ext));
		}
		stmt.bindLong(8, entity.getCreateTime());
		stmt.bindLong(9, entity.getModifyTime());
		stmt.bindLong(10, entity.getServerTime());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, AccountModel entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindString(2, entity.getAccountId());
		stmt.bindLong(3, entity.getAccountType());
		stmt.bindLong(4, entity.getType());
		stmt.bindLong(5, entity.getSubType());

		String data = entity.getData();
		if (data != null) {
			stmt.bindString(6, data);
		}

		Map<String,String> ext = entity.getExt();
		if (ext != null) {
			stmt.bindString(7, JSON.toJSONString(ext));
		}
		stmt.bindLong(8, entity.getCreateTime());
		stmt.bindLong(9, entity.getModifyTime());
		stmt.bindLong(10, entity.getServerTime());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Column offset+0 is _id, and a NULL there yields a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public AccountModel readEntity(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor, so with offset 0 data is read
		// from column 5 and ext from column 6. NULL data and ext become null, while the NOT NULL
		// columns are read directly.
		AccountModel entity = new AccountModel(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // accountId
				cursor.getInt(offset + 2), // accountType
				cursor.getInt(offset + 3), // type
				cursor.getInt(offset + 4), // subType
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
				cursor.isNull(offset + 6) ? null : AppEnvironment.parseToMap(cursor.getString(offset + 6)), // ext
				cursor.getLong(offset + 7), // createTime
				cursor.getLong(offset + 8), // modifyTime
				cursor.getLong(offset + 9) // serverTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AccountModel entity, int offset) {
		// Refills an existing entity in place, using the same column layout as the
		// constructor-based readEntity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setAccountId(cursor.getString(offset + 1));
		entity.setAccountType(cursor.getInt(offset + 2));
		entity.setType(cursor.getInt(offset + 3));
		entity.setSubType(cursor.getInt(offset + 4));
		entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setExt(cursor.isNull(offset + 6) ? null : AppEnvironment.parseToMap(cursor.getString(offset + 6)));
		entity.setCreateTime(cursor.getLong(offset + 7));
		entity.setModifyTime(cursor.getLong(offset + 8));
		entity.setServerTime(cursor.getLong(offset + 9));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(AccountModel entity, long rowId) {
		// Writes the SQLite row id into the entity so that later updates and deletes can find the
		// row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AccountModel entity) {
		// Accepts a null entity, unlike hasKey, which expects a non-null one.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(AccountModel entity) {
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Lets greenDAO update existing rows for this entity.
		return true;
	}

}
