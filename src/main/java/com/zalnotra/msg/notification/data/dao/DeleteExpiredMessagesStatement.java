/*
 * Supplies Room a reusable DELETE whose single parameter is the cutoff time that the caller binds
 * before executing.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.SharedSQLiteStatement;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;

/**
 * Deletes messages received before a given time.
 */
final class DeleteExpiredMessagesStatement extends SharedSQLiteStatement {
    DeleteExpiredMessagesStatement(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Strict less-than keeps rows equal to the cutoff. Rows whose recall_receive_time is NULL
        // never match and are not deleted.
        return "DELETE FROM AGOO_PUSH_MESSAGE_TABLE WHERE recall_receive_time < ?";
    }
}
