/*
 * Lazily created process-wide instance that holds a Context. The first init call with a non-null
 * context stores that context's application context. Later calls never replace it. getContext
 * returns null until init has succeeded.
 */
package com.taobao.android.alimedia;

import android.content.Context;

public final class AliMediaManager {
    private static AliMediaManager instance;
    private Context context;

    public final Context getContext() {
        return this.context;
    }
    
    public static synchronized AliMediaManager getInstance() {
        AliMediaManager aliMediaManager;
        synchronized (AliMediaManager.class) {
            if (instance == null) {
                instance = new AliMediaManager();
            }
            aliMediaManager = instance;
        }
        return aliMediaManager;
    }
    
    public final synchronized void init(Context context) {
        if (context != null) {
            if (this.context == null) {
                this.context = context.getApplicationContext();
            }
        }
    }
}
