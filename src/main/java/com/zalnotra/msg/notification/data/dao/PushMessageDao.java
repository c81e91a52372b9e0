package com.zalnotra.msg.notification.data.dao;

import androidx.room.Dao;

/**
 * Marker interface with no methods; the statements in this package are the ones that touch the
 * push message table.
 */
@Dao
public interface PushMessageDao {

}
