// Stand-in for Phenix's stat setup (com.taobao.phenix.compat.b_2): b() installs the stat consumer
// and network analyzer; kept here for whoever asks.
package com.taobao.phenix.compat;

import android.content.Context;

public final class b_2 {
    static Context context;
    static Object consumer;
    static Object analyzer;

    private b_2() {
    }

    public static void b(Context app, Object statConsumer, Object networkAnalyzer) {
        context = app;
        consumer = statConsumer;
        analyzer = networkAnalyzer;
    }
}
