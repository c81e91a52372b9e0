/*
 * Mutable holder for one chat participant's id, display name, avatar, style, tag, group nickname
 * and conversation type.
 */
package com.taobao.message.uicommon.model;

import com.taobao.message.uicommon.type.ConversationType;

public class ChatElement {

    public long userId;
    public String showName;
    public String headUrl;
    public String userStyle;
    public String userTag;
    public String groupNick;
    public ConversationType chatType;
}
