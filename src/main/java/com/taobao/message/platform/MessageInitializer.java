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
 * Sets up each account's message services, repositories and chain engine, and tracks which
 * accounts have finished. All shared state is static, so every call works on one process-wide
 * registry keyed by account identifier.
 */
public final class MessageInitializer {

    /**
     * Maps an account identifier to Boolean.TRUE once initForAccounts has finished wiring that
     * account. Reads and writes here go through the lock so that they stay ordered against the
     * callback handling in pendingCallbacks.
     */
    private static ConcurrentHashMap initializedAccounts = new ConcurrentHashMap();
    private final static Object lock = new Object();
    /**
     * Maps an account identifier to a list of SoftReference-wrapped ReadyCallback objects. Because
     * they are soft references, a callback the caller no longer holds may be collected and then
     * skipped silently instead of being fired.
     */
    private static ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();
    /**
     * Set only by injectDependency. If injectDependency has not run, this stays null and
     * initForAccounts skips the execute step.
     */
    private static PlatformTask coordinator;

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
            initializedAccounts.keySet().retainAll(identities);
            for (String identifier : identities) {
                if (!Boolean.TRUE.equals(initializedAccounts.get(identifier))) {
                    missing.add(identifier);
                }
            }
        }
        if (!missing.isEmpty()) {
            initForAccounts(missing);
        }
    }

    /**
     * Returns true only when this account has finished initForAccounts and the data initializer
     * also reports success. An unknown identifier, including null, gives false because the map
     * lookup returns null.
     */
    public static boolean isInitialized(String str) {
        Boolean bool;
        // The read is made under the lock so it cannot interleave with the put-and-drain step at
        // the end of account setup.
        synchronized (lock) {
            bool = (Boolean) initializedAccounts.get(str);
        }
        if (bool == null || !bool.booleanValue()) {
            return false;
        }
        // Called with false instead of the true used at the end of setup. The result of this call
        // decides the answer, so the account flag alone is not enough.
        return MessageDataInitializer.initialize(str, false, 6, null, false);
    }

    /**
     * Must run before initForAccounts. The services built there read their providers from
     * ConfigManager, and coordinator is read at the end of setup. Calling it again replaces every
     * provider and the coordinator.
     */
    public static void injectDependency(@NonNull ProviderFactory factory, ImPlatformFactory imPlatformFactory) {
        // A second, separate DefaultEnvParamsProvider is built on the next line only to be logged,
        // so the logged object is not the one that was registered.
        ConfigManager.getInstance().setEnvParamsProvider(new DefaultEnvParamsProvider(LazGlobal.application));
        android.taobao.windvane.util.d_2.l(2, "IM_MessageInitializer",
                "injectDependency provider.getEnvParamsProvider()" + new DefaultEnvParamsProvider(LazGlobal.application));
        ConfigManager.getInstance().setLogAdapter(factory.createLogProvider());
        ConfigManager.getInstance().setLoginAdapter(new LoginStateProvider());
        ConfigManager.getInstance().setTimeProvider(new android.taobao.windvane.extra.jsbridge.JsBridgeUtils());
        ConfigManager.getInstance().setKvStoreProvider(new SharedPrefKVStore());
        ConfigManager.getInstance().setConfigurableInfoProvider(new OrangeConfigurableInfoProvider());
        ConfigManager.getInstance().setMultiLanguageProvider(factory.createMultiLanguageProvider());
        ConfigManager.getInstance().setMonitorAdapter(new AppMonitorProvider());
        ConfigManager.getInstance().setMessageUTTrackProvider(new UtTrackProvider());
        ConfigManager.getInstance().setOpenKVStoreProvider(new SharedPrefKVStore());
        ConfigManager.getInstance().setMsgUIParamsProvider(new MsgUIParamsProviderImpl());
        ConfigManager.getInstance().setUtTrackProvider(new UTEventTrackProvider());
        // If the factory returns null, initForAccounts simply skips the execute step.
        coordinator = imPlatformFactory.createCoordinator();
    }

    /**
     * Wires every service for each identifier in turn. A null list throws a NullPointerException
     * at size() before any account is touched. An empty list only runs the coordinator and records
     * the timing.
     */
    public static void initForAccounts(@Nullable ArrayList<String> identifiers) {
        long currentTimeMillis = System.currentTimeMillis();
        // The elapsed time sent at the end covers all accounts together plus the coordinator run.
        android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", com.ali.ha.fulltrace.a_2.a("开始初始化...").append(identifiers.size()).toString());

        for (String str : identifiers) {
            android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", "当前的账号：..." + str);
            // The dispatcher and its two forward listeners are only added when none exists yet.
            // This keeps a repeated call from stacking duplicate listeners. Most of the other
            // registrations further down run every time.
            if (MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, str) == null) {
                EventChannel eventChannel = new EventChannel();
                MessageServiceRegistry.getInstance().register(EventDispatcher2.class, eventChannel, str);
                eventChannel.addListener(new CodeForwardListener(str));
                eventChannel.addListener(new NodeForwardListener(str));
            }
            EventDispatcher2 eventDispatcher = MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, str);
            if (eventDispatcher != null) {
                android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", com.ali.ha.fulltrace.a_2.a("MessageInitializer-EventChannelSupport hashCode: ").append(eventDispatcher.hashCode()).append("mIdentifier: ").append(str).toString());
            }
            MessageServiceRegistry.getInstance().register(ConsumerManager.class, new ConsumerManager(), str);
            RippleManager.startRipple(str);
            RippleDataSourceRegistry.getInstance().register(AccountDataSource.class, new AccountDatasourceImpl(str), str);
            RippleDataSourceRegistry.getInstance().register(ProfileRemoteInterface.class, new AccountRemoteImpl(), str);
            // getService must return a data source here, or the addListener call throws. The data
            // sources are assumed to exist once startRipple has run on the line above, and this
            // call needs that order.
            RippleDataSourceRegistry.getInstance().getService(RippleMessageDataSource.class, str).addListener(new NewMessageEventListener(str));
            RippleDataSourceRegistry.getInstance().getService(RippleSessionDataSource.class, str).addListener(new SessionSyncListener(str));
            MtopSyncService mtopSyncService = new MtopSyncService(str);
            SyncService syncService = mtopSyncService;
            // This condition is evaluated again for every account. When it is true, calls go
            // through the proxy, which can only expose the interfaces that MtopSyncService itself
            // implements.
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                // wrap the sync service in a dynamic proxy that records its calls
                InfoWriteProxyHandler infoWriteProxyHandler = new InfoWriteProxyHandler(mtopSyncService);

                // The proxy is built from MtopSyncService.class.getInterfaces(), so the cast to
                // SyncService only holds if MtopSyncService declares SyncService directly.
                syncService = (SyncService) Proxy.newProxyInstance(InfoWriteProxyHandler.class.getClassLoader(), MtopSyncService.class.getInterfaces(), infoWriteProxyHandler);
            }
            MessageServiceRegistry.getInstance().register(SyncService.class, syncService, str);
            //聊天消息数据库支持
            MessageRepositoryImpl messageRepositoryImpl = new MessageRepositoryImpl(str);
            //聊天会话数据库支持
            SessionRepositoryImpl sessionRepositoryImpl = new SessionRepositoryImpl(str);
            //聊天消息节点数据库支持
            NodeRepositoryImpl nodeRepositoryImpl = new NodeRepositoryImpl(str, messageRepositoryImpl, sessionRepositoryImpl);

            MessageServiceRegistry.getInstance().register(MessageRepository.class, messageRepositoryImpl, str);
            MessageServiceRegistry.getInstance().register(SessionRepository.class, sessionRepositoryImpl, str);
            MessageServiceRegistry.getInstance().register(NodeRepository.class, nodeRepositoryImpl, str);
            ChainEngineImpl chainEngineImpl = new ChainEngineImpl(str);
            MessageServiceRegistry.getInstance().register(ChainEngine.class, chainEngineImpl, str);
            // The repositories are fetched back from the registry instead of using the local
            // objects. Every handler below is therefore bound to whatever the registry holds for
            // this account.
            MessageRepository messageRepository = MessageServiceRegistry.getInstance().getService(MessageRepository.class, str);
            SessionRepository sessionRepository = MessageServiceRegistry.getInstance().getService(SessionRepository.class, str);
            NodeRepository nodeRepository = MessageServiceRegistry.getInstance().getService(NodeRepository.class, str);
            // A single LockingOperator instance is shared by several handler lists for the same
            // account.
            LockingOperator lockingOperator = new LockingOperator();
            ChainEngine chainEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, str);
            // The first argument is an integer task type. Each handler list is keyed by that type
            // within this account's engine.
            chainEngine.setHandlerList(1, null, Collections.singletonList(new NodeTaskSessionListHandlerSet.InitSessionListTaskHandler(str, nodeRepository)));
            List arrayList = new ArrayList(2);
            arrayList.add(new SessionListAction(str, sessionRepository));
            arrayList.add(new InitPageTaskHandler(str, nodeRepository));
            chainEngine.setHandlerList(12, null, arrayList);
            ChainTaskHandler chainTaskHandler = new ChainTaskHandler();
            AccountInfoMapper accountInfoMapper = new AccountInfoMapper();
            IdentifierTaskHandler identifierTaskHandler = new IdentifierTaskHandler(str);
            SessionMetaHandler sessionMetaHandler = new SessionMetaHandler();
            MessageDescMappingTaskHandler messageDescMappingTaskHandler = new MessageDescMappingTaskHandler<>();
            // Copies the "content" property into the key that LastMessageComputer uses for the
            // last-message summary.
            CopyPropertyOperator copyPropertyOperator = new CopyPropertyOperator<>(new PropertyKey("content"), LastMessageComputer.lastMsgSummaryKey);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(LastMessageComputer.lastMsgTimeKey);
            arrayList2.add(new PropertyKey("viewModifyTime"));
            // Feeds lastMessageTime from two sources, the last message time and viewModifyTime.
            // Going by the class name, it keeps the larger of the two.
            MaxTimeOperator maxTimeOperator = new MaxTimeOperator<>(new PropertyKey("lastMessageTime"), arrayList2);
            // Common node-mapping steps, listed in the order they run. Later lists copy this list
            // in as a block, so changing it changes every chain that includes it.
            List arrayList3 = new ArrayList();
            arrayList3.add(new DefaultNodeTaskHandler());
            arrayList3.add(chainTaskHandler);
            arrayList3.add(accountInfoMapper);
            arrayList3.add(identifierTaskHandler);
            arrayList3.add(messageDescMappingTaskHandler);
            arrayList3.add(sessionMetaHandler);
            arrayList3.add(copyPropertyOperator);
            arrayList3.add(maxTimeOperator);
            // Every entry gets HandlerFlag(0), but this map is never passed to any engine.
            Map hashMap = new HashMap();
            for (int i = 0; i < arrayList3.size(); i++) {
                hashMap.put(arrayList3.get(i), new HandlerFlag(0));
            }
            List arrayList4 = new ArrayList();
            arrayList4.addAll(arrayList3);
            arrayList4.add(new ContentNodeListOperator());
            arrayList4.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(2, null, arrayList4);
            ListResultPairOperator listResultPairOperator = new ListResultPairOperator();
            DefaultListHandler defaultListHandler = new DefaultListHandler(nodeRepository, messageRepository, sessionRepository);
            CursorListHandler cursorListHandler = new CursorListHandler(nodeRepository, messageRepository, sessionRepository);
            LocalListHandler localListHandler = new LocalListHandler(nodeRepository, messageRepository, sessionRepository);
            Map hashMap2 = new HashMap();
            hashMap2.put(listResultPairOperator, new HandlerFlag(0));
            hashMap2.put(cursorListHandler, new HandlerFlag(0));
            hashMap2.put(defaultListHandler, new HandlerFlag(0));
            hashMap2.put(localListHandler, new HandlerFlag(0));
            // Task 3 gets flags for the list handlers and for every shared mapping step.
            for (int i = 0; i < arrayList3.size(); i++) {
                hashMap2.put(arrayList3.get(i), new HandlerFlag(0));
            }
            List arrayList5 = new ArrayList();
            arrayList5.addAll(arrayList3);
            arrayList5.add(listResultPairOperator);
            arrayList5.add(cursorListHandler);
            arrayList5.add(defaultListHandler);
            arrayList5.add(localListHandler);
            arrayList5.add(new ListTaskHandler(sessionRepository));
            chainEngine.setHandlerList(3, hashMap2, arrayList5);
            // New list handler objects are built for task 11, so tasks 3 and 11 do not share
            // handler instances.
            listResultPairOperator = new ListResultPairOperator();
            defaultListHandler = new DefaultListHandler(nodeRepository, messageRepository, sessionRepository);
            cursorListHandler = new CursorListHandler(nodeRepository, messageRepository, sessionRepository);
            localListHandler = new LocalListHandler(nodeRepository, messageRepository, sessionRepository);
            Map messageListFlags = new HashMap();
            messageListFlags.put(listResultPairOperator, new HandlerFlag(0));
            messageListFlags.put(cursorListHandler, new HandlerFlag(0));
            messageListFlags.put(defaultListHandler, new HandlerFlag(0));
            messageListFlags.put(localListHandler, new HandlerFlag(0));
            for (int i = 0; i < arrayList3.size(); i++) {
                messageListFlags.put(arrayList3.get(i), new HandlerFlag(0));
            }
            List arrayList6 = new ArrayList();
            arrayList6.addAll(arrayList3);
            arrayList6.add(listResultPairOperator);
            arrayList6.add(cursorListHandler);
            arrayList6.add(defaultListHandler);
            arrayList6.add(localListHandler);
            arrayList6.add(new SessionMessageListHandler(messageRepository));
            chainEngine.setHandlerList(11, messageListFlags, arrayList6);
            // Tasks 10001 and 13 differ only in the forward step, which is ForwardAddTask here and
            // ForwardUpdateTask on the next line.
            chainEngine.setHandlerList(10001, null, Arrays.asList(new TaskHandler[]{new DefaultNodeTaskHandler(), new AccountInfoMapper(), new IdentifierTaskHandler(str), new MessageDescMappingTaskHandler(), new ForwardAddTask(), new ContentListEventAction(nodeRepository), new EventContentHandler()}));
            chainEngine.setHandlerList(13, null, Arrays.asList(new TaskHandler[]{new DefaultNodeTaskHandler(), new AccountInfoMapper(), new IdentifierTaskHandler(str), new MessageDescMappingTaskHandler(), new ForwardUpdateTask(), new ContentListEventAction(nodeRepository), new EventContentHandler()}));
            // Unlike task 10002, this list starts with RunOnceTaskHandler and ends with
            // NodeSyncSessionOperator.
            List arrayList7 = new ArrayList();
            arrayList7.add(new RunOnceTaskHandler());
            arrayList7.add(new SyncHandler(str, true));
            arrayList7.addAll(arrayList3);
            arrayList7.add(new ContentNodeListOperator());
            arrayList7.add(lockingOperator);
            arrayList7.add(new ReportNodeOperator());
            arrayList7.add(new EventChangeOperator(sessionRepository));
            arrayList7.add(new NodeChangedOperator());
            arrayList7.add(new NodeSyncSessionOperator());
            arrayList7.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10006, null, arrayList7);
            List arrayList8 = new ArrayList();
            arrayList8.add(new SyncHandler(str, true));
            arrayList8.addAll(arrayList3);
            arrayList8.add(new ContentNodeListOperator());
            arrayList8.add(new ReportNodeOperator());
            // In this chain ReportNodeOperator runs before the lock. In tasks 10006 and 10005 the
            // lock comes first.
            arrayList8.add(lockingOperator);
            arrayList8.add(new EventChangeOperator(sessionRepository));
            arrayList8.add(new LastMessageComputer());
            arrayList8.add(new NodeChangedOperator());
            arrayList8.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10002, null, arrayList8);
            List arrayList9 = new ArrayList();
            // Passing false to SyncHandler is what sets task 10004 apart from the chains that pass
            // true.
            arrayList9.add(new SyncHandler(str, false));
            arrayList9.addAll(arrayList3);
            arrayList9.add(new ContentNodeListOperator());
            arrayList9.add(lockingOperator);
            arrayList9.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10004, null, arrayList9);
            chainEngine.setHandlerList(8, null, Arrays.asList(new TaskHandler[]{new DefaultNodeTaskHandler(), new AccountInfoMapper(), new IdentifierTaskHandler(str), new MessageDescMappingTaskHandler(), new AddMessageTask(), new AddMessageTaskHandler(messageRepository)}));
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
            chainEngine.setHandlerList(10, null, Collections.singletonList(new PlatformInitAction(str)));
            chainEngine.setHandlerList(5, null, Arrays.asList(new TaskHandler[]{new MessageEventForwardAction()}));
            List arrayList10 = new ArrayList();
            arrayList10.add(new RunOnceTaskHandler());
            arrayList10.add(new SyncHandler(str, true));
            arrayList10.addAll(arrayList3);
            arrayList10.add(new ContentNodeListOperator());
            arrayList10.add(lockingOperator);
            arrayList10.add(new ReportNodeOperator());
            arrayList10.add(new EventChangeOperator(sessionRepository));
            arrayList10.add(new SessionLastMessageOperator());
            arrayList10.add(new NodeChangedOperator());
            arrayList10.add(new SessionUpdateAction());
            arrayList10.add(new SessionRefreshAction());
            arrayList10.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10005, null, arrayList10);
            List remindHandlers = new ArrayList();
            remindHandlers.add(lockingOperator);
            remindHandlers.add(new ReportNodeOperator());
            remindHandlers.add(new EventChangeOperator(sessionRepository));
            remindHandlers.add(new RemindClearOperator());
            remindHandlers.add(new RemindActionHandler());
            remindHandlers.add(new NodeChangedOperator());
            remindHandlers.add(new VisitSessionTaskHandler(sessionRepository));
            // Registered a second time for task 10007 further down with an identical list. The
            // later call is the one that ends up in effect.
            chainEngine.setHandlerList(10007, null, remindHandlers);
            List arrayList11 = new ArrayList();
            arrayList11.add(new RunOnceTaskHandler());
            arrayList11.add(new SyncHandler(str, true));
            arrayList11.addAll(arrayList3);
            arrayList11.add(new ContentNodeListOperator());
            arrayList11.add(lockingOperator);
            arrayList11.add(new ReportNodeOperator());
            arrayList11.add(new EventChangeOperator(sessionRepository));
            arrayList11.add(new SessionLastMessageOperator());
            arrayList11.add(new NodeChangedOperator());
            arrayList11.add(new SessionRefreshAction());
            arrayList11.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(7, null, arrayList11);
            List remindHandlersAgain = new ArrayList();
            remindHandlersAgain.add(lockingOperator);
            remindHandlersAgain.add(new ReportNodeOperator());
            remindHandlersAgain.add(new EventChangeOperator(sessionRepository));
            remindHandlersAgain.add(new RemindClearOperator());
            remindHandlersAgain.add(new RemindActionHandler());
            remindHandlersAgain.add(new NodeChangedOperator());
            remindHandlersAgain.add(new VisitSessionTaskHandler(sessionRepository));
            chainEngine.setHandlerList(10007, null, remindHandlersAgain);
            List clearSessionHandlers = new ArrayList();
            clearSessionHandlers.add(new ClearSessionTask());
            clearSessionHandlers.add(new ClearSessionAction(sessionRepository));
            chainEngine.setHandlerList(10008, null, clearSessionHandlers);
            ((ChainEngineImpl) MessageServiceRegistry.getInstance().getService(ChainEngine.class, str)).scheduleInit();
            ChainEngine registeredEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, str);
            // The listener manager is built on the engine's tree, so it must come after the engine
            // is created and its init is scheduled.
            NodeEventListenerManager nodeEventListenerManager = new NodeEventListenerManager(registeredEngine.getTree());
            MessageServiceRegistry.getInstance().register(NodeEventListener.class, nodeEventListenerManager, str);
            MessagePlatform.getPlatform().register(ServiceCallback.class, new PlatformMessageService(str), str);
            // The flag is set and pending callbacks are fired under the same lock. A waiter can
            // therefore never see the account as ready while its callback is still pending.
            synchronized (lock) {
                android.taobao.windvane.util.d_2.c("IM_MessageInitializer", "MessageDataInit finish", str);
                initializedAccounts.put(str, Boolean.TRUE);
                List list4 = (List) pendingCallbacks.get(str);
                if (list4 != null && list4.size() > 0) {
                    for (SoftReference softReference : (List<SoftReference>) list4) {
                        ReadyCallback readyCallback = (ReadyCallback) softReference.get();
                        if (readyCallback != null) {
                            // Callbacks run on this thread while the lock is held. A callback that
                            // blocks will also block isInitialized.
                            readyCallback.onReady();
                        }
                    }
                }
                // This clears the pending callbacks of every account, not only the one just set
                // up. Callbacks queued for accounts that have not finished yet are dropped.
                pendingCallbacks.clear();
            }
            // Runs after the ready callbacks, so listeners are told the account is ready before
            // this data initialisation call is made.
            MessageDataInitializer.initialize(str, true, 6, null, true);
            com.alibaba.motu.tbrest.utils.e_2.v();
        }
        // Runs once after all accounts are set up, not once per account.
        PlatformTask currentCoordinator = coordinator;
        if (currentCoordinator != null) {
            currentCoordinator.execute();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        // A failure while reporting the timing is logged and swallowed, so it never fails the
        // initialisation itself.
        try {
            Map hashMap3 = new HashMap();
            hashMap3.put("im_monitor_dimen_imsdk_init", "im_monitor_dimen_imsdk_init");
            Map hashMap4 = new HashMap();
            hashMap4.put("im_monitor_measure_imsdk_init_time", (double) currentTimeMillis2);
            ChameleonDimens.commitPoint("im_monitor_point_imsdk_init", hashMap3, hashMap4);
        } catch (Exception e) {
            android.taobao.windvane.util.d_2.l(4, "ImMonitorTrackUtil", e.getMessage());
        }
    }

}
