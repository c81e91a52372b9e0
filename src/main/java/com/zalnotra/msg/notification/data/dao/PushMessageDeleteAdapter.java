/*
 * Lets Room delete a stored push message. The SQL matches one message_id, and bind fills that
 * single placeholder from the entity passed in.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Deletes a push message by its message id.
 */
final class PushMessageDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    PushMessageDeleteAdapter(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `agoo_push_message_table` WHERE `message_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // Room passes the entity as Object, so any other type throws ClassCastException on this
        // cast.
        AgooPushMessage entity = (AgooPushMessage) o;
        if (entity.getMessageId() == null) {
            // A null id binds NULL. Because message_id = NULL is never true in SQL, nothing is
            // deleted.
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getMessageId());
        }
    }
}
