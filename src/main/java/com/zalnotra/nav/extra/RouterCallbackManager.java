/*
 * Process-wide holder for a single PreHotCallBack. setPreHotCallBack replaces any earlier
 * callback, and getPreHotCallBack returns null until one has been set.
 */
package com.zalnotra.nav.extra;

public class RouterCallbackManager {
    private static RouterCallbackManager instance;
    private PreHotCallBack callBack;

    private RouterCallbackManager(){
    }
    /**
     * Lazily creates the instance, rechecking under a lock on the class so concurrent first calls
     * build only one.
     */
    public static RouterCallbackManager getInstance() {
        if (instance == null) {
            synchronized (RouterCallbackManager.class) {
                if (instance == null) {
                    instance = new RouterCallbackManager();
                }
            }
        }
        return instance;
    }

    public interface PreHotCallBack{
        void onPreHot(String extra);
    }

    public PreHotCallBack getPreHotCallBack(){
        return callBack;
    }

    public void setPreHotCallBack(PreHotCallBack callBack){
        this.callBack = callBack;
    }

}
