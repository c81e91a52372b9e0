package com.zalnotra.msg.notification.data.dao;

import androidx.room.g_2;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;

/**
 * Sets the recall status of a message.
 */
final class UpdateRecallStatusStatement extends g_2 {
    UpdateRecallStatusStatement(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // Placeholder 1 is the new status and 2 is the message id; the caller must bind them in
        // that order.
        return "UPDATE AGOO_PUSH_MESSAGE_TABLE SET recall_status=? WHERE message_id = ?";
    }
}
