/*
 * Converts messages between the stored MessageModel and the MessageDO used by business callbacks,
 * one at a time or as lists. toMessageDO copies the plain fields, formats the send time, and marks
 * a message as sent by the logged-in user. From a ChatMessageBody it also builds messageData, by
 * filling ${key} placeholders in the template info with values from the template data and then
 * parsing the result as JSON, and it attaches a native or weex layout object. toMessageModel goes
 * the other way but writes back only the raw fields, so derived DO fields are lost on a round
 * trip. The list methods map each element and drop null results.
 */
package com.taobao.message.platform.convert;

import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageNativeLayout;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MessageModel <--> MessageDO converter
 *
 */

public final class MessageDOConverter {

    /**
     * model to DO
     */
    public static MessageDO toMessageDO(MessageModel model, String cxtIdentifer) {
        // A null model gives null, which the list conversion skips.
        if(model == null){
            return null;
        }
        MessageDO messageDO = new MessageDO();
        messageDO.messageType = model.getType();
        messageDO.messageCode = model.getMessageCode();
        messageDO.conversationCode = model.getSessionCode();
        messageDO.senderAccountType = model.getSenderAccountType();
        messageDO.senderId = model.getSenderId();
        messageDO.receiverAccountType = model.getReceiverAccountType();
        messageDO.receiverId = model.getReceiverId();
        messageDO.sendTime = model.getSendTime();
        messageDO.messageStatus = model.getStatus();
        messageDO.extendData = model.getExt();
        messageDO.serverTime = model.getServerTime();
        messageDO.summary = model.getSummary();
        messageDO.desc = model.getDesc();
        messageDO.localData = model.getLocalData();
        messageDO.generateFromLocal = model.getGenerateFromLocal();
        // Uses the replaceable message convertor. With the default one, a send time of 0 formats
        // to null.
        messageDO.formatTime = DateFormatHelper.getInstance().getConvertor().format(model.getSendTime());
        // An empty identifier throws only when e_2.v() returns true; otherwise conversion
        // continues and direction is not set.
        if(TextUtils.isEmpty(cxtIdentifer)) {
            if(e_2.v()) {
                throw new IllegalArgumentException("CallContext.getIdentifier() is null");
            }
        }else {
            ConfigManager.getInstance().getLoginAdapter().isLogin();
            String userId = ConfigManager.getInstance().getLoginAdapter().getUserId();
            ConfigManager.getInstance().getLoginAdapter().getNick();
            // direction becomes true when the sender account type is 1 and the sender is either
            // the logged-in user id or null.
            if ((TextUtils.equals(userId, messageDO.senderId) || TextUtils.equals(null, messageDO.senderId)) && 1 == messageDO.senderAccountType) {
                messageDO.direction = true;
            }
        }
        // A body that is not a ChatMessageBody leaves every template and layout field unset.
        if (model.getBody() != null && model.getBody() instanceof ChatMessageBody) {
            ChatMessageBody body = model.getBody();
            messageDO.readStatus = body.getReadStatus();
            messageDO.messageDataType = body.getTemplateType();
            messageDO.messageLayoutType = body.getLayoutType();
            messageDO.templateData = body.getTemplateData();
            messageDO.templateInfo = body.getTemplateInfo();
            messageDO.remindType = body.getRemindType();
            messageDO.layoutData = body.getLayoutData();
            messageDO.bodyExt = body.getExt();
            //parse messgeData: fill the ${key} placeholders of templateInfo with values from templateData
            String processJsonStr = body.getTemplateInfo();
            String templateData = body.getTemplateData();
            // Without template info, the template data itself is parsed as messageData. With info
            // but no data, the info is parsed unchanged.
            if (processJsonStr == null || processJsonStr.isEmpty()) {
                processJsonStr = templateData;
            } else if (templateData != null && !templateData.isEmpty()) {
                Map dataMap = null;
                boolean parsed = true;
                try {
                    // If the data is not a JSON object, parsed becomes false and the template info
                    // is used without substitution.
                    dataMap = JSON.parseObject(templateData);
                } catch (Exception e) {
                    parsed = false;
                }
                if (parsed && dataMap != null && !"".equals(processJsonStr)) {
                    // Example: info {"t":"Hi ${name}"} with data {"name":"Bob"} becomes {"t":"Hi
                    // Bob"}. A key missing from the data becomes an empty string.
                    char[] chars = processJsonStr.toCharArray();
                    int start = processJsonStr.indexOf("${", 0);
                    if (start != -1) {
                        StringBuilder keyBuilder = null;
                        StringBuilder result = new StringBuilder();
                        int pos = 0;
                        // pos marks the first character not yet copied to result. Each pass copies
                        // the text before the next ${ and then handles that placeholder.
                        for (; start > -1; start = processJsonStr.indexOf("${", pos)) {
                            // A ${ preceded by a backslash is escaped. One at index 0 cannot be
                            // escaped.
                            if (start <= 0 || chars[start - 1] != '\\') {
                                if (keyBuilder == null) {
                                    keyBuilder = new StringBuilder();
                                } else {
                                    keyBuilder.setLength(0);
                                }
                                result.append(chars, pos, start - pos);
                                int keyStart = start + 2;
                                // an escaped "\}" belongs to the key
                                while (true) {
                                    // Finds the closing brace. A brace preceded by a backslash
                                    // belongs to the key, so ${a\}b} looks up the key a}b.
                                    pos = processJsonStr.indexOf("}", keyStart);
                                    if (pos <= -1) {
                                        break;
                                    }
                                    if (pos <= keyStart || chars[pos - 1] != '\\') {
                                        keyBuilder.append(chars, keyStart, pos - keyStart);
                                        break;
                                    }
                                    keyBuilder.append(chars, keyStart, pos - keyStart - 1);
                                    keyBuilder.append("}");
                                    keyStart = pos + 1;
                                }
                                if (pos != -1) {
                                    Object value = dataMap.get(keyBuilder.toString());
                                    String valueStr;
                                    if (value == null) {
                                        valueStr = "";
                                    } else {
                                        // Backslashes are doubled here and quotes escaped on the
                                        // next line, so the value stays valid inside a quoted JSON
                                        // string; for example, a"b is inserted as a\"b.
                                        valueStr = value.toString().replace("\\", "\\\\");
                                    }
                                    result.append(valueStr == null ? "" : valueStr.replaceAll("\"", "\\\\\""));
                                    // Steps past the closing brace. continue bypasses pos = start,
                                    // so the next search begins after the placeholder.
                                    pos++;
                                    continue;
                                }
                                // unclosed placeholder: keep the rest as it is
                                result.append(chars, start, chars.length - start);
                                start = chars.length;
                            } else {
                                // escaped "\${" stays a literal "${"
                                result.append(chars, pos, start - pos - 1);
                                result.append("${");
                                start += 2;
                            }
                            pos = start;
                        }
                        // Copies the text after the last placeholder.
                        if (pos < chars.length) {
                            result.append(chars, pos, chars.length - pos);
                        }
                        processJsonStr = result.toString();
                    }
                }
            }
            if (processJsonStr != null) {
                try {
                    // Invalid JSON leaves messageData unset, and the error is swallowed.
                    messageDO.messageData = JSON.parseObject(processJsonStr);
                } catch (Exception e) {

                }
            }

            // 0: native layout, 1: weex layout
            if (messageDO.messageLayoutType == 0) {
                ChatMessageNativeLayout chatMessageNativeLayout = new ChatMessageNativeLayout();
                if (body.getLayoutData() != null) {
                    chatMessageNativeLayout.messageLayoutCardType = WvUtils.getIntValue(0, body.getLayoutData(), "cardType");
                    ChatMessageNativeLayout.ChatMessageDowngrade chatMessageDowngrade = new ChatMessageNativeLayout.ChatMessageDowngrade();
                    chatMessageDowngrade.chatMessageDowngradeType = WvUtils.getIntValue(0, body.getLayoutData(), "downgradeType");
                    chatMessageDowngrade.chatMessageLayoutCardType = WvUtils.getIntValue(0, body.getLayoutData(), "downgradeCardType");
                    // downgradeDataMap must be a String. A value that fails to parse as JSON
                    // leaves the downgrade data unset.
                    String downgradeDataMap = (String)body.getLayoutData().get("downgradeDataMap");
                    if(!TextUtils.isEmpty(downgradeDataMap)) {
                        try {
                            chatMessageDowngrade.datas = JSON.parseObject(downgradeDataMap);
                        }catch (Exception e) {
                            //parse error
                        }
                    }

                    chatMessageNativeLayout.downgrade = chatMessageDowngrade;
                }
                // A native layout is attached even when layoutData is null, just without a card
                // type or downgrade info.
                messageDO.chatMessageLayout = chatMessageNativeLayout;

            } else if (messageDO.messageLayoutType == 1) {
                ChatMessageWeexLayout chatMessageWeexLayout = new ChatMessageWeexLayout();
                if (body.getLayoutData() != null) {
                    chatMessageWeexLayout.messageLayoutCardType = (Integer)body.getLayoutData().get("cardType");
                }
                messageDO.chatMessageLayout = chatMessageWeexLayout;
            }
        }
        // Layout types other than 0 and 1 attach no layout object. toMessageReadStatus is read
        // from the message ext, not from the body.
        if(model.getExt()!=null){
            messageDO.toMessageReadStatus = WvUtils.getIntValue(0, model.getExt(), "toMessageReadStatus");
        }
        return messageDO;
    }

