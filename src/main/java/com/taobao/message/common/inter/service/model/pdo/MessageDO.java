/*
 * Serializable record for one chat message, built from public fields and generic over the
 * Serializable type of its content. Besides plain data, it derives two answers from layoutData:
 * whether the message carries a non-empty dxCard entry, and which card type it names. copyFrom
 * overwrites this instance with another message's fields by reference, so afterwards both share
 * the same maps, layout, codes and content objects.
 */
package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout;

import java.io.Serializable;
import java.util.Map;

public class MessageDO<T extends Serializable> implements Serializable {

    //eg:TextMessage、ImageMessage、CustomMessage...
    public int messageType;

    //消息code
    public Code messageCode;

    //会话code
    public Code conversationCode;

    //免打扰类型
    public int remindType;

    //发件人身份类型
    public int senderAccountType;

    //发件人身份标识
    public String senderId;

    //收件人身份类型
    public int receiverAccountType;

    //收件人身份标识
    public String receiverId;

    //发送时间
    public long sendTime;

    //发送后消息的状态
    public int messageStatus = 0;

    //该消息在接收者会话中的状态，如是否已读
    public int toMessageReadStatus;

    //消息摘要
    public String summary;

    /**
     * messageDataType and messageLayoutType are plain ints with no constants here. Their values
     * come from whoever fills the message.
     */
    public int messageDataType;

    public int messageLayoutType;

    /**
     * When copied, this object is shared by reference like the maps, so a change made through one
     * message is seen by the other.
     */
    public ChatMessageLayout chatMessageLayout;

    //消息内容body
    public Map<String,Object> messageData;

    //自定义扩展字段，用户自定义，默认为空
    public Map<String,String> extendData;

    //局部数据，为扩展使用，默认为空，会话自己的数据
    public Map<String,String> localData;

    //服务端消息时间
    public long serverTime;

    //tip的内容
    public T content;

    //历史消息已读状态（商家已读，买家未读或商家已读，买家已读）
    public int readStatus;

    //描述或其内容
    public String desc;

    /**
     * Display time string. Nothing here derives it from sendTime or serverTime, and copyFrom does
     * not carry it over.
     */
    public String formatTime;

    //定向发放的模板信息的code
    public String templateInfo;

    //模板数据传递
    public String templateData;

    //此consumer收到的消息为发送消息的意义为true,否则为false;
    public boolean direction = false;

    /**
     * Defaults to false. copyFrom and toString both include it.
     */
    public boolean generateFromLocal;

    //额外数据,业务方自定义，不能影响相同代码其他使用方，不能作为其他功能使用
    public Map<String,Object> layoutData;

    /**
     * bodyExt is an extra map alongside messageData, and copyFrom copies it by reference as well.
     */
    public Map<String,Object> bodyExt;

    /**
     * Returns true only when layoutData exists and its dxCard value is non-null with non-empty
     * text. For example, a map with only card set returns false, because card and cardType are not
     * consulted here.
     */
    public boolean isDxCard(){
        if(layoutData != null){
            Object obj = layoutData.get("dxCard");
            if(obj != null && !obj.toString().isEmpty()) {
                return true;
            }
            return false;
        }
        return false;
    }

    //依次查找 dxCard、card、cardType
    public String getCardType(){
        // A null layoutData yields null. Otherwise the first key present wins, and its value is
        // turned into text: a map holding card "list" and cardType 3 returns "list", while a map
        // holding only cardType 3 returns "3".
        if(layoutData == null){
            return null;
        }

        // Unlike isDxCard, this does not test the dxCard text for emptiness, so any non-null
        // dxCard wins over card.
        Object obj = layoutData.get("dxCard");
        if(obj != null){
            return obj.toString();
        }

        obj = layoutData.get("card");
        if(obj != null){
            return obj.toString();
        }

        obj = layoutData.get("cardType");
        if(obj != null){
            return obj.toString();
        }

        return null;
    }

    /**
     * 属性拷贝
     */
    public void copyFrom(MessageDO<T> dataDO){
        // A null source leaves this message unchanged.
        if(dataDO == null){
            return;
        }
        // Every assignment copies a reference or a primitive. Nothing is deep-copied, so mutating
        // the source's messageData or content afterwards also changes this message.
        this.messageType = dataDO.messageType;
        this.messageCode = dataDO.messageCode;
        this.conversationCode = dataDO.conversationCode;
        this.toMessageReadStatus = dataDO.toMessageReadStatus;
        this.senderAccountType = dataDO.senderAccountType;
        this.senderId = dataDO.senderId;
        this.receiverAccountType = dataDO.receiverAccountType;
        this.receiverId = dataDO.receiverId;
        this.sendTime = dataDO.sendTime;
        this.messageStatus = dataDO.messageStatus;
        this.summary = dataDO.summary;
        this.messageDataType = dataDO.messageDataType;
        this.messageLayoutType = dataDO.messageLayoutType;
        this.chatMessageLayout = dataDO.chatMessageLayout;
        this.messageData = dataDO.messageData;
        this.extendData = dataDO.extendData;
        this.localData = dataDO.localData;
        this.serverTime = dataDO.serverTime;
        this.content = dataDO.content;
        this.readStatus = dataDO.readStatus;
        this.desc = dataDO.desc;
        this.templateInfo = dataDO.templateInfo;
        this.templateData = dataDO.templateData;
        this.remindType = dataDO.remindType;
        this.layoutData = dataDO.layoutData;
        this.bodyExt = dataDO.bodyExt;
        // direction and formatTime are not copied, so they keep this object's own values.
        this.generateFromLocal = dataDO.generateFromLocal;
    }

    /**
     * Prints every field except formatTime. Maps and content appear through their own toString, so
     * large message bodies produce long strings.
     */
    @Override
    public String toString() {
        return "MessageDO{" +
                "messageType=" + messageType +
                ", messageCode=" + messageCode +
                ", conversationCode=" + conversationCode +
                ", senderAccountType=" + senderAccountType +
                ", senderId='" + senderId + '\'' +
                ", receiverAccountType=" + receiverAccountType +
                ", receiverId='" + receiverId + '\'' +
                ", sendTime=" + sendTime +
                ", messageStatus=" + messageStatus +
                ", toMessageReadStatus=" + toMessageReadStatus +
                ", summary='" + summary + '\'' +
                ", messageDataType=" + messageDataType +
                ", messageLayoutType=" + messageLayoutType +
                ", chatMessageLayout=" + chatMessageLayout +
                ", messageData=" + messageData +
                ", extendData=" + extendData +
                ", localData=" + localData +
                ", serverTime=" + serverTime +
                ", content=" + content +
                ", readStatus=" + readStatus +
                ", desc='" + desc + '\'' +
                ", direction=" + direction +
                ", templateInfo='" + templateInfo + '\'' +
                ", templateData='" + templateData + '\'' +
                ", remindType=" + remindType +
                ", layoutData=" + layoutData +
                ", bodyExt=" + bodyExt +
                ", generateFromLocal=" + generateFromLocal +
                '}';
    }
}
