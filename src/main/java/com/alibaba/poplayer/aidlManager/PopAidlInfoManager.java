/*
 * Proxies PopLayer's shared state through an AIDL interface served by PopAidlService: frequency
 * counts, mock settings, increment and observe config sets, current page info and trigger events.
 * Each accessor first calls isUnbound. With no interface held, that asks requestBind to schedule a
 * bind task on TaskExecutor2, and the accessor returns a fixed fallback; it returns the same
 * fallback when the remote call throws. The static bind method starts binding and waits up to 20
 * seconds on a latch that the connection callbacks release. bindAttempts caps retries, and the
 * binding flag allows only one request in flight.
 */
package com.alibaba.poplayer.aidlManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.poplayer.IPopAidlInterface;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alibaba.poplayer.utils.TaskExecutor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manage all aidl operations
 */
public class PopAidlInfoManager {

    /**
     * Created on the first getInstance call; class initialization guarantees one instance even
     * under concurrent first calls.
     */
    private static final class InstanceHolder {
        private static PopAidlInfoManager instance = new PopAidlInfoManager();
    }

    public static PopAidlInfoManager getInstance() {
        return PopAidlInfoManager.InstanceHolder.instance;
    }

    /**
     * Set by onServiceConnected and reset to null by onServiceDisconnected. Every accessor reads
     * it, and a null value is what makes isUnbound start a new bind request.
     */
    private IPopAidlInterface aidlInterface; // **NULLABLE**

    /**
     * Replaced by each bind call and counted down by either connection callback, so bind's wait
     * ends as soon as the service connects or drops. The callbacks null-check it because it is
     * null until bind first runs.
     */
    private volatile CountDownLatch bindLatch;

    /**
     * Number of bind attempts since the last successful connection. requestBind refuses to start
     * another once it exceeds 2, and only onServiceConnected resets it to 0.
     */
    private volatile AtomicInteger bindAttempts = new AtomicInteger(0);
    /**
     * True while a bind request is pending. requestBind sets it by compare-and-set, and bind and
     * both callbacks clear it, so concurrent callers schedule at most one task at a time.
     */
    private volatile AtomicBoolean binding = new AtomicBoolean(false);

