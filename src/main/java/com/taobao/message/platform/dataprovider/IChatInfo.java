package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.profile.datasource.dataobject.Account;

/**
 * 底层本地数据源，获取会话信息，内存cache方式加载
 */
public interface IChatInfo {

    /**
     * 加载code，用于各类本地库的查询
     * @param codeGetResultListener
     */
    void loadCode(GetResultListener<Code, Void> codeGetResultListener);

    /**
     * 加载accountModel
     * @param accountListener
     */
    void loadAccount(GetResultListener<Account, Void> accountListener);

    /**
     * 加载会话信息,以及获取会话的基本信息
     * @param conversationListener
     */
    void loadConversation(GetResultListener<ConversationDO, Void> conversationListener);

    /**
     *  通过get方法获取nodeCode
     */
    Code getNodeCode();

    /**
     * 设置免打扰
     * @param listener
     * @param status
     */
    void setSessionMute(GetResultListener<Void, Void> listener, boolean status);

    /**
     * 会话置顶
     * @param listener
     * @param status
     */
    void setSessionTagStar(GetResultListener<Void, Void> listener, boolean status);
}
