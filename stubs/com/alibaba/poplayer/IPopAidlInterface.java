// Stand-in for PopLayer's cross-process AIDL interface (com.alibaba.poplayer.IPopAidlInterface): the calls
// the main process answers for other processes. Stub is the binder side; asInterface answers the local
// binder itself (same process) and null for a remote one, since no proxy is generated here.
package com.alibaba.poplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;

import java.util.List;
import java.util.Map;

public interface IPopAidlInterface extends IInterface {
    void setMock(boolean isMocking, String configKey, boolean persistentMock, boolean constraintMock, long timeTravelSec, String persistentMockData) throws RemoteException;

    void setMockParamData(String mockParamData) throws RemoteException;

    void putConfigMockData(String configMockData) throws RemoteException;

    void addMockCheckedIndexID(String indexID) throws RemoteException;

    void setMockTimeTravelSec(boolean isMocking, long timeTravelSec, boolean persistentMock) throws RemoteException;

    void clearMockCheckInfo() throws RemoteException;

    void putPersistentTimeTravelSec(long timeTravelSec) throws RemoteException;

    List<String> getMockCheckedIndexIDs() throws RemoteException;

    boolean isMocking() throws RemoteException;

    boolean isPersistentMocking() throws RemoteException;

    boolean isConstraintMocking() throws RemoteException;

    boolean isConstraintMockingDone() throws RemoteException;

    boolean isConstraintMockingForceCheck() throws RemoteException;

    String getPersistentMockData() throws RemoteException;

    String getMockParamData() throws RemoteException;

    String getMockConfig() throws RemoteException;

    String getMockConfigJson() throws RemoteException;

    long getTimeTravelSec() throws RemoteException;

    long getPersistentTimeTravelSec() throws RemoteException;

    void updatePageFreq(BaseConfigItem configItem, Event event) throws RemoteException;

    boolean checkPageFreq(BaseConfigItem configItem, Event event) throws RemoteException;

    boolean isPreActivityFinishing() throws RemoteException;

    void updateIsPreActivityFinishing(boolean isPreFinishing) throws RemoteException;

    Map getPopCountsInfo(List<BaseConfigItem> configItemList) throws RemoteException;

    Map getAllPopCountData() throws RemoteException;

    void clearPopCounts() throws RemoteException;

    BizConfig getLMBizConfig(String bizName) throws RemoteException;

    boolean isLMConfigUpdating() throws RemoteException;

    void finishPop(String configId) throws RemoteException;

    int increasePopCounts(String configId) throws RemoteException;

    int checkConfigFrequencyInfo(BaseConfigItem configItem) throws RemoteException;

    boolean updateConfigFrequencyInfo(BaseConfigItem configItem) throws RemoteException;

    void putFrequencyInfos(List<BaseConfigItem> configItemList, boolean fullUpdate) throws RemoteException;

    FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem configItem) throws RemoteException;

    void clearAllFrequencyInfo() throws RemoteException;

    List<Event> getPageTriggerCurrentEvents() throws RemoteException;

    void addPageTriggerCurrentEvents(Event event) throws RemoteException;

    void clearPageTriggerCurrentEvents() throws RemoteException;

    void addPageTriggerFutureEvent(FutureEvent futureEvent) throws RemoteException;

    void removePageTriggerFutureEvent(FutureEvent futureEvent) throws RemoteException;

    List<FutureEvent> getPageTriggerFutureEvents() throws RemoteException;

    Map getPercentEnableInfo() throws RemoteException;

    boolean getConfigPercentEnableFor(String configId, int percent) throws RemoteException;

    void putConfigPercentEnableFor(List configIdList, boolean percentEnable) throws RemoteException;

    void clearConfigPercentInfo() throws RemoteException;

    int getPopCountsFor(String pageName, int configType) throws RemoteException;

    boolean isCurActivityMainProcess() throws RemoteException;

    void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) throws RemoteException;

    String getCurActivityInfo() throws RemoteException;

    String getCurUri() throws RemoteException;

    String getCurActivityKeyCode() throws RemoteException;

    String getCurKeyCode() throws RemoteException;

    String getCurFragmentName() throws RemoteException;

    String getPreFragmentName(String curFragmentName) throws RemoteException;

    void clearKeyCodeMap(String refId) throws RemoteException;

    void startJump(BaseConfigItem baseConfigItem, Event event, String componentGroupId, int jumpState) throws RemoteException;

    void onJumpPageResume(String pageName) throws RemoteException;

    void onJumpPagePause(String pageId) throws RemoteException;

    void updateJumpInfo(String endPageKey, String jumpKey, String jumpValue) throws RemoteException;

    void updateCurPageInfo(String pageName, String componentGroupId, String componentType, String keyCode, String preFragmentName, boolean isCurActivityMainProcess) throws RemoteException;

    long getIncrementMaxEffectTime() throws RemoteException;

    void setIncrementMaxEffectTime(long maxEffectTime) throws RemoteException;

    boolean isIncrementEnable() throws RemoteException;

    void updateIncrementEnable(boolean isEnable) throws RemoteException;

    List<String> getIncrementCurrentConfigSet() throws RemoteException;

    List<BaseConfigItem> getPageIncrementCurrentConfigItems() throws RemoteException;

    void addPageIncrementCurrentConfigId(String configId) throws RemoteException;

    void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException;

    void removePageIncrementCurrentConfigId(String configId) throws RemoteException;

    void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException;

    void clearPageIncrementCurrentConfigIds() throws RemoteException;

    void clearPageIncrementCurrentConfigItems() throws RemoteException;

    boolean isIncrementDirty() throws RemoteException;

    void setIsPageIncrementDirty(boolean isDirty) throws RemoteException;

    boolean isIncrementUpdatingConfig() throws RemoteException;

    void setIsPageIncrementUpdateTaskUpdating(boolean isUpdating) throws RemoteException;

    boolean isIncrementInitedConfig() throws RemoteException;

    void setIsPageIncrementInitConfigTaskUpdating(boolean isUpdating) throws RemoteException;

    void putIncrementalConfigs(List<BaseConfigItem> configItemList) throws RemoteException;

    List<String> getDirectlyBlackList() throws RemoteException;

    List<String> getObserveCurrentConfigSet() throws RemoteException;

    boolean isObserveDirty() throws RemoteException;

    boolean isObserveUpdatingConfig() throws RemoteException;

    List<String> getObserveCurrentBlackList() throws RemoteException;

    String getObserveCurConfigVersion() throws RemoteException;

    List<BaseConfigItem> getPageObserveCurrentConfigItems() throws RemoteException;

    Map getAllMockData() throws RemoteException;

    Map getAllCurrentConfigMap() throws RemoteException;

    /**
     * Stub does not override onTransact, unlike an aidl-generated Stub, which reads each incoming
     * call and hands it to the matching method above. A call that arrives here from another
     * process therefore gets only Binder's default handling, and none of these methods runs for
     * it.
     */
    abstract class Stub extends Binder implements IPopAidlInterface {
        private static final String DESCRIPTOR = "com.alibaba.poplayer.IPopAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPopAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPopAidlInterface ? (IPopAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
