/*
 * Turns a synced message's JSON text into a MessageModel. parse reads the text into
 * ProtocolMessageBody, copies the header fields from typeData onto the model, and puts the layout,
 * template, read status and ext into a ChatMessageBody attached as the model's body. It returns
 * null when typeData is absent or parsing fails, unless TbrestHelper.isProviderFlagOne() is true,
 * in which case the exception reaches the caller.
 */
package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.BodyParser;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.protocol.body.ProtocolMessageBody;

final public class MessageSyncProtocolHandler implements BodyParser {

    @Override
    final public Object parse(@NonNull String content){
        // Stays null unless every step below completes, so callers receive either a full model or
        // null.
        MessageModel messageModel = null;
        try {
            ProtocolMessageBody protocolBody = JSON.parseObject(content, ProtocolMessageBody.class);
            // A body without typeData gives null rather than an empty model; if parseObject
            // returns null, this field access throws and the catch decides the result.
            if(protocolBody.typeData != null) {
                // only published once fully populated
                MessageModel parsedModel = new MessageModel();
                // Builds the message code from messageId and clientCode, which arrive on the wire
                // as "mid" and "bizUnique".
                parsedModel.setMessageCode(new Code(protocolBody.typeData.messageId,protocolBody.typeData.clientCode));
                parsedModel.setSessionId(protocolBody.typeData.sessionId);
                parsedModel.setSenderAccountType(protocolBody.typeData.senderAccountType);
                parsedModel.setSenderId(protocolBody.typeData.senderId);
                parsedModel.setReceiverAccountType(protocolBody.typeData.receiverAccountType);
                parsedModel.setReceiverId(protocolBody.typeData.receiverId);
                parsedModel.setSendTime(protocolBody.typeData.sendTime);
                parsedModel.setStatus(protocolBody.typeData.status);
                parsedModel.setSummary(protocolBody.typeData.summary);
                parsedModel.setDesc(protocolBody.typeData.desc);

                // layoutData, templateData and templateInfo come from the top level of the body;
                // the other body fields come from typeData.
                ChatMessageBody chatMessageBody = new ChatMessageBody();
                chatMessageBody.setLayoutType(protocolBody.typeData.layoutType);
                chatMessageBody.setLayoutData(protocolBody.layoutData);

                chatMessageBody.setTemplateType(protocolBody.typeData.templateType);
                chatMessageBody.setTemplateData(protocolBody.templateData);
                chatMessageBody.setTemplateInfo(protocolBody.templateInfo);

                chatMessageBody.setReadStatus(protocolBody.typeData.readStatus);
                chatMessageBody.setExt(protocolBody.typeData.ext);

                parsedModel.setBody(chatMessageBody);
                messageModel = parsedModel;
            }
        }catch (Exception e) {
            // Rethrows only when this flag is set; otherwise the error is dropped and null is
            // returned.
            if (TbrestHelper.isProviderFlagOne()) {
                throw e;
            }
        }
        return messageModel;
    }
}
