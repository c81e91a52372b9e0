/*
 * Sets up the message services for each account. injectDependency runs first: it fills the
 * process-wide ConfigManager with providers and stores a coordinator task. initForAccounts then
 * handles each identifier in turn. It creates an event channel, Ripple data sources, a sync
 * service, the message, session and node repositories, and a ChainEngine whose handler chains are
 * bound to task-type numbers, registering all of them under that identifier. A static map guarded
 * by one lock records which identifiers finished setup; retainIdentities trims that map to a given
 * list and sets up the rest, and isInitialized reads it before consulting MessageDataInitializer.
 * Once an account is marked ready its queued callbacks run, and after the whole batch the
 * coordinator runs and the setup time is reported.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.msgcompat.provider.AppMonitorProvider;
import com.zalnotra.msg.msgcompat.provider.DefaultEnvParamsProvider;
import com.zalnotra.msg.msgcompat.provider.ImPlatformFactory;
import com.zalnotra.msg.msgcompat.provider.LoginStateProvider;
import com.zalnotra.msg.msgcompat.provider.ProviderFactory;
import com.zalnotra.msg.msgcompat.provider.UtTrackProvider;
import com.taobao.message.common.inter.service.ServiceCallback;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.kit.util.SharedPrefKVStore;
import com.taobao.message.msgboxtree.debug.InfoWriteProxyHandler;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.ChainEngineImpl;
import com.taobao.message.msgboxtree.engine.HandlerFlag;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.operator.ContentNodeListOperator;
import com.taobao.message.msgboxtree.engine.operator.LockingOperator;
import com.taobao.message.msgboxtree.engine.operator.NodeChangedOperator;
import com.taobao.message.msgboxtree.engine.operator.ReportNodeOperator;
import com.taobao.message.msgboxtree.remote.SyncService;
import com.taobao.message.msgboxtree.remote.mtop.MtopSyncService;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.repository.impl.MessageRepositoryImpl;
import com.taobao.message.msgboxtree.repository.impl.NodeRepositoryImpl;
import com.taobao.message.msgboxtree.repository.impl.SessionRepositoryImpl;
import com.taobao.message.msgboxtree.task.action.AddMessageTaskHandler;
import com.taobao.message.msgboxtree.task.action.ClearSessionAction;
import com.taobao.message.msgboxtree.task.action.InitPageTaskHandler;
import com.taobao.message.msgboxtree.task.action.ListResultPairOperator;
import com.taobao.message.msgboxtree.task.action.ListTaskHandler;
import com.taobao.message.msgboxtree.task.action.NodeTaskSessionListHandlerSet;
import com.taobao.message.msgboxtree.task.action.RunOnceTaskHandler;
import com.taobao.message.msgboxtree.task.action.SessionMessageListHandler;
import com.taobao.message.msgboxtree.task.action.VisitSessionTaskHandler;
import com.taobao.message.msgboxtree.task.action.feature.CursorListHandler;
import com.taobao.message.msgboxtree.task.action.feature.DefaultListHandler;
import com.taobao.message.msgboxtree.task.action.feature.LocalListHandler;
import com.taobao.message.msgboxtree.task.event.AddMessageTask;
import com.taobao.message.msgboxtree.task.event.EventChangeOperator;
import com.taobao.message.msgboxtree.task.event.EventContentHandler;
import com.taobao.message.msgboxtree.task.event.ForwardAddTask;
import com.taobao.message.msgboxtree.task.event.ForwardUpdateTask;
import com.taobao.message.msgboxtree.util.PropertyKey;
import com.taobao.message.platform.eventlistener.EventChannel;
import com.taobao.message.platform.eventlistener.NewMessageEventListener;
import com.taobao.message.platform.eventlistener.NodeEventListener;
import com.taobao.message.platform.eventlistener.NodeEventListenerManager;
import com.taobao.message.platform.eventlistener.SessionSyncListener;
import com.taobao.message.platform.eventlistener.forward.CodeForwardListener;
import com.taobao.message.platform.eventlistener.forward.NodeForwardListener;
import com.taobao.message.platform.init.MessageDataInitializer;
import com.taobao.message.platform.manager.ConsumerManager;
import com.taobao.message.platform.service.impl.PlatformMessageService;
import com.taobao.message.platform.task.action.ChainTaskHandler;
import com.taobao.message.platform.task.action.ContentListEventAction;
import com.taobao.message.platform.task.action.DefaultNodeTaskHandler;
import com.taobao.message.platform.task.action.IdentifierTaskHandler;
import com.taobao.message.platform.task.action.MessageDescMappingTaskHandler;
import com.taobao.message.platform.task.action.MessageEventForwardAction;
import com.taobao.message.platform.task.action.NodeSyncSessionOperator;
import com.taobao.message.platform.task.action.PlatformInitAction;
import com.taobao.message.platform.task.action.RemindActionHandler;
import com.taobao.message.platform.task.action.SaveDraftOperator;
import com.taobao.message.platform.task.action.SessionCollectAction;
import com.taobao.message.platform.task.action.SessionLastMessageOperator;
import com.taobao.message.platform.task.action.SessionListAction;
import com.taobao.message.platform.task.action.SessionMetaHandler;
import com.taobao.message.platform.task.action.SessionRefreshAction;
import com.taobao.message.platform.task.action.SessionUpdateAction;
import com.taobao.message.platform.task.action.SyncHandler;
import com.taobao.message.platform.task.compute.content.LastMessageComputer;
import com.taobao.message.platform.task.compute.remind.ClearSessionTask;
import com.taobao.message.platform.task.compute.remind.RemindClearInterceptor;
import com.taobao.message.platform.task.compute.remind.RemindClearNodeOperator;
import com.taobao.message.platform.task.compute.remind.RemindClearOperator;
import com.taobao.message.platform.task.mapping.AccountInfoMapper;
import com.taobao.message.platform.task.mapping.CopyPropertyOperator;
import com.taobao.message.platform.task.mapping.MaxTimeOperator;
import com.taobao.message.profile.datasource.AccountDataSource;
import com.taobao.message.profile.datasource.impl.AccountDatasourceImpl;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.profile.remote.impl.AccountRemoteImpl;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;

import java.lang.ref.SoftReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import n2.MsgUIParamsProviderImpl;
import com.zalnotra.msg.msgcompat.provider.OrangeConfigurableInfoProvider;
import com.zalnotra.msg.msgcompat.provider.UTEventTrackProvider;

/**
 * Static-only holder. All of its state lives in the static fields below and is shared by every
 * caller in the process.
 */
