/*
 * Maps MessageModel objects to rows of the SQLite "message" table for greenDAO. It creates and
 * drops the table with its three indexes, binds an entity's fields to insert and update
 * statements, and rebuilds or refreshes entities from cursor rows. Every part depends on one fixed
 * column order, set by the ordinals in Properties: statement parameter n holds property n-1, and
 * cursor column indexBegin+n holds property n. The body, ext and localData fields are stored as
 * JSON text written with fastjson and parsed back on read. After an insert, the base class hands
 * the new row id to updateKeyAfterInsert, which writes it into the entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.traffic.FlowLayoutAttrs;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    /**
     * Must match the quoted table name in the SQL of createTable and dropTable, which write the
     * name out directly instead of reading this constant.
     */
    public static final String TABLENAME = "message";

    /**
     * Properties of entity MessageModel.<br/>
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal used by the cursor reads, and the
         * last is the column name used in createTable. Id is the only primary-key property and
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property SenderAccountType = new Property(3, int.class, "senderAccountType", false, "SENDER_ACCOUNT_TYPE");
        public final static Property SenderId = new Property(4, String.class, "senderId", false, "SENDER_ID");
        public final static Property ReceiverAccountType = new Property(5, int.class, "receiverAccountType", false, "RECEIVER_ACCOUNT_TYPE");
        public final static Property ReceiverId = new Property(6, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ClientCode = new Property(8, String.class, "clientCode", false, "CLIENT_CODE");
        public final static Property ServerId = new Property(9, long.class, "serverId", false, "SERVER_ID");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Summary = new Property(11, String.class, "summary", false, "SUMMARY");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        /**
         * Declared as String because the column holds JSON text: bindValues serializes the
         * ChatMessageBody and readEntity parses it back.
         */
        public final static Property Body = new Property(13, String.class, "body", false, "BODY");
        public final static Property Ext = new Property(14, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(16, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(17, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TemplateType = new Property(18, int.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property CardType = new Property(19, int.class, "cardType", false, "CARD_TYPE");
        public final static Property Desc = new Property(20, String.class, "desc", false, "DESC");
        public final static Property LocalData = new Property(21, String.class, "localData", false, "LOCAL_DATA");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property GenerateFromLocal = new Property(22, boolean.class, "generateFromLocal", false, "GENERATE_FROM_LOCAL");
    }

    private final FlowLayoutAttrs bodyConverter = new FlowLayoutAttrs();
    private final AppEnvironment extConverter = new AppEnvironment();
    private final AppEnvironment localDataConverter = new AppEnvironment();


    public MessageModelDao(DaoConfig config) {
        super(config);
    }

    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for each CREATE INDEX. With ifNotExists true, a repeated call
        // leaves an existing table and its indexes alone instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder =  new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"message\" (");
        // AUTOINCREMENT lets an insert with no bound id receive a fresh row id, which
        // updateKeyAfterInsert then copies into the entity.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"MESSAGE_ID\" TEXT NOT NULL ,");
        builder.append("\"SESSION_ID\" TEXT NOT NULL ,");
        builder.append("\"SENDER_ACCOUNT_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"SENDER_ID\" TEXT,");
        builder.append("\"RECEIVER_ACCOUNT_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"RECEIVER_ID\" TEXT,");
        builder.append("\"SEND_TIME\" INTEGER NOT NULL ,");
        builder.append("\"CLIENT_CODE\" TEXT NOT NULL ,");
        builder.append("\"SERVER_ID\" INTEGER NOT NULL ,");
        builder.append("\"STATUS\" INTEGER NOT NULL ,");
        builder.append("\"SUMMARY\" TEXT,");
        builder.append("\"TYPE\" INTEGER NOT NULL ,");
        builder.append("\"BODY\" TEXT,");
        builder.append("\"EXT\" TEXT,");
        builder.append("\"CREATE_TIME\" INTEGER NOT NULL ,");
        builder.append("\"MODIFY_TIME\" INTEGER NOT NULL ,");
        builder.append("\"SERVER_TIME\" INTEGER NOT NULL ,");
        builder.append("\"TEMPLATE_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"CARD_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"DESC\" TEXT,");
        builder.append("\"LOCAL_DATA\" TEXT,");
        // The last column closes the statement. A column added here also needs a Property with the
        // next ordinal and matching bind and read code, or the positions in those methods fall out
        // of step.
        db.execSQL(builder.append("\"GENERATE_FROM_LOCAL\" INTEGER NOT NULL );").toString());
        StringBuilder indexSql = new StringBuilder();
        // The indexes on MESSAGE_ID, SESSION_ID and SEND_TIME speed lookups and ordering by those
        // columns. They can only be created once the table exists.
        indexSql.append("CREATE INDEX ").append(constraint);
        indexSql.append("msg_message_id_idx ON \"message\"");
        indexSql.append(" (\"MESSAGE_ID\" ASC);");
        db.execSQL(indexSql.toString());
        db.execSQL("CREATE INDEX " + constraint + "msg_session_id_idx ON \"message\"" + " (\"SESSION_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "msg_send_time_idx ON \"message\"" + " (\"SEND_TIME\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its indexes, so no separate DROP INDEX is
        // needed.
        String sql = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"message\"").toString();
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageModel entity) {
        // The statement is reused across entities, so old values must be cleared first. A null
        // field skips its bind, and without this clear the previous entity's value would stay
        // bound instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound and therefore NULL, so the database assigns the key
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Message id, session id and client code are bound with no null check, so each must be
        // non-null to match its NOT NULL column.
        stmt.bindString(2, entity.getMessageId());
        stmt.bindString(3, entity.getSessionId());
        stmt.bindLong(4, entity.getSenderAccountType());

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
        stmt.bindLong(6, entity.getReceiverAccountType());

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(7, receiverId);
        }
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindString(9, entity.getClientCode());
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getStatus());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
        stmt.bindLong(13, entity.getType());

        // The body is written as a fastjson string that readEntity parses back into
        // ChatMessageBody, so that class must round-trip through fastjson.
        ChatMessageBody body = entity.getBody();
        if (body != null) {
            stmt.bindString(14, JSON.toJSONString(body));
        }

        // The ext and localData maps are stored as JSON objects in parameters 15 and 22. A null
        // map leaves the column NULL.
        Map<String, String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(15, JSON.toJSONString(ext));
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getModifyTime());
        stmt.bindLong(18, entity.getServerTime());
        stmt.bindLong(19, entity.getTemplateType());
        stmt.bindLong(20, entity.getCardType());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }

        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(22, JSON.toJSONString(localData));
        }
        // Booleans become 1 or 0; for example, true binds 1L. readEntity treats any non-zero value
        // as true.
        stmt.bindLong(23, entity.getGenerateFromLocal() ? 1L: 0L);
    }

    /**
     * Makes the same bindings as the SQLiteStatement overload, for greenDAO's database wrapper.
     * The two must change together, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMessageId());
        stmt.bindString(3, entity.getSessionId());
        stmt.bindLong(4, entity.getSenderAccountType());

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
        stmt.bindLong(6, entity.getReceiverAccountType());

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(7, receiverId);
        }
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindString(9, entity.getClientCode());
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getStatus());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
        stmt.bindLong(13, entity.getType());

        ChatMessageBody body = entity.getBody();
        if (body != null) {
            stmt.bindString(14, JSON.toJSONString(body));
        }

        Map<String, String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(15, JSON.toJSONString(ext));
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getModifyTime());
        stmt.bindLong(18, entity.getServerTime());
        stmt.bindLong(19, entity.getTemplateType());
        stmt.bindLong(20, entity.getCardType());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }

        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(22, JSON.toJSONString(localData));
        }
        stmt.bindLong(23, entity.getGenerateFromLocal() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int indexBegin) {
        // The key sits in the first column of the row slice starting at indexBegin. A NULL id
        // yields null rather than 0.
        return cursor.isNull(indexBegin + 0) ? null : cursor.getLong(indexBegin + 0);
    }

    /**
     * Builds a new entity from the row slice starting at indexBegin. The constructor arguments
     * must follow the Properties ordinals; for example, the body goes at offset 13 and ext at
     * offset 14.
     */
    @Override
    public MessageModel readEntity(Cursor cursor, int indexBegin) {
        // An empty body column is read as no body
        ChatMessageBody body = null;
        // The isNull check runs first so getString is only called on a present value.
        // TextUtils.isEmpty then keeps empty text out of the JSON parser.
        if (!cursor.isNull(indexBegin + 13)) {
            String bodyJson = cursor.getString(indexBegin + 13);
            body = TextUtils.isEmpty(bodyJson) ? null : JSON.parseObject(bodyJson, ChatMessageBody.class);
        }
        // Nullable columns are checked with isNull so they read as null. NOT NULL columns are read
        // directly; for example, send time is read at offset 7 as a long.
        MessageModel entity = new MessageModel(
                cursor.isNull(indexBegin + 0) ? null : cursor.getLong(indexBegin + 0),
                cursor.getString(indexBegin + 1),
                cursor.getString(indexBegin + 2),
                cursor.getInt(indexBegin +3),
                cursor.isNull(indexBegin + 4) ? null : cursor.getString(indexBegin + 4),
                cursor.getInt(indexBegin + 5),
                cursor.isNull(indexBegin + 6) ? null : cursor.getString(indexBegin + 6),
                cursor.getLong(indexBegin + 7),
                cursor.getString(indexBegin+ 8),
                cursor.getLong(indexBegin + 9),
                cursor.getInt(indexBegin + 10),
                cursor.isNull(indexBegin + 11) ? null : cursor.getString(indexBegin + 11),
                cursor.getInt(indexBegin + 12),
                body,
                cursor.isNull(indexBegin + 14) ? null : AppEnvironment.parseMap(cursor.getString(indexBegin + 14)),
                cursor.getLong(indexBegin + 15),
                cursor.getLong(indexBegin + 16),
                cursor.getLong(indexBegin + 17),
                cursor.getInt(indexBegin + 18),
                cursor.getInt(indexBegin + 19),
                cursor.isNull(indexBegin + 20) ? null : cursor.getString(indexBegin + 20),
                cursor.isNull(indexBegin + 21) ? null : AppEnvironment.parseMap(cursor.getString(indexBegin + 21)),
                cursor.getShort(indexBegin + 22) != 0
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets and null
     * rules as the constructor-based read. greenDAO uses this overload to refresh an entity
     * instance in place.
     */
    @Override
    public void readEntity(Cursor cursor, MessageModel entity, int indexBegin) {
        entity.setId(cursor.isNull(indexBegin + 0) ? null : cursor.getLong(indexBegin + 0));
        entity.setMessageId(cursor.getString(indexBegin + 1));
        entity.setSessionId(cursor.getString(indexBegin + 2));
        entity.setSenderAccountType(cursor.getInt(indexBegin + 3));
        entity.setSenderId(cursor.isNull(indexBegin + 4) ? null : cursor.getString(indexBegin + 4));
        entity.setReceiverAccountType(cursor.getInt(indexBegin + 5));
        entity.setReceiverId(cursor.isNull(indexBegin + 6) ? null : cursor.getString(indexBegin + 6));
        entity.setSendTime(cursor.getLong(indexBegin + 7));
        entity.setClientCode(cursor.getString(indexBegin + 8));
        entity.setServerId(cursor.getLong(indexBegin + 9));
        entity.setStatus(cursor.getInt(indexBegin + 10));
        entity.setSummary(cursor.isNull(indexBegin + 11) ? null : cursor.getString(indexBegin + 11));
        entity.setType(cursor.getInt(indexBegin + 12));
        // An empty body column is read as no body
        ChatMessageBody body = null;
        // The body is built in a local first so setBody runs on every refresh, which clears an
        // older body when the column is NULL or empty.
        if (!cursor.isNull(indexBegin + 13)) {
            String bodyJson = cursor.getString(indexBegin + 13);
            if (!TextUtils.isEmpty(bodyJson)) {
                body = JSON.parseObject(bodyJson, ChatMessageBody.class);
            }
        }
        entity.setBody(body);
        // ext and localData are read through AppEnvironment.parseMap rather than fastjson, so the
        // text written by JSON.toJSONString must be readable by that parser.
        entity.setExt(cursor.isNull(indexBegin + 14) ? null : AppEnvironment.parseMap(cursor.getString(indexBegin + 14)));
        entity.setCreateTime(cursor.getLong(indexBegin + 15));
        entity.setModifyTime(cursor.getLong(indexBegin + 16));
        entity.setServerTime(cursor.getLong(indexBegin + 17));
        entity.setTemplateType(cursor.getInt(indexBegin + 18));
        entity.setCardType(cursor.getInt(indexBegin + 19));
        entity.setDesc(cursor.isNull(indexBegin + 20) ? null : cursor.getString(indexBegin + 20));
        entity.setLocalData(cursor.isNull(indexBegin + 21) ? null : AppEnvironment.parseMap(cursor.getString(indexBegin + 21)));
        // getShort != 0 turns the 1 or 0 stored by bindValues back into true or false.
        entity.setGenerateFromLocal(cursor.getShort(indexBegin + 22) != 0);
    }

    /**
     * The base class calls this after an insert, passing the row id SQLite assigned. Storing it in
     * the entity makes hasKey return true and lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(MessageModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that MessageModel instances may be updated and refreshed in
     * place, which the setter-based readEntity supports.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
