// Stand-in for ZCache's custom-resource registry: one shared instance, created on first use.
package com.taobao.zcache.custom;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The shared registry. */
    public static a_2 a() {
        return INSTANCE;
    }
}
