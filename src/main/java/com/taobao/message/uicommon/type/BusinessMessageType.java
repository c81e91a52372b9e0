/*
 * Enum pairing each message category with a short string prefix, which getPrefix returns
 * unchanged.
 */
package com.taobao.message.uicommon.type;

/**
 * Description : 业务消息类型
 */
public enum  BusinessMessageType {
    //非实时消息
    FEED("n_"),
    //实时消息
    CHAT_FLOW("c_"),
    //所有消息
    ALL("a_");

    //前缀拼接
    private String prefix;

    BusinessMessageType(String prefix){
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
