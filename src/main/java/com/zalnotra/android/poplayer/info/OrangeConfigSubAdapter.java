/*
 * Stands in for the configuration in non-main processes: every setter discards its input and every
 * query returns false, zero or null. Callers that get this object from
 * OrangeConfigManager.getInstance in a sub-process therefore see tracking, logging, A/B and
 * popping all switched off.
 */
package com.zalnotra.android.poplayer.info;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfigSubAdapter implements IOrangeConfigInfo{

    /**
     * Package-private so that OrangeConfigManager.getInstance can hand out this one shared
     * instance.
     */
    static final class SubAdapterHolder {
        static OrangeConfigSubAdapter instance = new OrangeConfigSubAdapter();
    }

    @Override
    public final void setSubProcessShouldPop(String values) {

    }

    @Override
    public final boolean isUserTrackEnabled(String testId, BaseConfigItem baseConfigItem) {
        return false;
    }

    @Override
    public void setCrowdTimeout(long value) {

    }

    @Override
    public void setCrowdToken(String value) {

    }

    /**
     * Returns null rather than an empty list, unlike the main-process manager, so callers that
     * iterate the result must check for null.
     */
    @Override
    public CopyOnWriteArrayList<String> getInValidWindvaneMethods() {
        return null;
    }

    @Override
    public final boolean isUserTrackHit(String testId, BaseConfigItem baseConfigItem, boolean summon) {
        return false;
    }

    @Override
    public final void refreshConfig() {

    }

    @Override
    public final void setIncrementMaxEffectTime(long value) {

    }

    @Override
    public final void setIncrementEnable(boolean value) {

    }

    @Override
    public final boolean isTLogEnabled(int key, String value) {
        return false;
    }

    @Override
    public void setInValidActivities(CopyOnWriteArrayList<String> value) {

    }

    @Override
    public CopyOnWriteArrayList<String> getInValidActivities() {
        return null;
    }

    @Override
    public void setInValidWindvaneMethods(CopyOnWriteArrayList<String> value) {

    }

    /**
     * A zero timeout and a null token take the place of the main-process defaults here.
     */
    @Override
    public long getCrowdTimeout() {
        return 0;
    }

    @Override
    public String getCrowdToken() {
        return null;
    }

    /**
     * Fixed at false, whatever setSubProcessShouldPop received.
     */
    @Override
    public final boolean isSubProcessShouldPop() {
        return false;
    }

    @Override
    public final boolean isAbEnable() {
        return false;
    }

    @Override
    public void setIsAbEnable(boolean value) {

    }

    @Override
    public final boolean isAppMonitorCategoryHit(String category) {
        return false;
    }

    @Override
    public boolean getAppMonitorEnable() {
        return false;
    }

    @Override
    public final boolean isConstraintMockSupported(){
        return false;
    }

    @Override
    public void setEnableABConfigKey(CopyOnWriteArrayList<String> keys) {

    }
    @Override
    public CopyOnWriteArrayList<String> getEnableABConfigKey(){
        return null;
    }
}
