// Stand-in for PopLayer's switches (com.alibaba.poplayer.utils.a_2, obfuscated name kept). b(): whether pops
// may come over the push long link; no push link runs here, so false.
package com.alibaba.poplayer.utils;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public boolean b() {
        return false;
    }
}
