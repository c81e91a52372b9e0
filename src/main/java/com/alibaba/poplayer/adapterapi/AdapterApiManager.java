/*
 * Stores the engine's pluggable parts in one shared instance: an A/B-test adapter, a multi-process
 * adapter and an insertion-ordered set of config interceptors that other code reads back through
 * the getters. Setters just replace the stored reference, so the last call wins and passing null
 * clears it. No member is synchronized.
 */
package com.alibaba.poplayer.adapterapi;

import com.alibaba.poplayer.norm.IABTestAdapter;
import com.alibaba.poplayer.norm.IMultiProcessAdapter;
import com.alibaba.poplayer.trigger.config.manager.interceptor.ConfigInterceptor;
import com.zalnotra.android.poplayer.interceptor.LazadaInterceptor;

import java.util.LinkedHashSet;

/**
 * API manager for PopLayer engine components; holds the adapters and interceptors injected into the engine.
 */

public class AdapterApiManager {

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * guarantees a single instance even when threads race on that first call.
     */
    private static final class InstanceHolder {
        private static AdapterApiManager instance = new AdapterApiManager();
    }

    /**
     * our A/B test Adapter
     */
    private IABTestAdapter aBTestAdapter;
    private IMultiProcessAdapter multiProcessAdapter;
    private LinkedHashSet<ConfigInterceptor> interceptors;

    public static AdapterApiManager getInstance(){
        return InstanceHolder.instance;
    }


    public void setABTestAdapter(IABTestAdapter aBTestAdapter) {
        this.aBTestAdapter = aBTestAdapter;
    }

    public IABTestAdapter getABTestAdapter() {
        return aBTestAdapter;
    }

    public void setMultiProcessAdapter(IMultiProcessAdapter multiProcessAdapter) {
        this.multiProcessAdapter = multiProcessAdapter;
    }

    public IMultiProcessAdapter getMultiProcessAdapter() {
        return multiProcessAdapter;
    }

    /**
     * Adds an interceptor once; the set is created lazily.
     *
     * @param interceptor interceptor to add
     */
    public final void addInterceptor(LazadaInterceptor interceptor) {
        // The set exists only after the first add, so getInterceptors returns null until then.
        if (interceptors == null) {
            interceptors = new LinkedHashSet<>();
        }
        if (interceptors.contains(interceptor)) {
            return;
        }
        interceptors.add(interceptor);
    }

    /**
     * @see #addInterceptor(LazadaInterceptor)
     */
    public final LinkedHashSet<ConfigInterceptor> getInterceptors() {
        // Returns the live set rather than a copy, or null if nothing was added, so changes made
        // through it alter this manager's state.
        return interceptors;
    }
}
