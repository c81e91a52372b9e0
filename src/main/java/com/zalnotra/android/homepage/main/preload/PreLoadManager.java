/*
 * Coordinates homepage data from three loaders (file, cache and server) and routes their results
 * to registered callbacks and to one bound target. bindTarget binds a target with an integer flag
 * and addCallback registers listeners; both call startLoading, which reuses valid server or cache
 * data or submits loaders to the global executor. Cache and server results return through
 * ForwardingPreLoadCallback into notifyCallbacks, while file results go straight to notifyTarget
 * through internalCallback. targetFlags holds the bound target's flag. notifyTarget clears it once
 * a result should be final, and after that further results no longer reach the target.
 */
package com.zalnotra.android.homepage.main.preload;

import android.text.TextUtils;

import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.preload.callback.HomePageCallbackAdapter;
import com.zalnotra.android.homepage.main.preload.loader.AriseServerLoader;
import com.zalnotra.android.homepage.main.preload.loader.CachePreLoader;
import com.zalnotra.android.homepage.main.preload.loader.FilePreLoader;
import com.zalnotra.android.homepage.main.preload.strategy.LocalDataStrategy0803;
import com.zalnotra.android.homepage.popup.MrvPopupManager;
import com.zalnotra.android.homepage.tracking.monitor.TrackingBeanHolder;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.landingpage.OmGatewayDataManager;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The constructor builds and registers all three loaders and subscribes to OmGatewayDataManager
 * link-info updates.
 */
@SuppressWarnings("unchecked")
public final class PreLoadManager<T extends Serializable> implements OmGatewayDataManager.OmGatewayDataListener {
    /**
     * Shared instance returned by getInstance; it is created when the class loads, which runs the
     * constructor's loader setup and listener registration.
     */
    private static PreLoadManager<AriseHpBean> instance = new PreLoadManager<>();

    /**
     * Listeners for file and cache results; cleared after any server result and after a non-null
     * cache result.
     */
    private CopyOnWriteArrayList<IPreLoadCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Listeners for server results. Every added callback goes into both lists, and this list is
     * cleared after each server result.
     */
    private CopyOnWriteArrayList<IPreLoadCallback> serverCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Maps the bound target to its flag. A missing entry means results are no longer forwarded to
     * the target; notifyTarget is where it gets cleared.
     */
    protected ConcurrentHashMap<PreLoadTarget, Object> targetFlags = new ConcurrentHashMap<>();

    /**
     * Holds the latest non-server result for flag 0 and decides what loadLocalFallback may
     * deliver.
     */
    protected LocalDataStrategy0803<T> localStrategy;

    private ForwardingPreLoadCallback loaderCallback = null;
    /**
     * Callback given to the file loader. It looks up the target's flag and, if the flag is still
     * present, hands the result straight to notifyTarget, skipping the callback lists and
     * localStrategy.
     */
    private final IPreLoadCallback<T> internalCallback = new IPreLoadCallback<T>() {
        @Override
        public void callback(T serializable, IPreLoader.Type type) {
            Object object = PreLoadManager.this.targetFlags.get(PreLoadManager.this.target);
            if (object == null) {
                return;
            }
            PreLoadManager.this.notifyTarget(serializable, type, (int)((Integer)object));
        }
    };

    /**
     * Last target passed to bindTarget; until one is set, results reach listeners only.
     */
    protected PreLoadTarget<T> target;

    /**
     * Source of the last result delivered to the target, which notifyTarget uses to decide when to
     * clear targetFlags; reset to Any by a flag-0 bind.
     */
    private IPreLoader.Type currentType = IPreLoader.Type.Any;
    /**
     * One loader per type, filled only by the constructor; startLoading and loadLocalFallback
     * expect the File, Cache and Server entries to exist.
     */
    private final ConcurrentHashMap<IPreLoader.Type, IPreLoader<T>> loaders = new ConcurrentHashMap<>();

