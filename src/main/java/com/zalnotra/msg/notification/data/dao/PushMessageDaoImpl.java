/*
 * Implements PushMessageDao on a Room database for AGOO_PUSH_MESSAGE_TABLE. Each write method
 * binds its arguments to an adapter or shared statement built once in the constructor and runs it
 * in its own transaction. Each read method builds a pooled RoomSQLiteQuery, reads at most one row
 * and maps it to an AgooPushMessage. In all three reads, four top-level columns go onto the
 * message, nine columns form an AgooPushMessageBody and eight recall_* columns form an
 * AgooPushMessageRecallInfo. A nested object is left null only when all of its columns are null.
 * Every method checks that it is not inside a suspending transaction, and every acquired statement
 * or query is released in a finally block.
 */
package com.zalnotra.msg.notification.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.zalnotra.msg.notification.data.AgooMessageDatabase;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessageRecallInfo;
import com.zalnotra.msg.notification.utils.PushMessageConverters;

import java.util.ArrayList;

/**
 * Holds only the database and six helpers, all final and all created in the constructor, so the
 * DAO keeps no per-call state between calls.
 */
public final class PushMessageDaoImpl implements PushMessageDao {
    /**
     * The single database every method uses for transactions, the suspending-transaction check and
     * cursor queries.
     */
    private final RoomDatabase __db;

    /**
     * Built from PushMessageInsertAdapter; insert is its only user.
     */
    private final androidx.room.EntityInsertionAdapter<AgooPushMessage> __insertionAdapterOfAgooPushMessage;

    /**
     * Holds the PushMessageUpdateAdapter built in the constructor; update is its only user.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<AgooPushMessage> __deletionAdapterOfAgooPushMessage;

    /**
     * Holds an UpdateRecallStatusStatement; deleteByCollapseId binds the constant 1000 and a
     * collapse id to it.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteByCollapseId;

    /**
     * Holds an UpdateRecallNotifyIdStatement; updateRecallStatus binds a status and a collapse id
     * to it.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateRecallStatus;

    /**
     * Holds an UpdateRecallNotifyStatusStatement; updateNotifyStatus binds a status and a collapse
     * id to it.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateNotifyStatus;

    /**
     * Holds a DeleteExpiredMessagesStatement; deleteByReceiveTime binds one time value to it.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

    /**
     * Builds every helper against the same database up front. After that, a DAO call only
     * acquires, binds, runs and releases, and the shared statements are reused from call to call.
     */
    public PushMessageDaoImpl(AgooMessageDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAgooPushMessage = new PushMessageInsertAdapter(database);
        // created but not kept
        new PushMessageDeleteAdapter(database);
        this.__deletionAdapterOfAgooPushMessage = new PushMessageUpdateAdapter(database);
        this.__preparedStmtOfDeleteByCollapseId = new UpdateRecallStatusStatement(database);
        this.__preparedStmtOfUpdateRecallStatus = new UpdateRecallNotifyIdStatement(database);
        this.__preparedStmtOfUpdateNotifyStatus = new UpdateRecallNotifyStatusStatement(database);
        this.__preparedStmtOfDeleteExpiredMessages = new DeleteExpiredMessagesStatement(database);
    }