    /**
     * DO to model
     */
    public static MessageModel toMessageModel(MessageDO messageDO) {
        // A null DO gives null.
        if(messageDO == null){
            return null;
        }
        MessageModel model = new MessageModel();
        model.setType(messageDO.messageType);
        model.setMessageCode(messageDO.messageCode);
        model.setSessionCode(messageDO.conversationCode);
        model.setSenderAccountType(messageDO.senderAccountType);
        model.setSenderId(messageDO.senderId);
        model.setReceiverAccountType(messageDO.receiverAccountType);
        model.setReceiverId(messageDO.receiverId);
        model.setSendTime(messageDO.sendTime);
        model.setStatus(messageDO.messageStatus);
        model.setExt(messageDO.extendData);
        model.setServerTime(messageDO.serverTime);
        model.setSummary(messageDO.summary);
        model.setDesc(messageDO.desc);
        model.setLocalData(messageDO.localData);
        model.setGenerateFromLocal(messageDO.generateFromLocal);
        // A ChatMessageBody is always created, even when the source had none. Derived fields
        // (direction, formatTime, messageData, chatMessageLayout, toMessageReadStatus) are not
        // written back.
        ChatMessageBody body = new ChatMessageBody();
        body.setReadStatus(messageDO.readStatus);
        body.setTemplateType(messageDO.messageDataType);
        body.setLayoutType(messageDO.messageLayoutType);
        body.setTemplateData(messageDO.templateData);
        body.setTemplateInfo(messageDO.templateInfo);
        body.setRemindType(messageDO.remindType);
        body.setLayoutData(messageDO.layoutData);
        body.setExt(messageDO.bodyExt);
        model.setBody(body);
        return model;
    }

    /**
     * DO list to model list
     */
    public static ArrayList toModelList(List list) {
        // A null list gives null, not an empty list. Null elements map to null and are dropped, so
        // the result can be shorter than the input.
        if(list == null){
            return null;
        }
        ArrayList modelList = new ArrayList<>();
        // Every element must be a MessageDO; any other type throws ClassCastException here.
        for (MessageDO messageDO : (List<MessageDO>) list) {
            MessageModel messageModel = toMessageModel(messageDO);
            if(messageModel !=null){
                modelList.add(messageModel);
            }
        }
        return modelList;
    }

    /**
     * model list to DO list
     */
    public static ArrayList toDOList(String cxtIdentifer, List list) {
        // Same contract as toModelList. Each model is converted with the shared context
        // identifier.
        if(list == null)
            return null;
        ArrayList modelList = new ArrayList<>();
        for (MessageModel messageModel : (List<MessageModel>) list) {
            MessageDO messageDO = toMessageDO(messageModel, cxtIdentifer);
            if(messageDO != null){
                modelList.add(messageDO);
            }
        }
        return modelList;
    }
}
