/*
 * Contract for page-level display frequency control. setPageControlInfos installs the rules.
 * checkPageFreq decides whether a config item may show for an event's page, and updatePageFreq
 * records that a display happened.
 */
package com.alibaba.poplayer.info.pageControll;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

import java.util.concurrent.CopyOnWriteArrayList;

public interface PageControlService {
    String getName();

    void setPageControlInfos(CopyOnWriteArrayList<PopPageControlManager.PageControlInfo> infos);

    boolean checkPageFreq(BaseConfigItem baseConfigItem, Event event);

    void updatePageFreq(BaseConfigItem baseConfigItem, Event event);

    void clearAll();

    void init();

    /** The page rules in force (none outside the main process). */
    default java.util.List<PopPageControlManager.PageControlInfo> getPageControlInfo() {
        return new java.util.ArrayList<>();
    }
}
