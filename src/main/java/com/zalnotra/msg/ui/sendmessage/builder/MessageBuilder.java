/*
 * Base for typed message builders: subclasses fill two maps and supply card and data type numbers,
 * and build() turns that state into a MessageDO. Template fields are serialized to JSON text. The
 * localData and extendData maps are placed on the message by reference, so later changes to the
 * builder's maps show in the built message.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageBuilder<T extends MessageBuilder> {
    protected MessageBuilder(){
        templateFields = new HashMap();
        localData = new HashMap();
    }

    protected abstract int getCardType();

    protected abstract int getMessageDataType();

    /**
     * Clears only the conversation code; template fields and local data set earlier are kept.
     */
    public final void reset(){
        conversationCode = null;
    }

    public final void setExtendData(HashMap messageData){
        this.extendData = messageData;
    }

    /**
     * Can be called more than once, and each call serializes the current fields. For example, a
     * single title field gives templateData {"title":"T"}, and the card type is stored in
     * layoutData as text such as "10004".
     */
    public final MessageDO build() {
        String templateData = JSON.toJSONString(templateFields);
        MessageDO messageDO = new MessageDO();
        messageDO.conversationCode = conversationCode;
        messageDO.templateData = templateData;
        messageDO.messageDataType = getMessageDataType();
        // The same map serves as both messageData and extendData, so after setExtendData(null)
        // both are null.
        messageDO.messageData = (Map<String, Object>) (Map) extendData;
        messageDO.localData = localData;
        messageDO.layoutData = new HashMap<>();
        messageDO.layoutData.put("card", String.valueOf(getCardType()));
        messageDO.extendData = extendData;
        return messageDO;
    }

    private Code conversationCode;

    protected HashMap templateFields;
    protected HashMap localData;
    private Map<String, String> extendData;
}
