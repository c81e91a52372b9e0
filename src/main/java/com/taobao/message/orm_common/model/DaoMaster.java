/*
 * Central schema entry for six greenDAO DAOs. It creates or drops all their tables and registers
 * each DAO class with the base master, which builds one DaoConfig per DAO. It then hands that
 * config map to each new DaoSession. OpenHelper builds the schema when a database is first opened
 * at SCHEMA_VERSION. DevOpenHelper handles any version change by dropping every table and
 * recreating it, which discards stored data.
 */
package com.taobao.message.orm_common.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes the Android open helper
     * call onUpgrade on databases created at a lower version.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MessageModelDao.createTable(db, ifNotExists);
        FolderModelDao.createTable(db, ifNotExists);
        ConfigModelDao.createTable(db, ifNotExists);
        SessionModelDao.createTable(db, ifNotExists);
        AccountModelDao.createTable(db, ifNotExists);
        MixInboxModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MessageModelDao.dropTable(db, ifExists);
        FolderModelDao.dropTable(db, ifExists);
        ConfigModelDao.dropTable(db, ifExists);
        SessionModelDao.dropTable(db, ifExists);
        AccountModelDao.dropTable(db, ifExists);
        MixInboxModelDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Because this opens through DevOpenHelper, a database at an older schema version has all
        // six tables wiped at this point.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO class that DaoSession looks up in daoConfigMap must be registered here, or the
     * session finds no config to copy for it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(FolderModelDao.class);
        registerDaoClass(ConfigModelDao.class);
        registerDaoClass(SessionModelDao.class);
        registerDaoClass(AccountModelDao.class);
        registerDaoClass(MixInboxModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session, loading the same key twice
        // returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Implements only onCreate; handling of version upgrades is left to subclasses such as
     * DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a fresh database, where none of the
            // tables exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing ifExists true tolerates tables that an older schema never had; onCreate then
            // rebuilds all six tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