public final class MessageInitializer {

    /**
     * Maps an identifier to Boolean.TRUE once initForAccounts has finished setting up that
     * account. An absent key means the account is not set up, or was dropped by retainIdentities.
     * Reads and writes that must agree with each other are done under lock.
     */
    private static ConcurrentHashMap initializedAccounts = new ConcurrentHashMap();
    /**
     * Guards initializedAccounts and pendingCallbacks together, so that marking an account ready
     * and draining its callbacks happen as one step.
     */
    private final static Object lock = new Object();
    /**
     * Maps an identifier to a List of SoftReference-wrapped ReadyCallback objects. A referent may
     * be collected before its account is ready, and it is then skipped.
     */
    private static ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();
    /**
     * Assigned by injectDependency. While it is still null, initForAccounts skips running it.
     */
    private static PlatformTask coordinator;

    /**
     * Invoked by initForAccounts on the thread doing the setup, while lock is held, after its
     * account has been marked ready.
     */
    public interface ReadyCallback {
        void onReady();
    }

    /**
     * Keeps the message services of exactly these accounts (the current user after a login or
     * logout): accounts not in the list are forgotten, and listed accounts not set up yet are set up.
     */
    public static void retainIdentities(ArrayList<String> identities) {
        ArrayList<String> missing = new ArrayList<>();
        synchronized (lock) {
            // Removing through the key-set view drops every recorded account that is absent from
            // identities. For example, with {A, B} recorded and identities [B, C], only B stays.
            initializedAccounts.keySet().retainAll(identities);
            for (String identifier : identities) {
                // Boolean.TRUE.equals treats an absent key the same as a false value. Continuing
                // the example, missing ends up as [C].
                if (!Boolean.TRUE.equals(initializedAccounts.get(identifier))) {
                    missing.add(identifier);
                }
            }
        }
        // initForAccounts is called after the lock is released, so the lock is not held during the
        // lengthy setup. That method takes the lock itself when it marks each account ready.
        if (!missing.isEmpty()) {
            initForAccounts(missing);
        }
    }

