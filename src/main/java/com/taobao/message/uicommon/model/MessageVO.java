/*
 * Generic, serializable view model for one message in a list, with Content as the payload type. It
 * holds sender and display data, status and direction codes, the time as a raw long and as two
 * strings, the payload, an untyped tag, a MessageDescVO description and template strings. The
 * eight-argument constructor fills only the core display fields. toString renders every field.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;

import java.io.Serializable;

public class MessageVO<Content> implements Serializable {

    /**
     * Plain int constants rather than an enum, so status accepts any int and nothing here rejects
     * other values.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAIL = 2;

    /**
     * A MessageVO built with the no-argument constructor has direction 0, which equals
     * DIRECTION_SEND.
     */
    public static final int DIRECTION_SEND = 0;
    public static final int DIRECTION_RECEIVE = 1;

    public Code code;

    // 消息类型
    public String type;

    // 是否是卡片消息
    public boolean isDxCard = false;

    //sender的code
    public String senderId;

    /**
     * 发送状态，receiver该字段无效
     */
    public int status;
    public String bizIconRes;
    public String name;
    public String headUrl;
    public int direction;
    public boolean read;
    public boolean onTop;
    public long time;
    public String strTime;
    public String formatTime;

    /**
     * Because the class is Serializable, Java serialization of a MessageVO also needs content,
     * tag, code and contentDes to be serializable or null.
     */
    public Content content;
    public Object tag;
    public String userTag;
    public String userStyle;

    public MessageDescVO contentDes;

    public String templateData;

    public String templateInfo;

    public MessageVO() {

    }

    /**
     * bizType is stored into bizIconRes, and headPicUrl into headUrl. code, type, senderId and the
     * remaining fields keep their defaults, with isDxCard false.
     */
    public MessageVO(int status, String bizType, String name, String headPicUrl, int direction, long timestamp, Content content, Object msgTag) {
        this.status = status;
        this.bizIconRes = bizType;
        this.name = name;
        this.headUrl = headPicUrl;
        this.direction = direction;
        this.time = timestamp;
        this.content = content;
        this.tag = msgTag;
    }

    /**
     * Null fields print as the text null, because string concatenation accepts null. content, tag,
     * code and contentDes are rendered through their own toString.
     */
    @NonNull
    @Override
    public String toString() {
        return "MessageVO{" +
                "code=" + code +
                ", type='" + type + '\'' +
                ", isDxCard=" + isDxCard +
                ", senderId='" + senderId + '\'' +
                ", status=" + status +
                ", bizIconRes='" + bizIconRes + '\'' +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", direction=" + direction +
                ", read=" + read +
                ", onTop=" + onTop +
                ", time=" + time +
                ", strTime='" + strTime + '\'' +
                ", formatTime='" + formatTime + '\'' +
                ", content=" + content +
                ", tag=" + tag +
                ", userTag='" + userTag + '\'' +
                ", userStyle='" + userStyle + '\'' +
                ", contentDes=" + contentDes +
                ", templateData='" + templateData + '\'' +
                ", templateInfo='" + templateInfo + '\'' +
                '}';
    }
}