    @Override
    public void insert(AgooPushMessage msg) {
        // Room throws here if this blocking call is made inside a suspending (coroutine)
        // transaction, so callers must invoke it outside one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back instead of committing it.
            this.__insertionAdapterOfAgooPushMessage.insert(msg);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on both paths. The change is committed only if it was marked successful just
            // above.
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(AgooPushMessage msg) {
        // Same check and transaction pattern as insert, so a failing update leaves the table
        // unchanged.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Hands the message to the PushMessageUpdateAdapter. The SQL it runs, and so which row
            // it matches, is defined by that class.
            this.__deletionAdapterOfAgooPushMessage.handle(msg);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByCollapseId(String collapseId) {
        this.__db.assertNotSuspendingTransaction();
        // The acquire must be paired with the release in the finally below, so the shared
        // statement can be reused by the next caller.
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByCollapseId.acquire();
        // Parameter 1 always gets the fixed value 1000 and parameter 2 gets the collapse id; the
        // caller supplies only the id.
        _stmt.bindLong(1, 1000);
        // A null id is bound as SQL NULL, because bindString on an Android statement rejects null.
        if (collapseId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, collapseId);
        }
        // Arguments are bound before the transaction opens. Only the execute runs inside it, so a
        // failure there rolls back.
        this.__db.beginTransaction();
        try {
            // The affected-row count that executeUpdateDelete returns is ignored, so matching no
            // rows is not reported to the caller.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction so the statement goes back for reuse whether the
            // execute succeeded or threw.
            this.__preparedStmtOfDeleteByCollapseId.release(_stmt);
        }
    }

    @Override
    public void updateRecallStatus(int status, String collapseId) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateRecallStatus.acquire();
        // status goes to parameter 1 and collapseId to parameter 2; the SQL they fill comes from
        // UpdateRecallNotifyIdStatement.
        _stmt.bindLong(1, status);
        if (collapseId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, collapseId);
        }
        this.__db.beginTransaction();
        try {
            // As in deleteByCollapseId, the row count is discarded, and a failure rolls back
            // through endTransaction.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateRecallStatus.release(_stmt);
        }
    }

    @Override
    public void updateNotifyStatus(int status, String collapseId) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateNotifyStatus.acquire();
        // Same binding order as updateRecallStatus, but the statement here is the
        // UpdateRecallNotifyStatusStatement.
        _stmt.bindLong(1, status);
        if (collapseId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, collapseId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, as in the other writes, so the statement is
            // reused only after the transaction closes.
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateNotifyStatus.release(_stmt);
        }
    }

    /**
     * Picks one message whose recall_notify_status is 0 or -2, received at or after expire, and
     * whose collapse id is not in displayCollapse. It returns null when no row qualifies.
     */
    @Override
    public AgooPushMessage queryNotifyRecallMessage(long expire, ArrayList<String> displayCollapse) {
        StringBuilder _stringBuilder = android.taobao.windvane.cache.f_2.a("SELECT ", "*", " FROM AGOO_PUSH_MESSAGE_TABLE WHERE recall_notify_status IN (0, -2) AND recall_receive_time>=", "?", " AND recall_collapse_id NOT IN(");
        // displayCollapse must not be null, because size() is called on it first. Its size sets
        // how many placeholders go into the NOT IN list.
        final int _inputSize = displayCollapse.size();
        // Room adds one comma-separated ? per id, so three ids give NOT IN(?,?,?). An empty list
        // adds nothing, and only expire is bound.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Highest priority wins, and ties go to the latest receive time. For example, priority 5
        // received at 100 and priority 5 received at 200 yield the row at 200.
        _stringBuilder.append(") ORDER BY recall_priority DESC,recall_receive_time DESC LIMIT 1");
        final String _sql = _stringBuilder.toString();
        // One slot for expire plus one per excluded id, so three ids give an argument count of 4.
        // It must equal the number of ? marks in _sql.
        final int _argCount = 1 + _inputSize;
        // Taken from Room's shared query pool and returned to it in the finally block below.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        // Holds the next 1-based bind index: expire takes slot 1, and the ids start at slot 2.
        int mActiveRequestCount = 1;
        _statement.bindLong(mActiveRequestCount, expire);
        mActiveRequestCount = 2;
        // Binds the ids in list order, so the third id lands in slot 4.
        for (String _item : displayCollapse) {
            // A null id is bound as NULL. Under SQL rules, a NULL in a NOT IN list makes the test
            // NULL for every row that matches no other entry, so such a call returns null.
            if (_item == null) {
                _statement.bindNull(mActiveRequestCount);
            } else {
                _statement.bindString(mActiveRequestCount, _item);
            }
            mActiveRequestCount++;
        }
        // Checked just before the blocking query runs, as in the write methods.
        this.__db.assertNotSuspendingTransaction();
        // The cursor is closed in the finally block whatever happens during mapping.
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNotifyContentTargetUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_content_target_url");
            final int _cursorIndexOfCommand = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "command");
            // The column name is matched exactly as spelled, with three s's, so it must stay as
            // the table defines it.
            final int _cursorIndexOfMesssageSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messsage_source");
            final int _cursorIndexOfViewType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "view_type");
            final int _cursorIndexOfTemplateType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_type");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSound = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "img");
            final int _cursorIndexOfExts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_status");
            final int _cursorIndexOfNotifyStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_notify_status");
            final int _cursorIndexOfDisplayCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_display_count");
            final int _cursorIndexOfDisplayTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_display_time");
            final int _cursorIndexOfReceiveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_receive_time");
            final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_priority");
            final int _cursorIndexOfNotifyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_notify_id");
            final int _cursorIndexOfCollapseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_collapse_id");
            final AgooPushMessage _result;
            // A false result means no row qualified. Because of LIMIT 1, at most one row is ever
            // read.
            if (_cursor.moveToFirst()) {
                final AgooPushMessageBody _tmpBody;
                // The body stays null only when all nine body columns are null. If even one is
                // set, such as just title, a body is built and every body column is read into it.
                if (!((_cursor.isNull(_cursorIndexOfViewType) && _cursor.isNull(_cursorIndexOfTemplateType)) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfSound) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfExts) && _cursor.isNull(_cursorIndexOfContent))) {
                    _tmpBody = new AgooPushMessageBody();
                    _tmpBody.setViewType(_cursor.getInt(_cursorIndexOfViewType));
                    _tmpBody.setTemplateType(_cursor.getString(_cursorIndexOfTemplateType));
                    _tmpBody.setTitle(_cursor.getString(_cursorIndexOfTitle));
                    _tmpBody.setText(_cursor.getString(_cursorIndexOfText));
                    _tmpBody.setSound(_cursor.getString(_cursorIndexOfSound));
                    _tmpBody.setUrl(_cursor.getString(_cursorIndexOfUrl));
                    _tmpBody.setImg(_cursor.getString(_cursorIndexOfImg));
                    // exts and content are stored as strings and turned into objects by
                    // PushMessageConverters on the way out.
                    _tmpBody.setExts(PushMessageConverters.parseExts(_cursor.getString(_cursorIndexOfExts)));
                    _tmpBody.setContent(PushMessageConverters.parseContent(_cursor.getString(_cursorIndexOfContent)));
                } else {
                    _tmpBody = null;
                }
                final AgooPushMessageRecallInfo _tmpRecallInfo;
                // Same rule as the body, applied to the eight recall_* columns: any non-null
                // recall column creates the recall info.
                if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfNotifyStatus) && _cursor.isNull(_cursorIndexOfDisplayCount) && _cursor.isNull(_cursorIndexOfDisplayTime) && _cursor.isNull(_cursorIndexOfReceiveTime) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfNotifyId) && _cursor.isNull(_cursorIndexOfCollapseId))) {
                    _tmpRecallInfo = new AgooPushMessageRecallInfo();
                    _tmpRecallInfo.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                    _tmpRecallInfo.setNotifyStatus(_cursor.getInt(_cursorIndexOfNotifyStatus));
                    _tmpRecallInfo.setDisplayCount(_cursor.getInt(_cursorIndexOfDisplayCount));
                    // Display and receive times are read as long; the other numeric recall fields
                    // are read as int.
                    _tmpRecallInfo.setDisplayTime(_cursor.getLong(_cursorIndexOfDisplayTime));
                    _tmpRecallInfo.setReceiveTime(_cursor.getLong(_cursorIndexOfReceiveTime));
                    _tmpRecallInfo.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                    _tmpRecallInfo.setNotifyId(_cursor.getInt(_cursorIndexOfNotifyId));
                    _tmpRecallInfo.setCollapseId(_cursor.getString(_cursorIndexOfCollapseId));
                } else {
                    _tmpRecallInfo = null;
                }
                // The message is always built when a row exists, even if both nested objects came
                // out null.
                _result = new AgooPushMessage();
                _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                _result.setNotifyContentTargetUrl(_cursor.getString(_cursorIndexOfNotifyContentTargetUrl));
                _result.setCommand(_cursor.getString(_cursorIndexOfCommand));
                _result.setMessageSource(_cursor.getString(_cursorIndexOfMesssageSource));
                _result.setBody(_tmpBody);
                _result.setRecallInfo(_tmpRecallInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // On both the return path and the exception path, the cursor is closed first and then
            // the pooled query is released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same query shape, binding and mapping as queryNotifyRecallMessage. It filters on
     * recall_status being 0 or -1 instead of recall_notify_status being 0 or -2.
     */
    @Override
    public AgooPushMessage queryRecallMessage(long expire, ArrayList<String> displayCollapse) {
        StringBuilder _stringBuilder = android.taobao.windvane.cache.f_2.a("SELECT ", "*", " FROM AGOO_PUSH_MESSAGE_TABLE WHERE recall_status IN (0, -1) AND recall_receive_time>=", "?", " AND recall_collapse_id NOT IN(");
        // displayCollapse must not be null. Its size again sets the placeholder count and the
        // argument count, so two ids give three slots.
        final int _inputSize = displayCollapse.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY recall_priority DESC,recall_receive_time DESC LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int mActiveRequestCount = 1;
        // expire takes slot 1 and the collapse ids fill slots 2 onward, in list order.
        _statement.bindLong(mActiveRequestCount, expire);
        mActiveRequestCount = 2;
        for (String _item : displayCollapse) {
            // A null entry is bound as NULL. As in the other query, it makes the NOT IN test NULL
            // for rows that match no other entry.
            if (_item == null) {
                _statement.bindNull(mActiveRequestCount);
            } else {
                _statement.bindString(mActiveRequestCount, _item);
            }
            mActiveRequestCount++;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNotifyContentTargetUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_content_target_url");
            final int _cursorIndexOfCommand = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "command");
            final int _cursorIndexOfMesssageSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messsage_source");
            final int _cursorIndexOfViewType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "view_type");
            final int _cursorIndexOfTemplateType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_type");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSound = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "img");
            final int _cursorIndexOfExts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_status");
            final int _cursorIndexOfNotifyStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_notify_status");
            final int _cursorIndexOfDisplayCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_display_count");
            final int _cursorIndexOfDisplayTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_display_time");
            final int _cursorIndexOfReceiveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_receive_time");
            final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_priority");
            final int _cursorIndexOfNotifyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_notify_id");
            final int _cursorIndexOfCollapseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_collapse_id");
            final AgooPushMessage _result;
            // No qualifying row leaves _result null. Otherwise the single row is mapped exactly as
            // in queryNotifyRecallMessage.
            if (_cursor.moveToFirst()) {
                final AgooPushMessageBody _tmpBody;
                // The body is null only when all nine body columns are null.
                if (!((_cursor.isNull(_cursorIndexOfViewType) && _cursor.isNull(_cursorIndexOfTemplateType)) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfSound) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfExts) && _cursor.isNull(_cursorIndexOfContent))) {
                    _tmpBody = new AgooPushMessageBody();
                    _tmpBody.setViewType(_cursor.getInt(_cursorIndexOfViewType));
                    _tmpBody.setTemplateType(_cursor.getString(_cursorIndexOfTemplateType));
                    _tmpBody.setTitle(_cursor.getString(_cursorIndexOfTitle));
                    _tmpBody.setText(_cursor.getString(_cursorIndexOfText));
                    _tmpBody.setSound(_cursor.getString(_cursorIndexOfSound));
                    _tmpBody.setUrl(_cursor.getString(_cursorIndexOfUrl));
                    _tmpBody.setImg(_cursor.getString(_cursorIndexOfImg));
                    _tmpBody.setExts(PushMessageConverters.parseExts(_cursor.getString(_cursorIndexOfExts)));
                    _tmpBody.setContent(PushMessageConverters.parseContent(_cursor.getString(_cursorIndexOfContent)));
                } else {
                    _tmpBody = null;
                }
                final AgooPushMessageRecallInfo _tmpRecallInfo;
                // The recall info is null only when all eight recall_* columns are null.
                if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfNotifyStatus) && _cursor.isNull(_cursorIndexOfDisplayCount) && _cursor.isNull(_cursorIndexOfDisplayTime) && _cursor.isNull(_cursorIndexOfReceiveTime) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfNotifyId) && _cursor.isNull(_cursorIndexOfCollapseId))) {
                    _tmpRecallInfo = new AgooPushMessageRecallInfo();
                    _tmpRecallInfo.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                    _tmpRecallInfo.setNotifyStatus(_cursor.getInt(_cursorIndexOfNotifyStatus));
                    _tmpRecallInfo.setDisplayCount(_cursor.getInt(_cursorIndexOfDisplayCount));
                    _tmpRecallInfo.setDisplayTime(_cursor.getLong(_cursorIndexOfDisplayTime));
                    _tmpRecallInfo.setReceiveTime(_cursor.getLong(_cursorIndexOfReceiveTime));
                    _tmpRecallInfo.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                    _tmpRecallInfo.setNotifyId(_cursor.getInt(_cursorIndexOfNotifyId));
                    _tmpRecallInfo.setCollapseId(_cursor.getString(_cursorIndexOfCollapseId));
                } else {
                    _tmpRecallInfo = null;
                }
                _result = new AgooPushMessage();
                _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                _result.setNotifyContentTargetUrl(_cursor.getString(_cursorIndexOfNotifyContentTargetUrl));
                _result.setCommand(_cursor.getString(_cursorIndexOfCommand));
                _result.setMessageSource(_cursor.getString(_cursorIndexOfMesssageSource));
                _result.setBody(_tmpBody);
                _result.setRecallInfo(_tmpRecallInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query returns to the pool, on every exit.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Binds receiveTime as the only parameter of the DeleteExpiredMessagesStatement. The
     * comparison it applies to that time comes from that class's SQL.
     */
    @Override
    public void deleteByReceiveTime(long receiveTime) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteExpiredMessages.acquire();
        _stmt.bindLong(1, receiveTime);
        this.__db.beginTransaction();
        try {
            // Runs inside the transaction, and the affected-row count is ignored.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after the transaction ends, whether or not the delete succeeded.
            this.__preparedStmtOfDeleteExpiredMessages.release(_stmt);
        }
    }

    /**
     * Returns the most recently received message with the given recall_notify_id, or null if none
     * has it. When ids repeat, only the newest row by receive time is returned.
     */
    @Override
    public AgooPushMessage queryByRecallNotifyId(int recallNotifyId) {
        final String _sql = "SELECT * FROM AGOO_PUSH_MESSAGE_TABLE WHERE recall_notify_id=? ORDER BY recall_receive_time DESC LIMIT 1";
        // The SQL is fixed, so exactly one argument slot is needed.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int mActiveRequestCount = 1;
        // The int id is widened to long for binding into slot 1.
        _statement.bindLong(mActiveRequestCount, recallNotifyId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNotifyContentTargetUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_content_target_url");
            final int _cursorIndexOfCommand = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "command");
            final int _cursorIndexOfMesssageSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messsage_source");
            final int _cursorIndexOfViewType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "view_type");
            final int _cursorIndexOfTemplateType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "template_type");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSound = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "img");
            final int _cursorIndexOfExts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_status");
            final int _cursorIndexOfNotifyStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_notify_status");
            final int _cursorIndexOfDisplayCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_display_count");
            final int _cursorIndexOfDisplayTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_display_time");
            final int _cursorIndexOfReceiveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_receive_time");
            final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_priority");
            final int _cursorIndexOfNotifyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_notify_id");
            final int _cursorIndexOfCollapseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recall_collapse_id");
            final AgooPushMessage _result;
            // At most one row is read; an empty result returns null.
            if (_cursor.moveToFirst()) {
                final AgooPushMessageBody _tmpBody;
                // Same nine-column null rule for the body as in the other two queries.
                if (!((_cursor.isNull(_cursorIndexOfViewType) && _cursor.isNull(_cursorIndexOfTemplateType)) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfSound) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfExts) && _cursor.isNull(_cursorIndexOfContent))) {
                    _tmpBody = new AgooPushMessageBody();
                    _tmpBody.setViewType(_cursor.getInt(_cursorIndexOfViewType));
                    _tmpBody.setTemplateType(_cursor.getString(_cursorIndexOfTemplateType));
                    _tmpBody.setTitle(_cursor.getString(_cursorIndexOfTitle));
                    _tmpBody.setText(_cursor.getString(_cursorIndexOfText));
                    _tmpBody.setSound(_cursor.getString(_cursorIndexOfSound));
                    _tmpBody.setUrl(_cursor.getString(_cursorIndexOfUrl));
                    _tmpBody.setImg(_cursor.getString(_cursorIndexOfImg));
                    _tmpBody.setExts(PushMessageConverters.parseExts(_cursor.getString(_cursorIndexOfExts)));
                    _tmpBody.setContent(PushMessageConverters.parseContent(_cursor.getString(_cursorIndexOfContent)));
                } else {
                    _tmpBody = null;
                }
                final AgooPushMessageRecallInfo _tmpRecallInfo;
                // Same eight-column null rule for the recall info.
                if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfNotifyStatus) && _cursor.isNull(_cursorIndexOfDisplayCount) && _cursor.isNull(_cursorIndexOfDisplayTime) && _cursor.isNull(_cursorIndexOfReceiveTime) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfNotifyId) && _cursor.isNull(_cursorIndexOfCollapseId))) {
                    _tmpRecallInfo = new AgooPushMessageRecallInfo();
                    _tmpRecallInfo.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                    _tmpRecallInfo.setNotifyStatus(_cursor.getInt(_cursorIndexOfNotifyStatus));
                    _tmpRecallInfo.setDisplayCount(_cursor.getInt(_cursorIndexOfDisplayCount));
                    _tmpRecallInfo.setDisplayTime(_cursor.getLong(_cursorIndexOfDisplayTime));
                    _tmpRecallInfo.setReceiveTime(_cursor.getLong(_cursorIndexOfReceiveTime));
                    _tmpRecallInfo.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                    _tmpRecallInfo.setNotifyId(_cursor.getInt(_cursorIndexOfNotifyId));
                    _tmpRecallInfo.setCollapseId(_cursor.getString(_cursorIndexOfCollapseId));
                } else {
                    _tmpRecallInfo = null;
                }
                // The message is built from the row even when both nested parts are null.
                _result = new AgooPushMessage();
                _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                _result.setNotifyContentTargetUrl(_cursor.getString(_cursorIndexOfNotifyContentTargetUrl));
                _result.setCommand(_cursor.getString(_cursorIndexOfCommand));
                _result.setMessageSource(_cursor.getString(_cursorIndexOfMesssageSource));
                _result.setBody(_tmpBody);
                _result.setRecallInfo(_tmpRecallInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every exit path, including a
            // throw during mapping.
            _cursor.close();
            _statement.release();
        }
    }
}