    /**
     * The file loader gets internalCallback, the cache and server loaders get the forwarding
     * callback, and the server loader is built with Integer.MAX_VALUE. Each type is inserted only
     * if absent.
     */
    public PreLoadManager() {
        this.localStrategy = new LocalDataStrategy0803<T>();
        this.loaderCallback = new ForwardingPreLoadCallback(this);
        IPreLoader.Type type = IPreLoader.Type.File;
        FilePreLoader filePreLoader = new FilePreLoader(this.internalCallback);
        if (this.getLoader(type) == null) {
            this.loaders.put(type, (IPreLoader<T>) (IPreLoader) filePreLoader);
        } else {
            Objects.toString(type);
        }
        type = IPreLoader.Type.Cache;
        CachePreLoader cachePreLoader = new CachePreLoader(this.loaderCallback);
        if (this.getLoader(type) == null) {
            this.loaders.put(type, (IPreLoader<T>) (IPreLoader) cachePreLoader);
        } else {
            Objects.toString(type);
        }
        type = IPreLoader.Type.Server;
        AriseServerLoader ariseServerLoader = new AriseServerLoader(this.loaderCallback, Integer.MAX_VALUE);
        if (this.getLoader(type) == null) {
            this.loaders.put(type, (IPreLoader<T>) (IPreLoader) ariseServerLoader);
        } else {
            Objects.toString(type);
        }
        MrvPopupManager.getInstance().initSessionCounts();
        OmGatewayDataManager.getInstance().addListener(this);
    }

    public static PreLoadManager getInstance() {
        return PreLoadManager.instance;
    }

    private IPreLoader<T> getLoader(IPreLoader.Type type) {
        return this.loaders.get(type);
    }

    /**
     * Delivers a result to listeners first: server results go to serverCallbacks and the others to
     * callbacks, each call inside its own try so one failing listener does not stop the rest.
     */
    private void notifyCallbacks(T t, IPreLoader.Type type) {
        CopyOnWriteArrayList<IPreLoadCallback> listeners = type == IPreLoader.Type.Server ? this.serverCallbacks : this.callbacks;
        Objects.toString(t);
        Objects.toString(type);
        this.serverCallbacks.size();
        for (IPreLoadCallback callback : listeners) {
            try {
                Objects.toString(callback);
                Objects.toString(type);
                callback.callback(t, type);
            }catch (Exception e) {
                Objects.toString(t);
                Objects.toString(type);
                e.toString();
            }
        }
        // A server result ends the round for all listeners. A non-null cache result ends it for
        // the non-server list only, so a null cache result leaves those listeners registered.
        if (type == IPreLoader.Type.Server) {
            this.serverCallbacks.size();
            this.serverCallbacks.clear();
            this.callbacks.clear();
        }
        if (type == IPreLoader.Type.Cache && t != null) {
            Objects.toString(type);
            this.callbacks.size();
            Objects.toString(this.callbacks);
            this.callbacks.clear();
        }
        if (this.target == null) {
            return;
        }
        Object object = this.targetFlags.get(this.target);
        Objects.toString(t);
        Objects.toString(type);
        Objects.toString(object);
        if (object == null) {
            return;
        }
        // Flag 0: a file or cache result is stored in localStrategy and delivered through
        // loadLocalFallback. A null server result also triggers the fallback and is then still
        // reported, and a non-null server result is reported directly. With any other flag, only
        // server results reach the target; for example, flag 1 with a cache bean returns without
        // notifying.
        int flag = (Integer)object;
        if (flag == 0) {
            if (type != IPreLoader.Type.Server) {
                this.localStrategy.setData(t, type);
                this.loadLocalFallback(flag);
                return;
            }
            if (t == null) {
                this.loadLocalFallback(flag);
            }
        } else if (type != IPreLoader.Type.Server) {
            return;
        }
        this.notifyTarget(t, type, flag);
    }

