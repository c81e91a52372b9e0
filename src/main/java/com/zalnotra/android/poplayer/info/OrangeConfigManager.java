/*
 * Holds pop-layer runtime configuration for the main process: a track config parsed from the
 * appMonitorConfig entry drives the user-track, app-monitor, TLog and constraint-mock checks,
 * while plain fields keep values pushed in through setters. getInstance returns this singleton
 * only in the main process and gives other processes the sub adapter. Until refreshConfig has
 * loaded a track config, those checks return false, except for the webJSBridge shortcut in
 * isUserTrackHit and the forceUpdateUT override.
 */
package com.zalnotra.android.poplayer.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.track.c_2;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.poplayer.LazLayerMgrAdapter;
import com.zalnotra.android.poplayer.track.LazTrackConfigManager;
import com.zalnotra.android.poplayer.track.model.LazTrackConfig;
import com.zalnotra.android.poplayer.util.SampleUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfigManager implements IOrangeConfigInfo {


    /**
     * Volatile so that a result sampled by setSubProcessShouldPop on one thread is seen by readers
     * on other threads; it stays false until a non-empty value arrives.
     */
    private volatile boolean subProcessShouldPop = false;

    private boolean abEnable = false;
    private LazTrackConfig trackConfig;

    private CopyOnWriteArrayList<String> inValidActivities = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<String> enableABConfigKey = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<String> inValidWindvaneMethods = new CopyOnWriteArrayList<>();

    /**
     * Default token, kept until setCrowdToken replaces it.
     */
    private String crowdToken = "dT1wb3BsYXllcg";

    /**
     * Default timeout until setCrowdTimeout overrides it; no unit conversion happens in this
     * class.
     */
    private long crowdTimeout = 5000;

    /**
     * Holder idiom: the instance is built when this class is first initialised, and class
     * initialisation runs once, so all callers share one object.
     */
    private static final class InstanceHolder {
        private static OrangeConfigManager instance = new OrangeConfigManager();
    }

    /**
     * Returns the sub adapter whenever PopLayer reports a non-main process, so setters there are
     * dropped and reads give defaults.
     */
    public static IOrangeConfigInfo getInstance() {
        if (!PopLayer.getReference().isMainProcess()){
            return OrangeConfigSubAdapter.SubAdapterHolder.instance;
        }
        return InstanceHolder.instance;
    }

    /**
     * Parses value as an integer sample rate and stores whether this device falls in the sample.
     * Empty input returns early and keeps the previous result; input that fails to parse is logged
     * and sampled as 0. The hash key joins the UTDID with the current time, so it changes on every
     * call and repeated calls with the same value may give different results.
     */
    @Override
    public final void setSubProcessShouldPop(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int mSubProcessShouldPop = 0;
        try {

            mSubProcessShouldPop = Integer.valueOf(value);

        } catch (Throwable throwable) {
            MtopProvider.logException(false, "LayerMgrAdapter.addConfigObserver.parse.mSubProcessShouldPop.error.", throwable);
        }
        String uuid2 = SampleUtils.toHashKey(LazTrackConfigManager.getInstance().UTDID + System.currentTimeMillis());
        this.subProcessShouldPop = SampleUtils.isHit(mSubProcessShouldPop, uuid2);
    }

    @Override
    public final void setIncrementMaxEffectTime(long value) {
        PopIncrementalConfigsFileHelper.getInstance().setIncrementMaxEffectTimeSec(value);
    }

    /**
     * testId must be non-null whenever baseConfigItem has forceUpdateUT set, because equals is
     * called on it. Example: testId webJSBridge with a null item skips the forced branch and
     * returns true from the next check. Any other id falls through to the UserTrack category hit,
     * or to false if no UserTrack config is loaded.
     */
    @Override
    public final boolean isUserTrackHit(String testId, BaseConfigItem baseConfigItem, boolean summon) {
        boolean result = false;
        if(baseConfigItem != null && baseConfigItem.forceUpdateUT
                && (testId.equals("webJSBridge")
                || testId.equals("weexJSBridge")
                || testId.equals("pageLifeCycle")
                || testId.equals("containerLifeCycle")
                || c_2.b(testId))
        ){
            return true;
        }
        if ("webJSBridge".equals(testId)) {
            return true;
        }
        if (trackConfig != null && trackConfig.UserTrack != null) {
            result = trackConfig.UserTrack.getCategoryHit(testId,summon);
        }
        return result;
    }

    /**
     * Replaces trackConfig as a whole; a null parse result makes every track-based check return
     * false.
     */
    @Override
    public final void refreshConfig() {
        // Load the track config from the appMonitorConfig entry
        String extParams = LazLayerMgrAdapter.getInstance().getConfig4("appMonitorConfig");
        trackConfig = JSON.parseObject(extParams, LazTrackConfig.class);

        if (trackConfig != null && trackConfig.UserTrack != null) {
            // Hit maps are built right after parsing, before any getCategoryHit query reads them.
            trackConfig.UserTrack.generateHitMap();
        }

        if (trackConfig != null && trackConfig.AppMonitor != null) {

            trackConfig.AppMonitor.generateHitMap();

            //pass useConfigCheckFail from the config on to the tracker
            com.alibaba.poplayer.track.b_2.c(trackConfig.AppMonitor.useConfigCheckFail);

        }
    }

    @Override
    public final boolean isAppMonitorCategoryHit(String category) {
        boolean result = false;
        if (trackConfig != null
                && trackConfig.AppMonitor != null) {
            // App-monitor checks always pass summon as false.
            result = trackConfig.AppMonitor.getCategoryHit(category,false);
        }
        return result;
    }

    /**
     * Uses the same forceUpdateUT override as isUserTrackHit but has no webJSBridge shortcut.
     * Otherwise the answer is the UserTrack enable flag, not a per-category hit.
     */
    @Override
    public final boolean isUserTrackEnabled(String testId, BaseConfigItem baseConfigItem) {
        boolean result = false;
        if(baseConfigItem != null && baseConfigItem.forceUpdateUT
                && (testId.equals("webJSBridge")
                || testId.equals("weexJSBridge")
                || testId.equals("pageLifeCycle")
                || testId.equals("containerLifeCycle")
                || c_2.b(testId))
        ){
            return true;
        }
        if (trackConfig != null && trackConfig.UserTrack != null) {
            result = trackConfig.UserTrack.enable;
        }
        return result;
    }

    @Override
    public final void setIncrementEnable(boolean value) {
        PopIncrementalConfigsFileHelper.getInstance().updateIncrementEnable(value);
    }

    @Override
    public boolean getAppMonitorEnable() {

        boolean enable = false;

        if (trackConfig != null
                && trackConfig.AppMonitor != null) {
            enable = trackConfig.AppMonitor.enable;
        }
        return enable;
    }

    @Override
    public long getCrowdTimeout() {
        return crowdTimeout;
    }

    @Override
    public String getCrowdToken() {
        return crowdToken;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes are seen by later
     * readers; the result is null if a setter stored null.
     */
    @Override
    public CopyOnWriteArrayList<String> getEnableABConfigKey() {
        return enableABConfigKey;
    }

    @Override
    public CopyOnWriteArrayList<String> getInValidActivities() {
        return inValidActivities;
    }

    @Override
    public CopyOnWriteArrayList<String> getInValidWindvaneMethods() {
        return inValidWindvaneMethods;
    }

    @Override
    public final boolean isConstraintMockSupported() {
        boolean support = false;
        if (trackConfig != null && trackConfig.globalConfig != null) {
            support = trackConfig.globalConfig.isSupportConstraintMock;
        }
        return support;
    }

    @Override
    public final boolean isAbEnable() {
        return abEnable;
    }

    @Override
    public final boolean isSubProcessShouldPop() {
        return subProcessShouldPop;
    }

    /**
     * Arguments reach getEnableConfig in tag, level order, the reverse of this method's
     * parameters.
     */
    @Override
    public final boolean isTLogEnabled(int level, String tag) {
        boolean enable = false;
        if (trackConfig != null && trackConfig.TLog != null) {
            enable = trackConfig.TLog.getEnableConfig(tag, level);
        }

        return enable;
    }

    @Override
    public void setCrowdTimeout(long value) {
        this.crowdTimeout = value;
    }

    @Override
    public void setCrowdToken(String value) {
        this.crowdToken = value;
    }

    /**
     * Replaces the list reference instead of copying into the current list, so earlier getter
     * results keep pointing at the old list.
     */
    @Override
    public void setEnableABConfigKey(CopyOnWriteArrayList<String> values) {
        this.enableABConfigKey = values;
    }

    @Override
    public void setInValidActivities(CopyOnWriteArrayList<String> value) {
        this.inValidActivities = value;
    }

    @Override
    public void setInValidWindvaneMethods(CopyOnWriteArrayList<String> value) {
        this.inValidWindvaneMethods = value;
    }

    @Override
    public void setIsAbEnable(boolean value) {
        this.abEnable = value;
    }
}
