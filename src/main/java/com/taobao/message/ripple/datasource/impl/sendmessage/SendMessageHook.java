package com.taobao.message.ripple.datasource.impl.sendmessage;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

/**
 * 发消息Hook，按消息类型扩展发消息流程
 * @param <PARAM>
 * @param <CONTEXT>
 */
public interface SendMessageHook<PARAM, CONTEXT> {

    /**
     * 消息入库前预处理调用
     */
    Object hookBeforeSaveToLocalDB(@NonNull List param, @NonNull CONTEXT context, HashMap<String, Object> hookParams);

    /**
     * 消息发送网关前预处理调用
     */
    Object hookBeforeSendRemote(@NonNull List param, @NonNull CONTEXT context, HashMap<String, Object> hookParams);
}
