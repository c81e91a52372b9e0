/*
 * Base item for the message list, adding message identity, read state, send time, card type, icon
 * and template fields to BaseVO's node ids. MessageListDataSource fills ConversationBO subclasses
 * of it from conversations. getBizId derives the key that identifies an item, preferring a
 * ConversationBO's unique code over bizUnique, and copyMessageVo carries most fields from one item
 * to another.
 */
package com.zalnotra.android.fastinbox.tree.node;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.taobao.message.common.code.Code;

/**
 * 消息列表结构
 *
 */
public class MessageVO extends BaseVO {
    protected String mid;
    protected String sid;//会话ID
    public String splitText;//分割线文案
    protected int read;//是否已读
    protected long sendTime;
    protected String bizUnique;//唯一key,标识一条消息
    /**
     * The conversation converter sets 9000002 here for every conversation item.
     */
    protected int card;
    protected String iconUrl; //ICON
    protected String templateData;
    public String actionUrl;
    public String extraTag;
    /**
     * 返回唯一标识bizUnique或者IMId
     */
    @NonNull
    public static String getBizId(@Nullable MessageVO messageVO) {
        // Never returns null: a null item, or an empty key from every source, yields an empty
        // string.
        String bizUniqueStr = "";
        if (null != messageVO) {
            bizUniqueStr = messageVO.getBizUnique();
            // For a ConversationBO with a unique code, that code replaces bizUnique even when
            // bizUnique is set. The client id is used, or the id when the client id is empty; with
            // a null code, bizUnique stands.
            if (messageVO instanceof ConversationBO) {
                Code uniqueCode = ((ConversationBO) messageVO).getUniqueCode();
                if (uniqueCode != null) {
                    bizUniqueStr = uniqueCode.getClientId();
                    if (TextUtils.isEmpty(bizUniqueStr)) {
                        bizUniqueStr = uniqueCode.getId();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(bizUniqueStr)) {
            return "";
        }
        return bizUniqueStr;
    }

    /**
     * Copies the node ids, card, icon, sid, mid, bizUnique, read, send time, template data and
     * extra tag from the given item. splitText and actionUrl keep the values they had on this
     * object.
     */
    public void copyMessageVo(MessageVO messageVO) {
        this.setNodeId(messageVO.getNodeId());
        this.setDataId(messageVO.getDataId());
        this.setParentNodeId(messageVO.getParentNodeId());
        this.setCard(messageVO.getCard());
        this.setIconUrl(messageVO.getIconUrl());
        this.setSid(messageVO.getSid());
        this.setMid(messageVO.getMid());
        this.setBizUnique(messageVO.getBizUnique());
        this.setRead(messageVO.getRead());
        this.setSendTime(messageVO.getSendTime());
        this.setTemplateData(messageVO.getTemplateData());
        this.setExtraTag(messageVO.getExtraTag());
    }



    public String getActionUrl() {
        return actionUrl;
    }

    public String getBizUnique() {
        return bizUnique;
    }

    public int getCard() {
        return card;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMid() {
        return mid;
    }

    public int getRead() {
        return read;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSid() {
        return sid;
    }

    public String getSplitText() {
        return splitText;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBizUnique(String bizUnique) {
        this.bizUnique = bizUnique;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSplitText(String splitText) {
        this.splitText = splitText;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

}
