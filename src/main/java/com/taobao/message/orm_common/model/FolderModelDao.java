/*
 * Maps FolderModel objects to rows of the SQLite "folder" table for greenDAO. The two map fields
 * are written as JSON strings with fastjson and turned back into maps with
 * AppEnvironment.parseToMap on read. The other fields map directly to INTEGER or TEXT columns.
 * Property ordinal n is SQL parameter n+1 in bindValues and cursor column offset+n in readEntity,
 * so createTable, Properties, both bindValues and both readEntity methods must list columns in one
 * order. Ids come from AUTOINCREMENT and are copied back onto the entity after insert.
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

/** DAO for table "folder". */
public class FolderModelDao extends AbstractDao<FolderModel, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "folder";
    
    private final AppEnvironment viewDataConverter = new AppEnvironment();
    private final AppEnvironment localDataConverter = new AppEnvironment();

    /** Properties of entity FolderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
        public final static Property ViewType = new Property(2, int.class, "viewType", false, "VIEW_TYPE");
        /**
         * Declared as String because the column holds serialized text while the entity field is a
         * Map, so query conditions on it compare against the JSON text.
         */
        public final static Property ViewData = new Property(3, String.class, "viewData", false, "VIEW_DATA");
        public final static Property LocalData = new Property(4, String.class, "localData", false, "LOCAL_DATA");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(7, long.class, "serverTime", false, "SERVER_TIME");
    }


    public FolderModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own per-session copy of the config.
     */
    public FolderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true each CREATE gets "IF NOT EXISTS ", so running this on an existing
        // schema does nothing; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"folder\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_ID\" TEXT NOT NULL ," + // 1: folderId
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 2: viewType
                "\"VIEW_DATA\" TEXT," + // 3: viewData
                "\"LOCAL_DATA\" TEXT," + // 4: localData
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 6: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL );"); // 7: serverTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "folder_folder_id_idx ON \"folder\"" + //
                " (\"FOLDER_ID\" ASC);");
        // Makes folderId unique across rows. Inserting a second row with folderId "a" fails with a
        // constraint error, so storing a folder that may already exist needs an update or replace
        // path.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_folder ON \"folder\"" + //
                " (\"FOLDER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folder\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderModel entity) {
        // Resets parameters left from an earlier entity, so a null id or a null map is written as
        // NULL rather than as the previous value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id leaves the parameter NULL, so AUTOINCREMENT picks the id.
            stmt.bindLong(1, id);
        }
        // Bound without a null check because FOLDER_ID is NOT NULL, so the entity must carry a
        // non-null folderId.
        stmt.bindString(2, entity.getFolderId());
        stmt.bindLong(3, entity.getViewType());
 
        Map<String, String> viewData = entity.getViewData();
        if (viewData != null) {
            // A null map leaves the column NULL, while an empty map is still written as JSON text,
            // so the two cases stay distinct when read back.
            stmt.bindString(4, JSON.toJSONString(viewData));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(5, JSON.toJSONString(localData));
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getServerTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderModel entity) {
        // Performs the same binding on the raw Android statement; keep both overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFolderId());
        stmt.bindLong(3, entity.getViewType());
 
        Map<String, String> viewData = entity.getViewData();
        if (viewData != null) {
            stmt.bindString(4, JSON.toJSONString(viewData));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(5, JSON.toJSONString(localData));
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getServerTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FolderModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order. NULL map columns stay null and are never
        // passed to parseToMap.
        FolderModel entity = new FolderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // folderId
            cursor.getInt(offset + 2), // viewType
            cursor.isNull(offset + 3) ? null : AppEnvironment.parseToMap(cursor.getString(offset + 3)), // viewData
            cursor.isNull(offset + 4) ? null : AppEnvironment.parseToMap(cursor.getString(offset + 4)), // localData
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // modifyTime
            cursor.getLong(offset + 7) // serverTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FolderModel entity, int offset) {
        // Refills an existing instance in place, using the same column positions and conversions
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getString(offset + 1));
        entity.setViewType(cursor.getInt(offset + 2));
        entity.setViewData(cursor.isNull(offset + 3) ? null : AppEnvironment.parseToMap(cursor.getString(offset + 3)));
        entity.setLocalData(cursor.isNull(offset + 4) ? null : AppEnvironment.parseToMap(cursor.getString(offset + 4)));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        entity.setServerTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FolderModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FolderModel entity) {
        // Tolerates a null entity; hasKey below dereferences its argument and needs it non-null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FolderModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh folder rows.
        return true;
    }
    
}
