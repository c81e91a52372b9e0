/*
 * Serializable description of a message line: text content, a display type, a list of
 * ActiveContent spans and a command number.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MessageDescVO implements Serializable {

    /**
     * Intended values for the type field below; nothing in this class restricts type to them.
     */
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_STATE = 1;
    /**
     * 文本内容
     */
    public String content;

    /**
     * 展示的类型 文本0 or 状态条1
     */
    public int type;

    public List<ActiveContent> activeContent;

    public int command;
}