    /**
     * Blocks the calling thread for up to 20 seconds. Android delivers ServiceConnection callbacks
     * on the main thread, so if this ran there the connection could not release the latch and the
     * wait would run to its timeout.
     */
    public static void bind(PopAidlInfoManager manager) {
        MtopProvider.logInfo("PopAidlInfoManager.bind.");
        // The new latch is in place before bindService, so a fast callback counts down this latch
        // rather than an older one.
        manager.bindLatch = new CountDownLatch(1);
        Intent intent = new Intent(PopLayer.getReference().getApp(), PopAidlService.class);
        // BIND_AUTO_CREATE creates PopAidlService if it is not running. If binding cannot start,
        // no callback comes and the wait below lasts the full 20 seconds.
        PopLayer.getReference().getApp().bindService(intent, manager.serviceConnection, Context.BIND_AUTO_CREATE);
        try {
            // await returns false on timeout rather than throwing, so the increment below runs
            // after both a connection and a timeout. The catch is reached on interruption, which
            // skips the increment.
            manager.bindLatch.await(20, TimeUnit.SECONDS);
            // Trace: a connection during the wait resets the counter to 0 in onServiceConnected,
            // and this line then makes it 1. A timeout instead just adds 1 to the current value.
            manager.bindAttempts.incrementAndGet();
        } catch (Throwable t) {
            MtopProvider.logException(false, "PopAidlInfoManager.bind.await.error.", t);
        }
        // Cleared on every path, including timeout and interruption, so a later requestBind can
        // try again while the attempt cap allows.
        manager.binding.set(false);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            MtopProvider.logInfo("PopAidlInfoManager.onServiceConnected.");
            // asInterface returns the local binder object when the service runs in this process,
            // and a remote proxy otherwise.
            aidlInterface = IPopAidlInterface.Stub.asInterface(service);
            // A successful connection restores the full retry budget for later disconnects.
            bindAttempts.set(0);
            if (bindLatch != null) {
                bindLatch.countDown();
            }
            binding.set(false);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            MtopProvider.logInfo("PopAidlInfoManager.onServiceDisconnected.");
            // Dropping the reference makes the next accessor call go through requestBind again,
            // subject to the attempt cap.
            aidlInterface = null;
            if (bindLatch != null) {
                bindLatch.countDown();
            }
            binding.set(false);
        }
    };

    /**
     * Returns false at once when an interface is held. Otherwise requestBind only schedules a
     * task, so the recheck returns false only if a connection arrived in the meantime; otherwise
     * callers use their fallback value.
     */
    private boolean isUnbound() {
        if (aidlInterface != null) {
            return false;
        }

        requestBind();

        return aidlInterface == null;
    }

    /**
     * This pattern is shared by every accessor below: an unbound manager and any Throwable from
     * the remote call, including RemoteException, both yield the fallback. Here that is the empty
     * string, so callers cannot tell a missing answer from an empty one.
     */
    public final String getPreFragmentName(String parentName) {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getPreFragmentName(parentName);
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    /**
     * -1 stands for no answer, whether the manager is unbound or the call failed.
     */
    public final int increasePopCounts(String configId) {
        try {
            if (isUnbound()) {
                return -1;
            }
            return aidlInterface.increasePopCounts(configId);
        } catch (Throwable t) {
            // ignored
        }
        return -1;
    }

    /**
     * The constraint-mocking flags fall back to false when the service cannot answer, so callers
     * act as if mocking were off.
     */
    public final boolean isConstraintMocking() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isConstraintMocking();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final boolean isConstraintMockingDone() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isConstraintMockingDone();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final boolean isConstraintMockingForceCheck() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isConstraintMockingForceCheck();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    /**
     * Unlike most flags here, this one falls back to true, so without the service the current
     * activity is treated as being in the main process.
     */
    public final boolean isCurActivityMainProcess() {
        try {
            if (isUnbound()) {
                return true;
            }
            return aidlInterface.isCurActivityMainProcess();
        } catch (Throwable t) {
            // ignored
        }
        return true;
    }

    /**
     * The false fallback means no dirty state is reported while the service is unreachable.
     */
    public final boolean isIncrementDirty() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isIncrementDirty();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    /**
     * Falls back to true, so increment features stay enabled when the service cannot be reached.
     */
    public final boolean isIncrementEnable() {
        try {
            if (isUnbound()) {
                return true;
            }
            return aidlInterface.isIncrementEnable();
        } catch (Throwable t) {
            // ignored
        }
        return true;
    }

    /**
     * Also true on failure, so config is treated as already initialized.
     */
    public final boolean isIncrementInitedConfig() {
        try {
            if (isUnbound()) {
                return true;
            }
            return aidlInterface.isIncrementInitedConfig();
        } catch (Throwable t) {
            // ignored
        }
        return true;
    }

    public final boolean isIncrementUpdatingConfig() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isIncrementUpdatingConfig();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final boolean isLMConfigUpdating() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isLMConfigUpdating();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    /**
     * Mocking is reported as off both when unbound and when the remote call throws.
     */
    public final boolean isMocking() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isMocking();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final boolean isObserveDirty() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isObserveDirty();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    /**
     * The false fallback reports no observe update in progress when the service cannot answer.
     */
    public final boolean isObserveUpdatingConfig() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isObserveUpdatingConfig();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final boolean isPersistentMocking() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isPersistentMocking();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final boolean isPreActivityFinishing() {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.isPreActivityFinishing();
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    /**
     * Void calls such as this one are dropped without notice when unbound or when the remote call
     * throws. Nothing is queued for replay after a later bind.
     */
    public final void onJumpPagePause(String key) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.onJumpPagePause(key);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void onJumpPageResume(String key) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.onJumpPageResume(key);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void putConfigMockData(String data) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.putConfigMockData(data);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * The whole list and the flag go to the service in one remote call, and both are lost if the
     * manager is unbound.
     */
    public final void putConfigPercentEnableFor(List<BaseConfigItem> configs, boolean hasPop) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.putConfigPercentEnableFor(configs, hasPop);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void putFrequencyInfos(List<BaseConfigItem> configs, boolean hasPop) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.putFrequencyInfos(configs, hasPop);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Items are sent as one list; on failure none of them reach the service.
     */
    public final void putIncrementalConfigs(List<BaseConfigItem> items) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.putIncrementalConfigs(items);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * The value set here is what getPersistentTimeTravelSec reads back, and that getter returns 0
     * when unbound.
     */
    public final void putPersistentTimeTravelSec(long timeTravelSec) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.putPersistentTimeTravelSec(timeTravelSec);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void removePageIncrementCurrentConfigId(String configId) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.removePageIncrementCurrentConfigId(configId);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Removal is by item object, while removePageIncrementCurrentConfigId removes by id string.
     */
    public final void removePageIncrementCurrentConfigItem(BaseConfigItem item) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.removePageIncrementCurrentConfigItem(item);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Pairs with addPageTriggerFutureEvent; both are skipped silently while unbound.
     */
    public final void removePageTriggerFutureEvent(FutureEvent evt) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.removePageTriggerFutureEvent(evt);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * All four arguments go to the service unchanged; duration is not checked here.
     */
    public final void startJump(BaseConfigItem currentConfig, Event event, String pageName, int duration) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.startJump(currentConfig, event, pageName, duration);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * false means either that the service reported no update or that it could not be asked.
     */
    public final boolean updateConfigFrequencyInfo(BaseConfigItem configItem) {
        try {
            if (isUnbound()) {
                return false;
            }
            return aidlInterface.updateConfigFrequencyInfo(configItem);
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    public final void addMockCheckedIndexID(String id) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.addMockCheckedIndexID(id);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * All six page fields are sent in one remote call, so on failure none of them reach the
     * service.
     */
    public final void updateCurPageInfo(String fragmentName, String curUri, String configId, String viewName, String activityName, boolean hasConfig) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.updateCurPageInfo(fragmentName, curUri, configId, viewName, activityName, hasConfig);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Adds by id string, while addPageIncrementCurrentConfigItem adds a whole item.
     */
    public final void addPageIncrementCurrentConfigId(String incrementCurrentConfigId) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.addPageIncrementCurrentConfigId(incrementCurrentConfigId);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void updateIncrementEnable(boolean isIncrementEnable) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.updateIncrementEnable(isIncrementEnable);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void addPageIncrementCurrentConfigItem(BaseConfigItem incrementCurrentConfig) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.addPageIncrementCurrentConfigItem(incrementCurrentConfig);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.updateIsCurActivityMainProcess(isCurActivityMainProcess);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * A new empty HashMap is built for each fallback, so callers may modify the result without
     * touching shared state. An empty map means either no data or no service.
     */
    public Map getAllCurrentConfigMap() {
        try {
            if (isUnbound()) {
                return new HashMap();
            }
            return aidlInterface.getAllCurrentConfigMap();
        } catch (Throwable t) {
            // ignored
        }
        return new HashMap();
    }

    public Map getAllMockData() {
        try {
            if (isUnbound()) {
                return new HashMap();
            }
            return aidlInterface.getAllMockData();
        } catch (Throwable t) {
            // ignored
        }
        return new HashMap();
    }

    public Map getAllPopCountData() {
        try {
            if (isUnbound()) {
                return new HashMap();
            }
            return aidlInterface.getAllPopCountData();
        } catch (Throwable t) {
            // ignored
        }
        return new HashMap();
    }

    /**
     * Returns the service's getPersistentMockData result, with the empty string as fallback.
     */
    public String getConfigMockData() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getPersistentMockData();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getCurActivityInfo() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getCurActivityInfo();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getCurActivityKeyCode() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getCurActivityKeyCode();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getCurFragmentName() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getCurFragmentName();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getCurKeyCode() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getCurKeyCode();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getCurUri() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getCurUri();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    /**
     * List getters fall back to a fresh empty ArrayList each time, so an empty list can mean no
     * entries or no service.
     */
    public List<String> getDirectlyBlackList() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getDirectlyBlackList();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    public List<String> getIncrementCurrentConfigSet() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getIncrementCurrentConfigSet();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    /**
     * The fallback is 3600 × 24 × 180 = 15,552,000, which is 180 days if counted in seconds, the
     * unit named by setIncrementMaxEffectTime's parameter.
     */
    public long getIncrementMaxEffectTime() {
        try {
            if (isUnbound()) {
                return 3600L * 24L * 180L;
            }
            return aidlInterface.getIncrementMaxEffectTime();
        } catch (Throwable t) {
            // ignored
        }
        return 3600L * 24L * 180L;
    }

    public List<String> getMockCheckedIndexIDs() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getMockCheckedIndexIDs();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    public String getMockConfig() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getMockConfig();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getMockConfigJson() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getMockConfigJson();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getMockParamData() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getMockParamData();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public String getObserveCurConfigVersion() {
        try {
            if (isUnbound()) {
                return "";
            }
            return aidlInterface.getObserveCurConfigVersion();
        } catch (Throwable t) {
            // ignored
        }
        return "";
    }

    public List<String> getObserveCurrentBlackList() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getObserveCurrentBlackList();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    public List<String> getObserveCurrentConfigSet() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getObserveCurrentConfigSet();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    public List<BaseConfigItem> getPageIncrementCurrentConfigItems() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getPageIncrementCurrentConfigItems();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    public List<BaseConfigItem> getPageObserveCurrentConfigItems() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getPageObserveCurrentConfigItems();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the raw maps above, this result is typed; the fallback is a fresh empty HashMap.
     */
    public Map<String, Boolean> getPercentEnableInfo() {
        try {
            if (isUnbound()) {
                return new HashMap<>();
            }
            return aidlInterface.getPercentEnableInfo();
        } catch (Throwable t) {
            // ignored
        }
        return new HashMap<>();
    }

    /**
     * 0 seconds is returned both when nothing is stored and when the service cannot be reached.
     */
    public long getPersistentTimeTravelSec() {
        try {
            if (isUnbound()) {
                return 0;
            }
            return aidlInterface.getPersistentTimeTravelSec();
        } catch (Throwable t) {
            // ignored
        }
        return 0;
    }

    public long getTimeTravelSec() {
        try {
            if (isUnbound()) {
                return 0;
            }
            return aidlInterface.getTimeTravelSec();
        } catch (Throwable t) {
            // ignored
        }
        return 0;
    }

    /**
     * Reads the service's getPageTriggerCurrentEvents; an empty list stands for no events or no
     * service.
     */
    public List<Event> getTriggerCurrentEvents() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getPageTriggerCurrentEvents();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    /**
     * Reads getPageTriggerFutureEvents on the service, with the same empty-list fallback.
     */
    public List<FutureEvent> getTriggerFutureEvents() {
        try {
            if (isUnbound()) {
                return new ArrayList<>();
            }
            return aidlInterface.getPageTriggerFutureEvents();
        } catch (Throwable t) {
            // ignored
        }
        return new ArrayList<>();
    }

    /**
     * Events added while unbound are not kept, so getTriggerCurrentEvents will not return them
     * later.
     */
    public final void addPageTriggerCurrentEvents(Event evt) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.addPageTriggerCurrentEvents(evt);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void updateIsPreActivityFinishing(boolean isPreActivityFinishing){
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.updateIsPreActivityFinishing(isPreActivityFinishing);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void addPageTriggerFutureEvent(FutureEvent evt) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.addPageTriggerFutureEvent(evt);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void updateJumpInfo(String fragmentName, String curUri, String completeKey) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.updateJumpInfo(fragmentName, curUri, completeKey);
        } catch (Throwable t) {
            // ignored
        }
    }

    // this method is called if we found aidl is down , but it may not be successful
    public final void requestBind() {
        // Schedules a bind only when no interface is held, PopLayer allows binding, and the
        // counter is 0, 1 or 2. At 3 or more, requests are refused until onServiceConnected resets
        // the counter, so after repeated failures every accessor returns its fallback.
        if (aidlInterface == null && PopLayer.getReference().isShouldBind() && bindAttempts.get() <= 2) {
            // compareAndSet lets only one of several concurrent callers through; the others
            // return, and their accessors use fallbacks.
            if (binding.compareAndSet(false, true)) {
                // The counter rises when the task is scheduled, whatever the task's outcome.
                bindAttempts.incrementAndGet();
                TaskExecutor2.executeTask(new InitTask(this, 0));
            }
        }
    }

    public final void updatePageFreq(BaseConfigItem currentConfig, Event curEvent) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.updatePageFreq(currentConfig, curEvent);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * -1 fallback, the same sentinel as increasePopCounts.
     */
    public final int checkConfigFrequencyInfo(BaseConfigItem configItem) {
        try {
            if (isUnbound()) {
                return -1;
            }
            return aidlInterface.checkConfigFrequencyInfo(configItem);
        } catch (Throwable t) {
            // ignored
        }
        return -1;
    }

    /**
     * Falls back to true, so the page frequency check passes when the service is unreachable.
     */
    public final boolean checkPageFreq(BaseConfigItem currentConfig, Event curEvent) {
        try {
            if (isUnbound()) {
                return true;
            }
            return aidlInterface.checkPageFreq(currentConfig, curEvent);
        } catch (Throwable t) {
            // ignored
        }
        return true;
    }

    /**
     * Clearing is skipped while unbound, so the service keeps its frequency data until a later
     * successful call.
     */
    public final void clearAllFrequencyInfo() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearAllFrequencyInfo();
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void clearConfigPercentInfo() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearConfigPercentInfo();
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void clearKeyCodeMap(String stateKeyCode) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearKeyCodeMap(stateKeyCode);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void clearMockCheckInfo() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearMockCheckInfo();
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Clears the id set; clearPageIncrementCurrentConfigItems below clears the item list
     * separately.
     */
    public final void clearPageIncrementCurrentConfigIds() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearPageIncrementCurrentConfigIds();
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void clearPageIncrementCurrentConfigItems() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearPageIncrementCurrentConfigItems();
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void clearPopCounts() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearPopCounts();
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Pairs with getIncrementMaxEffectTime, which returns its fixed fallback when unbound.
     */
    public void setIncrementMaxEffectTime(long effectTimeSec) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setIncrementMaxEffectTime(effectTimeSec);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Forwards to the service's setIsPageIncrementDirty.
     */
    public void setIsDirty(boolean isDirty) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setIsPageIncrementDirty(isDirty);
        } catch (Throwable t) {
            // ignored
        }
    }

    public void setIsInitConfigTaskUpdating(boolean isPageIncrementInitConfigTaskUpdating) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setIsPageIncrementInitConfigTaskUpdating(isPageIncrementInitConfigTaskUpdating);
        } catch (Throwable t) {
            // ignored
        }
    }

    public void setIsUpdateTaskUpdating(boolean isTaskExcuting) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setIsPageIncrementInitConfigTaskUpdating(isTaskExcuting);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * All six mock values are sent in one remote call, in the same order as this method's
     * parameters.
     */
    public void setMock(boolean persistentMock, String persistentMockData, boolean constraintMocking, boolean persistentMocking, long persistentMockNow, String constraintMockData) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setMock(persistentMock, persistentMockData, constraintMocking, persistentMocking, persistentMockNow, constraintMockData);
        } catch (Throwable t) {
            // ignored
        }
    }

    public void setMockParamData(String paramData) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setMockParamData(paramData);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * The remote method takes the time value second and the constraint flag last, which differs
     * from this method's parameter order.
     */
    public void setMockTimeTravelSec(boolean isPersistentMocking, boolean isConstraintMocking, long timeTravelSec) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.setMockTimeTravelSec(isPersistentMocking, timeTravelSec, isConstraintMocking);
        } catch (Throwable t) {
            // ignored
        }
    }

    public final void clearPageTriggerCurrentEvents() {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.clearPageTriggerCurrentEvents();
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Dropped while unbound, like the other void calls.
     */
    public final void finishPop(String configId) {
        try {
            if (isUnbound()) {
                return;
            }
            aidlInterface.finishPop(configId);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * The true fallback lets the config through the percent gate when the service cannot answer.
     */
    public final boolean getConfigPercentEnableFor(String activityName, int percent) {
        try {
            if (isUnbound()) {
                return true;
            }
            return aidlInterface.getConfigPercentEnableFor(activityName, percent);
        } catch (Throwable t) {
            // ignored
        }
        return true;
    }

    /**
     * Returns null rather than an empty object when unbound or on failure, so callers must check
     * for null.
     */
    public final FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem configItem) {
        try {
            if (isUnbound()) {
                return null;
            }
            return aidlInterface.getFrequencyInfo(configItem);
        } catch (Throwable t) {
            // ignored
        }
        return null;
    }

    /**
     * Null fallback as well, both when unbound and when the remote call throws.
     */
    public final BizConfig getLMBizConfig(String group) {
        try {
            if (isUnbound()) {
                return null;
            }
            return aidlInterface.getLMBizConfig(group);
        } catch (Throwable t) {
            // ignored
        }
        return null;
    }

    /**
     * The fallback here is 0, unlike the -1 of increasePopCounts, so a missing answer reads as
     * zero pops.
     */
    public final int getPopCountsFor(String activityName, int percent) {
        try {
            if (isUnbound()) {
                return 0;
            }
            return aidlInterface.getPopCountsFor(activityName, percent);
        } catch (Throwable t) {
            // ignored
        }
        return 0;
    }

    /**
     * Raw Map result; the fallback is a fresh empty HashMap, as in the other map getters.
     */
    public final Map getPopCountsInfo(List<BaseConfigItem> configs) {
        try {
            if (isUnbound()) {
                return new HashMap();
            }
            return aidlInterface.getPopCountsInfo(configs);
        } catch (Throwable t) {
            // ignored
        }

        return new HashMap();
    }
}
