package com.zalnotra.msg.notification.data.dao;

import androidx.room.g_2;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;

/**
 * Deletes messages received before a given time.
 */
final class DeleteExpiredMessagesStatement extends g_2 {
    DeleteExpiredMessagesStatement(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // The single placeholder is a cutoff time; rows with NULL recall_receive_time never match
        // and stay.
        return "DELETE FROM AGOO_PUSH_MESSAGE_TABLE WHERE recall_receive_time < ?";
    }
}
