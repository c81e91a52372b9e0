/*
 * Sends messages that are new on this device. prepareMessages gives each one the current send
 * time, a message code generated from that time and its session id, status 11 and the local-origin
 * flag, and a ChatMessageBody marked with read status 1. saveToLocalDB inserts the batch and
 * returns the same list, so the base pipeline goes on to the send whenever the input was
 * non-empty.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeHelper;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDao;

import java.util.List;

import app.config.RomFeatures;

/**
 * 发送新消息
 * {@link AbsSendMessageAction}
 */
public final class NewMessageSendAction extends AbsSendMessageAction {

    public NewMessageSendAction(MessageDao messageDao) {
        super(messageDao);
    }

    @Override
    protected final List<MessageModel> prepareMessages(List<MessageModel> msgs, GetResultListener<List<MessageModel>, Object> listener, CallContext context) {
        for (MessageModel m : msgs) {
            //设置发送时间
            m.setSendTime(AppUtils.now());
            //设置messageCode
            String sessionCode = SessionCodeHelper.getSessionId(m.getSessionCode());
            // The send time must be set first, because the generated code is derived from it.
            String messageCode = RomFeatures.generateId(m.getSendTime(), sessionCode);
            m.setMessageCode(new Code(null, messageCode));
            //发消息状态
            m.setStatus(11);
            m.setGenerateFromLocal(true);
            if (m.getBody() == null) {
                m.setBody(new ChatMessageBody());
            }
            if (m.getBody() instanceof ChatMessageBody) {
                m.getBody().setReadStatus(1);
            }
        }
        return msgs;
    }


    @Override
    protected final List saveToLocalDB(List<MessageModel> msgs, CallContext context) {
        messageDao.addBatch(msgs);
        return msgs;
    }
}
