/*
 * Serializable record for one conversation, built entirely from public fields that callers write
 * directly with no validation. It holds the conversation Code, type, title, icon, latest message,
 * unread count, push and remind settings, and four string maps for extension, local, business and
 * target data. The three account and tag booleans are set to false explicitly, and every other
 * field takes the Java default. colorTagInfo is typed as Object, so readers must cast it
 * themselves.
 */
package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;

import java.io.Serializable;
import java.util.Map;

/**
 *
 * 标准实体类
 *
 */
public class ConversationDO implements Serializable {

    //会话code
    public Code code;

    //客户端侧会话code
    @Deprecated
    public Code sessionCode;

    //会话类型
    public int sessionType;

    //会话id
    public String entityId;

    //是否为官方账号
    public boolean officialAccount = false;

    //是否为置顶账号
    public boolean stickyAccount = false;

    //是否有标签
    public boolean hasTags = false;

    //会话状态
    public int status;

    //会话名称
    public String title;

    //会话列表上显示的头像url
    public String iconUrl;

    //会话列表最后一条消息
    public String latestMessageId;
    public String latestMessageContent;
    /**
     * This is the raw latest-message time. latestMessageTimeFormat holds a display string, and
     * nothing in this class keeps the two in step.
     */
    public long latestMessageTime;

    //最后一条消息格式化时间
    public String latestMessageTimeFormat;

    //最后一条消息的服务端时间
    public long serverTime;

    //会话是否为免打扰
    public boolean isPush;

    //服务端返回的未读数
    public int nonReadNumber;

    //服务端返回的提醒类型
    public int remindType;
    /**
     * 会话功能自定义，扩展字段，用于会话功能展示数据放在此
     */
    public Map<String,String> extendData;
    /**
     * 保证会话功能的完成，业务需求
     */
    public Map<String,String> localData;

    /**
     * 业务自定义，如ViewModel中的数据
     */
    public Map<String,String> sessionData;

    /**
     * 会话功能对接人进行额外的数据携带
     */
    public Map<String,String> target;

    /**
     * 额外扩展信息，为自定义颜色会话标签所用
     */
    public Object colorTagInfo;

    /**
     * The output omits officialAccount, stickyAccount, hasTags, latestMessageTimeFormat and
     * colorTagInfo, so those never show up here. Maps print in full through their own toString.
     */
    @Override
    public String toString() {
        return "ConversationDO{" +
                "code=" + code +
                ", sessionCode=" + sessionCode +
                ", sessionType=" + sessionType +
                ", entityId='" + entityId + '\'' +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", isPush=" + isPush +
                ", nonReadNumber=" + nonReadNumber +
                ", remindType=" + remindType +
                ", latestMessageId='" + latestMessageId + '\'' +
                ", latestMessageContent='" + latestMessageContent + '\'' +
                ", latestMessageTime=" + latestMessageTime +
                ", iconUrl='" + iconUrl + '\'' +
                ", extendData=" + extendData +
                ", sessionData=" + sessionData +
                ", target=" + target +
                ", localData=" + localData +
                ", serverTime=" + serverTime +
                '}';
    }
}
