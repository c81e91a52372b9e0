/*
 * Mutable request bean for one outgoing message. It holds the content type and map body, the
 * layout type, sender and receiver account ids and types, the server conversation code, and two
 * optional string maps. Every setter stores the reference it is given without copying, and every
 * getter returns that same reference. Ints default to 0 and references to null until set.
 */
package com.taobao.message.common.inter.service.model;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;

import java.util.Map;

public class SendMessage {

    //消息类型（自定义消息、图片、文本等）
    private int dataType;

    //消息内容（json）
    private Map<String,Object> messageData;

    //布局类型
    private int layoutCardType;

    //自定义扩展字段，用户自定义，默认为空
    private Map<String,String> ext;

    //局部数据，为扩展使用，默认为空，会话自己的数据
    private Map<String,String> localData;

    //服务端会话code
    @Nullable
    private Code conversationCode;

    //发件人账户类型
    private int senderAccountType;

    //发件人id
    private String senderId;

    //收件人账户类型
    private int receiverAccountType;

    //收件人id
    private String receiverId;


    /**
     * Plain int with no constants defined here. Callers decide which values are valid, and 0 is
     * the default when it is never set.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Map<String, Object> getMessageData() {
        return messageData;
    }

    public void setMessageData(Map<String, Object> messageData) {
        // The caller's map is kept as is, so any later change the caller makes to it shows through
        // here.
        this.messageData = messageData;
    }

    public int getLayoutCardType() {
        return layoutCardType;
    }

    public void setLayoutCardType(int layoutCardType) {
        this.layoutCardType = layoutCardType;
    }

    /**
     * Returns null unless setExt was called, so readers must check before iterating.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    /**
     * Like ext, this starts as null rather than an empty map.
     */
    public Map<String, String> getLocalData() {
        return localData;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    /**
     * May be null, as the annotation marks, so callers must handle a message with no conversation
     * code.
     */
    @Nullable public Code getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(@Nullable Code conversationCode) {
        this.conversationCode = conversationCode;
    }

    /**
     * The sender and receiver fields are independent. Nothing here checks that an id matches its
     * account type.
     */
    public int getSenderAccountType() {
        return senderAccountType;
    }

    public void setSenderAccountType(int senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    public void setReceiverAccountType(int receiverAccountType) {
        this.receiverAccountType = receiverAccountType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
