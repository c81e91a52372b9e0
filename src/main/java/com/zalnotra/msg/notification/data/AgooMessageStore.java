/*
 * Static entry points to the message table. Every method reaches the single database through
 * AgooMessageDatabase.InstanceHolder, forwards to one PushMessageDao call, and catches any
 * Throwable, reporting it under a short label. On failure, query methods return null and write
 * methods do nothing, so a caller sees a failed query the same as a query that matched nothing.
 */
package com.zalnotra.msg.notification.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.msg.notification.model.AgooPushMessage;

import java.util.ArrayList;

/**
 * Data store of the agoo messages for recall.
 *
 */
public final class AgooMessageStore {


  public static void insert(@NonNull AgooPushMessage message) {
    try {
      // The first call from any method builds the database on the calling thread, and a build
      // failure surfaces here as an initialisation error that the catch reports like any other
      // failure.
      AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().insert(message);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("insert", throwable);
    }
  }

  @Nullable
  public static AgooPushMessage queryMessage(long recallType, ArrayList<String> messIds) {
    try {
      return AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().queryRecallMessage(recallType, messIds);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("query", throwable);
      return null;
    }
  }

  @Nullable
  public static AgooPushMessage queryPushMessage(long recallType, ArrayList<String> messIds) {
    try {
      return AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().queryNotifyRecallMessage(recallType, messIds);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("query push", throwable);
      return null;
    }
  }

  @Nullable
  public static AgooPushMessage queryByNotifyId(int recallNotifyId) {
    try {
      return AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().queryByRecallNotifyId(recallNotifyId);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("query notifyId", throwable);
      return null;
    }
  }

  /**
   * Marks the message with this id as consumed (recall status 1000), so it is not offered again.
   */
  public static void updateStatus(String collapseId) {
    try {
      AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().deleteByCollapseId(collapseId);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("update_status", throwable);
    }
  }

  public static void delete(long recallTime) {
    try {
      AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().deleteByReceiveTime(recallTime);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("delete", throwable);
    }
  }

  public static void update(@NonNull AgooPushMessage message) {
    try {
      AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().update(message);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("update", throwable);
    }
  }

  public static void updateNotifyId(int notifyId, String collapseId) {
    try {
      AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().updateRecallStatus(notifyId, collapseId);
    } catch (Throwable throwable) {
      AgooPushReportUtil.reportCrash("update_notify_id", throwable);
    }
  }

  public static void updateStatusByNotifyId(int notifyId, String collapseId) {
    try {
      AgooMessageDatabase.InstanceHolder.INSTANCE.getMessageDao().updateNotifyStatus(notifyId, collapseId);
    } catch (Throwable throwable) {
      // Shares the update_status label with updateStatus, so the crash reports alone don't tell
      // the two apart.
      AgooPushReportUtil.reportCrash("update_status", throwable);
    }
  }
}