    /**
     * Prefers data already held. Valid server data is delivered at once as a server result.
     * Otherwise valid cache data is delivered and a server load is submitted, and with neither,
     * both server and cache loads are submitted. A loader already loading is not submitted again,
     * and field 4300 of the tracking bean is set to new_0803 first.
     */
    private void startLoading() {
        TrackingBeanHolder.getInstance().getBean().setStringField(4300, "new_0803");
        IPreLoader.Type cacheType = IPreLoader.Type.Cache;
        IPreLoader<T> cacheLoader = this.getLoader(cacheType);
        IPreLoader.Type serverType = IPreLoader.Type.Server;
        IPreLoader<T> serverLoader = this.getLoader(serverType);
        if (serverLoader.hasValidData()) {
            this.notifyCallbacks(serverLoader.getCache(), serverType);
        } else if (cacheLoader.hasValidData()) {
            this.notifyCallbacks(cacheLoader.getCache(), cacheType);
            if (!serverLoader.isLoading()) {
                TaskExecutor.submitGlobal(serverLoader);
            }
        } else {
            if (!serverLoader.isLoading()) {
                TaskExecutor.submitGlobal(serverLoader);
            }
            if (!cacheLoader.isLoading()) {
                TaskExecutor.submitGlobal(cacheLoader);
            }
        }
    }

    /**
     * When the strategy is available and reports a type, delivers its data and marks it invoked.
     * Otherwise it submits the file loader, unless that loader is already loading; the file result
     * then returns through internalCallback.
     */
    private void loadLocalFallback(int flag) {
        if (this.localStrategy.isAvailable()) {
            Serializable availableData = (Serializable) this.localStrategy.getAvailableData();
            IPreLoader.Type type = this.localStrategy.getAvailableDataType();
            if (type != null) {
                this.notifyTarget((T) availableData, type, flag);
                this.localStrategy.setInvoked();
                return;
            }
        }
        IPreLoader<T> fileLoader = this.getLoader(IPreLoader.Type.File);
        if (!fileLoader.isLoading()) {
            TaskExecutor.submitGlobal(fileLoader);
        }
    }

    /**
     * Does nothing without a bound target. When b_2.s() is false, the same call is reposted with
     * TaskExecutor.postUi and repeated there.
     */
    protected final void notifyTarget(final T data, final IPreLoader.Type type, final int flag) {
        if (this.target == null) {
            return;
        }
        if (com.ali.ha.fulltrace.b_2.s()) {
            // A server result clears targetFlags, so later results stop reaching the target. The
            // exception is a null flag-0 server result, which clears them only if the last
            // delivered result came from file or cache. A flag-0 local result arriving after
            // server data also clears them.
            if (type == IPreLoader.Type.Server) {
                if (flag == 0 && data == null) {
                    Objects.toString(this.currentType);
                    if (this.currentType == IPreLoader.Type.File || this.currentType == IPreLoader.Type.Cache) {
                        this.targetFlags.clear();
                    }
                } else {
                    this.targetFlags.clear();
                }
                this.currentType = type;
            } else if (flag == 0 && this.targetFlags.size() > 0 && this.currentType == IPreLoader.Type.Server) {
                this.targetFlags.size();
                this.targetFlags.clear();
            }
            // Null data is reported through notifyFailure with the source's type name. Non-null
            // data is reported as a bean and becomes currentType; for example, a cache bean with
            // flag 0 calls notifyBeanLoaded(0, "cache", bean).
            if (data == null) {
                Objects.toString(data);
                Objects.toString(type);
                Objects.toString(this.target);
                ((HomePageCallbackAdapter) this.target).notifyFailure(flag, PreLoadManager.typeName(type));
            } else {
                data.toString();
                Objects.toString(type);
                Objects.toString(this.target);
                ((HomePageCallbackAdapter) this.target).notifyBeanLoaded(flag, PreLoadManager.typeName(type), (AriseHpBean) data);
                this.currentType = type;
            }
        } else {
            TaskExecutor.postUi(new Runnable() {
                @Override
                public final void run() {
                    PreLoadManager.this.notifyTarget(data, type, flag);
                }
            });
        }
    }

