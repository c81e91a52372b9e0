/*
 * Forwards checkPageFreq and updatePageFreq to the PopAidlInfoManager singleton and holds no rules
 * or timestamps itself. getName returns an empty string, rule setup, clearAll and init do nothing,
 * and the inherited getPageControlInfo yields an empty list.
 */
package com.alibaba.poplayer.info.pageControll;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Page frequency control used outside the main process; delegates to PopAidlInfoManager.
 */
public final class RemotePageControlService implements PageControlService {
    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final void setPageControlInfos(CopyOnWriteArrayList<PopPageControlManager.PageControlInfo> infos) {}

    @Override
    public final boolean checkPageFreq(BaseConfigItem baseConfigItem, Event event) {
        return PopAidlInfoManager.getInstance().checkPageFreq(baseConfigItem, event);
    }

    @Override
    public final void updatePageFreq(BaseConfigItem baseConfigItem, Event event) {
        PopAidlInfoManager.getInstance().updatePageFreq(baseConfigItem, event);
    }

    @Override
    public final void clearAll() {}

    @Override
    public final void init() {
        //nothing to do
    }

    static final class InstanceHolder {
        /**
         * Created on first access of this holder, which PopPageControlManager.getInstance reaches
         * only outside the main process.
         */
        static RemotePageControlService instance = new RemotePageControlService();
    }
}
