/*
 * Builds the MessageVO that the list renders from a stored MessageDO. It copies the core fields,
 * decides the card flag and localizes template data for types with a registered template, and maps
 * the message status to a display status. It also adds a read-state or custom description. Last,
 * it asks the MessageRenderer registered for the card type to build the content. Callers fill the
 * renderer map with registerConverter and empty it with clearConverters.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.taobao.windvane.util.d_2;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardTemplateManager;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import com.taobao.message.uicommon.model.MessageDescVO;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;

public class MessageFlowConverter {
    public final String DEFAULT = "default";
    /**
     * Raw map from card type string to MessageRenderer; registering the same tag again replaces
     * the earlier renderer.
     */
    private HashMap converters = new HashMap();

    public final void registerConverter(String tag, MessageRenderer thread) {
        converters.put(tag, thread);
    }

    public final void clearConverters()
    {
        converters.clear();
    }

    public final MessageVO convert(MessageDO tag) {
        String type = tag.getCardType();
        // Without a card type no template or renderer can be chosen. The method throws when
        // e_2.v() is true and otherwise returns null.
        if (TextUtils.isEmpty(type)) {
            if (e_2.v()) {
                throw new IllegalStateException(tag.toString() + " cardType is null");
            } else {
                return null;
            }
        }
        MessageVO vo = new MessageVO();
        vo.time = tag.sendTime;
        vo.tag = tag;
        vo.code = tag.messageCode;
        vo.senderId = tag.senderId;
        // The message counts as read only when readStatus is 1. A direction of false maps to 1 and
        // true maps to 0.
        vo.read = tag.readStatus == 1;
        vo.onTop = false;
        vo.direction = tag.direction == false ? 1 : 0;
        vo.templateData = tag.templateData;
        vo.templateInfo = tag.templateInfo;

        // The card flag and localization apply only to types that have a template in
        // DxMsgCardTemplateManager; otherwise isDxCard and templateData keep what was set above.
        if (DxMsgCardTemplateManager.getInstance().getTemplate(type)!=null){
            boolean isDxCard = false;
            // Without the message's own flag, type 10004 counts as a card only when direction is
            // false, and types 10005 and 10026 always do.
            if (tag.isDxCard()){
                isDxCard = true;
            }else {
                if (TextUtils.equals(type, String.valueOf(10004))){
                    isDxCard = !tag.direction;
                }else if (TextUtils.equals(type, String.valueOf(10005))||TextUtils.equals(type,String.valueOf(10026))){
                    isDxCard = true;
                }
            }
            vo.isDxCard = isDxCard;
            try{
                String translate = tag.templateData;
                String languageCode;
                // Falls back to "en" when the language provider chain throws, so localization
                // still runs.
                try {
                    languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getLanguage().getCode();
                } catch (Exception e) {
                    d_2.l(4, "getLanguageCode", "languageCode provider is not working");
                    languageCode = "en";
                }
                // If localization throws, the outer catch leaves templateData as copied from the
                // message.
                vo.templateData = "" + com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.localize(translate, languageCode);
            }catch (Exception e){
            }
        }

        // A bodyExt "warn" value of the string "true" overrides messageStatus and gives display
        // status 2. Otherwise 11 maps to 1, 0 to 0 and 13 to 2. Any other status leaves vo.status
        // unchanged.
        if (tag.bodyExt != null && tag.bodyExt.containsKey("warn")
                && "true".equals(tag.bodyExt.get("warn"))){
            vo.status = 2;
        } else {
            int status = tag.messageStatus;
            if (11 == status){
                vo.status = 1;
            }else if (0 == status){
                vo.status = 0;
            }else if (13 == status){
                vo.status = 2;
            }
        }

        // An avatarUrl in extendData sets headUrl only when it is non-empty.
        String avatarUrl = WvUtils.getStringValue(tag.extendData,"avatarUrl");
        if (!TextUtils.isEmpty(avatarUrl)){
            vo.headUrl = avatarUrl;
        }

        vo.type = type;
        // With no desc, a type-1 read-state line is added unless bodyExt marks onlyForSelf as
        // "true" or toMessageReadStatus is 0. Status 2 shows the localized "Read" and any other
        // nonzero status shows "Unread".
        if (TextUtils.isEmpty(tag.desc)) {
            if ((tag.bodyExt == null || !tag.bodyExt.containsKey("onlyForSelf") || !"true".equals(tag.bodyExt.get("onlyForSelf"))) && tag.toMessageReadStatus!=0){
                    MessageDescVO description = new MessageDescVO();
                    description.type = 1;
                    if (tag.toMessageReadStatus == 2){
                        description.content = ConfigManager.getInstance().getMultiLanguageProvider().getString("message_read","Read");
                    }else {
                        description.content = ConfigManager.getInstance().getMultiLanguageProvider().getString("message_un_read", "Unread");
                    }
                vo.contentDes = description;
            }
        } else {
            // A non-empty desc is parsed as JSON into the description, and its type is set to 0.
            MessageDescVO desc = JSON.parseObject(tag.desc, MessageDescVO.class);
            desc.type = 0;
            vo.contentDes = desc;
        }

        vo.strTime = tag.formatTime;
        // Content is rendered only when a renderer exists for this type and messageData is
        // non-null; otherwise vo.content stays unset.
        MessageRenderer converter = (MessageRenderer) converters.get(type);
        if (converter != null && tag.messageData != null) {
            vo.content = converter.render(tag.messageData, tag.localData);
        }
        return vo;

    }
}
