/*
 * Resends messages that are already stored locally. prepareMessages loads the stored rows by the
 * client codes of the given messages, resets them to status 11 and keeps them in clientCodeIndex
 * by client code. saveToLocalDB copies the stored id, create time and status onto each message to
 * save, then replaces them in the database. The base pipeline therefore sends the loaded rows
 * rather than the objects passed in.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import android.text.TextUtils;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.CodeHelper;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.db.dao.MessageDao;
import com.taobao.message.ripple.udm.condition.CompositeCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.OrCondition;
import com.taobao.message.ripple.udm.condition.PropertyCondition;
import com.taobao.message.ripple.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 重发消息
 * {@link AbsSendMessageAction}
 */
public final class ResendMessageAction extends AbsSendMessageAction {

    /**
     * Rows loaded by the latest prepareMessages call. It is null when any given message lacked a
     * client code.
     */
    private List<MessageModel> resendMessages;
    //重发使用的clientCode
    private HashMap clientCodeIndex = new HashMap();

    public ResendMessageAction(MessageDao messageDao,RippleMessageDataSource dataSource) {
        super(messageDao);
        this.dataSource = dataSource;
    }

    private RippleMessageDataSource dataSource;

    @Override
    protected final List<MessageModel> prepareMessages(List<MessageModel> msgs, GetResultListener<List<MessageModel>, Object> listener, CallContext context) {
        List<Code> targets = new ArrayList<>();
        for (MessageModel message : msgs) {
            targets.add(message.getMessageCode());
        }

        List<MessageModel> resend = null;
        // Any message without a client code stops the loop, skips the query, and fails the call
        // with code -1.
        boolean allClientCodesValid = true;
        CompositeCondition condition = new OrCondition();
        for (Code code : targets) {
            String clientCode = CodeHelper.getClientCode(code);
            if (TextUtils.isEmpty(clientCode)) {
                allClientCodesValid = false;
                break;
            }
            condition.addConditions(new PropertyCondition(MessageModelDao.Properties.ClientCode, OperatorEnum.EQUAL, clientCode));
        }
        //只有全部clientCode有效时才查询数据库
        if (allClientCodesValid) {
            resend = messageDao.queryByCondition(condition);
            // The query must return exactly one row per given message; for example, three codes
            // that match only two rows throw.
            if (resend == null || resend.isEmpty() || resend.size() != targets.size()) {
                throw new IllegalStateException("messageModels = " + resend + "; code = " + targets);
            }
        }
        this.resendMessages = resend;
        if (resendMessages == null) {
            listener.onFailure(context, "-1", "message reSend Error");
            return null;
        }

        // 更新状态为待发
        for (MessageModel m : resendMessages) {
            m.setStatus(11);
            clientCodeIndex.put(m.getClientCode(), m);
        }
        resend = resendMessages;
        MessageUtils.convertAllForDatabase(resend);
        return resend;
    }



    @Override
    protected final List saveToLocalDB(final List<MessageModel> msgs, CallContext context) {

        // 用重发前的本地消息补全id、创建时间和状态
        for (MessageModel m : msgs) {
            // Messages are matched by client code, so a list replaced by hookBeforeSaveToLocalDB
            // still works, as long as its client codes were loaded here.
            MessageModel messageModelIndex = (MessageModel)clientCodeIndex.get(m.getClientCode());
            if (messageModelIndex == null) {
                if (TbrestHelper.isProviderFlagOne()) {
                    throw new IllegalStateException(UtTrackHelper.startBuilder("messageModelIndex not exist = ")
                            .append(m.getClientCode())
                            .toString());
                }
                continue;
            }
            m.setId(messageModelIndex.getId());
            m.setCreateTime(messageModelIndex.getCreateTime());
            m.setStatus(messageModelIndex.getStatus());
        }
        // A failed replace returns null, which makes the base class call onFinish and stop before
        // sending.
        if (!messageDao.replaceBatch(msgs)) {
            return null;
        }

        return msgs;
    }
}
