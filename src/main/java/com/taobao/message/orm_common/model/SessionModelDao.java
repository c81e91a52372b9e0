/*
 * Maps SessionModel objects to rows of the SQLite table "session" through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the bindValues overloads copy an entity's fields
 * into a prepared statement, and the readEntity methods and readKey turn a cursor row back into
 * fields. Four Map fields are written as JSON text with fastjson and read back through the four
 * converter fields. The column order is shared by the CREATE TABLE text, the Properties ordinals,
 * the bind indices and the cursor offsets, so changing one means changing all four.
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

/**
* DAO for table "session".
*/
public class SessionModelDao extends AbstractDao<SessionModel, Long> {

    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "session";

/**
     * Properties of entity SessionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first argument is the column's position in the row, so cursor reads use offset +
         * ordinal and statement binds use ordinal + 1. Id is the only property flagged as primary
         * key, and it is mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property EntityId = new Property(4, String.class, "entityId", false, "ENTITY_ID");
        public final static Property SessionData = new Property(5, String.class, "sessionData", false, "SESSION_DATA");
        public final static Property MergeTag = new Property(6, String.class, "mergeTag", false, "MERGE_TAG");
        public final static Property Ext = new Property(7, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(9, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(10, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TargetAccountId = new Property(11, String.class, "targetAccountId", false, "TARGET_ACCOUNT_ID");
        public final static Property TargetAccountType = new Property(12, int.class, "targetAccountType", false, "TARGET_ACCOUNT_TYPE");
        public final static Property Target = new Property(13, String.class, "target", false, "TARGET");
        public final static Property LocalData = new Property(14, String.class, "localData", false, "LOCAL_DATA");
        /**
         * Declared as Long rather than long because SORT_TIME is the only INTEGER column besides
         * _id that allows NULL, and readEntity returns null for it.
         */
        public final static Property SortTime = new Property(15, Long.class, "sortTime", false, "SORT_TIME");
        public final static Property SessionTag = new Property(16, String.class, "sessionTag", false, "SESSION_TAG");
        public final static Property SessionExt = new Property(17, String.class, "sessionExt", false, "SESSION_EXT");
    }

    /**
     * There is one converter per map column, and each is used only in the readEntity methods to
     * turn stored text back into a Map.
     */
    private final AppEnvironment sessionDataConverter = new AppEnvironment();
    private final AppEnvironment extConverter = new AppEnvironment();
    private final AppEnvironment targetConverter = new AppEnvironment();
    private final AppEnvironment localDataConverter = new AppEnvironment();

    public SessionModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but it also passes the owning DaoSession to the
     * base class.
     */
    public SessionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix is reused for the table and both indexes, so
        // calling this again on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"session\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT NOT NULL ," + // 1: sessionId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"ENTITY_ID\" TEXT NOT NULL ," + // 4: entityId
                "\"SESSION_DATA\" TEXT," + // 5: sessionData
                "\"MERGE_TAG\" TEXT," + // 6: mergeTag
                "\"EXT\" TEXT," + // 7: ext
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 9: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL ," + // 10: serverTime
                "\"TARGET_ACCOUNT_ID\" TEXT," + // 11: targetAccountId
                "\"TARGET_ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 12: targetAccountType
                "\"TARGET\" TEXT," + // 13: target
                "\"LOCAL_DATA\" TEXT," + // 14: localData
                "\"SORT_TIME\" INTEGER," + // 15: sortTime
                "\"SESSION_TAG\" TEXT," + // 16: sessionTag
                "\"SESSION_EXT\" TEXT);"); // 17: sessionExt
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "session_session_id_idx ON \"session\"" +
                " (\"SESSION_ID\" ASC);");
        // Both indexes cover SESSION_ID, and this unique one makes any insert that repeats a
        // SESSION_ID fail with a constraint violation.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_session ON \"session\"" +
                " (\"SESSION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"session\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionModel entity) {
        // Statements are reused between entities, and a nullable field below is only bound when
        // set, so without clearing, a null field would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and is stored as NULL, so AUTOINCREMENT picks the rowid;
        // updateKeyAfterInsert then writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sessionId and entityId are bound without a null check because their columns are NOT
        // NULL; Android's bindString rejects null, so both must be set before insert.
        stmt.bindString(2, entity.getSessionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindString(5, entity.getEntityId());
 
        Map<String,String> sessionData = entity.getSessionData();
        if (sessionData != null) {
            // The map is stored as fastjson text, so an empty map is stored as "{}" and a null map
            // as NULL. For example, sessionData at ordinal 5 binds at index 6.
            stmt.bindString(6, JSON.toJSONString(sessionData));
        }
 
        String mergeTag = entity.getMergeTag();
        if (mergeTag != null) {
            stmt.bindString(7, mergeTag);
        }
 
        Map<String,String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, JSON.toJSONString(ext));
        }
        // Primitive long times are always bound, so an unset time is stored as 0, which satisfies
        // NOT NULL.
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getServerTime());
 
        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(12, targetAccountId);
        }
        stmt.bindLong(13, entity.getTargetAccountType());
 
        Map<String,String> target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, JSON.toJSONString(target));
        }
 
        Map<String,String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(15, JSON.toJSONString(localData));
        }
 
        Long sortTime = entity.getSortTime();
        if (sortTime != null) {
            stmt.bindLong(16, sortTime);
        }
 
        String sessionTag = entity.getSessionTag();
        if (sessionTag != null) {
            stmt.bindString(17, sessionTag);
        }
 
        String sessionExt = entity.getSessionExt();
        if (sessionExt != null) {
            stmt.bindString(18, sessionExt);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionModel entity) {
        // This is the same binding as the overload above, but for greenDAO's DatabaseStatement
        // wrapper. Both must keep identical indices and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSessionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindString(5, entity.getEntityId());
 
        Map<String,String> sessionData = entity.getSessionData();
        if (sessionData != null) {
            stmt.bindString(6, JSON.toJSONString(sessionData));
        }
 
        String mergeTag = entity.getMergeTag();
        if (mergeTag != null) {
            stmt.bindString(7, mergeTag);
        }
 
        Map<String,String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, JSON.toJSONString(ext));
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getServerTime());
 
        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(12, targetAccountId);
        }
        stmt.bindLong(13, entity.getTargetAccountType());
 
        Map<String,String> target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, JSON.toJSONString(target));
        }
 
        Map<String,String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(15, JSON.toJSONString(localData));
        }
 
        Long sortTime = entity.getSortTime();
        if (sortTime != null) {
            stmt.bindLong(16, sortTime);
        }
 
        String sessionTag = entity.getSessionTag();
        if (sessionTag != null) {
            stmt.bindString(17, sessionTag);
        }
 
        String sessionExt = entity.getSessionExt();
        if (sessionExt != null) {
            stmt.bindString(18, sessionExt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, and it is null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which lets one row hold
        // several entities. For example, with offset 3, sessionId is read from column 4. NOT NULL
        // columns are read without an isNull check.
        SessionModel entity = new SessionModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // sessionId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.getString(offset + 4), // entityId
            cursor.isNull(offset + 5) ? null : sessionDataConverter.parseToMap(cursor.getString(offset + 5)), // sessionData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mergeTag
            cursor.isNull(offset + 7) ? null : extConverter.parseToMap(cursor.getString(offset + 7)), // ext
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // modifyTime
            cursor.getLong(offset + 10), // serverTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // targetAccountId
            cursor.getInt(offset + 12), // targetAccountType
            cursor.isNull(offset + 13) ? null : targetConverter.parseToMap(cursor.getString(offset + 13)), // target
            cursor.isNull(offset + 14) ? null : localDataConverter.parseToMap(cursor.getString(offset + 14)), // localData
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // sortTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sessionTag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // sessionExt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionModel entity, int offset) {
        // Refills an existing instance from the same column layout as the constructor-based
        // readEntity above. Every field is overwritten, and nullable columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setEntityId(cursor.getString(offset + 4));
        // Map columns are handed to their converter only when not NULL, so a NULL column gives a
        // null map, not an empty one.
        entity.setSessionData(cursor.isNull(offset + 5) ? null : sessionDataConverter.parseToMap(cursor.getString(offset + 5)));
        entity.setMergeTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExt(cursor.isNull(offset + 7) ? null : extConverter.parseToMap(cursor.getString(offset + 7)));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setModifyTime(cursor.getLong(offset + 9));
        entity.setServerTime(cursor.getLong(offset + 10));
        entity.setTargetAccountId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTargetAccountType(cursor.getInt(offset + 12));
        entity.setTarget(cursor.isNull(offset + 13) ? null : targetConverter.parseToMap(cursor.getString(offset + 13)));
        entity.setLocalData(cursor.isNull(offset + 14) ? null : localDataConverter.parseToMap(cursor.getString(offset + 14)));
        entity.setSortTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSessionTag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSessionExt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SessionModel entity, long rowId) {
        // Called after an insert with SQLite's new rowid; storing it on the entity is what lets
        // later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionModel entity) {
        // Null-tolerant: it returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SessionModel entity) {
        // The entity must not be null, because getId is called on it directly. A false result
        // means it has not been given a rowid yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be changed by its update
        // methods.
        return true;
    }
    
}
