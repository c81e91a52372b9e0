/*
 * Defines the SQLite schema of the file edge_compute_laz.db. It creates four node tables (pv, tap,
 * expose and custom) that share the same base columns and each get four composite indexes, plus
 * one edge table. SqliteStore opens the file through this helper, and getWritableDatabase triggers
 * onCreate when the file does not exist yet. Every statement uses IF NOT EXISTS, so running them
 * against a file that already has these objects changes nothing. execSQL runs one statement per
 * call, so each table and each index is issued separately.
 */
package com.taobao.android.behavix.datacollector.collector.database.sqlite;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * As a SQLiteOpenHelper subclass it leaves opening, creation and version checks to the framework,
 * which calls onCreate and onUpgrade as needed.
 */
public final class EdgeComputeDbHelper extends SQLiteOpenHelper {

    public EdgeComputeDbHelper(Application context) {
        // The arguments give the file name, the default cursor factory and schema version 1; the
        // framework records that version in the file and calls onUpgrade only when a higher number
        // is passed here.
        super(context, "edge_compute_laz.db", null, 1);
    }

    // called only once,when database created
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // seqId is AUTOINCREMENT, so ids of deleted rows are never reused. When an insert leaves
        // createTime or updateTime out, each defaults to CURRENT_TIMESTAMP, a UTC text in the form
        // YYYY-MM-DD HH:MM:SS. dc_create_time is a plain integer that the collectors fill with
        // milliseconds. Under SQLite type affinity, varchar columns hold text, integer columns
        // hold integers and timestamp columns have numeric affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS dc_userBehavior_pv_node(\n" +
                "  seqId integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  sessionId varchar,\n" +
                "  bizId varchar,\n" +
                "  scene varchar,\n" +
                "  createTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  updateTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  userId varchar,\n" +
                "  actionType varchar,\n" +
                "  actionName varchar,\n" +
                "  actionDuration integer,\n" +
                "  actionArgs varchar,\n" +
                "  bizArgs varchar,\n" +
                "  isFirstEnter integer,\n" +
                "  fromScene varchar,\n" +
                "  toScene varchar,\n" +
                "  reserve1 varchar,\n" +
                "  reserve2 varchar,\n" +
                "  periodSessionId varchar,\n" +
                "  bizArg1 varchar,\n" +
                "  bizArg2 varchar,\n" +
                "  bizArg3 varchar,\n" +
                "  bizArg4 varchar,\n" +
                "  bizArg5 varchar,\n" +
                "  bizArg6 varchar,\n" +
                "  bizArg7 varchar,\n" +
                "  bizArg8 varchar,\n" +
                "  bizArg9 varchar,\n" +
                "  bizArg10 varchar,\n" +
                "  bizArgKVS varchar,\n" +
                "  dc_create_time integer\n" +
                ");");

        // A composite index on (scene, bizArg1) lets SQLite serve filters on scene alone or on
        // scene plus bizArg1, but not on bizArg1 alone, since a lookup starts from the leftmost
        // column.
        db.execSQL("CREATE INDEX IF NOT EXISTS NodeSceneBizArg1Idx ON dc_userBehavior_pv_node(scene, bizArg1);");
        // SQLite index names are shared across the whole database, so every index here needs its
        // own name even when it covers the same columns on another table.
        db.execSQL("CREATE INDEX IF NOT EXISTS PVNodeSceneBizArg2Idx ON dc_userBehavior_pv_node(scene, bizArg2);");
        db.execSQL("CREATE INDEX IF NOT EXISTS NodeSceneActionNameIdx ON dc_userBehavior_pv_node(scene, actionName);");
        // The (sessionId, actionName) index serves lookups of one session's actions and ordering
        // by actionName within a session.
        db.execSQL("CREATE INDEX IF NOT EXISTS NodeSsidActionNameIdx ON dc_userBehavior_pv_node(sessionId, actionName);");

        // Edge rows hold integer leftNode and rightNode columns, the action type and name of each
        // side, and args as text. Unlike the node tables, this table has no timestamp defaults,
        // only dc_create_time.
        db.execSQL("CREATE TABLE IF NOT EXISTS dc_userBehavior_new_edge(\n" +
                "  id integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  leftNode integer,\n" +
                "  rightNode integer,\n" +
                "  leftActionType varchar,\n" +
                "  leftActionName varchar,\n" +
                "  rightActionType varchar,\n" +
                "  rightActionName varchar,\n" +
                "  args varchar,\n" +
                "  dc_create_time integer\n" +
                ");");

        // -- 点击 tap action
        db.execSQL("CREATE TABLE IF NOT EXISTS dc_userBehavior_tap_node (\n" +
                "  seqId integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  sessionId varchar,\n" +
                "  bizId varchar,\n" +
                "  scene varchar,\n" +
                "  createTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  updateTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  userId varchar,\n" +
                "  actionType varchar,\n" +
                "  actionName varchar,\n" +
                "  actionDuration integer,\n" +
                "  actionArgs varchar,\n" +
                "  bizArgs varchar,\n" +
                "  isFirstEnter integer,\n" +
                "  fromScene varchar,\n" +
                "  toScene varchar,\n" +
                "  reserve1 varchar,\n" +
                "  reserve2 varchar,\n" +
                "  periodSessionId varchar,\n" +
                "  bizArg1 varchar,\n" +
                "  bizArg2 varchar,\n" +
                "  bizArg3 varchar,\n" +
                "  bizArg4 varchar,\n" +
                "  bizArg5 varchar,\n" +
                "  bizArg6 varchar,\n" +
                "  bizArg7 varchar,\n" +
                "  bizArg8 varchar,\n" +
                "  bizArg9 varchar,\n" +
                "  bizArg10 varchar,\n" +
                "  bizArgKVS varchar,\n" +
                "  dc_create_time integer\n" +
                ");\n");

        // The tap node table has the same base columns as the pv table, and these indexes cover
        // the same four column pairs under TapNode-prefixed names.
        db.execSQL("CREATE INDEX IF NOT EXISTS TapNodeSceneBizArg2Idx ON dc_userBehavior_tap_node (scene, bizArg2);");
        db.execSQL("CREATE INDEX IF NOT EXISTS TapNodeSceneBizArg1Idx ON dc_userBehavior_tap_node (scene, bizArg1);");
        db.execSQL("CREATE INDEX IF NOT EXISTS TapNodeSceneActionNameIdx ON dc_userBehavior_tap_node (scene, actionName);");
        db.execSQL("CREATE INDEX IF NOT EXISTS TapNodeSsidActionNameIdx ON dc_userBehavior_tap_node (sessionId, actionName);");

        // -- 曝光 expose action
        db.execSQL("CREATE TABLE IF NOT EXISTS dc_userBehavior_expose_node (\n" +
                "  seqId integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  sessionId varchar,\n" +
                "  bizId varchar,\n" +
                "  scene varchar,\n" +
                "  createTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  updateTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  userId varchar,\n" +
                "  actionType varchar,\n" +
                "  actionName varchar,\n" +
                "  actionDuration integer,\n" +
                "  actionArgs varchar,\n" +
                "  bizArgs varchar,\n" +
                "  isFirstEnter integer,\n" +
                "  fromScene varchar,\n" +
                "  toScene varchar,\n" +
                "  reserve1 varchar,\n" +
                "  reserve2 varchar,\n" +
                "  periodSessionId varchar,\n" +
                "  bizArg1 varchar,\n" +
                "  bizArg2 varchar,\n" +
                "  bizArg3 varchar,\n" +
                "  bizArg4 varchar,\n" +
                "  bizArg5 varchar,\n" +
                "  bizArg6 varchar,\n" +
                "  bizArg7 varchar,\n" +
                "  bizArg8 varchar,\n" +
                "  bizArg9 varchar,\n" +
                "  bizArg10 varchar,\n" +
                "  bizArgKVS varchar,\n" +
                "  exposeSeries varchar,\n" +
                "  exposeEndTime timestamp DEFAULT(CURRENT_TIMESTAMP),\n" +
                "  stayMaxArea float,\n" +
                "  halfAreaDuration integer,\n" +
                "  actionArg1 varchar,\n" +
                "  actionArg2 varchar,\n" +
                "  actionArg3 varchar,\n" +
                "  dc_create_time integer\n" +
                ");");
        // The expose node table adds exposeSeries, exposeEndTime (defaulting to
        // CURRENT_TIMESTAMP), stayMaxArea (float, so REAL affinity), halfAreaDuration and three
        // actionArg columns to the base node columns. It is indexed on the same four pairs.
        db.execSQL("CREATE INDEX IF NOT EXISTS ExposeNodeSceneBizArg2Idx ON dc_userBehavior_expose_node (scene, bizArg2);");
        db.execSQL("CREATE INDEX IF NOT EXISTS ExposeNodeSceneBizArg1Idx ON dc_userBehavior_expose_node (scene, bizArg1);");
        db.execSQL("CREATE INDEX IF NOT EXISTS ExposeNodeSceneActionNameIdx ON dc_userBehavior_expose_node (scene, actionName);\n");
        db.execSQL("CREATE INDEX IF NOT EXISTS ExposeNodeSsidActionNameIdx ON dc_userBehavior_expose_node (sessionId, actionName);");

        // -- 其他

        db.execSQL("CREATE TABLE IF NOT EXISTS dc_userBehavior_custom_node(" +
                "seqId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sessionId VARCHAR," +
                "bizId VARCHAR, " +
                "scene VARCHAR," +
                "createTime TimeStamp DEFAULT CURRENT_TIMESTAMP," +
                "updateTime TimeStamp DEFAULT CURRENT_TIMESTAMP," +
                "userId VARCHAR," +
                "actionType VARCHAR," +
                "actionName VARCHAR," +
                "actionDuration INTEGER," +
                "actionArgs VARCHAR," +
                "bizArgs VARCHAR," +
                "isFirstEnter INTEGER," +
                "fromScene VARCHAR," +
                "toScene VARCHAR," +
                "reserve1 VARCHAR," +
                "reserve2 VARCHAR," +
                "periodSessionId VARCHAR," +
                "bizArg1 VARCHAR," +
                "bizArg2 VARCHAR," +
                "bizArg3 VARCHAR," +
                "bizArg4 VARCHAR," +
                "bizArg5 VARCHAR," +
                "bizArg6 VARCHAR," +
                "bizArg7 VARCHAR," +
                "bizArg8 VARCHAR," +
                "bizArg9 VARCHAR," +
                "bizArg10 VARCHAR," +
                "bizArgKVS VARCHAR," +
                "dc_create_time INTEGER);");

        // The custom node table writes its types in upper case and its DEFAULT without
        // parentheses; both forms mean the same in SQLite, so its columns match the other node
        // tables.
        db.execSQL("CREATE INDEX IF NOT EXISTS CustomNodeSsidActionNameIdx ON dc_userBehavior_custom_node (sessionId, actionName);");
        db.execSQL("CREATE INDEX IF NOT EXISTS CustomNodeSceneActionNameIdx ON dc_userBehavior_custom_node (scene, actionName);");
        db.execSQL("CREATE INDEX IF NOT EXISTS CustomNodeSceneBizArg1Idx ON dc_userBehavior_custom_node (scene, bizArg1);");
        db.execSQL("CREATE INDEX IF NOT EXISTS CustomNodeSceneBizArg2Idx ON dc_userBehavior_custom_node (scene, bizArg2);");
    }

    /**
     * The framework calls this only when the version in the file is lower than the one passed to
     * the constructor, which stays 1 here, and onCreate runs only for a new file, so editing the
     * statements above leaves existing files as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
