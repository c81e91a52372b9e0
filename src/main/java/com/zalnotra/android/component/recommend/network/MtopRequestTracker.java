/*
 * Keeps a static list of pending requests. remove is synchronized, ignores null and drops the
 * request matched by equals, which for LazMtopRequest is identity because that class does not
 * override equals.
 */
package com.zalnotra.android.component.recommend.network;

import java.util.ArrayList;

public final class MtopRequestTracker {
    public static final int DEFAULT_INDEX = 0;
    /** The tracking flag a new request starts with. */
    public static int initFlag = DEFAULT_INDEX;
    private static final ArrayList pendingRequests = new ArrayList();

    public synchronized static void remove(final LazMtopRequest request){
        if (request == null){
            return;
        }
        if (pendingRequests.contains(request)){
            pendingRequests.remove(request);
        }
    }



}
