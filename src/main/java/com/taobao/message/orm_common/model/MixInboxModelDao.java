/*
 * Maps MixInboxModel objects to the SQLite "mixinbox" table for greenDAO. createTable builds the
 * table along with a unique index on KEY. bindValues writes an entity's six fields into a
 * statement in Properties order, and the readEntity overloads rebuild or refresh an entity from a
 * cursor row at the same offsets. After an insert, the base class passes the new row id to
 * updateKeyAfterInsert, which stores it in the entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MixInboxModelDao extends AbstractDao<MixInboxModel, Long> {

    public static final String TABLENAME = "mixinbox";

    /**
     * Properties of entity MixInboxModel.<br/>
     */
    public static class Properties {
        /**
         * Ordinals give the cursor offsets, and the ordinal plus one gives the statement parameter
         * position; for example, Data is read at indexBegin+2 and bound at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(5, long.class, "serverTime", false, "SERVER_TIME");
    }


    public MixInboxModelDao(DaoConfig config) {
        super(config);
    }

    public MixInboxModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Applied to the table and to both indexes, so a repeated call with ifNotExists true does
        // not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"mixinbox\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"KEY\" TEXT NOT NULL ,");
        builder.append("\"DATA\" TEXT,");
        builder.append("\"CREATE_TIME\" INTEGER NOT NULL ,");
        builder.append("\"MODIFY_TIME\" INTEGER NOT NULL ,");
        db.execSQL(builder.append("\"SERVER_TIME\" INTEGER NOT NULL );").toString());
        db.execSQL("CREATE INDEX " + constraint + "mixinbox_key_idx ON \"mixinbox\"" + " (\"KEY\" ASC);");
        // The unique index allows one row per KEY value: a plain insert of a key that is already
        // stored fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_mixinbox ON \"mixinbox\"" + " (\"KEY\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes both KEY indexes.
        String sql = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"mixinbox\"").toString();
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MixInboxModel entity) {
        // Bindings are cleared first because the statement is reused. A null id or data skips its
        // bind and must leave NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, so the key must be non-null, as its NOT NULL column also
        // requires.
        stmt.bindString(2, entity.getKey());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
        stmt.bindLong(6, entity.getServerTime());
    }

    /**
     * Mirrors the SQLiteStatement overload, so the two must be kept in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MixInboxModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
        stmt.bindLong(6, entity.getServerTime());
    }

    @Override
    public Long readKey(Cursor cursor, int indexBegin) {
        return cursor.isNull(indexBegin + 0) ? null : cursor.getLong(indexBegin + 0);
    }

    @Override
    public MixInboxModel readEntity(Cursor cursor, int indexBegin) {
        // The constructor arguments follow the Properties ordinals. Only the id and data columns
        // may be NULL, and those are checked with isNull first.
        MixInboxModel entity = new MixInboxModel(
                cursor.isNull(indexBegin + 0) ? null : cursor.getLong(indexBegin + 0),
                cursor.getString(indexBegin + 1),
                cursor.isNull(indexBegin + 2) ? null : cursor.getString(indexBegin + 2),
                cursor.getLong(indexBegin + 3),
                cursor.getLong(indexBegin + 4),
                cursor.getLong(indexBegin + 5)
        );
        return entity;
    }

    /**
     * Refreshes an existing instance using the same offsets and null rules as the
     * constructor-based read.
     */
    @Override
    public void readEntity(Cursor cursor, MixInboxModel entity, int indexBegin) {
        entity.setId(cursor.isNull(indexBegin + 0) ? null : cursor.getLong(indexBegin + 0));
        entity.setKey(cursor.getString(indexBegin + 1));
        entity.setData(cursor.isNull(indexBegin + 2) ? null : cursor.getString(indexBegin + 2));
        entity.setCreateTime(cursor.getLong(indexBegin + 3));
        entity.setModifyTime(cursor.getLong(indexBegin + 4));
        entity.setServerTime(cursor.getLong(indexBegin + 5));
    }

    /**
     * Stores the row id SQLite assigned, so hasKey returns true and later updates target this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(MixInboxModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(MixInboxModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MixInboxModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh MixInboxModel instances in place through the
     * setter-based readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
