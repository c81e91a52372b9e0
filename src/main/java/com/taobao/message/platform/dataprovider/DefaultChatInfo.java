/*
 * Resolves and caches, for one chat, its node code, conversation and peer account, each loaded
 * lazily through the instance's data sources and reused once set. Loads chain: the account loaders
 * need the conversation, loadConversation needs the code, and loadCode either returns the code
 * given at construction or asks the session data source by conversation type, target and session
 * type. Concurrent loadCode calls are queued under the object's lock so only one session lookup
 * runs at a time. The mute and star calls send a request for the loaded conversation and, on
 * success, write the returned session data back and publish a session update event.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.internal.icing.a_2;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.MainThreadResultListener;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.mtop.pushswitch.SessionMuteRequest;
import com.taobao.message.platform.mtop.sessiontags.SessionTagStarRequest;
import com.taobao.message.platform.mtop.sessiontags.SessionTagUnStarRequest;
import com.taobao.message.profile.datasource.AccountDataSource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.taobao.windvane.util.d_2;
import android.taobao.windvane.util.WvUtils;

/**
 * 带有chat info的基类
 */
public class DefaultChatInfo implements IChatInfo {

    /**
     * Set by the constructor or by the first successful loadCode, after which loadCode answers
     * from it.
     */
    private volatile Code code = null;
    /**
     * When null, the mute and star calls fail at once and loadConversation goes through loadCode.
     */
    volatile ConversationDO conversation = null;
    /**
     * Once set, both account loaders return it directly.
     */
    volatile Account account = null;
    private int conversationType;
    private String targetId;
    private int sessionType;
    /**
     * Callback of the session lookup in progress, or null when none runs; guarded by the lock on
     * this.
     */
    private GetResultListener<Code, Void> codeListener = null;
    /**
     * Callers waiting on the running lookup; all are answered and the list cleared in one step
     * under the lock.
     */
    private ArrayList pendingListeners = new ArrayList<GetResultListener<Code, Void>>();
    /**
     * Selects the per-instance data sources, services and call contexts used by every load.
     */
    String instanceKey;

    @Override
    public void setSessionMute(final GetResultListener<Void, Void> listener, boolean mute) {

        if (null == conversation) {
            listener.onFailure(null, null, null);
            return;
        }

        final SessionMuteRequest request = new SessionMuteRequest();
        String apiName = (String) a_2.b("session_view_mute");
        // An empty API name fails before anything is sent.
        if (TextUtils.isEmpty(apiName)) {
            listener.onFailure(null, null, null);
            return;
        }
        request.setSessionId(conversation.sessionCode.getId());
        request.setPush(mute);
        request.setAPI_NAME(apiName);
        Map<String, Object> param = request.toRequestMap();
        CallbackRegistry.getInstance().getCallback(1).sendRequest(param, new MainThreadResultListener() {
            @Override
            public final void onResult(int statusCode, Map<String, Object> data) {
                if (200 == statusCode) {
                    if (null != data && !data.isEmpty()) {
                        String result = data.get("responseData").toString();
                        if (!TextUtils.isEmpty(result)) {
                            SessionModel session = JSON.parseObject(result, SessionModel.class);
                            if (session != null && session.getSessionData() != null) {
                                conversation.sessionData = session.getSessionData();
                                notifySessionChanged(DefaultChatInfo.this, session.getSessionCode(), session.getSessionData());
                            }
                        }
                        listener.onSuccess(null, null);
                    }
                } else {
                    if (null != data && !data.isEmpty()) {
                        String errorCode = String.valueOf(data.get("responseCode"));
                        listener.onFailure(null, errorCode, null);
                    } else {
                        listener.onFailure(null, "UN-KNOW", null);
                    }
                }
            }
        });
    }

    @Override
    public void setSessionTagStar(final GetResultListener<Void, Void> listener, boolean star) {
        if (null == conversation) {
            listener.onFailure(null, null, null);
            return;
        }

        Map<String, Object> param = null;
        if (star) {
            //tag
            final SessionTagStarRequest request = new SessionTagStarRequest();
            String apiName = (String) a_2.b("session_view_star");
            request.setSessionId(conversation.sessionCode.getId());
            request.setAPI_NAME(apiName);
            param = request.toRequestMap();
        } else {
            //untag
            final SessionTagUnStarRequest request = new SessionTagUnStarRequest();
            String apiName = (String) a_2.b("session_view_unstar");
            request.setAPI_NAME(apiName);
            request.setSessionId(conversation.sessionCode.getId());
            param = request.toRequestMap();
        }

        CallbackRegistry.getInstance().getCallback(1).sendRequest(param, new MainThreadResultListener() {
            @Override
            public final void onResult(int statusCode, Map<String, Object> data) {
                if (200 == statusCode) {
                    if (null != data && !data.isEmpty()) {
                        String result = data.get("responseData").toString();
                        if (!TextUtils.isEmpty(result)) {
                            SessionModel session = JSON.parseObject(result, SessionModel.class);
                            if (session != null && session.getSessionData() != null) {
                                conversation.sessionData = session.getSessionData();
                                notifySessionChanged(DefaultChatInfo.this, session.getSessionCode(), session.getSessionData());
                            }
                        }
                        listener.onSuccess(null, null);
                    }
                } else {
                    if (null != data && !data.isEmpty()) {
                        String errorCode = String.valueOf(data.get("responseCode"));
                        listener.onFailure(null, errorCode, null);
                    } else {
                        listener.onFailure(null, "UN-KNOW", null);
                    }
                }
            }
        });
    }

