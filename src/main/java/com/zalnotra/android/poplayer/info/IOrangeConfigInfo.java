/*
 * Contract for the configuration state that pop-layer code reads: sampling checks for user track,
 * app monitor and TLog, flags for sub-process popping, A/B and incremental configs, lists of
 * excluded activities and WindVane methods, and a crowd token and timeout. Two implementations
 * appear: a stateful manager for the main process and a sub-process adapter that drops every
 * setter and answers queries with defaults.
 */
package com.zalnotra.android.poplayer.info;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.concurrent.CopyOnWriteArrayList;

public interface IOrangeConfigInfo {
    public void setSubProcessShouldPop(String values);

    public boolean isUserTrackEnabled(String testId, BaseConfigItem baseConfigItem);

    /**
     * summon is passed through to the per-category hit check.
     */
    public boolean isUserTrackHit(String testId, BaseConfigItem baseConfigItem, boolean summon);

    public void refreshConfig();

    public void setIncrementMaxEffectTime(long value);

    public void setIncrementEnable(boolean value);

    public boolean isTLogEnabled(int key, String value);

    void setInValidActivities(CopyOnWriteArrayList<String> value);
    CopyOnWriteArrayList<String> getInValidActivities();

    CopyOnWriteArrayList<String> getInValidWindvaneMethods();
    void setInValidWindvaneMethods(CopyOnWriteArrayList<String> value);

    void setCrowdToken(String value);
    String getCrowdToken();

    void setCrowdTimeout(long value);
    long getCrowdTimeout();

    boolean isSubProcessShouldPop();

    boolean isAbEnable();

    void setIsAbEnable(boolean value);

    boolean isAppMonitorCategoryHit(String category);

    boolean getAppMonitorEnable();

    boolean isConstraintMockSupported();

    void setEnableABConfigKey(CopyOnWriteArrayList<String> values);

    CopyOnWriteArrayList<String> getEnableABConfigKey();
}