    /**
     * Maps File, Cache and Server to file, cache and server; Any and null give an empty string.
     */
    public static String typeName(IPreLoader.Type type) {
        String name = "";
        if (type != null) {
            switch (type) {
                case File: {
                    name = "file";
                    break;
                }
                case Cache: {
                    name = "cache";
                    break;
                }
                case Server: {
                    name = "server";
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Binds the adapter as the target with its flag. A non-zero flag clears the server loader's
     * cache before startLoading checks it, while flag 0 resets currentType to Any. Loading starts
     * immediately.
     */
    public final void bindTarget(HomePageCallbackAdapter adapter, int flag) {
        Objects.toString(adapter);
        this.target = (PreLoadTarget<T>) (PreLoadTarget) adapter;
        if (flag != 0) {
            IPreLoader<T> serverLoader = this.getLoader(IPreLoader.Type.Server);
            if (serverLoader != null) {
                serverLoader.clearCache();
            }
        } else {
            this.currentType = IPreLoader.Type.Any;
        }
        this.targetFlags.put(adapter, flag);
        this.startLoading();
    }

    /**
     * The type is fixed at Any, so the loop clears every loader's cache and never reaches the
     * early return.
     */
    public final void clearAllCaches() {
        IPreLoader.Type type = IPreLoader.Type.Any;
        Objects.toString(type);
        Collection<IPreLoader<T>> collection = this.loaders.values();
        if (collection == null) {
            return;
        }
        for (IPreLoader<T> loader : collection) {
            if (type != IPreLoader.Type.Any && type != loader.getType()) continue;
            loader.clearCache();
            if (type == IPreLoader.Type.Any) continue;
            return;
        }
    }

    /**
     * A null callback is allowed: nothing is registered, but the optional server cache clear and
     * startLoading still run, which is how onDataReady forces a reload.
     */
    public final void addCallback(IPreLoadCallback callback, boolean clearServerCache) {
        Objects.toString(callback);
        if (callback != null) {
            this.callbacks.add(callback);
            this.serverCallbacks.add(callback);
            this.serverCallbacks.size();
            this.callbacks.size();
        }
        if (clearServerCache) {
            IPreLoader<T> serverLoader = this.getLoader(IPreLoader.Type.Server);
            if (serverLoader != null) {
                serverLoader.clearCache();
            }
        }
        this.startLoading();
    }

    /**
     * Static entry that ForwardingPreLoadCallback uses to pass a cache or server result into
     * notifyCallbacks.
     */
    public static void deliverResult(PreLoadManager preLoadManager, Serializable serializable, IPreLoader.Type type) {
        Objects.toString(serializable);
        Objects.toString(type);
        preLoadManager.serverCallbacks.size();
        preLoadManager.notifyCallbacks(serializable, type);
    }

    /**
     * Reacts to new gateway link info when the hpRequestWithLinkInfo switch is 1; the switch also
     * falls back to 1 if reading the config throws. The new link JSON is always stored. Only when
     * it is non-empty and differs from the previous value is the server loader marked as not
     * loading and a reload forced with a cleared server cache.
     */
    @Override
    public final void onDataReady(OmGatewayDataManager.OmGatewayData data) {
        String abSwitch;
        try {
            abSwitch = OrangeConfig.getInstance().getConfig("wallet_message_controller", "hpRequestWithLinkInfo", "1");
        }catch (Throwable e) {
            LoginJsUtils.logException(e, com.ali.ha.fulltrace.a_2.a("parse external optimize Exception--"), "LazHPOrangeConfig");
            abSwitch = "1";
        }
        if ("1".equals(abSwitch) && data != null) {
            String oldLinkInfo = LazDataPools.getInstance().getLinkInfoJson();
            LazDataPools.getInstance().setLinkInfoJson(data.linkInfoJson);
            if (!TextUtils.isEmpty(data.linkInfoJson) && !TextUtils.equals(data.linkInfoJson, oldLinkInfo)) {
                IPreLoader<T> serverLoader = this.getLoader(IPreLoader.Type.Server);
                if (serverLoader instanceof AriseServerLoader) {
                    ((AriseServerLoader)serverLoader).setLoading(false);
                    this.addCallback(null, true);
                }
            }
        } else {
            Objects.toString(data);
        }
    }

    /**
     * Receiver of results from notifyTarget; the int passed is the target's bound flag.
     */
    public interface PreLoadTarget<T> {

        /** No data came from the source (type name) for the request type. */
        void notifyFailure(int type, String failureReason);

        /** Data came from the source (type name) for the request type. */
        void notifyBeanLoaded(int type, String resultSource, T bean);
    }

}