    /**
     * Returns true only when initForAccounts has marked the account ready and
     * MessageDataInitializer.initialize, called with its second and last flags false, also returns
     * true. An unrecorded identifier returns false without that call.
     */
    public static boolean isInitialized(String identifier) {
        Boolean initialized;
        synchronized (lock) {
            initialized = (Boolean) initializedAccounts.get(identifier);
        }
        if (initialized == null || !initialized.booleanValue()) {
            return false;
        }
        return MessageDataInitializer.initialize(identifier, false, 6, null, false);
    }

    /**
     * Call this before initForAccounts. The coordinator it stores is executed at the end of every
     * initForAccounts batch, and the providers it sets on ConfigManager are shared by all
     * accounts.
     */
    public static void injectDependency(@NonNull ProviderFactory factory, ImPlatformFactory imPlatformFactory) {
        ConfigManager.getInstance().setEnvParamsProvider(new DefaultEnvParamsProvider(LazGlobal.application));
        android.taobao.windvane.util.d_2.l(2, "IM_MessageInitializer",
                "injectDependency provider.getEnvParamsProvider()" + new DefaultEnvParamsProvider(LazGlobal.application));
        // Only the log and multi-language providers come from the caller's factory. Every other
        // provider here is a fixed implementation created on the spot.
        ConfigManager.getInstance().setLogAdapter(factory.createLogProvider());
        ConfigManager.getInstance().setLoginAdapter(new LoginStateProvider());
        ConfigManager.getInstance().setTimeProvider(new android.taobao.windvane.extra.jsbridge.JsBridgeUtils());
        // The plain key-value store and the open key-value store each get their own
        // SharedPrefKVStore instance.
        ConfigManager.getInstance().setKvStoreProvider(new SharedPrefKVStore());
        ConfigManager.getInstance().setConfigurableInfoProvider(new OrangeConfigurableInfoProvider());
        ConfigManager.getInstance().setMultiLanguageProvider(factory.createMultiLanguageProvider());
        ConfigManager.getInstance().setMonitorAdapter(new AppMonitorProvider());
        ConfigManager.getInstance().setMessageUTTrackProvider(new UtTrackProvider());
        ConfigManager.getInstance().setOpenKVStoreProvider(new SharedPrefKVStore());
        ConfigManager.getInstance().setMsgUIParamsProvider(new MsgUIParamsProviderImpl());
        ConfigManager.getInstance().setUtTrackProvider(new UTEventTrackProvider());
        // Kept in a static field so that every later initForAccounts call can execute it once per
        // batch.
        coordinator = imPlatformFactory.createCoordinator();
    }