    /**
     * Shared by both public constructors; a non-null nodeCode makes loadCode succeed at once with
     * no session lookup.
     */
    private DefaultChatInfo(final Code nodeCode, int conversationType, String targetId, int sessionType, @NonNull String instanceKey) {
        d_2.l(2, "DefaultChatInfo", "DefaultChatInfo()");
        this.code = nodeCode;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.sessionType = sessionType;
        this.instanceKey = instanceKey;
    }

    public DefaultChatInfo(int conversationType, String targetId, int sessionType, @NonNull String instanceKey) {
        this(null, conversationType, targetId, sessionType, instanceKey);
    }

    /**
     * With a non-null code, loadSession never runs, so type and target are left at -1 and null.
     */
    public DefaultChatInfo(@NonNull String instanceKey, Code nodeCode) {
        this(nodeCode, -1, null, -1, instanceKey);
    }


    /**
     * Builds one change record for sessionCode, stamped with the current time and holding the
     * session data under sessionData (an empty map for null), and applies it to the session data
     * source of info's instance. Only if that apply returns true is the session re-read and, when
     * any result comes back, an update event dispatched; info supplies only the instance key.
     */
    static void notifySessionChanged(DefaultChatInfo info, final Code sessionCode, final Map sessionData) {
        ArrayList<ChangedRecoder> changedRecoderList = new ArrayList<ChangedRecoder>();
        ChangedRecoder changedRecoder = new ChangedRecoder();
        changedRecoder.setEntryCode(sessionCode);
        changedRecoder.setChangedTime(System.currentTimeMillis());
        Map curSessionData = null == sessionData ? new HashMap() : sessionData;
        HashMap<String, Object> changedMap = new HashMap<String, Object>();
        changedMap.put("sessionData", curSessionData);
        changedRecoder.setChangedMap(changedMap);
        changedRecoderList.add(changedRecoder);

        if (RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, info.instanceKey).applyChanges(changedRecoderList, null)) {

            final ArrayList tempCodes = new ArrayList(1);
            tempCodes.add(sessionCode);
            final List sessions = RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, info.instanceKey)
                    .updateSessions(tempCodes, CallContext.create(info.instanceKey));
            if (null != sessions && sessions.size() > 0) {
                Event eventData = Event.create(sessions, EventType.NodeChangedTypeUpdate.name(), "updateSession");
                MessageServiceRegistry.getInstance().get(EventDispatcher2.class, info.instanceKey).dispatch(eventData);
            }

        }

    }

    /**
     * Fails with sdk init error when no session data source is registered for the instance;
     * otherwise SessionResultListener turns the found session into its node code.
     */
    private void loadSession(@NonNull final GetResultListener<Code, Void> listener) {
        RippleSessionDataSource sessionDataSource = RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, instanceKey);
        if (sessionDataSource == null) {
            listener.onFailure(null, "sdk init error", "");
            return;
        }
        CallContext context = CallContext.create(instanceKey);
        sessionDataSource.loadSessions(conversationType, targetId, sessionType, new SessionResultListener(listener), context);
    }


    @Override
    public final void loadCode(final GetResultListener<Code, Void> listener) {
        synchronized (this) {
            if (code != null) {
                listener.onSuccess(code, null);
                return;
            }
            pendingListeners.add(listener);
            if (codeListener == null) {
                codeListener = new GetResultListener<Code, Void>() {
                    @Override
                    public void onSuccess(Code code, final Void data) {
                        // A success without a code counts as a failure for every waiting caller.
                        if (code == null) {
                            notifyFailure(null, null, null);
                        } else {
                            synchronized (DefaultChatInfo.this) {
                                DefaultChatInfo.this.code = code;
                                for (GetResultListener<Code, Void> l : (ArrayList<GetResultListener<Code, Void>>) pendingListeners) {
                                    l.onSuccess(DefaultChatInfo.this.code, data);
                                }
                                pendingListeners.clear();
                                // Clearing codeListener lets a later call start a fresh lookup,
                                // which after a success cannot happen because code is now set.
                                codeListener = null;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Void data, String s, String s1) {
                        notifyFailure(s, s1, data);
                    }

                    private void notifyFailure(String s, String s1, Void data) {
                        synchronized (DefaultChatInfo.this) {
                            for (GetResultListener<Code, Void> l : (ArrayList<GetResultListener<Code, Void>>) pendingListeners) {
                                l.onFailure(data, s, s1);
                            }
                            pendingListeners.clear();
                            // After a failure, the next loadCode starts a new lookup.
                            codeListener = null;
                        }
                    }

                };
                loadSession(codeListener);
            }
        }
    }

    @Override
    public final void loadAccount(final GetResultListener<Account, Void> accountListener) {
        if (account != null) {
            accountListener.onSuccess(account, null);
            return;
        }
        loadConversation(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(ConversationDO conversationDO, Void aVoid) {
                if (null != conversationDO && null != conversationDO.target) {
                    ArrayList list = new ArrayList();
                    int accountType = WvUtils.getIntValue(-1, conversationDO.target, "userAccountType");
                    String targetId = WvUtils.getStringValue(conversationDO.target, "targetId");
                    if (TextUtils.isEmpty(targetId) || -1 == accountType) {
                        if (null != accountListener) {
                            accountListener.onFailure(null, "-1", "accountType or accountId is invalid");
                        }
                        return;
                    }
                    list.add(new AccountQueryDTO(accountType, targetId));
                    CallContext context = CallContext.create(instanceKey);

                    List<Account> contacts = RippleDataSourceRegistry.getInstance().get(AccountDataSource.class, instanceKey)
                            .convert(list, context);
                    if (null != contacts && 1 == contacts.size()) {
                        account = contacts.get(0);

                        if (null != accountListener) {
                            accountListener.onSuccess(account, null);
                        }
                    } else {
                        if (null != accountListener) {
                            accountListener.onFailure(null, "-1", "local account is null");
                        }
                    }
                } else {
                    if (null != accountListener) {
                        accountListener.onFailure(null, "-1", "data or data.target is null");
                    }
                }
            }

            @Override
            public void onFailure(Void aVoid, String s, String s1) {
                if (null != accountListener) {
                    accountListener.onFailure(aVoid, s, s1);
                }
            }
        });
    }

    @Override
    public final void loadConversation(final GetResultListener<ConversationDO, Void> conversationListener) {
        if (null != conversation) {
            conversationListener.onSuccess(conversation, null);
            return;
        }
        loadCode(new ChatInfoLoader(this, conversationListener) {
            @Override
            public void onSuccess(Code nodeCode, Void data) {
                Task task = Task.create(2, null, nodeCode, null);
                CallContext context = CallContext.create(instanceKey);
                MessageServiceRegistry.getInstance().get(ChainEngine.class, instanceKey).execute(task, new NodeCollectCallback(this), context);
            }

            @Override
            public void onFailure(Void data, String s, String s1) {
                if (null != conversationListener) {
                    conversationListener.onFailure(data, s, s1);
                }
            }
        });
    }

    /**
     * Same target checks as loadAccount, but the query goes to the remote profile interface and
     * AccountLoadListener handles the reply instead of a local conversion.
     */
    public final void loadAccountRemote(final GetResultListener<Account, Void> accountListener) {
        if (account != null) {
            accountListener.onSuccess(account, null);
            return;
        }
        loadConversation(new ChatInfoAccountLoader(this, accountListener) {
            @Override
            public void onSuccess(ConversationDO conversationDO, Void aVoid) {
                if (null != conversationDO && null != conversationDO.target) {

                    ArrayList list = new ArrayList();
                    int accountType = WvUtils.getIntValue(-1, conversationDO.target, "userAccountType");
                    String targetId = WvUtils.getStringValue(conversationDO.target, "targetId");
                    if (TextUtils.isEmpty(targetId) || -1 == accountType) {
                        if (null != accountListener) {
                            accountListener.onFailure(null, "-1", "accountType or accountId is invalid");
                        }
                        return;
                    }
                    list.add(new AccountQueryDTO(accountType, targetId));
                    CallContext context = CallContext.create(instanceKey);
                    RippleDataSourceRegistry.getInstance().get(ProfileRemoteInterface.class, instanceKey)
                            .queryAccounts(list, new AccountLoadListener(this, context, list), context);
                } else {
                    if (null != accountListener) {
                        accountListener.onFailure(null, "-1", "data or data.target is null");
                    }
                }
            }

            @Override
            public void onFailure(Void aVoid, String s, String s1) {
                if (null != accountListener) {
                    accountListener.onFailure(aVoid, s, s1);
                }
            }
        });
    }


    @Override
    public Code getNodeCode() {
        return code;
    }
}
