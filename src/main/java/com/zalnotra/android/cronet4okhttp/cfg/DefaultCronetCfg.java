/*
 * Forwards each getter straight to the matching static CronetConfig method and keeps no state, so
 * every call reads CronetConfig's current value; onLogPrinted is the one method that does nothing.
 */
package com.zalnotra.android.cronet4okhttp.cfg;

import java.util.List;

/**
 * The Cronet switches as CronetConfig persists them from the "laz_cronet" remote config.
 */
public class DefaultCronetCfg implements ILazCronetCfg {

    @Override
    public boolean isMainSwitchOn() {
        return CronetConfig.isEnabled();
    }

    @Override
    public boolean isCountryMatched() {
        return CronetConfig.isInCountryBoundary();
    }

    @Override
    public int getMaxFailCount() {
        return CronetConfig.getFailCount();
    }

    @Override
    public boolean isUtAbHit() {
        return CronetConfig.isUtAbTestHit();
    }

    @Override
    public long getUtAbBucketId() {
        return CronetConfig.getUtAbBucketId();
    }

    @Override
    public long getUtAbExperimentId() {
        return CronetConfig.getUtAbExperimentId();
    }

    @Override
    public long getUtAbReleaseId() {
        return CronetConfig.getUtAbReleaseId();
    }

    @Override
    public boolean isLogEnabled() {
        return CronetConfig.isDebugLogEnabled();
    }

    /**
     * Empty, so the callback after each printed log line has no effect here.
     */
    @Override
    public void onLogPrinted() {
    }

    /**
     * CronetConfig's list is returned as is; the interface allows it to be null.
     */
    @Override
    public List<LazCronetQuicHint> b() {
        return CronetConfig.getQuicHints();
    }

    @Override
    public boolean e() {
        return CronetConfig.isQuicEnabled();
    }

    @Override
    public boolean f() {
        return CronetConfig.isNetLogEnabled();
    }

    @Override
    public boolean g() {
        return CronetConfig.isHttp2Enabled();
    }

    @Override
    public int h() {
        // The mode passes through without a range check against the interface's 0..3.
        return CronetConfig.getCacheMode();
    }

    @Override
    public int k() {
        // No unit conversion is done: the value stays in the interface's megabytes.
        return CronetConfig.getCacheSize();
    }

    @Override
    public boolean l() {
        return CronetConfig.isRequestFinishedListenerEnabled();
    }

    @Override
    public boolean m() {
        return CronetConfig.isBrotliEnabled();
    }

    @Override
    public boolean p() {
        return CronetConfig.isNetworkQualityEstimatorEnabled();
    }
}