    /**
     * Sets up each identifier in list order, then runs the coordinator once and reports the time
     * taken. An empty list sets up nothing, but it still runs the coordinator and reports a
     * near-zero time.
     */
    public static void initForAccounts(@Nullable ArrayList<String> identifiers) {
        // The start time covers the whole batch, so the committed measure is the total for all
        // accounts plus the coordinator run.
        long currentTimeMillis = System.currentTimeMillis();
        android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", com.ali.ha.fulltrace.a_2.a("开始初始化...").append(identifiers.size()).toString());

        for (String identifier : identifiers) {
            android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", "当前的账号：..." + identifier);
            // The event channel is created only when none is registered for this identifier, so a
            // repeated call keeps the existing channel and its two forwarding listeners. Every
            // service registered after it in this loop is constructed anew on each call.
            if (MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier) == null) {
                EventChannel eventChannel = new EventChannel();
                MessageServiceRegistry.getInstance().register(EventDispatcher2.class, eventChannel, identifier);
                eventChannel.addListener(new CodeForwardListener(identifier));
                eventChannel.addListener(new NodeForwardListener(identifier));
            }
            // The channel is looked up again so that the log records the instance actually held by
            // the registry.
            EventDispatcher2 eventDispatcher = MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier);
            if (eventDispatcher != null) {
                android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", com.ali.ha.fulltrace.a_2.a("MessageInitializer-EventChannelSupport hashCode: ").append(eventDispatcher.hashCode()).append("mIdentifier: ").append(identifier).toString());
            }
            MessageServiceRegistry.getInstance().register(ConsumerManager.class, new ConsumerManager(), identifier);
            // Ripple is started for the account before its data sources are registered and queried
            // just below.
            RippleManager.startRipple(identifier);
            RippleDataSourceRegistry.getInstance().register(AccountDataSource.class, new AccountDatasourceImpl(identifier), identifier);
            RippleDataSourceRegistry.getInstance().register(ProfileRemoteInterface.class, new AccountRemoteImpl(), identifier);
            // Incoming Ripple messages and session syncs for this account reach the platform
            // through these two listeners.
            RippleDataSourceRegistry.getInstance().getService(RippleMessageDataSource.class, identifier).addListener(new NewMessageEventListener(identifier));
            RippleDataSourceRegistry.getInstance().getService(RippleSessionDataSource.class, identifier).addListener(new SessionSyncListener(identifier));
            MtopSyncService mtopSyncService = new MtopSyncService(identifier);
            SyncService syncService = mtopSyncService;
            // When this check passes, the sync service is wrapped in the proxy. The proxy exposes
            // only the interfaces that MtopSyncService itself declares, so the cast to SyncService
            // succeeds only if SyncService is one of them.
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                // wrap the sync service in a dynamic proxy that records its calls
                InfoWriteProxyHandler infoWriteProxyHandler = new InfoWriteProxyHandler(mtopSyncService);

