/*
 * Turns an AgooPushMessage into the parameters of an UPDATE that rewrites every column of the row
 * with a matching message_id, for Room's update adapter. bind fills placeholders 1 to 21 the way
 * the insert adapter does: exts and content are serialized by fastjson, and missing parts are
 * bound as NULL. It then binds the message id a second time, as parameter 22, for the WHERE
 * clause. So the id serves both as a new value and as the lookup key.
 */
package com.zalnotra.msg.notification.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * Updates a stored push message, matched by its message id.
 */
final class PushMessageUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    PushMessageUpdateAdapter(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // If the new values collide with a unique constraint on another row, OR REPLACE makes
        // SQLite delete that conflicting row and finish the update rather than fail. The SET list
        // must stay in step with bind's indexes 1 to 21, and the WHERE placeholder is 22.
        return "UPDATE OR REPLACE `agoo_push_message_table` SET `message_id` = ?,`notify_content_target_url` = ?,`command` = ?,`messsage_source` = ?,`view_type` = ?,`template_type` = ?,`title` = ?,`text` = ?,`sound` = ?,`url` = ?,`img` = ?,`exts` = ?,`content` = ?,`recall_status` = ?,`recall_notify_status` = ?,`recall_display_count` = ?,`recall_display_time` = ?,`recall_receive_time` = ?,`recall_priority` = ?,`recall_notify_id` = ?,`recall_collapse_id` = ? WHERE `message_id` = ?";
    }

    // Binds all columns, then the message id again for the WHERE clause
    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // Room passes the entity as Object, so any other type throws ClassCastException on this
        // cast.
        AgooPushMessage entity = (AgooPushMessage) o;
        // Index 1 sets message_id to the same value the WHERE clause matches, so the id itself is
        // left unchanged.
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
        // Body fields fill indexes 5 to 13. A null body sets all of them to NULL, wiping any body
        // data already stored in the row.
        final AgooPushMessageBody _tmpBody = entity.getBody();
        if (_tmpBody != null) {
            // The int view type is bound as a long. Only a missing body makes this column NULL.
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
            // Null by default, so absent exts and a serialization error both leave column 12 NULL
            // in the updated row.
            String _tmp = null;
            if (_tmpExts != null) {
                try {
                    _tmp = JSON.toJSONString(_tmpExts);
                } catch (Throwable e) {
                    // The exception is reported and swallowed, so the update still runs and
                    // overwrites any stored exts with NULL.
                    AgooPushReportUtil.reportCrash("to_ext_error", e);
                }
            }
            if (_tmp == null) {
                statement.bindNull(12);
            } else {
                statement.bindString(12, _tmp);
            }
            // Content follows the exts pattern into column 13 and is reported under its own key
            // when serialization fails.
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
        // Recall info fills indexes 14 to 21. Without it, every recall column, the numeric ones
        // included, is overwritten with NULL.
        final AgooPushMessageRecallInfo _tmpRecallInfo = entity.getRecallInfo();
        if (_tmpRecallInfo != null) {
            statement.bindLong(14, _tmpRecallInfo.getStatus());
            statement.bindLong(15, _tmpRecallInfo.getNotifyStatus());
            statement.bindLong(16, _tmpRecallInfo.getDisplayCount());
            statement.bindLong(17, _tmpRecallInfo.getDisplayTime());
            // Index 18 holds the receive time that the expired-message delete compares against its
            // cutoff.
            statement.bindLong(18, _tmpRecallInfo.getReceiveTime());
            statement.bindLong(19, _tmpRecallInfo.getPriority());
            statement.bindLong(20, _tmpRecallInfo.getNotifyId());
            if (_tmpRecallInfo.getCollapseId() == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, _tmpRecallInfo.getCollapseId());
            }
        } else {
            statement.bindNull(14);
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
            statement.bindNull(20);
            statement.bindNull(21);
        }
        // Index 22 feeds WHERE message_id = ?. A null id binds NULL, which equals nothing in SQL,
        // so no row is updated.
        if (entity.getMessageId() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, entity.getMessageId());
        }
    }
}
