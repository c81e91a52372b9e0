// Stand-in for PopLayer's trigger state store (com.alibaba.poplayer.trigger.adapter.TriggerStateAdapter):
// the current page's info as the trigger reports it, in memory.
package com.alibaba.poplayer.trigger.adapter;

import java.util.HashMap;
import java.util.Map;

public class TriggerStateAdapter {
    private static final TriggerStateAdapter INSTANCE = new TriggerStateAdapter();
    private boolean preActivityFinishing;
    private boolean curActivityMainProcess = true;
    private String curActivityInfo;
    private String curUri;
    private String curActivityKeyCode;
    private String curKeyCode;
    private String curFragmentName;
    private final Map<String, String> preFragments = new HashMap<>();

    public static TriggerStateAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPreActivityFinishing() {
        return preActivityFinishing;
    }

    public synchronized void updateIsPreActivityFinishing(boolean finishing) {
        preActivityFinishing = finishing;
    }

    public synchronized boolean isCurActivityMainProcess() {
        return curActivityMainProcess;
    }

    public synchronized void updateIsCurActivityMainProcess(boolean main) {
        curActivityMainProcess = main;
    }

    public synchronized String getCurActivityInfo() {
        return curActivityInfo;
    }

    public synchronized String getCurUri() {
        return curUri;
    }

    public synchronized String getCurActivityKeyCode() {
        return curActivityKeyCode;
    }

    public synchronized String getCurKeyCode() {
        return curKeyCode;
    }

    public synchronized String getCurFragmentName() {
        return curFragmentName;
    }

    public synchronized String getPreFragmentName(String curFragmentName) {
        return preFragments.get(curFragmentName);
    }

    public synchronized void clearKeyCodeMap(String refId) {
        preFragments.remove(refId);
    }

    public synchronized void updateCurPageInfo(String pageName, String componentGroupId, String componentType,
                                               String keyCode, String preFragmentName, boolean mainProcess) {
        curActivityInfo = pageName;
        curUri = pageName;
        curActivityKeyCode = keyCode;
        curKeyCode = keyCode;
        curFragmentName = componentGroupId;
        curActivityMainProcess = mainProcess;
        if (componentGroupId != null) {
            preFragments.put(componentGroupId, preFragmentName);
        }
    }
}
