package com.zalnotra.msg.notification.data.dao;

import androidx.room.a_2;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import m1.d_2;

/**
 * Deletes a push message by its message id.
 */
final class PushMessageDeleteAdapter extends a_2 {

    PushMessageDeleteAdapter(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        return "DELETE FROM `agoo_push_message_table` WHERE `message_id` = ?";
    }

    @Override
    public final void d(d_2 statement, Object o) {
        AgooPushMessage entity = (AgooPushMessage) o;
        // Binds the single WHERE placeholder; a null id yields "message_id = NULL", which matches
        // no rows.
        if (entity.getMessageId() == null) {
            statement.H0(1);
        } else {
            statement.n0(1, entity.getMessageId());
        }
    }
}
