// Stand-in for the project's holder imported as com.ali.ha.fulltrace.LasCore: the search pages'
// shared core (one SCore for the whole app).
package com.ali.ha.fulltrace;

import com.taobao.android.searchbaseframe.SCore;

public final class LasCore {
    public static SCore CORE = new SCore();

    private LasCore() {
    }
}
