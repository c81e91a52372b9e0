/*
 * Session record that doubles as a message-box tree node: as a ContentNode it reports itself as a
 * session node whose node code is built from sessionId and whose parent is the default code. Data
 * reaches it through the constructors and setters, or through restoreSenseableData, which copies
 * typed values from a map back into fields. sessionId and the cached sessionCode are linked. The
 * code is built on the first getSessionCode call and kept until setSessionCode replaces it, and
 * setSessionCode rewrites sessionId. equals and hashCode depend only on sessionId.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeCodes;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.sync.sdk.model.body.SyncContext;

import java.util.Map;

public class SessionModel extends ChangeSenseableModel implements Cloneable, ContentNode {
    /**
     * Marks type and targetAccountType as not yet set; the no-arg constructor leaves both at this
     * value.
     */
    public static final int INVALD_INT_VALUE = -1;
    public static final String DEFALUT_SORT_PARAM = "viewModifyTime";

    private static final long serialVersionUID = 1L;
    protected Long id;
    protected String sessionId = "";
    protected int type = INVALD_INT_VALUE;
    protected String entityId = "";
    /**
     * Boxed, so the full constructor may store null, while the no-arg constructor starts it at 0.
     * getSortKey unboxes it, so it must be non-null whenever the tree asks for a sort key.
     */
    protected Long sortTime;
    protected int targetAccountType = INVALD_INT_VALUE;
    /**
     * Starts at 0 after the no-arg constructor, not at INVALD_INT_VALUE like type.
     */
    protected int status;
    protected Map<String, String> sessionData;
    protected String mergeTag;
    protected Map<String, String> ext;
    protected long createTime;
    protected long modifyTime;
    protected long serverTime;
    protected String targetAccountId;
    protected Map<String, String> target;
    protected Map<String, String> localData;
    protected String sessionTag;
    protected String sessionExt;
    /**
     * These runtime fields are set only through their setters; the constructors, toString and
     * restoreSenseableData leave them alone.
     */
    private Object doData;
    /**
     * Cache for getNodeCode; null means it is built on the next getSessionCode call.
     */
    private Code sessionCode;
    private SyncContext syncContext;
    private Account account;
    private String syncId;
    private String fromTaskId;

    /**
     * Leaves sessionId and entityId empty, type and targetAccountType at -1, status 0, and the
     * maps null.
     */
    public SessionModel() {
        this.sortTime = 0L;
    }

    /**
     * Does not set sessionCode, so the node code comes from the given sessionId on first use.
     */
    public SessionModel(Long id, String sessionId, int type, int status, String entityId, Map<String, String> sessionData, String mergeTag
            , Map<String, String> ext, long createTime, long modifyTime, long serverTime, String targetAccountId, int targetAccountType, Map<String, String> target, Map<String, String> localData,
                        Long sortTime, String sessionTag, String sessionExt) {
        super();
        this.id = id;
        this.sessionId = sessionId;
        this.type = type;
        this.status = status;
        this.entityId = entityId;
        this.sessionData = sessionData;
        this.mergeTag = mergeTag;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.targetAccountId = targetAccountId;
        this.targetAccountType = targetAccountType;
        this.target = target;
        this.localData = localData;
        this.sortTime = sortTime;
        this.sessionTag = sessionTag;
        this.sessionExt = sessionExt;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public Object getDoData() {
        return doData;
    }

    @Override
    public void setDoData(Object doData) {
        this.doData = doData;
    }

    @Override
    public Node getEntityData() {
        return this;
    }

    @Override
    public Map<String, String> getExt() {
        return ext;
    }

    @Override
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public Map<String, String> getLocalData() {
        return localData;
    }

    @Override
    public String getMergeTag() {
        return mergeTag;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    @Override
    public Code getNodeCode() {
        return getSessionCode();
    }

    @Override
    public int getNodeType() {
        // Fixed at 1 for every instance, independent of the type field returned by getType.
        return 1;
    }

    @Override
    public Code getParentCode() {
        // Every session node reports the same default parent code, whatever its data.
        return NodeCodes.DEFAULT_CODE;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public Map<String, String> getSessionData() {
        return sessionData;
    }

    public String getSessionExt() {
        return sessionExt;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public Code getSessionCode() {
        // Built once and cached. A later setSessionId or restored sessionId does not rebuild it;
        // only setSessionCode replaces it.
        if (sessionCode == null) {
            String sId = getSessionId();
            // A null or empty sessionId becomes a Code with a null id. For example, "" gives new
            // Code(null) and "s1" gives new Code("s1").
            sessionCode = new Code(TextUtils.isEmpty(sId) ? null : sId);
        }
        return sessionCode;
    }

    @Override
    public long getSortKey() {
        // The cast unboxes sortTime and throws NullPointerException if it was left null. For
        // example, sortTime 1700 gives a sort key of 1700.
        return (long) getSortTime();
    }

    public Long getSortTime() {
        return sortTime;
    }

    public int getStatus() {
        return status;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public String getSyncId() {
        return syncId;
    }

    public Map<String, String> getTarget() {
        return target;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public int getTargetAccountType() {
        return targetAccountType;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isMessageNode() {
        return false;
    }

    @Override
    public boolean isSessionNode() {
        return true;
    }

    @Override
    public void restoreSenseableData(Map<String, Object> senseableData) {
        // A null or empty map is a no-op, so callers need not guard against it.
        if (senseableData == null || senseableData.isEmpty()) {
            return;
        }

        if (senseableData.containsKey("createTime")) {
            Object createTime = senseableData.get("createTime");
            // The time fields accept only Long; an Integer value such as 5 is ignored instead of
            // widened.
            if (createTime instanceof Long) {
                setCreateTime((Long) createTime);
            }
        }
        if (senseableData.containsKey("modifyTime")) {
            Object modifyTime = senseableData.get("modifyTime");
            if (modifyTime instanceof Long) {
                setModifyTime((Long) modifyTime);
            }
        }
        if (senseableData.containsKey("serverTime")) {
            Object serverTime = senseableData.get("serverTime");
            if (serverTime instanceof Long) {
                setServerTime((Long) serverTime);
            }
        }
        if (senseableData.containsKey("sortTime")) {
            Object sortTime = senseableData.get("sortTime");
            if (sortTime instanceof Long) {
                setSortTime((Long) sortTime);
            }
        }
        if (senseableData.containsKey("id")) {
            Object id = senseableData.get("id");
            if (id instanceof Long) {
                setId((Long) id);
            }
        }
        if (senseableData.containsKey("sessionId")) {
            Object sessionId = senseableData.get("sessionId");
            if (sessionId instanceof String) {
                // Goes through setSessionId, so an already-built sessionCode keeps its old id.
                setSessionId((String) sessionId);
            }
        }
        if (senseableData.containsKey("type")) {
            Object type = senseableData.get("type");
            if (type instanceof Integer) {
                setType((Integer) type);
            }
        }
        if (senseableData.containsKey("status")) {
            Object status = senseableData.get("status");
            if (status instanceof Integer) {
                setStatus((Integer) status);
            }
        }
        if (senseableData.containsKey("entityId")) {
            Object entityId = senseableData.get("entityId");
            if (entityId instanceof String) {
                setEntityId((String) entityId);
            }
        }
        if (senseableData.containsKey("sessionData")) {
            Object sessionDataO = senseableData.get("sessionData");
            // instanceof only checks the raw Map type, so the entries are assumed to be String to
            // String without being checked.
            if (sessionDataO instanceof Map) {
                setSessionData((Map<String, String>) sessionDataO);
            }
        }
        if (senseableData.containsKey("mergeTag")) {
            Object mergeTag = senseableData.get("mergeTag");
            if (mergeTag instanceof String) {
                setMergeTag((String) mergeTag);
            }
        }
        if (senseableData.containsKey("ext")) {
            Object ext = senseableData.get("ext");
            if (ext instanceof Map) {
                setExt((Map<String, String>) ext);
            }
        }
        if (senseableData.containsKey("target")) {
            Object target = senseableData.get("target");
            if (target instanceof Map) {
                setTarget((Map<String, String>) target);
            }
        }
        if (senseableData.containsKey("localData")) {
            Object localData = senseableData.get("localData");
            if (localData instanceof Map) {
                setLocalData((Map<String, String>) localData);
            }
        }
        if (senseableData.containsKey("targetAccountId")) {
            Object targetAccountId = senseableData.get("targetAccountId");
            if (targetAccountId instanceof String) {
                setTargetAccountId((String) targetAccountId);
            }
        }
        if (senseableData.containsKey("targetAccountType")) {
            Object targetAccountType = senseableData.get("targetAccountType");
            if (targetAccountType instanceof Integer) {
                setTargetAccountType((Integer) targetAccountType);
            }
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public void setMergeTag(String mergeTag) {
        this.mergeTag = mergeTag;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSessionCode(Code sessionCode) {
        // Passing null clears the cache and leaves sessionId unchanged, so the next getSessionCode
        // rebuilds the code from the current sessionId.
        this.sessionCode = sessionCode;
        if (sessionCode != null) {
            String cId = this.sessionCode.getId();
            // A code with a null id stores "" rather than null, which keeps sessionId non-null for
            // equals and hashCode. For example, new Code(null) gives sessionId "".
            this.sessionId = cId == null ? "" : cId;
        }
    }

    public void setSessionData(Map<String, String> sessionData) {
        this.sessionData = sessionData;
    }

    public void setSessionExt(String sessionExt) {
        this.sessionExt = sessionExt;
    }

    public void setSessionId(String sessionId) {
        // Does not touch the cached sessionCode; call setSessionCode(null) afterwards if the node
        // code must follow the new id.
        this.sessionId = sessionId;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    public void setSortTime(Long sortTime) {
        this.sortTime = sortTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public void setTarget(Map<String, String> target) {
        this.target = target;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public void setTargetAccountType(int targetAccountType) {
        this.targetAccountType = targetAccountType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SessionModel{");
        sb.append("id=").append(id);
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append(", type=").append(type);
        sb.append(", status=").append(status);
        sb.append(", entityId='").append(entityId).append('\'');
        sb.append(", sessionData='").append(sessionData).append('\'');
        sb.append(", mergeTag='").append(mergeTag).append('\'');
        sb.append(", ext=").append(ext);

        sb.append(", createTime=").append(createTime);
        sb.append(", modifyTime=").append(modifyTime);
        sb.append(", serverTime=").append(serverTime);

        sb.append(", target=").append(target);
        sb.append(", localData=").append(localData);
        sb.append(", sessionTag=").append(sessionTag);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain SessionModel, even
        // when both have the same sessionId.
        if (o == null || getClass() != o.getClass()) return false;

        SessionModel that = (SessionModel) o;
        // Two sessions with the same sessionId are equal whatever their other fields hold. An
        // instance whose sessionId is null equals only itself.
        return (sessionId != null && sessionId.equals(that.sessionId));
    }

    @Override
    public int hashCode() {
        // Matches equals: a null sessionId falls back to the identity hash, because such an
        // instance equals only itself. Because the hash follows sessionId, changing sessionId
        // while the object sits in a hash-based set or map key makes it unreachable there.
        return sessionId != null ? sessionId.hashCode() : System.identityHashCode(this);
    }
}
