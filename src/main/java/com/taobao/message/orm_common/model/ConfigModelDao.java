/*
 * Maps ConfigModel objects to rows of the SQLite "mconfig" table for greenDAO. Each Properties
 * ordinal fixes a column's position. bindValues writes field n to SQL parameter n+1, and both
 * readEntity methods read field n from cursor column offset+n. So the column order in createTable,
 * Properties, both bindValues overloads and both readEntity methods must stay the same. Row ids
 * come from SQLite AUTOINCREMENT and are copied back onto the entity after insert, and entities of
 * this type can be updated.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mconfig".
 */
public class ConfigModelDao extends AbstractDao<ConfigModel, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "mconfig";

    /**
     * Properties of entity ConfigModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag and maps to SQLite's "_id". It is a Long so an
         * unsaved entity can hold null and let the database choose the id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SettingType = new Property(1, String.class, "settingType", false, "SETTING_TYPE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(3, String.class, "subType", false, "SUB_TYPE");
        /**
         * Version and UpdateVersion are primitive int, so they can never be null and always supply
         * a value to the unique index.
         */
        public final static Property Version = new Property(4, int.class, "version", false, "VERSION");
        public final static Property UpdateVersion = new Property(5, int.class, "updateVersion", false, "UPDATE_VERSION");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property CacheTime = new Property(7, long.class, "cacheTime", false, "CACHE_TIME");
        public final static Property Country = new Property(8, String.class, "country", false, "COUNTRY");
    }


    public ConfigModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own per-session copy of the config.
     */
    public ConfigModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true every CREATE statement gets "IF NOT EXISTS ", so running this on a
        // database that already has the table does nothing instead of failing.
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"mconfig\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SETTING_TYPE\" TEXT NOT NULL ," + // 1: settingType
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"SUB_TYPE\" TEXT NOT NULL ," + // 3: subType
                "\"VERSION\" INTEGER NOT NULL ," + // 4: version
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 5: updateVersion
                "\"CONTENT\" TEXT," + // 6: content
                "\"CACHE_TIME\" INTEGER NOT NULL ," + // 7: cacheTime
                "\"COUNTRY\" TEXT);"); // 8: country
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "config_type_idx ON \"mconfig\"" + //
                " (\"TYPE\" ASC);");
        // Uniqueness spans six columns. COUNTRY is nullable, and SQLite treats NULLs as distinct
        // in unique indexes. So two rows with identical settingType, version 1, updateVersion 0,
        // subType and type but a null country can both be stored. The same two rows with country
        // "cn" would conflict.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_mconfig ON \"mconfig\"" + //
                " (\"SETTING_TYPE\" ASC,\"VERSION\" ASC,\"UPDATE_VERSION\" ASC,\"SUB_TYPE\" ASC,\"TYPE\" ASC,\"COUNTRY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mconfig\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigModel entity) {
        // The statement may still hold values bound for an earlier entity. Clearing resets every
        // parameter to NULL, so a skipped null field (id, content or country) is written as NULL
        // rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the parameter stays NULL, so AUTOINCREMENT assigns the next id,
            // which updateKeyAfterInsert then stores on the entity.
            stmt.bindLong(1, id);
        }
        // settingType, type and subType are bound without null checks because their columns are
        // NOT NULL, so the entity must hold non-null strings here.
        stmt.bindString(2, entity.getSettingType());
        stmt.bindString(3, entity.getType());
        stmt.bindString(4, entity.getSubType());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getUpdateVersion());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCacheTime());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigModel entity) {
        // Performs the same binding as the DatabaseStatement overload, but on the raw Android
        // statement; the two overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSettingType());
        stmt.bindString(3, entity.getType());
        stmt.bindString(4, entity.getSubType());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getUpdateVersion());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCacheTime());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, and a NULL id yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals. The offset lets this entity's columns begin
        // after other columns in the same cursor row.
        ConfigModel entity = new ConfigModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // settingType
            cursor.getString(offset + 2), // type
            cursor.getString(offset + 3), // subType
            cursor.getInt(offset + 4), // version
            cursor.getInt(offset + 5), // updateVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // cacheTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // country
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigModel entity, int offset) {
        // Refills an existing instance in place, using the same column positions and null handling
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSettingType(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setSubType(cursor.getString(offset + 3));
        entity.setVersion(cursor.getInt(offset + 4));
        entity.setUpdateVersion(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCacheTime(cursor.getLong(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConfigModel entity, long rowId) {
        // rowId is SQLite's row id for the inserted row, which for an INTEGER PRIMARY KEY column
        // is the _id value itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfigModel entity) {
        // Tolerates a null entity, unlike hasKey, which dereferences its argument and so needs it
        // non-null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ConfigModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on this entity type.
        return true;
    }
    
}
