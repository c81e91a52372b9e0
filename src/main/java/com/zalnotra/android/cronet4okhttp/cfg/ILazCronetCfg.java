package com.zalnotra.android.cronet4okhttp.cfg;

import java.util.List;

/**
 * The Cronet switches a request reads: whether Cronet may be used at all, how the engine is built
 * (b, e..p), and logging.
 */
public interface ILazCronetCfg {

    /**
     * Together with isCountryMatched, this decides whether Cronet may be used at all.
     */
    boolean isMainSwitchOn();

    boolean isCountryMatched();

    int getMaxFailCount();

    boolean isUtAbHit();

    long getUtAbBucketId();

    long getUtAbExperimentId();

    long getUtAbReleaseId();

    /**
     * Turns the Cronet logger on; onLogPrinted then runs after each line it prints.
     */
    boolean isLogEnabled();

    /** Called after each line the Cronet logger prints. */
    void onLogPrinted();

    /** QUIC hints added to the engine; may be null. */
    List<LazCronetQuicHint> b();

    /** QUIC enabled. */
    boolean e();

    /** NetLog to a file enabled. */
    boolean f();

    /** HTTP/2 enabled. */
    boolean g();

    /** HTTP cache mode, 0..3. */
    int h();

    /** HTTP cache size in MB. */
    int k();

    /** Request-finished listener enabled. */
    boolean l();

    /** Brotli enabled. */
    boolean m();

    /** Network quality estimator enabled. */
    boolean p();
}
