// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageNativeLayout of the message SDK.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageNativeLayout extends com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout {
    public ChatMessageNativeLayout() {
    }

    /** How a message this version cannot show is shown instead: its downgrade type, card type and data. */
    public static class ChatMessageDowngrade {
        public int chatMessageDowngradeType;
        public int chatMessageLayoutCardType;
        public com.alibaba.fastjson.JSONObject datas;
    }
    public Object downgrade;
    public Object messageLayoutCardType;
}
