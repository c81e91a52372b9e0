/*
 * Provides a reusable UPDATE with two parameters that the caller binds: the new recall_notify_id
 * at index 1 and the target message_id at index 2.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.SharedSQLiteStatement;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;

/**
 * Sets the recall notify id of a message.
 */
final class UpdateRecallNotifyIdStatement extends SharedSQLiteStatement {
    UpdateRecallNotifyIdStatement(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE AGOO_PUSH_MESSAGE_TABLE set recall_notify_id=? WHERE message_id=?";
    }
}
