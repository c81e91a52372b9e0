package com.taobao.message.ripple.db.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.orm_common.model.DaoMaster;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * desc :   db升级的帮助类
 */

public final class DbUpgradeHelper {
    /**
     * Maps table name to DAO class. It is replaced on every upgradeDatabase call, before the
     * create and migrate steps read it, and as a static field it keeps the last mapping between
     * calls.
     */
    private static HashMap<String, Class<? extends AbstractDao<?, ?>>> tableDaoClassMap;

    /**
     * Creates all missing tables first, then migrates the changed ones. A table created in the
     * first pass is absent from dbTableColumnsMap, so the second pass never migrates it in the
     * same call.
     */
    public static void upgradeDatabase(SQLiteDatabase db) {
        // DAO classes registered in DaoMaster's daoConfigMap
        ArrayList<Class<? extends AbstractDao<?, ?>>> daoClasses = new ArrayList<>();
        DaoMaster daoMaster = new DaoMaster(db);
        // getDeclaredField only finds fields declared on that exact class, so the lookup is made
        // on the superclass where daoConfigMap lives.
        Class<? super DaoMaster> aClass = DaoMaster.class.getSuperclass();
        Map<Class<? extends AbstractDao<?, ?>>, ?> class2DaoConfigMap = null;
        try {
            Field daoConfigMap = aClass.getDeclaredField("daoConfigMap");
            daoConfigMap.setAccessible(true);
            class2DaoConfigMap = (Map<Class<? extends AbstractDao<?, ?>>, ?>) daoConfigMap.get(daoMaster);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        // If the reflective read failed, the map stays null and no DAO is known, so nothing is
        // created or migrated.
        if (class2DaoConfigMap != null) daoClasses.addAll(class2DaoConfigMap.keySet());
        HashMap<String, Class<? extends AbstractDao<?, ?>>> tmpTableClassMap = new HashMap<>();
        for (Class<? extends AbstractDao<?, ?>> key : daoClasses) {
            String tableName = "";
            try {
                tableName = (String) key.getField("TABLENAME").get(null);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                // 获取不到TABLENAME的暂时不处理
            }
            tmpTableClassMap.put(tableName, key);
        }
        tableDaoClassMap = tmpTableClassMap;
        // 存放本地代码需要的table和column
        HashMap<String, List<String>> tableColumnsMap = new HashMap<>();
        for (Map.Entry<String, Class<? extends AbstractDao<?, ?>>> tableAndDaoClass : tableDaoClassMap.entrySet()) {
            String tableName = tableAndDaoClass.getKey();
            Class<? extends AbstractDao<?, ?>> daoClass = tableAndDaoClass.getValue();
            ArrayList<String> propertyColumns = null;
            try {
                // getProperties returns the properties indexed by ordinal, so this list follows
                // the entity's column order.
                Property[] properties = getProperties(daoClass);
                propertyColumns = new ArrayList<>();
                for (Property property : properties) {
                    propertyColumns.add(property.columnName);
                }
            } catch (ClassNotFoundException | IllegalAccessException e) {
                // 获取不到属性的暂时不处理
            }
            // If the properties cannot be read, the list stays null. A table that also exists on
            // disk is then skipped by the column comparison below.
            tableColumnsMap.put(tableName, propertyColumns);
        }
        // 存放本地db中的table和column
        HashMap<String, List<String>> dbTableColumnsMap = new HashMap<>();
        ArrayList<String> dbTables = new ArrayList<>();
        Cursor allTablesCursor = null;
        try {
            // This collects every table in the file. Tables with no matching DAO key are read but
            // never compared or changed.
            allTablesCursor = db.rawQuery("select name from sqlite_master where type = 'table';", null);
            if (allTablesCursor != null && allTablesCursor.moveToFirst()) {
                do {
                    dbTables.add(allTablesCursor.getString(0));
                } while (allTablesCursor.moveToNext());
            }
        } finally {
            if (allTablesCursor != null) {
                allTablesCursor.close();
            }
        }
        for (String table : dbTables) {
            ArrayList<String> tablesColumns = new ArrayList<>();
            Cursor columnsCursor = null;
            try {
                // table_info returns one row per column in declaration order, and result column 1
                // holds the column name.
                columnsCursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
                if (columnsCursor != null && columnsCursor.moveToFirst()) {
                    do {
                        tablesColumns.add(columnsCursor.getString(1));
                    } while (columnsCursor.moveToNext());
                }
            } finally {
                if (columnsCursor != null) {
                    columnsCursor.close();
                }
            }
            dbTableColumnsMap.put(table, tablesColumns);
        }
        // 对比两张表,得出结论
        for (String tableName : tableColumnsMap.keySet()) {
            if (!dbTableColumnsMap.containsKey(tableName)) {
                d_2.l(2, "DBUpgradeHelper", "reflectCreateTable: " + tableName);
                reflectCreateTable(db, tableDaoClassMap.get(tableName));
            }
        }
        for (String tableName : tableColumnsMap.keySet()) {
            // This skips tables whose entity columns could not be read, since there is nothing to
            // compare them with.
            if (dbTableColumnsMap.containsKey(tableName) && tableColumnsMap.get(tableName) != null) {
                List<String> tableColumns = tableColumnsMap.get(tableName);
                List<String> dbTableColumns = dbTableColumnsMap.get(tableName);
                List<String> tableTempColumnsSorted = new ArrayList<>(tableColumns);
                List<String> tableDbColumnsSorted = new ArrayList<>(dbTableColumns);
                // The lists are compared element by element in order, so the same columns in a
                // different order also count as a change. For example, entity [_id, name] against
                // disk [name, _id] triggers a migration.
                if (!tableTempColumnsSorted.equals(tableDbColumnsSorted)) {
                    d_2.l(2, "DBUpgradeHelper", "upgradeTable: " + tableName + " entityColumns: "
                            + tableColumns.toString() + " dbColumns: "
                            + dbTableColumns.toString());
                    // Rename, create, copy and drop all run in one transaction. Any exception
                    // jumps to the catch block before setTransactionSuccessful, so endTransaction
                    // rolls back and the original table stays as it was.
                    db.beginTransaction();
                    try {
                        // compare columns
                        ArrayList<String> commonColumns = commonColumns(tableColumns, dbTableColumns);
                        // With no shared column there is nothing to copy, so the migration is
                        // aborted and rolled back.
                        if (commonColumns.size() < 1) {
                            throw new Exception("commonColumns null");
                        }
                        Class<? extends AbstractDao<?, ?>> daoClass = null;
                        HashMap<String, Class<? extends AbstractDao<?, ?>>> daoClassHashMap = tableDaoClassMap;
                        if (daoClassHashMap == null) {
                            throw new Exception("tableDaoClassMap null");
                        }
                        daoClass = daoClassHashMap.get(tableName);
                        // rename current table
                        String tempTableName = tableName + "_temp";
                        // drop any leftover temp table first
                        db.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                        // Renaming frees the original name so that createTable can build the table
                        // with the entity's current schema.
                        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
                        //Creating the new tables
                        boolean isCreateTable = reflectCreateTable(db, daoClass);
                        if (!isCreateTable) {
                            throw new Exception("reflectCreateTable failed");
                        }
                        // columns
                        String columns = TextUtils.join(",", commonColumns);
                        // compute result：insert or replace into newtable(common fields) select common fields from temp table
                        migrateColumns(db, columns, tableName, tempTableName);
                        // createTable is invoked with ifNotExists true, so this second call leaves
                        // the table just created and filled in place.
                        isCreateTable = reflectCreateTable(db, daoClass);
                        if (!isCreateTable) {
                            throw new Exception("reflectCreateTable failed");
                        }
                        ChameleonDimens.commitSuccess("amp_db_upgrade");
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        // The error code and exception message are reported. Because the
                        // transaction was not marked successful, all of this table's steps are
                        // undone.
                        ChameleonDimens.commitFail("amp_db_upgrade", "12", e.getMessage());
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * Get the common columns of the two lists   求两个列表中共有的部分
     */
    private static ArrayList<String> commonColumns(List<String> tableColumns, List<String> dbTableColumns) {
        // Duplicates in tableColumns are kept, and the order follows tableColumns. Each lookup is
        // a linear contains, so the cost is the product of the two list sizes.
        ArrayList<String> result = new ArrayList<>();
        for (String columnName : tableColumns) {
            if (dbTableColumns.contains(columnName)) {
                result.add(columnName);
            }
        }
        return result;
    }

    /**
     * 反射创建表
     *
     * @param db       数据库文件
     * @param daoClass dao类
     * @return 是否成功创建表
     */
    private static boolean reflectCreateTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        boolean success = false;
        try {
            // This is the static createTable(Database, boolean) that greenDAO generates on each
            // DAO. It is invoked with a null receiver because it is static, and StandardDatabase
            // adapts the Android SQLiteDatabase to greenDAO's Database.
            Method methodCreateTable = daoClass.getDeclaredMethod("createTable", Database.class, boolean.class);
            methodCreateTable.invoke(null, new StandardDatabase(db), true);
            success = true;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Any failure, including an exception thrown inside createTable that arrives wrapped
            // as InvocationTargetException, is reported only as false.
            success = false;
        }
        return success;
    }

    /**
     * 迁移列数据
     */
    private static void migrateColumns(SQLiteDatabase db, String columns, String newTableName, String oldTableName) {
        // Only the shared columns are copied. New-only columns get their defaults, old-only
        // columns are lost, and a row that hits a unique key on the new table replaces the earlier
        // row.
        String sql = "INSERT OR REPLACE INTO " + newTableName + " (" + columns + ") " +
                " SELECT " + columns +
                " FROM " + oldTableName;
        db.execSQL(sql);
        // The old data is dropped only after the copy, inside the caller's transaction.
        db.execSQL("DROP TABLE IF EXISTS " + oldTableName);
    }

    /**
     * get list of properties from the DAO class.
     */
    private static Property[] getProperties(Class<? extends AbstractDao<?, ?>> daoClass) throws ClassNotFoundException, IllegalAccessException {
        // greenDAO generates a nested Properties class holding one public static Property per
        // column.
        Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
        Field[] propertyFields = propertiesClass.getDeclaredFields();
        ArrayList<Property> properties = new ArrayList<>();
        for (Field field : propertyFields) {
            int modifiers = field.getModifiers();
            // 9 == Modifier.PUBLIC | Modifier.STATIC
            if ((modifiers & 0x0009) == 0x0009) {
                Object propertyObject = field.get(null);
                if (propertyObject instanceof Property) {
                    properties.add((Property) propertyObject);
                }
            }
        }
        // The array size equals the property count, so ordinals must run from 0 to n-1. A larger
        // ordinal throws ArrayIndexOutOfBoundsException, and a repeated ordinal throws
        // DaoException. Neither is caught by upgradeDatabase.
        Property[] propertyArray = new Property[properties.size()];
        for (Property property : properties) {
            if (propertyArray[property.ordinal] != null) {
                throw new DaoException("Duplicate property ordinals");
            }
            propertyArray[property.ordinal] = property;
        }
        return propertyArray;
    }
}
