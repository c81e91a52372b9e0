/*
 * Provides a reusable UPDATE of recall_notify_status for one message. The caller binds the status
 * at index 1 and the message_id at index 2 before executing.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.SharedSQLiteStatement;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;

/**
 * Sets the recall notify status of a message.
 */
final class UpdateRecallNotifyStatusStatement extends SharedSQLiteStatement {
    UpdateRecallNotifyStatusStatement(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE AGOO_PUSH_MESSAGE_TABLE SET recall_notify_status=? WHERE message_id = ?";
    }
}
