/*
 * Holds one chat message as a mutable model and exposes it as a message node whose parent node is
 * its session. The message's identity comes from messageId, falling back to clientCode:
 * getMessageCode builds a Code from these unless one was set explicitly, and equals and hashCode
 * use the same order. getParentCode ties the message to its session through sessionCode or
 * sessionId, and getSortKey orders messages by sendTime. restoreSenseableData writes fields back
 * from a key/value map. clone and listClone make copies whose ext and localData maps are
 * independent, while body, account and the other object fields stay shared.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.sync.sdk.model.body.SyncContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Cloneable 有复杂对象时，需要同时reset
public class MessageModel extends ChangeSenseableModel implements Cloneable,
                                                                 ContentNode {

  private Long id;

  /**
   * Starts as "" rather than null. getMessageCode, equals and hashCode treat an empty value as
   * absent and fall through to clientCode.
   */
  private String messageId = "";

  private String sessionId = "";

  private int senderAccountType;

  private String senderId;

  private int receiverAccountType;

  private String receiverId;

  private long sendTime;

  /**
   * Fallback identity when messageId is empty. It defaults to "" and is overwritten from
   * Code.getClientId by setMessageCode.
   */
  private String clientCode = "";

  private long serverId;

  private int status;

  private String summary;

  private int type;

  private ChatMessageBody body;

  private Map<String, String> ext;

  private long createTime;

  private long modifyTime;

  private long serverTime;

  /**
   * Defaults to -1 only for the no-arg constructor; the full constructor takes the caller's value.
   */
  private int templateType = -1;

  private int cardType;

  private String desc;

  private Map<String, String> localData;

  /**
   * Set only through setAccount. It is not part of the constructor, restoreSenseableData or
   * toString.
   */
  private Account account;

  private boolean generateFromLocal;

  //query_id 表示本条数据查询时对应的query id。
  private long queryTime = 0;
  /**
   * Both query fields start at 0 and change only through their setters; restoreSenseableData
   * leaves them alone.
   */
  private long queryId = 0;
  /**
   * Not set by any constructor and not printed by toString.
   */
  private String fromTaskId;
  /**
   * Prints the stored columns plus the query fields. account, doData, syncId, syncContext,
   * fromTaskId and the explicit Code objects are left out.
   */
  @Override public String toString() {
    return "MessageModel{" +
        "id=" + id +
        ", messageId='" + messageId + '\'' +
        ", sessionId='" + sessionId + '\'' +
        ", senderAccountType=" + senderAccountType +
        ", senderId='" + senderId + '\'' +
        ", receiverAccountType=" + receiverAccountType +
        ", receiverId='" + receiverId + '\'' +
        ", sendTime=" + sendTime +
        ", clientCode='" + clientCode + '\'' +
        ", serverId=" + serverId +
        ", status=" + status +
        ", summary='" + summary + '\'' +
        ", type=" + type +
        ", body=" + body +
        ", ext=" + ext +
        ", createTime=" + createTime +
        ", modifyTime=" + modifyTime +
        ", serverTime=" + serverTime +
        ", templateType=" + templateType +
        ", cardType=" + cardType +
        ", desc='" + desc + '\'' +
        ", localData=" + localData +
        ", generateFromLocal=" + generateFromLocal +
        ", queryTime=" + queryTime +
        ", queryId=" + queryId +
        '}';
  }

  //新增字段请不要在这里declare 应该add到其他每处加过的引用处
  private Object doData;
  private String syncId;
  private SyncContext syncContext;
  /**
   * Explicit message identity. When it is null, getMessageCode rebuilds a Code from messageId or
   * clientCode on each call.
   */
  private Code messageCode;
  /**
   * Explicit parent identity. When it is null, getSessionCode wraps sessionId instead.
   */
  private Code sessionCode;

  /**
   * Object.clone copies every field by reference. ext and localData are then replaced with new
   * HashMaps filled from the source, so the copy can edit those maps without touching the source,
   * and a null source map becomes an empty map in the copy. body, account, syncContext and the
   * Code objects stay shared.
   */
  public static MessageModel clone(MessageModel messageModel) {
    try {
      MessageModel model = (MessageModel) messageModel.clone();
      model.localData = new HashMap<>();
      model.ext = new HashMap<>();
      if(messageModel.ext!=null){
        model.ext.putAll(messageModel.ext);
      }
      if(messageModel.localData!=null){
        model.localData.putAll(messageModel.localData);
      }
      return model;
    } catch (Exception e) {
      if (TbrestHelper.isProviderFlagOne()) {
        throw new IllegalStateException(e);
      } else {
        return messageModel;
      }
    }
  }

  /**
   * Null or empty input returns that same list object, not a fresh one. Otherwise a new ArrayList
   * of per-element clones is built in the same order, and a null element becomes whatever
   * clone(null) yields.
   */
  public static List<MessageModel> listClone(List<MessageModel> startCursor) {
    if (startCursor == null || startCursor.isEmpty()) {
      return startCursor;
    }
    List<MessageModel> clones = new ArrayList<>();
    for (MessageModel node : startCursor) {
      clones.add(clone(node));
    }
    return clones;
  }

  public MessageModel() {
  }

  /**
   * ext and localData are stored by reference, so later edits to the caller's maps show through.
   * account, doData, syncId, syncContext, the Code fields, fromTaskId and the query fields keep
   * their defaults.
   */
  public MessageModel(Long id, String messageId, String sessionId, int senderAccountType, String senderId,
                      int receiverAccountType, String receiverId, long sendTime, String clientCode, long serverId,
                      int status, String summary, int type, ChatMessageBody body, Map<String, String> ext, long createTime,
                      long modifyTime, long serverTime, int templateType, int cardType, String desc, Map<String, String> localData,
                      boolean generateFromLocal) {
    this.id = id;
    this.messageId = messageId;
    this.sessionId = sessionId;
    this.senderAccountType = senderAccountType;
    this.senderId = senderId;
    this.receiverAccountType = receiverAccountType;
    this.receiverId = receiverId;
    this.sendTime = sendTime;
    this.clientCode = clientCode;
    this.serverId = serverId;
    this.status = status;
    this.summary = summary;
    this.type = type;
    this.body = body;
    this.ext = ext;
    this.createTime = createTime;
    this.modifyTime = modifyTime;
    this.serverTime = serverTime;
    this.templateType = templateType;
    this.cardType = cardType;
    this.desc = desc;
    this.localData = localData;
    this.generateFromLocal = generateFromLocal;
  }

  public Account getAccount() {
    return account;
  }

  public void setAccount(Account account) {
    this.account = account;
  }

  public ChatMessageBody getBody() {
    return body;
  }

  public int getCardType() {
    return cardType;
  }

  public String getClientCode() {
    return clientCode;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getDesc() {
    return desc;
  }


  @Override public Object getDoData() {
    return doData;
  }

  /**
   * The model is its own entity, so tree code reaching the entity gets this same mutable instance.
   */
  @Override public Node getEntityData() {
    return this;
  }

  @Override public Map<String, String> getExt() {
    return ext;
  }

  public String getFromTaskId() {
    return fromTaskId;
  }

  public boolean getGenerateFromLocal() {
    return generateFromLocal;
  }

  public Long getId() {
    return id;
  }

  @Override public Map<String, String> getLocalData() {
    return localData;
  }


  /**
   * Message nodes have no merge tag, and getSessionData below also returns null.
   */
  @Override public String getMergeTag() {
    return null;
  }

  /**
   * A Code set through setMessageCode wins, and later setMessageId or setClientCode calls don't
   * change it. Otherwise messageId "m1" gives new Code("m1"), and messageId "" with clientCode
   * "c1" gives new Code(null, "c1"). In both fallback cases a fresh Code is built on every call.
   */
  public Code getMessageCode() {
    if (messageCode != null) {
      return this.messageCode;
    }
    if (!TextUtils.isEmpty(messageId)) {
      return new Code(messageId);
    } else {
      return new Code(null, clientCode);
    }
  }


  public String getMessageId() {
    return messageId;
  }

  public long getModifyTime() {
    return modifyTime;
  }

  @Override public Code getNodeCode() {
    return getMessageCode();
  }

  /**
   * Fixed value 2 for every message model, paired with isMessageNode true and isSessionNode false.
   */
  @Override public int getNodeType() {
    return 2;
  }

  /**
   * The parent in the tree is the session this message belongs to.
   */
  @Override public Code getParentCode() {
    return getSessionCode();
  }


  public long getQueryId() {
    return queryId;
  }

  public long getQueryTime() {
    return queryTime;
  }

  public int getReceiverAccountType() {
    return receiverAccountType;
  }

  public String getReceiverId() {
    return receiverId;
  }

  public long getSendTime() {
    return sendTime;
  }

  public int getSenderAccountType() {
    return senderAccountType;
  }

  public String getSenderId() {
    return senderId;
  }


  public long getServerId() {
    return serverId;
  }

  public long getServerTime() {
    return serverTime;
  }

  /**
   * Unlike getMessageCode there is no clientCode fallback; an empty or null sessionId is wrapped
   * as it is.
   */
  public Code getSessionCode() {
    if(sessionCode!=null){
      return sessionCode;
    }else{
      return new Code(sessionId);
    }
  }

  @Override public Map<String, String> getSessionData() {
    return null;
  }


  public String getSessionId() {
    return sessionId;
  }

  /**
   * Ordering uses sendTime, not serverTime or createTime.
   */
  @Override public long getSortKey() {
    return getSendTime();
  }

  public int getStatus() {
    return status;
  }

  public String getSummary() {
    return summary;
  }

  public SyncContext getSyncContext() {
    return syncContext;
  }

  public String getSyncId() {
    return syncId;
  }

  public int getTemplateType() {
    return templateType;
  }



  @Override public int getType() {
    return type;
  }

  @Override public boolean isMessageNode() {
    return true;
  }

  @Override public boolean isSessionNode() {
    return false;
  }

  /**
   * A key is applied only if it is present and its value has the exact boxed type expected: Long
   * for the times, id and serverId; Integer for the account types, status, templateType and
   * cardType; String for the text fields. A value of another type, such as status given as 3L, is
   * skipped without error, and an absent key leaves its field unchanged. type, account, syncId,
   * syncContext and the Code fields are not read here.
   */
  @Override public void restoreSenseableData(Map<String, Object> encoder) {
    if (encoder == null || encoder.isEmpty()) {
      return;
    }
    if (encoder.containsKey("createTime")) {
      Object ob = encoder.get("createTime");
      if (ob instanceof Long) {
        setCreateTime((Long) ob);
      }
    }
    if (encoder.containsKey("modifyTime")) {
      Object ob = encoder.get("modifyTime");
      if (ob instanceof Long) {
        setModifyTime((Long) ob);
      }
    }
    if (encoder.containsKey("serverTime")) {
      Object ob = encoder.get("serverTime");
      if (ob instanceof Long) {
        setServerTime((Long) ob);
      }
    }
    if (encoder.containsKey("id")) {
      Object ob = encoder.get("id");
      if (ob instanceof Long) {
        setId((Long) ob);
      }
    }
    if (encoder.containsKey("messageId")) {
      Object ob = encoder.get("messageId");
      if (ob instanceof String) {
        setMessageId((String) ob);
      }
    }
    if (encoder.containsKey("sessionId")) {
      Object ob = encoder.get("sessionId");
      if (ob instanceof String) {
        setSessionId((String) ob);
      }
    }
    if (encoder.containsKey("senderAccountType")) {
      Object ob = encoder.get("senderAccountType");
      if (ob instanceof Integer) {
        setSenderAccountType((Integer) ob);
      }
    }
    if (encoder.containsKey("senderId")) {
      Object ob = encoder.get("senderId");
      if (ob instanceof String) {
        setSenderId((String) ob);
      }
    }
    if (encoder.containsKey("receiverAccountType")) {
      Object ob = encoder.get("receiverAccountType");
      if (ob instanceof Integer) {
        setReceiverAccountType((Integer) ob);
      }
    }
    if (encoder.containsKey("receiverId")) {
      Object ob = encoder.get("receiverId");
      if (ob instanceof String) {
        setReceiverId((String) ob);
      }
    }
    // The key read for sendTime here is "senderTime".
    if (encoder.containsKey("senderTime")) {
      Object ob = encoder.get("senderTime");
      if (ob instanceof Long) {
        setSendTime((Long) ob);
      }
    }
    if (encoder.containsKey("clientCode")) {
      Object ob = encoder.get("clientCode");
      if (ob instanceof String) {
        setClientCode((String) ob);
      }
    }
    if (encoder.containsKey("serverId")) {
      Object ob = encoder.get("serverId");
      if (ob instanceof Long) {
        setServerId((Long) ob);
      }
    }
    if (encoder.containsKey("status")) {
      Object ob = encoder.get("status");
      if (ob instanceof Integer) {
        setStatus((Integer) ob);
      }
    }
    if (encoder.containsKey("summary")) {
      Object ob = encoder.get("summary");
      if (ob instanceof String) {
        setSummary((String) ob);
      }
    }
    if (encoder.containsKey("body")) {
      Object ob = encoder.get("body");
      if (ob instanceof ChatMessageBody) {
        this.setBody((ChatMessageBody) ob);
      }
    }
    // The map is assigned by reference with an unchecked cast, so its keys and values are not
    // checked to be Strings; the same holds for localData below.
    if (encoder.containsKey("ext")) {
      Object ob = encoder.get("ext");
      if (ob instanceof Map) {
        this.setExt((Map<String, String>) ob);
      }
    }
    if (encoder.containsKey("templateType")) {
      Object ob = encoder.get("templateType");
      if (ob instanceof Integer) {
        this.setTemplateType((Integer) ob);
      }
    }
    if (encoder.containsKey("cardType")) {
      Object ob = encoder.get("cardType");
      if (ob instanceof Integer) {
        this.setCardType((Integer) ob);
      }
    }
    if (encoder.containsKey("desc")) {
      Object ob = encoder.get("desc");
      if (ob instanceof String) {
        this.setDesc((String) ob);
      }
    }
    if (encoder.containsKey("localData")) {
      Object ob = encoder.get("localData");
      if (ob instanceof Map) {
        this.setLocalData((Map<String, String>) ob);
      }
    }
    if (encoder.containsKey("generateFromLocal")) {
      Object ob = encoder.get("generateFromLocal");
      if (ob instanceof Boolean) {
        this.setGenerateFromLocal((Boolean) ob);
      }
    }
  }

  public void setBody(ChatMessageBody body) {
    this.body = body;
  }

  public void setCardType(int cardType) {
    this.cardType = cardType;
  }

  public void setClientCode(String clientCode) {
    this.clientCode = clientCode;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  @Override public void setDoData(Object doData) {
    this.doData = doData;
  }

  @Override public void setExt(Map<String, String> ext) {
    this.ext = ext;
  }

  public void setFromTaskId(String fromTaskId) {
    this.fromTaskId = fromTaskId;
  }

  public void setGenerateFromLocal(boolean generateFromLocal) {
    this.generateFromLocal = generateFromLocal;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLocalData(Map<String, String> localData) {
    this.localData = localData;
  }

  /**
   * Copies the code's id and clientId into messageId and clientCode, turning null parts into "",
   * so equals and hashCode follow the new identity. Passing null clears the stored Code but leaves
   * messageId and clientCode as they were, so getMessageCode falls back to them.
   */
  public void setMessageCode(Code messageCode) {
    this.messageCode = messageCode;
    if(messageCode!=null){
      messageId=messageCode.getId()!=null?messageCode.getId():"";
      clientCode=messageCode.getClientId()!=null?messageCode.getClientId():"";
    }
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setModifyTime(long modifyTime) {
    this.modifyTime = modifyTime;
  }


  public void setQueryId(long queryId) {
    this.queryId = queryId;
  }

  public void setQueryTime(long queryTime) {
    this.queryTime = queryTime;
  }

  public void setReceiverAccountType(int receiverAccountType) {
    this.receiverAccountType = receiverAccountType;
  }

  public void setReceiverId(String receiverId) {
    this.receiverId = receiverId;
  }

  public void setSendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  public void setSenderAccountType(int senderAccountType) {
    this.senderAccountType = senderAccountType;
  }

  public void setSenderId(String senderId) {
    this.senderId = senderId;
  }

  public void setServerId(long serverId) {
    this.serverId = serverId;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  /**
   * Copies only the id into sessionId. Passing null clears the stored Code and keeps the current
   * sessionId.
   */
  public void setSessionCode(Code sessionCode) {
    this.sessionCode = sessionCode;
    if(sessionCode!=null){
      sessionId=sessionCode.getId()!=null?sessionCode.getId():"";
    }
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setSyncContext(SyncContext syncContext) {
    this.syncContext = syncContext;
  }

  public void setSyncId(String syncId) {
    this.syncId = syncId;
  }

  public void setTemplateType(int templateType) {
    this.templateType = templateType;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Equality uses identity only, so no other fields are compared. If messageId is non-empty, it
   * compares messageId alone. Otherwise it compares clientCode. When both are empty, a model
   * equals only itself. The rule is one-sided: this.equals(o) checks only this object's non-empty
   * field against the other's. For example, a model with messageId "" and clientCode "c1" equals
   * another model with clientCode "c1" even if that other model has a messageId. hashCode follows
   * the same order (messageId, else clientCode, else identity), so models with the same messageId
   * meet in hash-based collections.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a subclass instance never equals a plain MessageModel.
    if (o == null || getClass() != o.getClass()) return false;

    MessageModel mode = (MessageModel) o;
    if(!TextUtils.isEmpty(messageId) ){
      return TextUtils.equals(messageId,mode.messageId);
    }else{
      if(!TextUtils.isEmpty(clientCode) ){
        return TextUtils.equals(clientCode,mode.clientCode);
      }else{
        return false;
      }
    }
  }

  /**
   * The hash comes from messageId or clientCode, so changing either while the model is in a
   * HashSet or is a HashMap key leaves it in its old bucket.
   */
  @Override public int hashCode() {
    if(!TextUtils.isEmpty(messageId) ){
      return messageId.hashCode();
    }
    return !TextUtils.isEmpty(clientCode) ? clientCode.hashCode() : System.identityHashCode(this);
  }

}
