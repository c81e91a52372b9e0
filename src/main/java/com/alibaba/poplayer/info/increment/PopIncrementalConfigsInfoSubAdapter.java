/*
 * Non-main-process side of the incremental config info. It keeps no file, so readAndSetup does
 * nothing and getFilePath returns an empty path. Every other method forwards its call, and its
 * result, to PopAidlInfoManager.
 */
package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class PopIncrementalConfigsInfoSubAdapter implements IPopIncrementalConfigsInfo {

    @Override
    public final void readAndSetup() {
    }

    @Override
    public final String getFilePath(int fileType) {
        return "";
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PopAidlInfoManager.getInstance().getIncrementMaxEffectTime();
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long incrementMaxEffectTimeSec) {
        PopAidlInfoManager.getInstance().setIncrementMaxEffectTime(incrementMaxEffectTimeSec);
    }

    @Override
    public final void updateIncrementEnable(boolean enable) {
        PopAidlInfoManager.getInstance().updateIncrementEnable(enable);
    }

    @Override
    public final boolean isIncrementEnable() {
        return PopAidlInfoManager.getInstance().isIncrementEnable();
    }

    @Override
    public final void putIncrementalConfigs(List<BaseConfigItem> configs) {
        PopAidlInfoManager.getInstance().putIncrementalConfigs(configs);
    }

    /**
     * Loaded on first use, which PopIncrementalConfigsFileHelper.getInstance triggers outside the
     * main process; one shared instance serves all callers there.
     */
    static final class InstanceHolder {
        static PopIncrementalConfigsInfoSubAdapter instance = new PopIncrementalConfigsInfoSubAdapter();
    }
}
