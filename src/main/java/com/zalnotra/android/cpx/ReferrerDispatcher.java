/*
 * Base for referrer sources, which register a callback and identify themselves by an integer
 * source id passed along with each result.
 */
package com.zalnotra.android.cpx;

public abstract class ReferrerDispatcher {
    public abstract void registerCallback(ReferrerCallback callback);
    public abstract int getSource();

    /**
     * A null callback is ignored. Any other callback must be a ModelCache.ReferrerHandler, or the
     * cast throws ClassCastException.
     */
    protected final void notifyCallback(boolean suc, ReferrerData referrerData, ReferrerCallback callback){
        if(callback==null){
            return;
        }
        ((ModelCache.ReferrerHandler)callback).applyReferrer(suc, getSource(), referrerData);
    }
}
