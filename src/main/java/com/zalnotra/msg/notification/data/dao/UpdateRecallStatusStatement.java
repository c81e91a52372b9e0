/*
 * Provides a reusable UPDATE of recall_status. Index 1 takes the new status and index 2 the
 * message_id; a NULL id matches no row.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.SharedSQLiteStatement;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;

/**
 * Sets the recall status of a message.
 */
final class UpdateRecallStatusStatement extends SharedSQLiteStatement {
    UpdateRecallStatusStatement(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE AGOO_PUSH_MESSAGE_TABLE SET recall_status=? WHERE message_id = ?";
    }
}
