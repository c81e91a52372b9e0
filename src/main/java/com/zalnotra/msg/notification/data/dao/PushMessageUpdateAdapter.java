package com.zalnotra.msg.notification.data.dao;

import androidx.room.a_2;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.msg.notification.data.AgooMessageDatabase;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessageRecallInfo;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyContent;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;
import m1.d_2;

/**
 * Updates a stored push message, matched by its message id.
 */
final class PushMessageUpdateAdapter extends a_2 {

    PushMessageUpdateAdapter(AgooMessageDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // Placeholder 22 is the WHERE key, so the id is bound twice, once as a new value and once
        // to find the row.
        return "UPDATE OR REPLACE `agoo_push_message_table` SET `message_id` = ?,`notify_content_target_url` = ?,`command` = ?,`messsage_source` = ?,`view_type` = ?,`template_type` = ?,`title` = ?,`text` = ?,`sound` = ?,`url` = ?,`img` = ?,`exts` = ?,`content` = ?,`recall_status` = ?,`recall_notify_status` = ?,`recall_display_count` = ?,`recall_display_time` = ?,`recall_receive_time` = ?,`recall_priority` = ?,`recall_notify_id` = ?,`recall_collapse_id` = ? WHERE `message_id` = ?";
    }

    // Binds all columns, then the message id again for the WHERE clause
    @Override
    public final void d(d_2 statement, Object o) {
        AgooPushMessage entity = (AgooPushMessage) o;
        // Positions 1 to 21 follow the same order and null rules as the insert adapter.
        if (entity.getMessageId() == null) {
            statement.H0(1);
        } else {
            statement.n0(1, entity.getMessageId());
        }
        if (entity.getNotifyContentTargetUrl() == null) {
            statement.H0(2);
        } else {
            statement.n0(2, entity.getNotifyContentTargetUrl());
        }
        if (entity.getCommand() == null) {
            statement.H0(3);
        } else {
            statement.n0(3, entity.getCommand());
        }
        if (entity.getMessageSource() == null) {
            statement.H0(4);
        } else {
            statement.n0(4, entity.getMessageSource());
        }
        final AgooPushMessageBody _tmpBody = entity.getBody();
        if (_tmpBody != null) {
            // View type is primitive, so it is bound without a null check.
            statement.w0(5, _tmpBody.getViewType());
            if (_tmpBody.getTemplateType() == null) {
                statement.H0(6);
            } else {
                statement.n0(6, _tmpBody.getTemplateType());
            }
            if (_tmpBody.getTitle() == null) {
                statement.H0(7);
            } else {
                statement.n0(7, _tmpBody.getTitle());
            }
            if (_tmpBody.getText() == null) {
                statement.H0(8);
            } else {
                statement.n0(8, _tmpBody.getText());
            }
            if (_tmpBody.getSound() == null) {
                statement.H0(9);
            } else {
                statement.n0(9, _tmpBody.getSound());
            }
            if (_tmpBody.getUrl() == null) {
                statement.H0(10);
            } else {
                statement.n0(10, _tmpBody.getUrl());
            }
            if (_tmpBody.getImg() == null) {
                statement.H0(11);
            } else {
                statement.n0(11, _tmpBody.getImg());
            }
            final AgooPushMessgeBodyExts _tmpExts = _tmpBody.getExts();
            // Null when exts is missing or serialization fails; the column is then set to NULL.
            String _tmp = null;
            if (_tmpExts != null) {
                // The error is reported and not rethrown, so the row is still updated without
                // exts.
                try {
                    _tmp = JSON.toJSONString(_tmpExts);
                } catch (Throwable e) {
                    AgooPushReportUtil.reportCrash("to_ext_error", e);
                }
            }
            if (_tmp == null) {
                statement.H0(12);
            } else {
                statement.n0(12, _tmp);
            }
            final AgooPushMessgeBodyContent _tmpContent = _tmpBody.getContent();
            // Same as exts: a missing or failing content becomes NULL in column 13.
            String _tmp_1 = null;
            if (_tmpContent != null) {
                try {
                    _tmp_1 = JSON.toJSONString(_tmpContent);
                } catch (Throwable e) {
                    AgooPushReportUtil.reportCrash("to_message_error", e);
                }
            }
            if (_tmp_1 == null) {
                statement.H0(13);
            } else {
                statement.n0(13, _tmp_1);
            }
        } else {
            // With no body, columns 5 to 13 are overwritten with NULL, clearing values stored
            // earlier.
            statement.H0(5);
            statement.H0(6);
            statement.H0(7);
            statement.H0(8);
            statement.H0(9);
            statement.H0(10);
            statement.H0(11);
            statement.H0(12);
            statement.H0(13);
        }
        final AgooPushMessageRecallInfo _tmpRecallInfo = entity.getRecallInfo();
        if (_tmpRecallInfo != null) {
            statement.w0(14, _tmpRecallInfo.getStatus());
            statement.w0(15, _tmpRecallInfo.getNotifyStatus());
            statement.w0(16, _tmpRecallInfo.getDisplayCount());
            statement.w0(17, _tmpRecallInfo.getDisplayTime());
            statement.w0(18, _tmpRecallInfo.getReceiveTime());
            statement.w0(19, _tmpRecallInfo.getPriority());
            statement.w0(20, _tmpRecallInfo.getNotifyId());
            if (_tmpRecallInfo.getCollapseId() == null) {
                statement.H0(21);
            } else {
                statement.n0(21, _tmpRecallInfo.getCollapseId());
            }
        } else {
            // With no recall info, the recall columns become NULL, clearing stored status and
            // times.
            statement.H0(14);
            statement.H0(15);
            statement.H0(16);
            statement.H0(17);
            statement.H0(18);
            statement.H0(19);
            statement.H0(20);
            statement.H0(21);
        }
        // Binds the key for the WHERE clause; a null id matches no row, so nothing is updated.
        if (entity.getMessageId() == null) {
            statement.H0(22);
        } else {
            statement.n0(22, entity.getMessageId());
        }
    }
}
