package com.zalnotra.android.rocket.interfaces;

/**
 * Lifecycle related
 */
public interface IRocketLifecycle {

    /**
     * 将要展示
     */
    void onStart();

    /**
     * 停止
     */
    void onStop();


}
