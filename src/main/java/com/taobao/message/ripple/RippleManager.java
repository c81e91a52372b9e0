/*
 * Starts the ripple layer for one account identifier. startRipple registers three data source
 * implementations under that identifier, maps protocol types 1 and 2 to MessageSyncProtocolHandler
 * and 12 to NotifyProtocolHandler, touches the MessageSyncManager singleton, and then adds a
 * SyncBizFilter for the identifier. The data sources must exist before MessagePushTask runs,
 * because it looks them up by the same identifier and gives up when none is found. A database
 * change listener and a model converter are kept in static fields that other code sets and reads.
 */
package com.taobao.message.ripple;

import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.ManagerBase;
import com.taobao.message.kit.procotol.ProtocolTypeMapping;
import com.taobao.message.ripple.datasource.impl.ConfigDatasourceImpl;
import com.taobao.message.ripple.datasource.impl.MessageDatasourceImpl;
import com.taobao.message.ripple.datasource.impl.SessionDataSourceImpl;
import com.taobao.message.ripple.listener.RippleDatabaseChangeListener;
import com.taobao.message.ripple.listener.RippleModelConverter;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.datasource.RippleResultLoader;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.protocol.handler.MessageSyncProtocolHandler;
import com.taobao.message.ripple.protocol.handler.NotifyProtocolHandler;
import com.taobao.message.ripple.sync.task.SyncBizFilter;
import com.taobao.message.sync.MessageSyncManager;
import com.taobao.message.sync.executor.TaskExecutorManager;

public class RippleManager extends ManagerBase{

    /**
     * Null until setRippleDatabaseChangedListener is called; the getter hands it back unchanged,
     * so callers must handle null.
     */
    private static RippleDatabaseChangeListener changeListener;

    /**
     * Null until setRippleDatabaseModelConverter is called, and returned unchanged by
     * getRippleDatabaseModelConverter.
     */
    private static RippleModelConverter modelConverter;

    /**
     * The method is synchronized on the class, so two concurrent starts run one after the other
     * instead of interleaving their registrations.
     */
    public synchronized static void startRipple(String identifier){
        //初始化internal层的数据处理类
        registerDataSources(identifier);
        //初始化internal层的协议处理类
        ProtocolTypeMapping.register(1, MessageSyncProtocolHandler.class);
        ProtocolTypeMapping.register(2, MessageSyncProtocolHandler.class);
        ProtocolTypeMapping.register(12, NotifyProtocolHandler.class);
        //注册消息同步任务
        MessageSyncManager.getInstance();
        TaskExecutorManager.getInstance().addBizFilter(new SyncBizFilter(identifier));
    }

    private static void registerDataSources(String identifier){
        // Each interface class is paired with its implementation and the identifier, which is the
        // same key MessagePushTask later passes to getDataSource.
        RippleDataSourceRegistry.getInstance().register(RippleMessageDataSource .class, new MessageDatasourceImpl(identifier), identifier);
        RippleDataSourceRegistry.getInstance().register(RippleSessionDataSource.class, new SessionDataSourceImpl(identifier), identifier);
        RippleDataSourceRegistry.getInstance().register(RippleResultLoader.class, new ConfigDatasourceImpl(identifier), identifier);
    }

    public static RippleDatabaseChangeListener getRippleDatabaseChangedListener(){
        return changeListener;
    }

    public static RippleModelConverter getRippleDatabaseModelConverter(){
        return modelConverter;
    }

    public static void setRippleDatabaseChangedListener(RippleDatabaseChangeListener changedListener){
        changeListener = changedListener;
    }

    public static void setRippleDatabaseModelConverter(RippleModelConverter converter){
        modelConverter = converter;
    }

    @Override
    protected final Object init() {
        // The submitted task's run is empty, so init returns itself without further setup.
        Coordinator.runTask(new RippleInitTask());
        return this;
    }
}