                syncService = (SyncService) Proxy.newProxyInstance(InfoWriteProxyHandler.class.getClassLoader(), MtopSyncService.class.getInterfaces(), infoWriteProxyHandler);
            }
            // Whether or not it is proxied, later code reaches the sync service through the
            // registry under this identifier.
            MessageServiceRegistry.getInstance().register(SyncService.class, syncService, identifier);
            //聊天消息数据库支持
            MessageRepositoryImpl messageRepositoryImpl = new MessageRepositoryImpl(identifier);
            //聊天会话数据库支持
            SessionRepositoryImpl sessionRepositoryImpl = new SessionRepositoryImpl(identifier);
            //聊天消息节点数据库支持
            NodeRepositoryImpl nodeRepositoryImpl = new NodeRepositoryImpl(identifier, messageRepositoryImpl, sessionRepositoryImpl);

            // The node repository is built over the message and session repositories, which is why
            // those two are created first. All three are then registered for the account.
            MessageServiceRegistry.getInstance().register(MessageRepository.class, messageRepositoryImpl, identifier);
            MessageServiceRegistry.getInstance().register(SessionRepository.class, sessionRepositoryImpl, identifier);
            MessageServiceRegistry.getInstance().register(NodeRepository.class, nodeRepositoryImpl, identifier);
            ChainEngineImpl chainEngineImpl = new ChainEngineImpl(identifier);
            MessageServiceRegistry.getInstance().register(ChainEngine.class, chainEngineImpl, identifier);
            // The handlers below take the repositories and the engine as the registry returns
            // them, not the local instances.
            MessageRepository messageRepository = MessageServiceRegistry.getInstance().getService(MessageRepository.class, identifier);
            SessionRepository sessionRepository = MessageServiceRegistry.getInstance().getService(SessionRepository.class, identifier);
            NodeRepository nodeRepository = MessageServiceRegistry.getInstance().getService(NodeRepository.class, identifier);
            // One LockingOperator instance is shared by every chain below that includes it.
            LockingOperator lockingOperator = new LockingOperator();
            ChainEngine chainEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, identifier);
            // Each setHandlerList call binds a task-type number to an ordered list of handlers,
            // plus an optional map from handler instance to HandlerFlag; null passes no flags.
            chainEngine.setHandlerList(1, null, Collections.singletonList(new NodeTaskSessionListHandlerSet.InitSessionListTaskHandler(identifier, nodeRepository)));
            List sessionPageHandlers = new ArrayList(2);
            sessionPageHandlers.add(new SessionListAction(identifier, sessionRepository));
            sessionPageHandlers.add(new InitPageTaskHandler(identifier, nodeRepository));
            // The session page chain runs SessionListAction and then InitPageTaskHandler, both for
            // this account.
            chainEngine.setHandlerList(12, null, sessionPageHandlers);
            ChainTaskHandler chainTaskHandler = new ChainTaskHandler();
            AccountInfoMapper accountInfoMapper = new AccountInfoMapper();
            IdentifierTaskHandler identifierTaskHandler = new IdentifierTaskHandler(identifier);
            SessionMetaHandler sessionMetaHandler = new SessionMetaHandler();
            MessageDescMappingTaskHandler messageDescMappingTaskHandler = new MessageDescMappingTaskHandler<>();
            // Configured with the "content" key and LastMessageComputer's summary key.
            CopyPropertyOperator copyPropertyOperator = new CopyPropertyOperator<>(new PropertyKey("content"), LastMessageComputer.lastMsgSummaryKey);
            ArrayList timeKeys = new ArrayList();
            timeKeys.add(LastMessageComputer.lastMsgTimeKey);
            timeKeys.add(new PropertyKey("viewModifyTime"));
            // Configured with the "lastMessageTime" key and two time keys: LastMessageComputer's
            // message-time key and "viewModifyTime".
            MaxTimeOperator maxTimeOperator = new MaxTimeOperator<>(new PropertyKey("lastMessageTime"), timeKeys);
            // These eight handler objects open several of the chains below. The same instances are
            // reused in each of those chains, so any state they keep is shared across them.
            List commonHandlers = new ArrayList();
            commonHandlers.add(new DefaultNodeTaskHandler());
            commonHandlers.add(chainTaskHandler);
            commonHandlers.add(accountInfoMapper);
            commonHandlers.add(identifierTaskHandler);
            commonHandlers.add(messageDescMappingTaskHandler);
            commonHandlers.add(sessionMetaHandler);
            commonHandlers.add(copyPropertyOperator);
            commonHandlers.add(maxTimeOperator);
            Map commonFlags = new HashMap();
            for (int i = 0; i < commonHandlers.size(); i++) {
                commonFlags.put(commonHandlers.get(i), new HandlerFlag(0));
            }
            // The node chain is the common handlers followed by a content-list operator and a
            // visit-session handler.
            List nodeHandlers = new ArrayList();
            nodeHandlers.addAll(commonHandlers);
            nodeHandlers.add(new ContentNodeListOperator());
            nodeHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(2, null, nodeHandlers);
            ListResultPairOperator listResultPairOperator = new ListResultPairOperator();
            DefaultListHandler defaultListHandler = new DefaultListHandler(nodeRepository, messageRepository, sessionRepository);
            CursorListHandler cursorListHandler = new CursorListHandler(nodeRepository, messageRepository, sessionRepository);
            LocalListHandler localListHandler = new LocalListHandler(nodeRepository, messageRepository, sessionRepository);
            // Every handler in this list chain gets a HandlerFlag(0) entry except the final
            // ListTaskHandler.
            Map listFlags = new HashMap();
            listFlags.put(listResultPairOperator, new HandlerFlag(0));
            listFlags.put(cursorListHandler, new HandlerFlag(0));
            listFlags.put(defaultListHandler, new HandlerFlag(0));
            listFlags.put(localListHandler, new HandlerFlag(0));
            for (int i = 0; i < commonHandlers.size(); i++) {
                listFlags.put(commonHandlers.get(i), new HandlerFlag(0));
            }
            List listHandlers = new ArrayList();
            listHandlers.addAll(commonHandlers);
            listHandlers.add(listResultPairOperator);
            listHandlers.add(cursorListHandler);
            listHandlers.add(defaultListHandler);
            listHandlers.add(localListHandler);
            listHandlers.add(new ListTaskHandler(sessionRepository));
            chainEngine.setHandlerList(3, listFlags, listHandlers);
            // A fresh set of list operators is built for the message-list chain, so it shares only
            // the common handlers with the previous chain.
            listResultPairOperator = new ListResultPairOperator();
            defaultListHandler = new DefaultListHandler(nodeRepository, messageRepository, sessionRepository);
            cursorListHandler = new CursorListHandler(nodeRepository, messageRepository, sessionRepository);
            localListHandler = new LocalListHandler(nodeRepository, messageRepository, sessionRepository);
            Map messageListFlags = new HashMap();
            messageListFlags.put(listResultPairOperator, new HandlerFlag(0));
            messageListFlags.put(cursorListHandler, new HandlerFlag(0));
            messageListFlags.put(defaultListHandler, new HandlerFlag(0));
            messageListFlags.put(localListHandler, new HandlerFlag(0));
            for (int i = 0; i < commonHandlers.size(); i++) {
                messageListFlags.put(commonHandlers.get(i), new HandlerFlag(0));
            }
            List messageListHandlers = new ArrayList();
            messageListHandlers.addAll(commonHandlers);
            messageListHandlers.add(listResultPairOperator);
            messageListHandlers.add(cursorListHandler);
            messageListHandlers.add(defaultListHandler);
            messageListHandlers.add(localListHandler);
            // This chain ends with SessionMessageListHandler over the message repository, where
            // the previous chain ended with ListTaskHandler.
            messageListHandlers.add(new SessionMessageListHandler(messageRepository));
            chainEngine.setHandlerList(11, messageListFlags, messageListHandlers);
            // The two forward chains differ only in ForwardAddTask versus ForwardUpdateTask. Each
            // builds its own mapper and identifier handlers rather than reusing the shared common
            // instances.
            chainEngine.setHandlerList(10001, null, Arrays.asList(new TaskHandler[]{new DefaultNodeTaskHandler(), new AccountInfoMapper(), new IdentifierTaskHandler(identifier), new MessageDescMappingTaskHandler(), new ForwardAddTask(), new ContentListEventAction(nodeRepository), new EventContentHandler()}));
            chainEngine.setHandlerList(13, null, Arrays.asList(new TaskHandler[]{new DefaultNodeTaskHandler(), new AccountInfoMapper(), new IdentifierTaskHandler(identifier), new MessageDescMappingTaskHandler(), new ForwardUpdateTask(), new ContentListEventAction(nodeRepository), new EventContentHandler()}));
            // This chain opens with RunOnceTaskHandler and a SyncHandler created with true, then
            // runs the common handlers. After those come the shared locking operator, reporting,
            // the event change, the node change, the session sync and the session visit.
            List newMessageHandlers = new ArrayList();
            newMessageHandlers.add(new RunOnceTaskHandler());
            newMessageHandlers.add(new SyncHandler(identifier, true));
            newMessageHandlers.addAll(commonHandlers);
            newMessageHandlers.add(new ContentNodeListOperator());
            newMessageHandlers.add(lockingOperator);
            newMessageHandlers.add(new ReportNodeOperator());
            newMessageHandlers.add(new EventChangeOperator(sessionRepository));
            newMessageHandlers.add(new NodeChangedOperator());
            newMessageHandlers.add(new NodeSyncSessionOperator());
            newMessageHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10006, null, newMessageHandlers);
            // Unlike the previous chain, this one has no RunOnceTaskHandler, places
            // ReportNodeOperator ahead of the locking operator, and runs LastMessageComputer after
            // the event change.
            List updateMessageHandlers = new ArrayList();
            updateMessageHandlers.add(new SyncHandler(identifier, true));
            updateMessageHandlers.addAll(commonHandlers);
            updateMessageHandlers.add(new ContentNodeListOperator());
            updateMessageHandlers.add(new ReportNodeOperator());
            updateMessageHandlers.add(lockingOperator);
            updateMessageHandlers.add(new EventChangeOperator(sessionRepository));
            updateMessageHandlers.add(new LastMessageComputer());
            updateMessageHandlers.add(new NodeChangedOperator());
            updateMessageHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10002, null, updateMessageHandlers);
            // This is the only chain whose SyncHandler is created with false. It ends after
            // locking and the session visit, with no report or change steps.
            List collectSessionHandlers = new ArrayList();
            collectSessionHandlers.add(new SyncHandler(identifier, false));
            collectSessionHandlers.addAll(commonHandlers);
            collectSessionHandlers.add(new ContentNodeListOperator());
            collectSessionHandlers.add(lockingOperator);
            collectSessionHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10004, null, collectSessionHandlers);
            // The add-message chain ends with AddMessageTask and then AddMessageTaskHandler, which
            // is given the message repository.
            chainEngine.setHandlerList(8, null, Arrays.asList(new TaskHandler[]{new DefaultNodeTaskHandler(), new AccountInfoMapper(), new IdentifierTaskHandler(identifier), new MessageDescMappingTaskHandler(), new AddMessageTask(), new AddMessageTaskHandler(messageRepository)}));
            // The clear-remind and save-draft chains share one shape: collect sessions, lock,
            // report, apply the event change, run their own operator, then the node change.
            // Clear-remind also runs RemindClearInterceptor before the session visit.
            List clearRemindHandlers = new ArrayList();
            clearRemindHandlers.add(new SessionCollectAction());
            clearRemindHandlers.add(lockingOperator);
            clearRemindHandlers.add(new ReportNodeOperator());
            clearRemindHandlers.add(new EventChangeOperator(sessionRepository));
            clearRemindHandlers.add(new RemindClearNodeOperator());
            clearRemindHandlers.add(new NodeChangedOperator());
            clearRemindHandlers.add(new RemindClearInterceptor());
            clearRemindHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(100002, null, clearRemindHandlers);
            List saveDraftHandlers = new ArrayList();
            saveDraftHandlers.add(new SessionCollectAction());
            saveDraftHandlers.add(lockingOperator);
            saveDraftHandlers.add(new ReportNodeOperator());
            saveDraftHandlers.add(new EventChangeOperator(sessionRepository));
            saveDraftHandlers.add(new SaveDraftOperator());
            saveDraftHandlers.add(new NodeChangedOperator());
            saveDraftHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(100003, null, saveDraftHandlers);
            // Both of these chains hold a single handler: PlatformInitAction for this account, and
            // MessageEventForwardAction.
            chainEngine.setHandlerList(10, null, Collections.singletonList(new PlatformInitAction(identifier)));
            chainEngine.setHandlerList(5, null, Arrays.asList(new TaskHandler[]{new MessageEventForwardAction()}));
            // This chain opens like the new-message chain. It then inserts
            // SessionLastMessageOperator before the node change, and SessionUpdateAction and
            // SessionRefreshAction after it.
            List sessionUpdateHandlers = new ArrayList();
            sessionUpdateHandlers.add(new RunOnceTaskHandler());
            sessionUpdateHandlers.add(new SyncHandler(identifier, true));
            sessionUpdateHandlers.addAll(commonHandlers);
            sessionUpdateHandlers.add(new ContentNodeListOperator());
            sessionUpdateHandlers.add(lockingOperator);
            sessionUpdateHandlers.add(new ReportNodeOperator());
            sessionUpdateHandlers.add(new EventChangeOperator(sessionRepository));
            sessionUpdateHandlers.add(new SessionLastMessageOperator());
            sessionUpdateHandlers.add(new NodeChangedOperator());
            sessionUpdateHandlers.add(new SessionUpdateAction());
            sessionUpdateHandlers.add(new SessionRefreshAction());
            sessionUpdateHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10005, null, sessionUpdateHandlers);
            List remindHandlers = new ArrayList();
            remindHandlers.add(lockingOperator);
            remindHandlers.add(new ReportNodeOperator());
            remindHandlers.add(new EventChangeOperator(sessionRepository));
            remindHandlers.add(new RemindClearOperator());
            remindHandlers.add(new RemindActionHandler());
            remindHandlers.add(new NodeChangedOperator());
            remindHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10007, null, remindHandlers);
            // This chain matches the session-update chain except that it has no
            // SessionUpdateAction.
            List recallHandlers = new ArrayList();
            recallHandlers.add(new RunOnceTaskHandler());
            recallHandlers.add(new SyncHandler(identifier, true));
            recallHandlers.addAll(commonHandlers);
            recallHandlers.add(new ContentNodeListOperator());
            recallHandlers.add(lockingOperator);
            recallHandlers.add(new ReportNodeOperator());
            recallHandlers.add(new EventChangeOperator(sessionRepository));
            recallHandlers.add(new SessionLastMessageOperator());
            recallHandlers.add(new NodeChangedOperator());
            recallHandlers.add(new SessionRefreshAction());
            recallHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(7, null, recallHandlers);
            List remindHandlersAgain = new ArrayList();
            remindHandlersAgain.add(lockingOperator);
            remindHandlersAgain.add(new ReportNodeOperator());
            remindHandlersAgain.add(new EventChangeOperator(sessionRepository));
            remindHandlersAgain.add(new RemindClearOperator());
            remindHandlersAgain.add(new RemindActionHandler());
            remindHandlersAgain.add(new NodeChangedOperator());
            remindHandlersAgain.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10007, null, remindHandlersAgain);
            // The clear-session chain runs ClearSessionTask and then ClearSessionAction over the
            // session repository.
            List clearSessionHandlers = new ArrayList();
            clearSessionHandlers.add(new ClearSessionTask());
            clearSessionHandlers.add(new ClearSessionAction(sessionRepository));
            chainEngine.setHandlerList(10008, null, clearSessionHandlers);
            ((ChainEngineImpl) MessageServiceRegistry.getInstance().getService(ChainEngine.class, identifier)).scheduleInit();
            ChainEngine registeredEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, identifier);
            // The node listener manager is built on the engine's tree, so it has to follow the
            // engine setup.
            NodeEventListenerManager nodeEventListenerManager = new NodeEventListenerManager(registeredEngine.getTree());
            MessageServiceRegistry.getInstance().register(NodeEventListener.class, nodeEventListenerManager, identifier);
            // This service is registered with MessagePlatform rather than MessageServiceRegistry,
            // still keyed by the identifier.
            MessagePlatform.getPlatform().register(ServiceCallback.class, new PlatformMessageService(identifier), identifier);
            synchronized (lock) {
                android.taobao.windvane.util.d_2.c("IM_MessageInitializer", "MessageDataInit finish", identifier);
                // The flag is set only after every service above is registered, so isInitialized
                // cannot see an account part-way through setup.
                initializedAccounts.put(identifier, Boolean.TRUE);
                List callbacks = (List) pendingCallbacks.get(identifier);
                // Callbacks run in list order while lock is held. A callback that waits on another
                // thread that needs lock would therefore hang. A SoftReference whose referent was
                // collected yields null and is passed over.
                if (callbacks != null && callbacks.size() > 0) {
                    for (SoftReference softReference : (List<SoftReference>) callbacks) {
                        ReadyCallback readyCallback = (ReadyCallback) softReference.get();
                        if (readyCallback != null) {
                            readyCallback.onReady();
                        }
                    }
                }
                // clear() empties the pending map for every identifier, not only for the one just
                // marked ready.
                pendingCallbacks.clear();
            }
            // This runs outside the lock, after the account is marked ready, with the second and
            // last flags set to true.
            MessageDataInitializer.initialize(identifier, true, 6, null, true);
            com.alibaba.motu.tbrest.utils.e_2.v();
        }
        // The field is read once into a local, then checked and executed a single time per batch,
        // after all accounts are set up.
        PlatformTask currentCoordinator = coordinator;
        if (currentCoordinator != null) {
            currentCoordinator.execute();
        }
        // Example: a start of 1000 ms and an end of 1450 ms give 450, which is committed as the
        // double 450.0.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        // A failure while committing the monitoring point is logged and swallowed, so it never
        // makes the setup call fail.
        try {
            Map dimensions = new HashMap();
            dimensions.put("im_monitor_dimen_imsdk_init", "im_monitor_dimen_imsdk_init");
            Map measures = new HashMap();
            measures.put("im_monitor_measure_imsdk_init_time", (double) elapsed);
            ChameleonDimens.commitPoint("im_monitor_point_imsdk_init", dimensions, measures);
        } catch (Exception e) {
            android.taobao.windvane.util.d_2.l(4, "ImMonitorTrackUtil", e.getMessage());
        }
    }

}
