/*
 * Callback contract with one method for messages that were sent and one for messages that were
 * updated, each given as a list.
 */
package com.zalnotra.msg.ui.sendmessage;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

public interface SendMessageListener {

    public void onSendMessage(final List<MessageDO> messageDOList);

    public void onUpdateMessage(final List<MessageDO> messageDOList);

}
