/*
 * Declares the storage operations on push messages: whole-row insert and update, deletes by
 * collapse id or receive time, status changes by collapse id, and single-message lookups.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.Dao;

import com.zalnotra.msg.notification.model.AgooPushMessage;

import java.util.ArrayList;

@Dao
public interface PushMessageDao {

    void insert(AgooPushMessage msg);

    void update(AgooPushMessage msg);

    void deleteByCollapseId(String collapseId);

    void updateRecallStatus(int status, String collapseId);

    void updateNotifyStatus(int status, String collapseId);

    AgooPushMessage queryNotifyRecallMessage(long expire, ArrayList<String> displayCollapse);

    AgooPushMessage queryRecallMessage(long expire, ArrayList<String> displayCollapse);

    void deleteByReceiveTime(long receiveTime);

    AgooPushMessage queryByRecallNotifyId(int recallNotifyId);
}
