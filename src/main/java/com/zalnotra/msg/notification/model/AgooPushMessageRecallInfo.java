/*
 * Tracks the recall state of one push message: its notification id, status-bar state, receive and
 * display times, collapse id, display count, lifecycle status and priority. It is embedded in
 * AgooPushMessage with the recall_ prefix, so each column here is stored as recall_ plus its name,
 * such as recall_status. Two separate code sets apply. status takes the RecallInfoStatus values
 * (0, 1, 100 to 102 and 1000), and notifyStatus takes the negative RecallNotifyStatus values, so
 * the two sets share no value.
 */
package com.zalnotra.msg.notification.model;

import androidx.annotation.IntDef;
import androidx.room.ColumnInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Push消息撤回逻辑的标志数据
 */
public class AgooPushMessageRecallInfo implements Serializable {

    /**初始化状态*/
    public static final int STATUS_INIT = 0;

    /**展示状态*/
    public static final int STATUS_SHOW = 1;

    /**消费掉了*/
    public static final int STATUS_CONSUMED = 1000;

    /**消息超时间隔后，发生消息撤回事件*/
    public static final int STATUS_DISMISS_BY_TIMEOUT = 100;

    /**用户滑动关闭消息*/
    public static final int STATUS_DISMISS_BY_SWIPE = 101;

    /**消息冲突，执行后发生消息撤回事件*/
    public static final int STATUS_DISMISS_BY_CONFLICT = 102;

    /**
     * Source-only annotation: lint flags a setStatus argument that is not one of these six
     * constants, but nothing rejects another int at run time.
     */
    @IntDef(value = {
            STATUS_INIT,
            STATUS_SHOW,

            STATUS_CONSUMED,
            STATUS_DISMISS_BY_TIMEOUT,
            STATUS_DISMISS_BY_SWIPE,
            STATUS_DISMISS_BY_CONFLICT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecallInfoStatus{
    }

    public static final int PRIORITY_DEFAULT = 0;

    public static final int STATUS_BAR_SHOW = -1;                //消息展示在状态栏
    public static final int STATUS_BAR_RECALL = -2;              //消息从状态栏移除
    public static final int STATUS_BAR_CLICK = -1000;            //用户点击了消息

    /**
     * Checked the same way for setNotifyStatus. All three values are negative, so they cannot be
     * mistaken for a RecallInfoStatus value.
     */
    @IntDef(value = {
            STATUS_BAR_SHOW,
            STATUS_BAR_RECALL,
            STATUS_BAR_CLICK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecallNotifyStatus{
    }


    @ColumnInfo(name = "notify_id")
    private int notifyId;

    @ColumnInfo(name = "notify_status")
    private int notifyStatus;

    @ColumnInfo(name = "receive_time")
    private long receiveTime;

    @ColumnInfo(name = "display_time")
    private long displayTime;

    @ColumnInfo(name = "collapse_id")
    private String collapseId;

    @ColumnInfo(name = "display_count")
    private int displayCount;

    @ColumnInfo(name = "status")
    private int status;

    /**
     * Starts at PRIORITY_DEFAULT (0). With no ColumnInfo name, it is stored as recall_priority.
     */
    private int priority = PRIORITY_DEFAULT;


    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(@RecallNotifyStatus int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public String getCollapseId() {
        return collapseId;
    }

    public void setCollapseId(String collapseId) {
        this.collapseId = collapseId;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(@RecallInfoStatus int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
