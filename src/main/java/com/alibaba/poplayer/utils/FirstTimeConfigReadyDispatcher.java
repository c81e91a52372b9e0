/*
 * Tells PopLayer once that three startup conditions have all been met: the observer config has
 * loaded, the increment config has loaded, and a first activity is ready. Each event method sets
 * its flag, logs all three flags, then checks isReady, so whichever call completes the set
 * triggers the notification. The flags are volatile and only ever change from false to true, and a
 * repeated event returns before logging. Failures inside either method are logged here and never
 * reach the caller.
 */
package com.alibaba.poplayer.utils;

import com.alibaba.poplayer.PopLayer;

public final class FirstTimeConfigReadyDispatcher {
    
    /**
     * The instance is created on the first call, when InstanceHolder is initialized, so no locking
     * is needed to share one dispatcher across the process.
     */
    public static FirstTimeConfigReadyDispatcher getInstance(){
        return InstanceHolder.instance;
    }

    private volatile boolean mIsObserverConfigInited = false;
    private volatile boolean mIsIncrementConfigInited = false;
    private volatile boolean mIsFirstActivityReady = false;

    /**
     * Arrival order does not matter; this becomes true only once all three flags are set.
     */
    public final boolean isReady(){
        return mIsObserverConfigInited && mIsIncrementConfigInited && mIsFirstActivityReady;
    }

    public final void onActivityReady(){
        try{
            // Returning early on a repeat call means a second activity does not trigger the
            // callback again through this path.
            if(mIsFirstActivityReady){
                return;
            }
            mIsFirstActivityReady = true;
            MtopProvider.logInfo(
                "FirstTimeConfigReadyDispatcher.onActivityReady.mIsFirstActivityReady=%s.mIsObserverConfigInited=%s.mIsIncrementConfigInited=%s",
                mIsFirstActivityReady,
                mIsObserverConfigInited,
                mIsIncrementConfigInited);
            if(this.isReady()){
                PopLayer.getReference().onFirstTimeObserverConfigReady();
            }
        }catch(Throwable throwable){
            MtopProvider.logException(false, "FirstTimeConfigReadyDispatcher.onActivityReady.error.", throwable);
        }
    }

    /**
     * Type 0 marks the observer config and type 1 marks the increment config. Any other value sets
     * no flag but still logs and runs the readiness check.
     */
    public final void onConfigInited(int type){
        try{
            if(type == 0){
                if(mIsObserverConfigInited){
                    return;
                }
                mIsObserverConfigInited = true;
            }else if(type == 1){
                if(mIsIncrementConfigInited){
                    return;
                }
                mIsIncrementConfigInited = true;
            }
            MtopProvider.logInfo("FirstTimeConfigReadyDispatcher.onActivityReady.mIsFirstActivityReady=%s.mIsObserverConfigInited=%s.mIsIncrementConfigInited=%s",
                mIsFirstActivityReady,
                mIsObserverConfigInited,
                mIsIncrementConfigInited);
            if(this.isReady()){
                PopLayer.getReference().onFirstTimeObserverConfigReady();
            }
        }catch(Throwable throwable){
            MtopProvider.logException(false, "FirstTimeConfigReadyDispatcher.onFirstTimePageObserverConfigInited.error.", throwable);
        }
        
    }

    private static final class InstanceHolder {
        private static FirstTimeConfigReadyDispatcher instance = new FirstTimeConfigReadyDispatcher();

        private InstanceHolder(){
        }
    }
}
