/*
 * Mutable holder for the data NotificationService passes from parsing to sending a notification.
 * The full constructor derives countDownTime from the two timestamps. The timestamp setters do not
 * update countDownTime, so it keeps the value computed at construction.
 */
package com.zalnotra.android.launcher.notification;

import android.widget.RemoteViews;

public class NotificationParam {
    private String taskId;
    private int notificationId;
    private String jumpUrl;
    private RemoteViews remoteViews;

    private RemoteViews bigRemoteViews;
    private long serverTSTimeStamp;
    private long endTSTimeStamp;
    private long countDownTime;
    private String type;
    /**
     * Field initializers run before either constructor body, so both constructors start with scene
     * 0 and an empty live-activity event.
     */
    private int notificationScene = 0;
    private String liveActivityEvent = "";

    /**
     * This constructor leaves countDownTime at 0 and every reference field except
     * liveActivityEvent null.
     */
    public NotificationParam() {
        this.countDownTime = 0;
    }

    public NotificationParam(String taskId, int notificationId, String jumpUrl, RemoteViews remoteViews, RemoteViews bigRemoteViews, long serverTSTimeStamp, long endTSTimeStamp, String type) {
        this.taskId = taskId;
        this.notificationId = notificationId;
        this.jumpUrl = jumpUrl;
        this.remoteViews = remoteViews;
        this.bigRemoteViews = bigRemoteViews;
        this.serverTSTimeStamp = serverTSTimeStamp;
        this.endTSTimeStamp = endTSTimeStamp;
        this.type = type;
        // For example, a server time of 1 000 and an end time of 61 000 give 60 000; an end before
        // the server time gives a negative value.
        this.countDownTime = endTSTimeStamp - serverTSTimeStamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * bigRemoteViews has no setter, so only the full constructor sets it.
     */
    public RemoteViews getBigRemoteViews() {
        return bigRemoteViews;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    public long getServerTSTimeStamp() {
        return serverTSTimeStamp;
    }

    public void setServerTSTimeStamp(long serverTSTimeStamp) {
        this.serverTSTimeStamp = serverTSTimeStamp;
    }

    public long getEndTSTimeStamp() {
        return endTSTimeStamp;
    }

    public void setEndTSTimeStamp(long endTSTimeStamp) {
        this.endTSTimeStamp = endTSTimeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public int getNotificationScene() {
        return notificationScene;
    }

    public void setNotificationScene(int notificationScene) {
        this.notificationScene = notificationScene;
    }

    public String getLiveActivityEvent() {
        return liveActivityEvent;
    }

    public void setLiveActivityEvent(String liveActivityEvent) {
        this.liveActivityEvent = liveActivityEvent;
    }

    @Override
    public final String toString() {
        // The text leaves out bigRemoteViews, countDownTime, notificationScene and
        // liveActivityEvent.
        return "NotificationParam{" +
                "taskId='" + taskId + '\'' +
                ", notificationId=" + notificationId +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", remoteViews=" + remoteViews +
                ", serverTSTimeStamp=" + serverTSTimeStamp +
                ", endTSTimeStamp=" + endTSTimeStamp +
                ", type='" + type + '\'' +
                '}';
    }
}
