/*
 * Serves the IPopAidlInterface calls as the Binder stub, so callers in other processes reach
 * PopLayer state that lives in this process. Nearly every method fetches an object through
 * getInstance() (or calls a static PoplayerInfoSharePreference method), forwards its arguments and
 * returns that result. Mock, page-frequency, pop-count, frequency, page-trigger, jump, percent,
 * incremental and observer state therefore sits in those objects, and this class keeps no fields.
 * Calls from other processes arrive on Binder threads, so any locking is left to those objects.
 * Two methods do more than forward: getMockCheckedIndexIDs copies a Set into a fresh list, and
 * getAllCurrentConfigMap refreshes configs before reading them.
 */
package com.alibaba.poplayer.aidlManager;

import com.alibaba.poplayer.IPopAidlInterface;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.info.frequency.FrequencyInfoHelper;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.jump.JumpInfoManager;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.alibaba.poplayer.info.popcount.PopCountHelper;
import com.alibaba.poplayer.layermanager.adapter.LayerManagerAdapter;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;
import com.alibaba.poplayer.trigger.adapter.TriggerStateAdapter;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigIncrementalInfoManager;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigObserverInfoManager;
import com.alibaba.poplayer.trigger.page.PageTriggerRegistry;
import com.alibaba.poplayer.trigger.page.adapter.PageConfigInfoManager;
import com.alibaba.poplayer.trigger.page.adapter.PageTriggerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopBinder extends IPopAidlInterface.Stub {
    /**
     * Forwards all six mock settings in the same order PopLayerMockManager.setMock takes them, so
     * the two parameter lists must stay aligned when either changes.
     */
    @Override
    public void setMock(boolean isMocking, String configKey, boolean persistentMock, boolean constraintMock, long timeTravelSec, String persistentMockData) {
        PopLayerMockManager.getInstance().setMock(isMocking, configKey, persistentMock, constraintMock, timeTravelSec, persistentMockData);
    }

    @Override
    public void setMockParamData(String mockParamData) {
        PopLayerMockManager.getInstance().saveMockParamData(mockParamData);
    }

    @Override
    public void putConfigMockData(String configMockData) {
        PopLayerMockManager.getInstance().putConfigMockData(configMockData);
    }

    /**
     * Passes the fixed value 2 as addMockCheckInfo's first argument, ahead of the ID, so remote
     * callers cannot choose that value.
     */
    @Override
    public void addMockCheckedIndexID(String indexID) {
        PopLayerMockManager.getInstance().addMockCheckInfo(2, indexID);
    }

    /**
     * The interface takes timeTravelSec before persistentMock, while the manager takes
     * persistentMock second and timeTravelSec last, so the call reorders them; keep that order
     * when editing, since swapping the two would not compile but swapping positions of like-typed
     * arguments elsewhere would.
     */
    @Override
    public void setMockTimeTravelSec(boolean isMocking, long timeTravelSec, boolean persistentMock) {
        PopLayerMockManager.getInstance().setMockTimeTravelSec(isMocking, persistentMock, timeTravelSec);
    }

    @Override
    public void clearMockCheckInfo() {
        PopLayerMockManager.getInstance().clearMockCheckInfo();
    }

    @Override
    public void putPersistentTimeTravelSec(long timeTravelSec) {
        PopLayerMockManager.getInstance().putPersistentTimeTravelSec(timeTravelSec);
    }

    @Override
    public List<String> getMockCheckedIndexIDs() {
        // return a new List
        Set<String> indexIDs = PopLayerMockManager.getInstance().getMockCheckedIndexIDs();
        // An ArrayList matches the List type the interface declares and is detached from the
        // manager's Set; a null Set becomes an empty list, so this method never returns null.
        return indexIDs != null ? new ArrayList<>(indexIDs) : new ArrayList<>();
    }

    @Override
    public boolean isMocking() {
        return PopLayerMockManager.getInstance().isMocking();
    }

    @Override
    public boolean isPersistentMocking() {
        return PopLayerMockManager.getInstance().isPersistentMocking();
    }

    @Override
    public boolean isConstraintMocking() {
        return PopLayerMockManager.getInstance().isConstraintMocking();
    }

    @Override
    public boolean isConstraintMockingDone() {
        return PopLayerMockManager.getInstance().isConstraintMockingDone();
    }

    @Override
    public boolean isConstraintMockingForceCheck() {
        return PopLayerMockManager.getInstance().isConstraintMockingForceCheck();
    }

    @Override
    public String getPersistentMockData() {
        return PopLayerMockManager.getInstance().getPersistentMockData();
    }

    @Override
    public String getMockParamData() {
        return PopLayerMockManager.getInstance().getMockParamData();
    }

    @Override
    public String getMockConfig() {
        return PopLayerMockManager.getInstance().getMockConfig();
    }

    /**
     * Calls the same getMockConfig as the method above, so both interface methods return the same
     * string.
     */
    @Override
    public String getMockConfigJson() {
        return PopLayerMockManager.getInstance().getMockConfig();
    }

    @Override
    public long getTimeTravelSec() {
        return PopLayerMockManager.getInstance().getTimeTravelSec();
    }

    /**
     * Read counterpart of putPersistentTimeTravelSec; both go to PopLayerMockManager, through a
     * different getter than getTimeTravelSec uses.
     */
    @Override
    public long getPersistentTimeTravelSec() {
        return PopLayerMockManager.getInstance().getPersistentTimeTravelSec();
    }

    /**
     * BaseConfigItem and Event cross the process boundary here, so as AIDL arguments they are
     * marshalled through Parcel; updatePageFreq and checkPageFreq both go to PopPageControlManager
     * with the same item and event pair.
     */
    @Override
    public void updatePageFreq(BaseConfigItem configItem, Event event) {
        PopPageControlManager.getInstance().updatePageFreq(configItem, event);
    }

    @Override
    public boolean checkPageFreq(BaseConfigItem configItem, Event event) {
        return PopPageControlManager.getInstance().checkPageFreq(configItem, event);
    }

    /**
     * Reads and writes of the previous-activity-finishing flag both go to the TriggerStateAdapter
     * instance in this process, so callers from any process share it.
     */
    @Override
    public boolean isPreActivityFinishing() {
        return TriggerStateAdapter.getInstance().isPreActivityFinishing();
    }

    @Override
    public void updateIsPreActivityFinishing(boolean isPreFinishing) {
        TriggerStateAdapter.getInstance().updateIsPreActivityFinishing(isPreFinishing);
    }

    /**
     * The raw Map crosses AIDL untyped; its keys and values are whatever PopCountHelper puts in.
     */
    @Override
    public Map getPopCountsInfo(List<BaseConfigItem> configItemList) {
        return PopCountHelper.getInstance().getPopCountsInfo(configItemList);
    }

    @Override
    public Map getAllPopCountData() {
        return PopCountHelper.getInstance().getAllData();
    }

    @Override
    public void clearPopCounts() {
        PopCountHelper.getInstance().clearPopCounts();
    }

    @Override
    public BizConfig getLMBizConfig(String bizName) {
        return LayerManagerAdapter.getInstance().getLMBizConfig(bizName);
    }

    @Override
    public boolean isLMConfigUpdating() {
        return LayerManagerAdapter.getInstance().isLMConfigUpdating();
    }

    /**
     * finishPop and increasePopCounts both key pop-count state by config ID in PopCountHelper.
     */
    @Override
    public void finishPop(String configId) {
        PopCountHelper.getInstance().finishPop(configId);
    }

    /**
     * Passes back incrementPopCount's int result unchanged.
     */
    @Override
    public int increasePopCounts(String configId) {
        return PopCountHelper.getInstance().incrementPopCount(configId);
    }

    /**
     * The int from checkConfigFrequencyInfo is relayed as-is; its meaning is set by
     * FrequencyInfoHelper.
     */
    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem configItem) {
        return FrequencyInfoHelper.getInstance().checkConfigFrequencyInfo(configItem);
    }

    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem configItem) {
        return FrequencyInfoHelper.getInstance().updateConfigFrequencyInfo(configItem);
    }

    /**
     * fullUpdate is forwarded untouched; its effect on already stored frequency entries is decided
     * by FrequencyInfoHelper.
     */
    @Override
    public void putFrequencyInfos(List<BaseConfigItem> configItemList, boolean fullUpdate) {
        FrequencyInfoHelper.getInstance().putFrequencyInfos(configItemList, fullUpdate);
    }

    /**
     * FrequencyManager.FrequencyInfo is returned across processes, so it has to be a type AIDL can
     * marshal.
     */
    @Override
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem configItem) {
        return FrequencyInfoHelper.getInstance().getFrequencyInfo(configItem);
    }

    @Override
    public void clearAllFrequencyInfo() {
        FrequencyInfoHelper.getInstance().clearAll();
    }

    /**
     * Current events and future events are two separate lists in PageTriggerAdapter, each reached
     * by its own calls below.
     */
    @Override
    public List<Event> getPageTriggerCurrentEvents() {
        return PageTriggerAdapter.getInstance().getCurrentEvents();
    }

    @Override
    public void addPageTriggerCurrentEvents(Event event) {
        PageTriggerAdapter.getInstance().addCurrentEvent(event);
    }

    @Override
    public void clearPageTriggerCurrentEvents() {
        PageTriggerAdapter.getInstance().clearCurrentEvents();
    }

    /**
     * Future events can be removed one at a time, while current events can only be added or
     * cleared all at once through this binder.
     */
    @Override
    public void addPageTriggerFutureEvent(FutureEvent futureEvent) {
        PageTriggerAdapter.getInstance().addFutureEvent(futureEvent);
    }

    @Override
    public void removePageTriggerFutureEvent(FutureEvent futureEvent) {
        PageTriggerAdapter.getInstance().removeFutureEvent(futureEvent);
    }

    @Override
    public List<FutureEvent> getPageTriggerFutureEvents() {
        return PageTriggerAdapter.getInstance().getFutureEvents();
    }

    @Override
    public Map getPercentEnableInfo() {
        return PopMiscInfoFileHelper.getInstance().getPercentEnableInfo();
    }

    /**
     * The interface takes configId then percent, but isConfigPercentEnabled takes percent first,
     * so the call swaps them.
     */
    @Override
    public boolean getConfigPercentEnableFor(String configId, int percent) {
        return PopMiscInfoFileHelper.getInstance().isConfigPercentEnabled(percent, configId);
    }

    @Override
    public void putConfigPercentEnableFor(List configIdList, boolean percentEnable) {
        PopMiscInfoFileHelper.getInstance().putConfigPercentEnableFor(configIdList, percentEnable);
    }

    @Override
    public void clearConfigPercentInfo() {
        PopMiscInfoFileHelper.getInstance().clearConfigPercentInfo();
    }

    /**
     * Counts are looked up by page name and config type together in PopCountHelper.
     */
    @Override
    public int getPopCountsFor(String pageName, int configType) {
        return PopCountHelper.getInstance().getPopCountsFor(pageName, configType);
    }

    @Override
    public boolean isCurActivityMainProcess() {
        return TriggerStateAdapter.getInstance().isCurActivityMainProcess();
    }

    @Override
    public void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) {
        TriggerStateAdapter.getInstance().updateIsCurActivityMainProcess(isCurActivityMainProcess);
    }

    /**
     * Current activity info, URI, key codes and fragment names are all read from
     * TriggerStateAdapter; updateCurPageInfo below forwards the matching fields in one call.
     */
    @Override
    public String getCurActivityInfo() {
        return TriggerStateAdapter.getInstance().getCurActivityInfo();
    }

    @Override
    public String getCurUri() {
        return TriggerStateAdapter.getInstance().getCurUri();
    }

    @Override
    public String getCurActivityKeyCode() {
        return TriggerStateAdapter.getInstance().getCurActivityKeyCode();
    }

    @Override
    public String getCurKeyCode() {
        return TriggerStateAdapter.getInstance().getCurKeyCode();
    }

    @Override
    public String getCurFragmentName() {
        return TriggerStateAdapter.getInstance().getCurFragmentName();
    }

    @Override
    public String getPreFragmentName(String curFragmentName) {
        return TriggerStateAdapter.getInstance().getPreFragmentName(curFragmentName);
    }

    @Override
    public void clearKeyCodeMap(String refId) {
        TriggerStateAdapter.getInstance().clearKeyCodeMap(refId);
    }

    /**
     * Jump tracking is split across startJump, onJumpPageResume, onJumpPagePause and
     * updateJumpInfo, all routed to JumpInfoManager.
     */
    @Override
    public void startJump(BaseConfigItem baseConfigItem, Event event, String componentGroupId, int jumpState) {
        JumpInfoManager.getInstance().startJump(baseConfigItem, event, componentGroupId, jumpState);
    }

    @Override
    public void onJumpPageResume(String pageName) {
        JumpInfoManager.getInstance().onJumpPageResume(pageName);
    }

    /**
     * Pause takes a pageId while resume takes a pageName; both strings go unchanged to
     * JumpInfoManager.
     */
    @Override
    public void onJumpPagePause(String pageId) {
        JumpInfoManager.getInstance().onJumpPagePause(pageId);
    }

    @Override
    public void updateJumpInfo(String endPageKey, String jumpKey, String jumpValue) {
        JumpInfoManager.getInstance().updateJumpInfo(endPageKey, jumpKey, jumpValue);
    }

    /**
     * Sends all six current-page fields to TriggerStateAdapter in one call, so a remote caller
     * sets them together rather than through separate setters.
     */
    @Override
    public void updateCurPageInfo(String pageName, String componentGroupId, String componentType, String keyCode, String preFragmentName, boolean isCurActivityMainProcess) {
        TriggerStateAdapter.getInstance().updateCurPageInfo(pageName, componentGroupId, componentType, keyCode, preFragmentName, isCurActivityMainProcess);
    }

    /**
     * Unlike the other methods, increment settings here use static PoplayerInfoSharePreference
     * calls instead of a getInstance() object.
     */
    @Override
    public long getIncrementMaxEffectTime() {
        return PoplayerInfoSharePreference.getIncrementMaxEffectTime();
    }

    @Override
    public void setIncrementMaxEffectTime(long maxEffectTime) {
        PoplayerInfoSharePreference.setIncrementMaxEffectTime(maxEffectTime);
    }

    /**
     * Returns the flag stored by updateIncrementEnable.
     */
    @Override
    public boolean isIncrementEnable() {
        return PoplayerInfoSharePreference.getIncrementEnable();
    }

    @Override
    public void updateIncrementEnable(boolean isEnable) {
        PoplayerInfoSharePreference.setIncrementEnable(isEnable);
    }

    /**
     * Incremental state keeps config IDs (the config set) and config items as two separate
     * collections in ConfigIncrementalInfoManager, each with its own add, remove and clear calls;
     * each binder method touches only one of them.
     */
    @Override
    public List<String> getIncrementCurrentConfigSet() {
        return ConfigIncrementalInfoManager.getInstance().getCurrentConfigSet();
    }

    @Override
    public List<BaseConfigItem> getPageIncrementCurrentConfigItems() {
        return ConfigIncrementalInfoManager.getInstance().getCurrentConfigItems();
    }

    @Override
    public void addPageIncrementCurrentConfigId(String configId) {
        ConfigIncrementalInfoManager.getInstance().addCurrentConfigSet(configId);
    }

    @Override
    public void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) {
        ConfigIncrementalInfoManager.getInstance().addCurrentConfigItem(configItem);
    }

    @Override
    public void removePageIncrementCurrentConfigId(String configId) {
        ConfigIncrementalInfoManager.getInstance().removeCurrentConfigSet(configId);
    }

    @Override
    public void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) {
        ConfigIncrementalInfoManager.getInstance().removeCurrentConfigItem(configItem);
    }

    @Override
    public void clearPageIncrementCurrentConfigIds() {
        ConfigIncrementalInfoManager.getInstance().clearCurrentConfigSet();
    }

    @Override
    public void clearPageIncrementCurrentConfigItems() {
        ConfigIncrementalInfoManager.getInstance().clearCurrentConfigItems();
    }

    /**
     * The dirty flag is read through isDirty and written through setIsDirty by
     * setIsPageIncrementDirty below.
     */
    @Override
    public boolean isIncrementDirty() {
        return ConfigIncrementalInfoManager.getInstance().isDirty();
    }

    @Override
    public void setIsPageIncrementDirty(boolean isDirty) {
        ConfigIncrementalInfoManager.getInstance().setIsDirty(isDirty);
    }

    /**
     * Getter and setter names do not pair up: this reads isUpdating, while
     * setIsPageIncrementUpdateTaskUpdating calls setIsUpdateTaskUpdating.
     */
    @Override
    public boolean isIncrementUpdatingConfig() {
        return ConfigIncrementalInfoManager.getInstance().isUpdating();
    }

    @Override
    public void setIsPageIncrementUpdateTaskUpdating(boolean isUpdating) {
        ConfigIncrementalInfoManager.getInstance().setIsUpdateTaskUpdating(isUpdating);
    }

    /**
     * Likewise this reads isInitedConfig, while setIsPageIncrementInitConfigTaskUpdating calls
     * setIsInitConfigTaskUpdating.
     */
    @Override
    public boolean isIncrementInitedConfig() {
        return ConfigIncrementalInfoManager.getInstance().isInitedConfig();
    }

    @Override
    public void setIsPageIncrementInitConfigTaskUpdating(boolean isUpdating) {
        ConfigIncrementalInfoManager.getInstance().setIsInitConfigTaskUpdating(isUpdating);
    }

    /**
     * The incremental config list goes to PopIncrementalConfigsFileHelper, a different object from
     * the ConfigIncrementalInfoManager used above.
     */
    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> configItemList) {
        PopIncrementalConfigsFileHelper.getInstance().putIncrementalConfigs(configItemList);
    }

    /**
     * The directly-applied blacklist comes from PageConfigInfoManager, while the observer
     * blacklist below comes from ConfigObserverInfoManager.
     */
    @Override
    public List<String> getDirectlyBlackList() {
        return PageConfigInfoManager.getInstance().getDirectlyBlackList();
    }

    /**
     * Observer state is read-only through this binder: there are getters for its config set, dirty
     * and updating flags, blacklist, version and items, but no setters.
     */
    @Override
    public List<String> getObserveCurrentConfigSet() {
        return ConfigObserverInfoManager.getInstance().getCurrentConfigSet();
    }

    @Override
    public boolean isObserveDirty() {
        return ConfigObserverInfoManager.getInstance().isDirty();
    }

    @Override
    public boolean isObserveUpdatingConfig() {
        return ConfigObserverInfoManager.getInstance().isUpdatingConfig();
    }

    @Override
    public List<String> getObserveCurrentBlackList() {
        return ConfigObserverInfoManager.getInstance().getCurrentBlackList();
    }

    @Override
    public String getObserveCurConfigVersion() {
        return ConfigObserverInfoManager.getInstance().getCurConfigVersion();
    }

    @Override
    public List<BaseConfigItem> getPageObserveCurrentConfigItems() {
        return ConfigObserverInfoManager.getInstance().getCurrentConfigItems();
    }

    /**
     * Returns the whole mock store from PopLayerMockManager.getAllData as a raw Map.
     */
    @Override
    public Map getAllMockData() {
        return PopLayerMockManager.getInstance().getAllData();
    }

    /**
     * refreshConfigs on PageTriggerRegistry's mConfigMgr runs before the read, so the map is taken
     * from PageConfigInfoManager only after that call returns; it is the only method here that
     * starts work before answering.
     */
    @Override
    public Map getAllCurrentConfigMap() {
        PageTriggerRegistry.getInstance().mConfigMgr.refreshConfigs();
        return PageConfigInfoManager.getInstance().getAllCurConfigMap();
    }
}
