package com.zalnotra.msg.notification.data.dao;

import androidx.room.b_2;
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
 * Inserts push messages, ignoring rows whose message id already exists.
 */
final class PushMessageInsertAdapter extends b_2 {

    PushMessageInsertAdapter(AgooMessageDatabase database) {
        super(database);
    }

    // SQL of the insert statement
    @Override
    public String b() {
        return "INSERT OR IGNORE INTO `agoo_push_message_table` (`message_id`,`notify_content_target_url`,`command`,`messsage_source`,`view_type`,`template_type`,`title`,`text`,`sound`,`url`,`img`,`exts`,`content`,`recall_status`,`recall_notify_status`,`recall_display_count`,`recall_display_time`,`recall_receive_time`,`recall_priority`,`recall_notify_id`,`recall_collapse_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the message's fields to the placeholders in column order
    @Override
    public final void d(d_2 statement, Object o) {
        AgooPushMessage entity = (AgooPushMessage) o;
        // A null message id is bound as SQL NULL rather than skipped, so placeholder positions
        // never shift.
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
        // Positions 5 to 13 hold the body's fields; a null body leaves them all NULL.
        final AgooPushMessageBody _tmpBody = entity.getBody();
        if (_tmpBody != null) {
            // View type is a primitive and is always bound as a number, with no null branch.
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
            // Stays null when exts is absent or serialization throws, so column 12 becomes NULL in
            // both cases.
            String _tmp = null;
            if (_tmpExts != null) {
                // A serialization failure is reported and swallowed, so one bad extension object
                // never aborts the whole insert.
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
            // Same rule as exts: an absent or unserializable content leaves column 13 NULL.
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
            // Every body column must still be bound when the body is missing; the statement
            // expects all 21 placeholders.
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
        // Positions 14 to 21 hold the recall info; numeric fields bind directly, and only the
        // collapse id can be NULL.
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
            // A missing recall info nulls all eight recall columns, including recall_receive_time,
            // which the expiry delete compares against.
            statement.H0(14);
            statement.H0(15);
            statement.H0(16);
            statement.H0(17);
            statement.H0(18);
            statement.H0(19);
            statement.H0(20);
            statement.H0(21);
        }
    }
}
