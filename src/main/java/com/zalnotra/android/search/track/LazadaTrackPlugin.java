/*
 * Holds one lazily created, process-wide instance of this b_2 subclass, whose a() returns
 * "lazada".
 */
package com.zalnotra.android.search.track;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Track plugin for Lazada.
 */
public final class LazadaTrackPlugin extends com.taobao.android.xsearchplugin.unidata.b_2 {

    private static volatile LazadaTrackPlugin instance;

    @NonNull
    public static LazadaTrackPlugin getInstance(SCore core) {
        // Double-checked locking on the volatile field: the first call builds the instance from
        // its core, and later calls return that same instance and ignore their argument.
        if (instance == null) {
            synchronized (LazadaTrackPlugin.class) {
                if (instance == null) {
                    instance = new LazadaTrackPlugin(core);
                }
            }
        }
        return instance;
    }


    private LazadaTrackPlugin(SCore sCore) {
        super(sCore);
    }

    @Override
    public final String a() {
        return "lazada";
    }

}
