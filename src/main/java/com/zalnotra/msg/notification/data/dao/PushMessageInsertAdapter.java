/*
 * Turns an AgooPushMessage into one row for Room's insertion adapter. createQuery gives the
 * 21-column INSERT, and bind copies the message, its body and its recall info into the
 * placeholders in the same order. The body's exts and content objects are stored as fastjson JSON
 * text. Missing nested objects and null strings become SQL NULL, and a serialization failure is
 * reported rather than thrown.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.EntityInsertionAdapter;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessageRecallInfo;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyContent;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts push messages, ignoring rows whose message id already exists.
 */
final class PushMessageInsertAdapter extends EntityInsertionAdapter {

    PushMessageInsertAdapter(AgooMessageDatabase database) {
        super(database);
    }

    // SQL of the insert statement
    @Override
    public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a constraint instead of failing, so the
        // stored row stays unchanged and no error is raised. Column order must match bind's
        // indexes 1 to 21.
        return "INSERT OR IGNORE INTO `agoo_push_message_table` (`message_id`,`notify_content_target_url`,`command`,`messsage_source`,`view_type`,`template_type`,`title`,`text`,`sound`,`url`,`img`,`exts`,`content`,`recall_status`,`recall_notify_status`,`recall_display_count`,`recall_display_time`,`recall_receive_time`,`recall_priority`,`recall_notify_id`,`recall_collapse_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the message's fields to the placeholders in column order
    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // Any entity that is not an AgooPushMessage throws ClassCastException here.
        AgooPushMessage entity = (AgooPushMessage) o;
        // Parameter indexes start at 1. A null string is sent with bindNull rather than
        // bindString.
        if (entity.getMessageId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getMessageId());
        }
        if (entity.getNotifyContentTargetUrl() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getNotifyContentTargetUrl());
        }
        if (entity.getCommand() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getCommand());
        }
        if (entity.getMessageSource() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getMessageSource());
        }
        // The body supplies indexes 5 to 13. It is read once into a local so the null check and
        // the field reads see the same object.
        final AgooPushMessageBody _tmpBody = entity.getBody();
        if (_tmpBody != null) {
            // The int view type is widened to a long. It has no null form, so this column is NULL
            // only when the body is missing.
            statement.bindLong(5, _tmpBody.getViewType());
            if (_tmpBody.getTemplateType() == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, _tmpBody.getTemplateType());
            }
            if (_tmpBody.getTitle() == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, _tmpBody.getTitle());
            }
            if (_tmpBody.getText() == null) {
                statement.bindNull(8);
            } else {
                statement.bindString(8, _tmpBody.getText());
            }
            if (_tmpBody.getSound() == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, _tmpBody.getSound());
            }
            if (_tmpBody.getUrl() == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, _tmpBody.getUrl());
            }
            if (_tmpBody.getImg() == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, _tmpBody.getImg());
            }
            final AgooPushMessgeBodyExts _tmpExts = _tmpBody.getExts();
            // Starts as null, so a missing exts object and a failed serialization both end as NULL
            // in column 12.
            String _tmp = null;
            if (_tmpExts != null) {
                try {
                    _tmp = JSON.toJSONString(_tmpExts);
                } catch (Throwable e) {
                    // The error is reported under its own key and swallowed, so the insert still
                    // goes ahead with column 12 NULL.
                    AgooPushReportUtil.reportCrash("to_ext_error", e);
                }
            }
            if (_tmp == null) {
                statement.bindNull(12);
            } else {
                statement.bindString(12, _tmp);
            }
            // Content follows the same pattern as exts: it is stored as JSON in column 13 and
            // reported under a separate key on failure.
            final AgooPushMessgeBodyContent _tmpContent = _tmpBody.getContent();
            String _tmp_1 = null;
            if (_tmpContent != null) {
                try {
                    _tmp_1 = JSON.toJSONString(_tmpContent);
                } catch (Throwable e) {
                    AgooPushReportUtil.reportCrash("to_message_error", e);
                }
            }
            if (_tmp_1 == null) {
                statement.bindNull(13);
            } else {
                statement.bindString(13, _tmp_1);
            }
        } else {
            // Without a body, all nine body columns, view_type included, get NULL, so every
            // placeholder is still bound.
            statement.bindNull(5);
            statement.bindNull(6);
            statement.bindNull(7);
            statement.bindNull(8);
            statement.bindNull(9);
            statement.bindNull(10);
            statement.bindNull(11);
            statement.bindNull(12);
            statement.bindNull(13);
        }
        // The recall info supplies indexes 14 to 21, with its numeric values bound as longs.
        final AgooPushMessageRecallInfo _tmpRecallInfo = entity.getRecallInfo();
        if (_tmpRecallInfo != null) {
            statement.bindLong(14, _tmpRecallInfo.getStatus());
            statement.bindLong(15, _tmpRecallInfo.getNotifyStatus());
            statement.bindLong(16, _tmpRecallInfo.getDisplayCount());
            statement.bindLong(17, _tmpRecallInfo.getDisplayTime());
            // Column 18 is what the expired-message delete compares with its cutoff. A NULL here,
            // written when recall info is missing, never satisfies that comparison.
            statement.bindLong(18, _tmpRecallInfo.getReceiveTime());
            statement.bindLong(19, _tmpRecallInfo.getPriority());
            statement.bindLong(20, _tmpRecallInfo.getNotifyId());
            if (_tmpRecallInfo.getCollapseId() == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, _tmpRecallInfo.getCollapseId());
            }
        } else {
            // Without recall info, even the numeric recall columns are NULL rather than 0.
            statement.bindNull(14);
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
            statement.bindNull(20);
            statement.bindNull(21);
        }
    }
}
